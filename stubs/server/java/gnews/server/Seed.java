// Part of the stand-in for the news backend, which cannot be had (see NewsServer): the shape of
// gnews-seed.json, which NewsServer reads with Gson and then changes in memory as calls arrive.
package gnews.server;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Seed {
    List<Country> countries = new ArrayList<>();
    List<Keyword> keywords = new ArrayList<>();
    List<Topic> topics = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<Article> articles = new ArrayList<>();
    List<Post> posts = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    /** IP address to country code. */
    Map<String, String> geoip;
    List<Place> places = new ArrayList<>();

    static class Country {
        String code;
        String name;
    }

    static class Keyword {
        Long id;
        String name;
        String preferedImage;
        String filter;
        /** Shown to guests, and given to a new account. */
        boolean forGuests;
        /**
         * Only for keywords that users added: the seed keywords whose articles it also gathers
         * (from a topic or category of the same name). Such a keyword also matches its name in the
         * text.
         */
        List<Long> tags;
    }

    static class Topic {
        long id;
        String topic;
        /** Country code. */
        String country;
        List<Long> keywords;
    }

    static class Category {
        long id;
        String name;
        String slug;
        String color;
        List<String> filters;
        String image;
        List<Long> keywords;
    }

    static class Article {
        String id;
        String url;
        String host;
        String twitterUsername;
        String title;
        String image;
        String favicon;
        String content;
        /** Epoch seconds, set at start from hoursAgo. */
        String date;
        int hoursAgo;
        List<Long> keywords;
        String language;
        /** Country name. */
        String country;
        long totalFavorite;
        long totalRead;
    }

    static class Post {
        long id;
        String permalink;
        String title;
        String preferedImage;
        String snippet;
        String label;
        /** Epoch milliseconds, set at start from hoursAgo. */
        String pusblishDate;
        int hoursAgo;
        long keywordId;
        /** Name and filter of the keyword, set at start. */
        String keyword;
        String keywordFilter;
        String country;
        long readCount;
        long favoriteCount;
        String content;
        List<String> articleIds;
    }

    static class Account {
        String twitterUsername;
        long twitterUserId;
        String fullname;
        String profilePicture;
        String email;
        String country;
        String countryCode;
        String language;
        String accessToken;
        List<Long> keywords = new ArrayList<>();
        /** Article URLs. */
        Set<String> liked = new LinkedHashSet<>();
        /** Article URLs, oldest first. */
        List<String> readingList = new ArrayList<>();
        /** Post permalinks. */
        Set<String> readPosts = new LinkedHashSet<>();
        Set<String> favoritePosts = new LinkedHashSet<>();
        /** Twitter user names. */
        Set<String> follows = new LinkedHashSet<>();
    }

    static class Place {
        double lat;
        double lng;
        @SerializedName("formatted_address")
        String formattedAddress;
        /** In the geocoding answer's shape: long_name, short_name, types. */
        @SerializedName("address_components")
        List<Map<String, Object>> addressComponents;
    }
}
