// Stand-in for Flickr's REST API, which can't be reached here: a small HTTP server on 127.0.0.1
// that answers flickr.photosets.getList and flickr.photosets.getPhotos in JSON (jsonFlickrApi(...),
// as format=json asks) and flickr.photos.getInfo in the XML rsp, all from a JSON data file:
// {"photosets": [{"id", "title", "description", "photos": [photo ids]}],
//  "photos": {id: {"secret", "server", "farm", "originalsecret", "originalformat", "title",
//                  "description", "width", "height"}}}
// Keys and signatures are not checked. Start: FlickrServer DATA_FILE PORT (0 for any free port).
package com.flickr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class FlickrServer implements HttpHandler {
    private final JSONObject data;
    private final HttpServer server;

    public FlickrServer(String dataFile, int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/services/rest/", this);
        server.start();
    }

    /** The address to give Flickr.REST_URL. */
    public String getRestUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/services/rest/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String body;
        try {
            String method = String.valueOf(query.get("method"));
            // Asking for flickr.photos.getInfo always gets the XML rsp in this stub, whatever
            // format the query names, unlike Flickr, which answers every method in JSON when
            // format=json is given.
            if (method.equals("flickr.photos.getInfo"))
                body = getInfo(query.get("photo_id"));
            else if (method.equals("flickr.photosets.getList"))
                body = "jsonFlickrApi(" + getList() + ")";
            else if (method.equals("flickr.photosets.getPhotos"))
                body = "jsonFlickrApi(" + getPhotos(query) + ")";
            else
                body = "jsonFlickrApi(" + fail(112, "Method \"" + method + "\" not found") + ")";
        } catch (JSONException | NumberFormatException e) {
            body = "jsonFlickrApi(" + fail(0, "Bad request or data file: " + e.getMessage()) + ")";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String fail(int code, String message) {
        return "{\"stat\":\"fail\",\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}";
    }

    private static JSONObject content(String text) throws JSONException {
        return new JSONObject().put("_content", text);
    }

    /**
     * The page and per_page arguments are ignored here, so every set comes back on one page, while
     * Flickr pages this list.
     */
    private String getList() throws JSONException {
        JSONArray sets = data.getJSONArray("photosets");
        JSONArray result = new JSONArray();
        for (int i = 0; i < sets.length(); i++) {
            JSONObject set = sets.getJSONObject(i);
            result.put(new JSONObject().put("id", set.getString("id"))
                    .put("photos", set.getJSONArray("photos").length())
                    .put("title", content(set.optString("title")))
                    .put("description", content(set.optString("description"))));
        }
        return new JSONObject().put("stat", "ok").put("photosets", new JSONObject()
                .put("page", 1).put("pages", 1).put("perpage", result.length())
                .put("total", result.length()).put("photoset", result)).toString();
    }

    private String getPhotos(Map<String, String> query) throws JSONException {
        JSONObject set = null;
        JSONArray sets = data.getJSONArray("photosets");
        for (int i = 0; i < sets.length(); i++)
            if (sets.getJSONObject(i).getString("id").equals(query.get("photoset_id")))
                set = sets.getJSONObject(i);
        if (set == null)
            return fail(1, "Photoset not found");
        JSONArray ids = set.getJSONArray("photos");
        int perPage = query.containsKey("per_page") ? Integer.parseInt(query.get("per_page")) : 500;
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        boolean urlO = String.valueOf(query.get("extras")).contains("url_o");
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(page * perPage, ids.length()); i++) {
            String id = ids.getString(i);
            JSONObject photo = data.getJSONObject("photos").getJSONObject(id);
            JSONObject item = new JSONObject().put("id", id).put("secret", photo.getString("secret"))
                    .put("server", photo.getString("server")).put("farm", photo.getInt("farm"))
                    .put("title", photo.optString("title"));
            if (urlO)
                item.put("url_o", "https://farm" + photo.getInt("farm") + ".staticflickr.com/"
                        + photo.getString("server") + "/" + id + "_" + photo.getString("originalsecret")
                        + "_o." + photo.getString("originalformat"))
                        .put("width_o", photo.getInt("width")).put("height_o", photo.getInt("height"));
            result.put(item);
        }
        return new JSONObject().put("stat", "ok").put("photoset", new JSONObject()
                .put("id", set.getString("id")).put("page", page).put("perpage", perPage)
                .put("pages", (ids.length() + perPage - 1) / perPage).put("total", ids.length())
                .put("photo", result)).toString();
    }

    private String getInfo(String id) throws JSONException {
        JSONObject photo = id == null ? null : data.getJSONObject("photos").optJSONObject(id);
        if (photo == null)
            return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<rsp stat=\"fail\">\n"
                    + "\t<err code=\"1\" msg=\"Photo &quot;" + xml(String.valueOf(id)) + "&quot; not found\" />\n</rsp>\n";
        // The reply carries only these attributes plus title and description, while Flickr's
        // getInfo also returns owner, dates, tags, urls and more.
        return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<rsp stat=\"ok\">\n\t<photo id=\"" + xml(id)
                + "\" secret=\"" + xml(photo.getString("secret")) + "\" server=\"" + xml(photo.getString("server"))
                + "\" farm=\"" + photo.getInt("farm") + "\" originalsecret=\"" + xml(photo.getString("originalsecret"))
                + "\" originalformat=\"" + xml(photo.getString("originalformat")) + "\">\n\t\t<title>"
                + xml(photo.optString("title")) + "</title>\n\t\t<description>" + xml(photo.optString("description"))
                + "</description>\n\t</photo>\n</rsp>\n";
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static void main(String[] args) throws Exception {
        FlickrServer server = new FlickrServer(args[0], Integer.parseInt(args[1]));
        System.out.println("Flickr stand-in at " + server.getRestUrl());
    }
}
