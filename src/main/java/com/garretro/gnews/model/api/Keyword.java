/*
 * Describes a keyword by id, name, preferred image and filter, with an empty constructor and one
 * that sets all four fields in order.
 */
package com.garretro.gnews.model.api;

public class Keyword {
    /**
     * The id is a boxed Long, so a Keyword made with the empty constructor has a null id, and
     * unboxing that id to long would throw.
     */
    private Long id;
    private String name;
    private String preferedImage;
    private String filter;

    public Keyword() {
    }

    public Keyword(Long id, String name, String preferedImage, String filter) {
        this.id = id;
        this.name = name;
        this.preferedImage = preferedImage;
        this.filter = filter;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreferedImage() {
        return preferedImage;
    }

    public void setPreferedImage(String preferedImage) {
        this.preferedImage = preferedImage;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
