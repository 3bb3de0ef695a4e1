/*
 * Maps each RestService call to one HTTP request. The public methods pass a path, the expected
 * JSON type and flat name/value pairs to get or post. form turns the pairs into a map, and answer
 * checks the status and parses the body with the shared Gson. Every URL is baseUrl followed
 * directly by the path, so api_url must end in a slash.
 */
package com.garretro.gnews.service;

import com.garretro.gnews.Gnews;
import com.garretro.gnews.R;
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
import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The news backend at R.string.api_url. Reads are GETs with query parameters, changes are POSTs
 * with form bodies, and answers are JSON. A non-2xx answer or a transport error throws
 * HttpRequest.HttpRequestException.
 */
public class RestServiceImpl implements RestService {

    /**
     * A single Gson serves every call; Gson instances are thread-safe, so calls from several
     * threads can share it.
     */
    private static final Gson GSON = new Gson();

    private final String baseUrl;

    public RestServiceImpl() {
        // Read through Gnews.getInstance() once per instance, so the application object must exist
        // before any RestServiceImpl is built.
        baseUrl = Gnews.getInstance().getString(R.string.api_url);
    }

    @Override
    public List<Country> getCountry() {
        // The anonymous TypeToken subclass keeps the generic element type that List.class would
        // lose, so Gson builds Country objects instead of maps.
        return get("country", new TypeToken<List<Country>>() {}.getType());
    }

    @Override
    public List<Topic> getTopicList(String countryCode) {
        return get("topic", new TypeToken<List<Topic>>() {}.getType(), "country", countryCode);
    }

    @Override
    public List<Category> getCategory() {
        return get("category", new TypeToken<List<Category>>() {}.getType());
    }

    @Override
    public List<Article> recentArticle(Long keywordId, String accessToken, String country, String language, String filter, int limit, int offset) {
        // keywordId is a Long, so a null one is dropped from the query; the int paging values are
        // always sent, for example limit=20&offset=40.
        return get("article", new TypeToken<List<Article>>() {}.getType(), "keywordId", keywordId,
                "accessToken", accessToken, "country", country, "language", language, "filter", filter,
                "limit", limit, "offset", offset);
    }

    @Override
    public List<ArticlePost> getRecentArticlePost(String accessToken, String country, int limit, int offset) {
        return get("post", new TypeToken<List<ArticlePost>>() {}.getType(), "accessToken", accessToken,
                "country", country, "limit", limit, "offset", offset);
    }

    @Override
    public ArticlePostDetail getArticlePostDetail(String accessToken, String permalink) {
        return get("post/detail", ArticlePostDetail.class, "permalink", permalink, "accessToken", accessToken);
    }

    @Override
    public void articlePostContent(String url, String accessToken) {
        // A null type tells answer to skip parsing; the body is still read, for the status check
        // and the error message.
        post("post/read", null, "url", url, "accessToken", accessToken);
    }

    @Override
    public void addtoFavoritePost(String accessToken, String permalink) {
        post("post/favorite", null, "accessToken", accessToken, "permalink", permalink);
    }

    @Override
    public void addtoFavorite(String url, String accessToken) {
        post("article/favorite", null, "url", url, "accessToken", accessToken);
    }

    @Override
    public void addtoarchive(String url, String accessToken) {
        post("readinglist", null, "url", url, "accessToken", accessToken);
    }

    @Override
    public List<Article> readingList(String accessToken, int limit, int offset) {
        return get("readinglist", new TypeToken<List<Article>>() {}.getType(), "accessToken", accessToken,
                "limit", limit, "offset", offset);
    }

    @Override
    public void deleteReadingList(String url, String accessToken) {
        post("readinglist/delete", null, "url", url, "accessToken", accessToken);
    }

    @Override
    public List<Keyword> allKeyword(String accessToken) {
        return get("keyword", new TypeToken<List<Keyword>>() {}.getType(), "accessToken", accessToken);
    }

    @Override
    public void addKeyword(CreateKeywordForm form) {
        post("keyword", null, "accessToken", form.getAccessToken(), "name", form.getName());
    }

    @Override
    public void deleteKeyword(ActionKeywordForm form) {
        post("keyword/delete", null, "accessToken", form.getAccessToken(), "id", form.getId());
    }

    @Override
    public Boolean follow(UserFollowForm form) {
        return post("follow", Boolean.class, "accessToken", form.getAccessToken(), "username", form.getUsername());
    }

    @Override
    public String shortenUrl(String url) {
        return post("shorten", String.class, "url", url);
    }

    @Override
    public User login(String twitterUsername, long twitterUserId, String authToken, String authSecret) {
        // twitterUserId is a primitive long, so it is always present in the form.
        return post("login", User.class, "twitterUsername", twitterUsername, "twitterUserId", twitterUserId,
                "authToken", authToken, "authSecret", authSecret);
    }

    @Override
    public User updateProfile(String accessToken, String email, String country) {
        return post("profile", User.class, "accessToken", accessToken, "email", email, "country", country);
    }

    @Override
    public Boolean sendDeviceToken(String accessToken, String token) {
        return post("device", Boolean.class, "accessToken", accessToken, "token", token);
    }

    /**
     * GETs path with the name/value pairs as query parameters and parses the answer as type.
     */
    private <T> T get(String path, Type type, Object... params) {
        // The true makes HttpRequest URL-encode names and values as it appends them to the query
        // string.
        return answer(HttpRequest.get(baseUrl + path, form(params), true), type);
    }

    /**
     * POSTs the name/value pairs as a form to path and parses the answer as type, or ignores it
     * when type is null.
     */
    private <T> T post(String path, Type type, Object... params) {
        // HttpRequest.form writes the map as a URL-encoded form body, in the map's order.
        return answer(HttpRequest.post(baseUrl + path).form(form(params)), type);
    }

    /**
     * The pairs as a map, null values left out.
     */
    private static Map<String, String> form(Object... params) {
        // LinkedHashMap keeps the pairs in the order the caller listed them.
        Map<String, String> form = new LinkedHashMap<String, String>();
        // params alternate name and value, so their count must be even; an odd count makes
        // params[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            // A null value drops its whole pair, so ("keywordId", null, "limit", 20) gives
            // {limit=20}; an empty string is still sent.
            if (params[i + 1] != null) {
                // String.valueOf gives numbers as decimal text, so 20 becomes "20".
                form.put(String.valueOf(params[i]), String.valueOf(params[i + 1]));
            }
        }
        return form;
    }

    private static <T> T answer(HttpRequest request, Type type) {
        // code() sends the request and waits for the status; body() then reads the whole answer,
        // even on an error status, so it can go into the exception message.
        int code = request.code();
        String body = request.body();
        // Only 200 to 299 count as success. A 404, for example, throws with the method, URL,
        // status and body in an IOException wrapped as HttpRequestException.
        if (code < 200 || code >= 300) {
            throw new HttpRequest.HttpRequestException(new IOException(request.method() + " " + request.url() + " answered " + code + ": " + body));
        }
        // The unchecked result is only as correct as the Type the caller passed.
        return type == null ? null : GSON.<T>fromJson(body, type);
    }
}
