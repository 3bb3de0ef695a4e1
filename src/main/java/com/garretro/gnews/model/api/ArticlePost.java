/*
 * Holds a post's list-level fields: identity, link, display text, its keyword, and the viewer's
 * counts and flags, with a getter and setter for each. The empty constructor leaves text fields
 * null, numbers at 0 and flags false. The full constructor sets all fourteen fields in the order
 * they are declared. ArticlePostDetail extends this class, so every field here also exists on a
 * detail.
 */
package com.garretro.gnews.model.api;

/**
 * A post that gathers articles on one keyword. pusblishDate is in epoch milliseconds, as text.
 */
public class ArticlePost {
    private long id;
    private String permalink;
    private String title;
    private String preferedImage;
    private String snippet;
    private String label;
    /**
     * The date must be parsed before use; for example, "1500000000000" parsed as a long is the
     * same instant as Article's "1500000000".
     */
    private String pusblishDate;
    /**
     * keywordId and keyword name the keyword this post belongs to, and keywordFilter is a separate
     * string kept alongside them.
     */
    private long keywordId;
    private String keyword;
    private String keywordFilter;
    /**
     * The counts are long, so an unset count reads 0.
     */
    private long readCount;
    private long favoriteCount;
    private boolean userRead;
    private boolean userFavorite;

    public ArticlePost() {
    }

    /**
     * Arguments are positional and many share a type: title, preferedImage, snippet and label are
     * all Strings, so swapping two of them still compiles but stores the wrong text.
     */
    public ArticlePost(long id, String permalink, String title, String preferedImage, String snippet, String label, String pusblishDate, long keywordId, String keyword, String keywordFilter, long readCount, long favoriteCount, boolean userRead, boolean userFavorite) {
        this.id = id;
        this.permalink = permalink;
        this.title = title;
        this.preferedImage = preferedImage;
        this.snippet = snippet;
        this.label = label;
        this.pusblishDate = pusblishDate;
        this.keywordId = keywordId;
        this.keyword = keyword;
        this.keywordFilter = keywordFilter;
        this.readCount = readCount;
        this.favoriteCount = favoriteCount;
        this.userRead = userRead;
        this.userFavorite = userFavorite;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(String permalink) {
        this.permalink = permalink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreferedImage() {
        return preferedImage;
    }

    public void setPreferedImage(String preferedImage) {
        this.preferedImage = preferedImage;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPusblishDate() {
        return pusblishDate;
    }

    public void setPusblishDate(String pusblishDate) {
        this.pusblishDate = pusblishDate;
    }

    public long getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(long keywordId) {
        this.keywordId = keywordId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeywordFilter() {
        return keywordFilter;
    }

    public void setKeywordFilter(String keywordFilter) {
        this.keywordFilter = keywordFilter;
    }

    public long getReadCount() {
        return readCount;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    /**
     * The boolean getters use the get prefix, as in Article.
     */
    public boolean getUserRead() {
        return userRead;
    }

    public void setUserRead(boolean userRead) {
        this.userRead = userRead;
    }

    public boolean getUserFavorite() {
        return userFavorite;
    }

    public void setUserFavorite(boolean userFavorite) {
        this.userFavorite = userFavorite;
    }
}
