/*
 * Declares every call the app makes to the news backend, one method per endpoint; RestServiceImpl
 * turns each one into a single request built from query or form pairs. Lists come in pages chosen
 * by limit and offset, and an accessToken argument ties a call to the signed-in user.
 */
package com.garretro.gnews.service;

import com.garretro.gnews.model.api.ActionKeywordForm;
import com.garretro.gnews.model.api.Article;
import com.garretro.gnews.model.api.ArticlePost;
import com.garretro.gnews.model.api.ArticlePostDetail;
import com.garretro.gnews.model.api.Category;
import com.garretro.gnews.model.api.Country;
import com.garretro.gnews.model.api.CreateKeywordForm;
import com.garretro.gnews.model.api.Keyword;
import com.garretro.gnews.model.api.Topic;
import com.garretro.gnews.model.api.User;
import com.garretro.gnews.model.api.UserFollowForm;

import java.util.List;

/**
 * The news backend's calls. Each call blocks, so run it off the main thread; a failed call
 * throws an unchecked exception.
 */
public interface RestService {

    List<Country> getCountry();

    List<Topic> getTopicList(String countryCode);

    List<Category> getCategory();

    /**
     * A page of the keyword's newest articles.
     */
    List<Article> recentArticle(Long keywordId, String accessToken, String country, String language, String filter, int limit, int offset);

    /**
     * A page of recent posts for the country, where limit is the page size and offset the number
     * of posts to skip.
     */
    List<ArticlePost> getRecentArticlePost(String accessToken, String country, int limit, int offset);

    /**
     * One post, looked up by its permalink.
     */
    ArticlePostDetail getArticlePostDetail(String accessToken, String permalink);

    /**
     * Marks the post at this URL read for the user.
     */
    void articlePostContent(String url, String accessToken);

    void addtoFavoritePost(String accessToken, String permalink);

    void addtoFavorite(String url, String accessToken);

    /**
     * Adds the article at this URL to the user's reading list.
     */
    void addtoarchive(String url, String accessToken);

    /**
     * A page of the user's reading list, paged by limit and offset like the other lists.
     */
    List<Article> readingList(String accessToken, int limit, int offset);

    void deleteReadingList(String url, String accessToken);

    List<Keyword> allKeyword(String accessToken);

    void addKeyword(CreateKeywordForm form);

    void deleteKeyword(ActionKeywordForm form);

    /**
     * Returns the server's JSON boolean, which can be null when the body is the JSON null.
     */
    Boolean follow(UserFollowForm form);

    /**
     * Returns the server's answer parsed from JSON as a string.
     */
    String shortenUrl(String url);

    /**
     * Logs a Twitter account in; a new account comes back with no email or country.
     */
    User login(String twitterUsername, long twitterUserId, String authToken, String authSecret);

    User updateProfile(String accessToken, String email, String country);

    /**
     * Registers a push token; RegistrationIntentService counts a null or false answer as not sent.
     */
    Boolean sendDeviceToken(String accessToken, String token);
}
