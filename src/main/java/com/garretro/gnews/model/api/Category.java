/*
 * Describes one category by id, name, slug, colour text, image and a list of filter strings, with
 * a getter and setter for each.
 */
package com.garretro.gnews.model.api;

import java.util.List;

public class Category {
    private long id;
    private String name;
    private String slug;
    /**
     * The colour is kept as text, not as a resolved colour int.
     */
    private String color;
    /**
     * The list is stored and returned as the same object, so changes made through getFilters show
     * up here. It is null until set.
     */
    private List<String> filters;
    private String image;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<String> getFilters() {
        return filters;
    }

    public void setFilters(List<String> filters) {
        this.filters = filters;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
