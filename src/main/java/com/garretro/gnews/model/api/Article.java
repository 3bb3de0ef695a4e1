/*
 * A plain holder for one article's fields, read and written only through getters and setters, with
 * no checks. Text fields start null, counts start at 0 and the user flags start false until they
 * are set. The boolean getters use the get prefix, as in getUserLiked, rather than is.
 */
package com.garretro.gnews.model.api;

/**
 * A news article. date is in epoch seconds, as text.
 */
public class Article {
    /**
     * The id is a String here, unlike the long id of ArticlePost.
     */
    private String id;
    private String url;
    private String host;
    private String twitterUsername;
    private String title;
    private String image;
    private String favicon;
    /**
     * The date is kept as text, so a reader has to parse it first; for example, "1500000000"
     * parsed as a long and multiplied by 1000 gives epoch milliseconds.
     */
    private String date;
    private String content;
    /**
     * The counters are long, so they start at 0 rather than null and large totals do not overflow
     * an int.
     */
    private long totalFavorite;
    private long totalRead;
    private boolean userLiked;
    private boolean userArchived;
    private boolean userRead;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getTwitterUsername() {
        return twitterUsername;
    }

    public void setTwitterUsername(String twitterUsername) {
        this.twitterUsername = twitterUsername;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFavicon() {
        return favicon;
    }

    public void setFavicon(String favicon) {
        this.favicon = favicon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTotalFavorite() {
        return totalFavorite;
    }

    public void setTotalFavorite(long totalFavorite) {
        this.totalFavorite = totalFavorite;
    }

    public long getTotalRead() {
        return totalRead;
    }

    public void setTotalRead(long totalRead) {
        this.totalRead = totalRead;
    }

    public boolean getUserLiked() {
        return userLiked;
    }

    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }

    public boolean getUserArchived() {
        return userArchived;
    }

    public void setUserArchived(boolean userArchived) {
        this.userArchived = userArchived;
    }

    public boolean getUserRead() {
        return userRead;
    }

    public void setUserRead(boolean userRead) {
        this.userRead = userRead;
    }
}
