/*
 * Extends a post with its HTML content and its list of articles. articles has a getter only, so
 * nothing shown here sets it, and it reads null until it is filled.
 */
package com.garretro.gnews.model.api;

import java.util.List;

/**
 * A post with its HTML content and its articles.
 */
public class ArticlePostDetail extends ArticlePost {
    private String content;
    private List<Article> articles;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Article> getArticles() {
        return articles;
    }

}
