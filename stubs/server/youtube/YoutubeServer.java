/*
 * Loads the catalogue and the thumbnail bytes once, listens on a free loopback port, and routes
 * each request by path to a handler that builds JSON from the catalogue. Unlike the real services,
 * it asks for no API key and ignores any it is sent. It has no paging, and it matches by plain
 * word sets rather than ranking results.
 */
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the YouTube Data API and the search-suggestion service, which can't be reached here:
 * a small HTTP server on 127.0.0.1 that answers the requests YoutubeApi and SuggestionsApi make,
 * computing each answer from the made-up videos in catalogue.json. Thumbnails in its answers point
 * back at it and are one plain placeholder image.
 */
public class YoutubeServer {
    private final HttpServer server;
    private final List<JSONObject> catalogue = new ArrayList<>();
    private final byte[] thumbnail;

    public YoutubeServer() throws IOException, JSONException {
        JSONArray videos = new JSONArray(new String(read("catalogue.json"), StandardCharsets.UTF_8));
        for (int i = 0; i < videos.length(); i++)
            catalogue.add(videos.getJSONObject(i));
        thumbnail = read("thumb.png");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to set as YoutubeApi.host and SuggestionsApi.host. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = YoutubeServer.class.getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/thumb/")) {
                send(exchange, 200, "image/png", thumbnail);
            } else if (path.equals("/youtube/v3/search")) {
                sendJson(exchange, search(query));
            } else if (path.equals("/youtube/v3/videos")) {
                sendJson(exchange, videos(query));
            } else if (path.equals("/complete/search")) {
                sendJson(exchange, suggestions(query).toString());
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException | JSONException e) {
            // Errors carry only a code and a message, while the real API's error body also holds
            // an errors list with a reason for each error.
            String error = "{\"error\":{\"code\":400,\"message\":" + JSONObject.quote(e.getMessage()) + "}}";
            send(exchange, 400, "application/json", error.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null)
            return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static int maxResults(Map<String, String> query) {
        String max = query.get("maxResults");
        // No upper bound is set here, while the real API accepts at most 50.
        return max == null ? 5 : Integer.parseInt(max);
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
            if (!word.isEmpty())
                words.add(word);
        return words;
    }

    /** Search by q (every word in the title, description or channel) or by relatedToVideoId. */
    private String search(Map<String, String> query) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        if (query.containsKey("q")) {
            List<String> wanted = words(query.get("q"));
            for (JSONObject video : catalogue) {
                List<String> text = words(video.getString("title") + " " + video.getString("description")
                        + " " + video.getString("channelTitle"));
                if (!wanted.isEmpty() && text.containsAll(wanted))
                    found.add(video);
            }
        } else if (query.containsKey("relatedToVideoId")) {
            JSONObject of = find(query.get("relatedToVideoId"));
            if (of == null)
                throw new IllegalArgumentException("no video " + query.get("relatedToVideoId"));
            List<String> titleWords = words(of.getString("title"));
            for (JSONObject video : catalogue) {
                if (video == of)
                    continue;
                List<String> shared = new ArrayList<>(words(video.getString("title")));
                shared.retainAll(titleWords);
                if (video.getString("channelId").equals(of.getString("channelId")) || !shared.isEmpty())
                    found.add(video);
            }
        } else {
            throw new IllegalArgumentException("q or relatedToVideoId is required");
        }
        JSONArray items = new JSONArray();
        for (JSONObject video : found.subList(0, Math.min(found.size(), maxResults(query)))) {
            items.put(new JSONObject()
                    .put("kind", "youtube#searchResult")
                    .put("id", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id")))
                    .put("snippet", snippet(video)));
        }
        // The response holds only kind and items, with none of the etag, pageInfo or nextPageToken
        // that the real API sends.
        return new JSONObject().put("kind", "youtube#searchListResponse").put("items", items).toString();
    }

    /** Videos by id=a,b,c, or the region's most popular by chart=mostPopular and regionCode. */
    private String videos(Map<String, String> query) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        if (query.containsKey("id")) {
            for (String id : query.get("id").split(",")) {
                JSONObject video = find(id);
                if (video != null)
                    found.add(video);
            }
        } else if ("mostPopular".equals(query.get("chart"))) {
            String region = query.containsKey("regionCode") ? query.get("regionCode").toLowerCase(Locale.ROOT) : "us";
            for (JSONObject video : catalogue)
                if (video.getJSONArray("regions").toString().contains("\"" + region + "\""))
                    found.add(video);
            found.sort((a, b) -> Long.compare(b.optLong("viewCount"), a.optLong("viewCount")));
            found = found.subList(0, Math.min(found.size(), maxResults(query)));
        } else {
            throw new IllegalArgumentException("id or chart is required");
        }
        // A missing part gives items with only kind and id, while the real API requires part and
        // answers with an error without it.
        List<String> parts = Arrays.asList(query.containsKey("part") ? query.get("part").split(",") : new String[0]);
        JSONArray items = new JSONArray();
        for (JSONObject video : found) {
            JSONObject item = new JSONObject().put("kind", "youtube#video").put("id", video.getString("id"));
            if (parts.contains("snippet"))
                item.put("snippet", snippet(video));
            if (parts.contains("contentDetails"))
                item.put("contentDetails", new JSONObject().put("duration", video.getString("duration")));
            if (parts.contains("statistics"))
                item.put("statistics", new JSONObject()
                        .put("viewCount", String.valueOf(video.getLong("viewCount")))
                        .put("likeCount", String.valueOf(video.getLong("likeCount"))));
            items.put(item);
        }
        return new JSONObject().put("kind", "youtube#videoListResponse").put("items", items).toString();
    }

    /** [query, [catalogue titles holding the typed text]], lowercased. */
    private JSONArray suggestions(Map<String, String> query) throws JSONException {
        String typed = query.containsKey("q") ? query.get("q").toLowerCase(Locale.ROOT).trim() : "";
        JSONArray titles = new JSONArray();
        for (JSONObject video : catalogue) {
            String title = video.getString("title").toLowerCase(Locale.ROOT);
            if (!typed.isEmpty() && title.contains(typed) && titles.length() < 10)
                titles.put(title);
        }
        return new JSONArray().put(typed).put(titles);
    }

    private JSONObject find(String id) throws JSONException {
        for (JSONObject video : catalogue)
            if (video.getString("id").equals(id))
                return video;
        return null;
    }

    private JSONObject snippet(JSONObject video) throws JSONException {
        String thumb = url() + "/thumb/" + video.getString("id") + ".png";
        JSONObject url = new JSONObject().put("url", thumb);
        return new JSONObject()
                .put("title", video.getString("title"))
                .put("description", video.getString("description"))
                .put("channelTitle", video.getString("channelTitle"))
                .put("channelId", video.getString("channelId"))
                .put("thumbnails", new JSONObject().put("default", url).put("medium", url).put("high", url));
    }

    private static void sendJson(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
