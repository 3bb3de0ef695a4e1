// Stands in for the news backend, which cannot be had. A small JDK HttpServer on 127.0.0.1 that
// answers every call of com.garretro.gnews.service.RestServiceImpl from the seed data in
// gnews-seed.json and from what earlier calls stored, in memory only (a start loads the seed
// afresh). It also answers the geo-IP lookup (GET /json, or /json/<ip>), reverse geocoding
// (GET /maps/api/geocode/json?latlng=, also as a proxy request for maps.googleapis.com, where
// a test sends the app's https request as plain http), short-URL redirects (/s/<code>) and
// one-colour images (/img/<name>.png). The system property geoip.country, when set, is the
// country of callers on the loopback address.
package gnews.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public final class NewsServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** A place farther than this from the asked point is not "near". */
    private static final double NEAR_KM = 50;
    private static final int[] PALETTE = {0x1E88E5, 0x43A047, 0xF9A825, 0xE53935, 0x8E24AA, 0x00897B, 0x6D4C41, 0x3949AB};

    /** Guards the data; start and stop lock the class instead, so stop never waits on a handler. */
    private static final Object LOCK = new Object();
    private static HttpServer server;
    private static Seed data;
    private static String base;
    private static final Map<String, Seed.Account> byToken = new HashMap<>();
    /** Short code to long URL. */
    private static final Map<String, String> shortUrls = new LinkedHashMap<>();
    /** Device token to the account's Twitter name, "" for a guest. */
    private static final Map<String, String> deviceTokens = new LinkedHashMap<>();
    private static long nextKeywordId;

    private NewsServer() {
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("News server on http://127.0.0.1:" + port + "/");
    }

    /**
     * Serves on 127.0.0.1:port (0 picks a free port) with the seed data loaded afresh, and returns
     * the port. Already serving on that port: nothing changes.
     */
    public static synchronized int start(int port) {
        if (server != null) {
            if (port == 0 || server.getAddress().getPort() == port) {
                return server.getAddress().getPort();
            }
            stop();
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            synchronized (LOCK) {
                load(s.getAddress().getPort());
            }
            s.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            s.start();
            server = s;
            return s.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops serving and forgets everything the calls stored. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        synchronized (LOCK) {
            data = null;
        }
    }

    private static void load(int port) throws IOException {
        InputStream in = NewsServer.class.getResourceAsStream("/gnews-seed.json");
        if (in == null) {
            throw new IOException("gnews-seed.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Seed.class);
        }
        base = "http://127.0.0.1:" + port;
        long now = System.currentTimeMillis();
        nextKeywordId = 1;
        for (Seed.Keyword k : data.keywords) {
            k.preferedImage = absolute(k.preferedImage);
            nextKeywordId = Math.max(nextKeywordId, k.id + 1);
        }
        for (Seed.Topic t : data.topics) {
            nextKeywordId = Math.max(nextKeywordId, t.id + 1);
        }
        for (Seed.Category c : data.categories) {
            c.image = absolute(c.image);
            nextKeywordId = Math.max(nextKeywordId, c.id + 1);
        }
        for (Seed.Article a : data.articles) {
            a.image = absolute(a.image);
            a.favicon = absolute(a.favicon);
            a.date = String.valueOf(now / 1000 - a.hoursAgo * 3600L);
        }
        for (Seed.Post p : data.posts) {
            p.pusblishDate = String.valueOf(now - p.hoursAgo * 3600000L);
            Seed.Keyword k = keyword(p.keywordId);
            p.keyword = k.name;
            p.keywordFilter = k.filter;
        }
        // newest first
        data.articles.sort((x, y) -> Integer.compare(x.hoursAgo, y.hoursAgo));
        data.posts.sort((x, y) -> Integer.compare(x.hoursAgo, y.hoursAgo));
        byToken.clear();
        for (Seed.Account a : data.accounts) {
            a.profilePicture = absolute(a.profilePicture);
            byToken.put(a.accessToken, a);
        }
        shortUrls.clear();
        deviceTokens.clear();
    }

    private static String absolute(String path) {
        return path != null && path.startsWith("/") ? base + path : path;
    }

    // ---- HTTP ----

    private static void answer(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            // A proxy request (absolute URI) for another host gets only reverse geocoding.
            String host = uri.getHost();
            if (host != null && !host.equals("127.0.0.1") && !host.equals("localhost")
                    && !path.equals("/maps/api/geocode/json")) {
                throw new Fail(404, "not served for " + host);
            }
            Map<String, String> params = new HashMap<>();
            decode(uri.getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                decode(read(ex.getRequestBody()), params);
            }
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                type = "image/png";
                body = png(PALETTE[(path.hashCode() & 0x7fffffff) % PALETTE.length], 64);
            } else {
                Object result;
                synchronized (LOCK) {
                    if (data == null) {
                        throw new Fail(503, "stopped");
                    }
                    if (path.startsWith("/s/")) {
                        result = shortUrls.get(path.substring(3));
                        if (result == null) {
                            throw new Fail(404, "no such short URL");
                        }
                    } else {
                        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                        result = route(ex.getRequestMethod() + " " + path, params, ip);
                    }
                }
                if (path.startsWith("/s/")) {
                    ex.getResponseHeaders().set("Location", (String) result);
                    ex.sendResponseHeaders(302, -1);
                    ex.close();
                    return;
                }
                body = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            type = "application/json; charset=utf-8";
            body = GSON.toJson(map("error", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            type = "application/json; charset=utf-8";
            body = GSON.toJson(map("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Object route(String call, Map<String, String> p, String ip) {
        switch (call) {
            case "GET /country":
                return data.countries;
            case "GET /topic":
                return topics(p.get("country"));
            case "GET /category":
                return data.categories;
            case "GET /article":
                return articles(p);
            case "GET /post":
                return posts(p);
            case "GET /post/detail":
                return view(post(text(p, "permalink")), user(p, false), true);
            case "POST /post/read":
                return readPost(p);
            case "POST /post/favorite":
                return favoritePost(p);
            case "POST /article/favorite":
                return favoriteArticle(p);
            case "GET /readinglist":
                return readingList(p);
            case "POST /readinglist":
                return addToReadingList(p);
            case "POST /readinglist/delete":
                return deleteFromReadingList(p);
            case "GET /keyword":
                return keywords(p);
            case "POST /keyword":
                return addKeyword(p);
            case "POST /keyword/delete":
                return deleteKeyword(p);
            case "POST /follow":
                user(p, true).follows.add(text(p, "username"));
                return true;
            case "POST /shorten":
                return shorten(text(p, "url"));
            case "POST /login":
                return login(p);
            case "POST /profile":
                return updateProfile(p);
            case "POST /device":
                return addDevice(p);
            case "GET /json":
                return geoip(ip);
            case "GET /maps/api/geocode/json":
                return geocode(p.get("latlng"));
            default:
                if (call.startsWith("GET /json/")) {
                    return geoip(call.substring("GET /json/".length()));
                }
                throw new Fail(404, "no such call: " + call);
        }
    }

    // ---- the calls ----

    private static List<Seed.Topic> topics(String countryCode) {
        List<Seed.Topic> found = new ArrayList<>();
        for (Seed.Topic t : data.topics) {
            if (empty(countryCode) || t.country.equalsIgnoreCase(countryCode)) {
                found.add(t);
            }
        }
        return found;
    }

    /**
     * A page of the articles of a keyword, topic or category (all share keywordId). A topic
     * belongs to one country: its articles come from that country, in any language.
     */
    private static List<JsonObject> articles(Map<String, String> p) {
        Seed.Account u = user(p, false);
        long id = number(p, "keywordId", -1);
        List<Long> tags = new ArrayList<>();
        String name = null;
        String country = p.get("country");
        String language = p.get("language");
        Seed.Keyword k = keyword(id);
        Seed.Topic t = topic(id);
        Seed.Category c = category(id);
        if (k != null) {
            tags.add(k.id);
            if (k.tags != null) {
                tags.addAll(k.tags);
                name = k.name.toLowerCase();
            }
        } else if (t != null) {
            tags.addAll(t.keywords);
            country = t.country;
            language = null;
        } else if (c != null) {
            tags.addAll(c.keywords);
        } else {
            throw new Fail(404, "no such keyword: " + id);
        }
        List<Seed.Article> found = new ArrayList<>();
        for (Seed.Article a : data.articles) {
            boolean about = shareAny(a.keywords, tags) || name != null && mentions(a, name);
            if (about && inCountry(a.country, country) && inLanguage(a.language, language)
                    && passesFilter(a, p.get("filter"))) {
                found.add(a);
            }
        }
        List<JsonObject> views = new ArrayList<>();
        for (Seed.Article a : page(found, p)) {
            views.add(view(a, u));
        }
        return views;
    }

    private static List<JsonObject> posts(Map<String, String> p) {
        Seed.Account u = user(p, false);
        List<Seed.Post> found = new ArrayList<>();
        for (Seed.Post post : data.posts) {
            if (inCountry(post.country, p.get("country"))) {
                found.add(post);
            }
        }
        List<JsonObject> views = new ArrayList<>();
        for (Seed.Post post : page(found, p)) {
            views.add(view(post, u, false));
        }
        return views;
    }

    /** The post is named by its URL, whose last path segment is the permalink. */
    private static Object readPost(Map<String, String> p) {
        Seed.Account u = user(p, false);
        String url = text(p, "url").replaceAll("[?#].*$", "").replaceAll("/+$", "");
        Seed.Post post = post(url.substring(url.lastIndexOf('/') + 1));
        if (u == null || u.readPosts.add(post.permalink)) {
            post.readCount++;
        }
        return map("readCount", post.readCount);
    }

    private static Object favoritePost(Map<String, String> p) {
        Seed.Account u = user(p, true);
        Seed.Post post = post(text(p, "permalink"));
        if (u.favoritePosts.add(post.permalink)) {
            post.favoriteCount++;
        }
        return map("favoriteCount", post.favoriteCount);
    }

    private static Object favoriteArticle(Map<String, String> p) {
        Seed.Account u = user(p, true);
        Seed.Article a = article(text(p, "url"));
        if (u.liked.add(a.url)) {
            a.totalFavorite++;
        }
        return map("totalFavorite", a.totalFavorite);
    }

    private static List<JsonObject> readingList(Map<String, String> p) {
        Seed.Account u = user(p, true);
        List<Seed.Article> newestFirst = new ArrayList<>();
        for (int i = u.readingList.size() - 1; i >= 0; i--) {
            newestFirst.add(article(u.readingList.get(i)));
        }
        List<JsonObject> views = new ArrayList<>();
        for (Seed.Article a : page(newestFirst, p)) {
            views.add(view(a, u));
        }
        return views;
    }

    private static Object addToReadingList(Map<String, String> p) {
        Seed.Account u = user(p, true);
        Seed.Article a = article(text(p, "url"));
        if (!u.readingList.contains(a.url)) {
            u.readingList.add(a.url);
        }
        return map("readingList", u.readingList.size());
    }

    private static Object deleteFromReadingList(Map<String, String> p) {
        Seed.Account u = user(p, true);
        if (!u.readingList.remove(text(p, "url"))) {
            throw new Fail(404, "not in the reading list");
        }
        return map("readingList", u.readingList.size());
    }

    /** The user's keywords; a guest gets the keywords meant for guests. */
    private static List<Seed.Keyword> keywords(Map<String, String> p) {
        Seed.Account u = user(p, false);
        List<Seed.Keyword> found = new ArrayList<>();
        for (Seed.Keyword k : data.keywords) {
            if (u == null ? k.forGuests : u.keywords.contains(k.id)) {
                found.add(k);
            }
        }
        if (u != null) {
            // in the order the user added them
            found.sort((x, y) -> Integer.compare(u.keywords.indexOf(x.id), u.keywords.indexOf(y.id)));
        }
        return found;
    }

    /**
     * Adds the keyword of that name (found case-insensitively, or made new) to the user's list.
     */
    private static Seed.Keyword addKeyword(Map<String, String> p) {
        Seed.Account u = user(p, true);
        String name = text(p, "name").trim();
        Seed.Keyword k = null;
        for (Seed.Keyword each : data.keywords) {
            if (each.name.equalsIgnoreCase(name)) {
                k = each;
            }
        }
        if (k == null) {
            k = new Seed.Keyword();
            k.id = nextKeywordId++;
            k.name = name;
            k.preferedImage = base + "/img/keyword-" + k.id + ".png";
            k.filter = name.toLowerCase();
            k.tags = new ArrayList<>();
            for (Seed.Topic t : data.topics) {
                if (t.topic.equalsIgnoreCase(name)) {
                    k.tags.addAll(t.keywords);
                }
            }
            for (Seed.Category c : data.categories) {
                if (c.name.equalsIgnoreCase(name)) {
                    k.tags.addAll(c.keywords);
                }
            }
            data.keywords.add(k);
        }
        if (!u.keywords.contains(k.id)) {
            u.keywords.add(k.id);
        }
        return k;
    }

    private static Object deleteKeyword(Map<String, String> p) {
        Seed.Account u = user(p, true);
        long id = number(p, "id", -1);
        if (!u.keywords.remove(Long.valueOf(id))) {
            throw new Fail(404, "not among the user's keywords: " + id);
        }
        return map("keywords", u.keywords.size());
    }

    private static String shorten(String url) {
        String code = null;
        for (Map.Entry<String, String> e : shortUrls.entrySet()) {
            if (e.getValue().equals(url)) {
                code = e.getKey();
            }
        }
        if (code == null) {
            code = Integer.toString(36 * 36 + shortUrls.size(), 36);
            shortUrls.put(code, url);
        }
        return base + "/s/" + code;
    }

    /** A known Twitter account keeps its profile and token; a new one has no email or country. */
    private static Map<String, String> login(Map<String, String> p) {
        String name = text(p, "twitterUsername");
        long userId = number(p, "twitterUserId", 0);
        if (empty(p.get("authToken")) || empty(p.get("authSecret"))) {
            throw new Fail(401, "no Twitter token");
        }
        Seed.Account account = null;
        for (Seed.Account a : data.accounts) {
            if (userId != 0 && a.twitterUserId == userId || a.twitterUsername.equalsIgnoreCase(name)) {
                account = a;
            }
        }
        if (account == null) {
            account = new Seed.Account();
            account.twitterUsername = name;
            account.fullname = name;
            account.profilePicture = base + "/img/avatar-" + name + ".png";
            account.accessToken = UUID.randomUUID().toString();
            for (Seed.Keyword k : data.keywords) {
                if (k.forGuests) {
                    account.keywords.add(k.id);
                }
            }
            data.accounts.add(account);
            byToken.put(account.accessToken, account);
        }
        account.twitterUserId = userId;
        return profile(account);
    }

    /** Country by name or code; the language follows the country unless the user has one. */
    private static Map<String, String> updateProfile(Map<String, String> p) {
        Seed.Account u = user(p, true);
        String email = text(p, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            throw new Fail(400, "not an email address: " + email);
        }
        Seed.Country country = country(text(p, "country"));
        if (country == null) {
            throw new Fail(400, "no such country: " + p.get("country"));
        }
        u.email = email;
        u.country = country.name;
        u.countryCode = country.code;
        if (empty(u.language)) {
            u.language = "ID".equals(country.code) ? "id" : "en";
        }
        return profile(u);
    }

    private static Map<String, String> profile(Seed.Account a) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("accessToken", a.accessToken);
        m.put("fullname", a.fullname);
        m.put("twitterUsername", a.twitterUsername);
        m.put("profilePicture", a.profilePicture);
        m.put("email", a.email);
        m.put("country", a.country);
        m.put("countryCode", a.countryCode);
        m.put("language", a.language);
        return m;
    }

    /** Guests' devices count too: the token is kept with "" for its account. */
    private static boolean addDevice(Map<String, String> p) {
        Seed.Account u = user(p, false);
        deviceTokens.put(text(p, "token"), u == null ? "" : u.twitterUsername);
        return true;
    }

    private static Map<String, String> geoip(String ip) {
        boolean loopback = ip.startsWith("127.") || ip.equals("0:0:0:0:0:0:0:1") || ip.equals("::1");
        String forced = System.getProperty("geoip.country", "");
        String code = loopback && !forced.isEmpty() ? forced : data.geoip.get(loopback ? "127.0.0.1" : ip);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("status", code == null ? "fail" : "success");
        m.put("countryCode", code);
        m.put("query", ip);
        return m;
    }

    /** The nearest place within NEAR_KM, in the geocoding API's answer shape. */
    private static Map<String, Object> geocode(String latlng) {
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Object> results = new ArrayList<>();
        answer.put("results", results);
        double lat;
        double lng;
        // A key parameter is never checked here, while the geocoding API answers REQUEST_DENIED
        // when a request has no valid key.
        try {
            String[] parts = latlng.split(",");
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            answer.put("status", "INVALID_REQUEST");
            return answer;
        }
        Seed.Place best = null;
        double bestKm = NEAR_KM;
        for (Seed.Place place : data.places) {
            double km = distanceKm(lat, lng, place.lat, place.lng);
            if (km <= bestKm) {
                best = place;
                bestKm = km;
            }
        }
        if (best != null) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("address_components", best.addressComponents);
            result.put("formatted_address", best.formattedAddress);
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("lat", best.lat);
            location.put("lng", best.lng);
            result.put("geometry", map("location", location));
            // This stub gives at most one result, always typed street_address, with no place_id
            // and no location_type in geometry, while the geocoding API can return several results
            // of other types and includes both fields.
            result.put("types", new String[]{"street_address"});
            results.add(result);
        }
        answer.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
        return answer;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ---- views: what one user sees of an article or post ----

    private static JsonObject view(Seed.Article a, Seed.Account u) {
        JsonObject o = GSON.toJsonTree(a).getAsJsonObject();
        o.remove("hoursAgo");
        boolean read = false;
        if (u != null) {
            for (Seed.Post post : data.posts) {
                read |= post.articleIds.contains(a.id) && u.readPosts.contains(post.permalink);
            }
        }
        o.addProperty("userLiked", u != null && u.liked.contains(a.url));
        o.addProperty("userArchived", u != null && u.readingList.contains(a.url));
        o.addProperty("userRead", read);
        return o;
    }

    private static JsonObject view(Seed.Post post, Seed.Account u, boolean detail) {
        JsonObject o = GSON.toJsonTree(post).getAsJsonObject();
        o.remove("hoursAgo");
        o.remove("articleIds");
        o.addProperty("userRead", u != null && u.readPosts.contains(post.permalink));
        o.addProperty("userFavorite", u != null && u.favoritePosts.contains(post.permalink));
        if (detail) {
            JsonArray articles = new JsonArray();
            for (String id : post.articleIds) {
                for (Seed.Article a : data.articles) {
                    if (a.id.equals(id)) {
                        articles.add(view(a, u));
                    }
                }
            }
            o.add("articles", articles);
        } else {
            o.remove("content");
        }
        return o;
    }

    // ---- look-ups and checks ----

    /** The caller's account: none for no token (an error when one is needed), 401 for an unknown one. */
    private static Seed.Account user(Map<String, String> p, boolean needed) {
        String token = p.get("accessToken");
        if (empty(token)) {
            if (needed) {
                throw new Fail(401, "an access token is needed");
            }
            return null;
        }
        Seed.Account a = byToken.get(token);
        if (a == null) {
            throw new Fail(401, "unknown access token");
        }
        return a;
    }

    private static Seed.Keyword keyword(long id) {
        for (Seed.Keyword k : data.keywords) {
            if (k.id == id) {
                return k;
            }
        }
        return null;
    }

    private static Seed.Topic topic(long id) {
        for (Seed.Topic t : data.topics) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private static Seed.Category category(long id) {
        for (Seed.Category c : data.categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private static Seed.Post post(String permalink) {
        for (Seed.Post post : data.posts) {
            if (post.permalink.equals(permalink)) {
                return post;
            }
        }
        throw new Fail(404, "no such post: " + permalink);
    }

    private static Seed.Article article(String url) {
        for (Seed.Article a : data.articles) {
            if (a.url.equals(url)) {
                return a;
            }
        }
        throw new Fail(404, "no such article: " + url);
    }

    /** By code or name, ignoring case. */
    private static Seed.Country country(String codeOrName) {
        for (Seed.Country c : data.countries) {
            if (c.code.equalsIgnoreCase(codeOrName) || c.name.equalsIgnoreCase(codeOrName)) {
                return c;
            }
        }
        return null;
    }

    /** No wanted country means every country. */
    private static boolean inCountry(String countryName, String wanted) {
        if (empty(wanted)) {
            return true;
        }
        Seed.Country c = country(wanted.trim());
        return c != null && c.name.equalsIgnoreCase(countryName);
    }

    /** wanted is like "id", "en" or "id,en"; none means every language. */
    private static boolean inLanguage(String language, String wanted) {
        if (empty(wanted)) {
            return true;
        }
        for (String each : wanted.split(",")) {
            if (each.trim().equalsIgnoreCase(language)) {
                return true;
            }
        }
        return false;
    }

    /** filter is a comma-separated list of words; the article must mention one of them. */
    private static boolean passesFilter(Seed.Article a, String filter) {
        if (empty(filter)) {
            return true;
        }
        for (String word : filter.split(",")) {
            if (!word.trim().isEmpty() && mentions(a, word.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static boolean mentions(Seed.Article a, String lowerCaseWords) {
        return (a.title + " " + a.content).toLowerCase().contains(lowerCaseWords);
    }

    private static boolean shareAny(Collection<Long> a, Collection<Long> b) {
        for (Long each : a) {
            if (b.contains(each)) {
                return true;
            }
        }
        return false;
    }

    /** limit (default 10) items from offset (default 0). */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        long limit = number(p, "limit", 10);
        long offset = number(p, "offset", 0);
        if (limit < 0 || offset < 0) {
            throw new Fail(400, "limit and offset must not be negative");
        }
        int from = (int) Math.min(offset, all.size());
        return new ArrayList<>(all.subList(from, (int) Math.min(from + limit, all.size())));
    }

    private static String text(Map<String, String> p, String name) {
        String value = p.get(name);
        if (empty(value)) {
            throw new Fail(400, name + " is needed");
        }
        return value;
    }

    private static long number(Map<String, String> p, String name, long missing) {
        String value = p.get(name);
        if (empty(value)) {
            return missing;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, name + " is not a number: " + value);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    // ---- bytes ----

    private static void decode(String raw, Map<String, String> into) throws IOException {
        if (empty(raw)) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                into.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A size x size PNG of one RGB colour. */
    private static byte[] png(int rgb, int size) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels, new Deflater(9))) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(content);
        out.writeInt(content.length);
        out.write(name);
        out.write(content);
        out.writeInt((int) crc.getValue());
    }

    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
