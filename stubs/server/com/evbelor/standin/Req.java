// Stand-in backend server: one request as handlers see it (query, form, JSON body, multipart files, headers).
package com.evbelor.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    /** A multipart file part. */
    public record Part(String name, String filename, String type, byte[] bytes) {}

    public final String method;
    public final String path;
    /** The rest of the path after the prefix of a "/*" route. */
    public String pathParam;
    public final Headers headers;
    public final Map<String, String> query;
    /** Form fields: urlencoded body, or the non-file parts of a multipart body. */
    public final Map<String, String> form = new LinkedHashMap<>();
    /** The parsed JSON body: a JSONObject, a JSONArray, or null. */
    public final Object json;
    public final List<Part> files = new ArrayList<>();
    private final int localPort;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        headers = ex.getRequestHeaders();
        localPort = ex.getLocalAddress().getPort();
        query = parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(headers.getFirst("Content-Type"));
        Object j = null;
        if (type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (type.toLowerCase().contains("x-www-form-urlencoded")) {
            form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        } else if (body.length > 0) {
            try {
                j = JSON.parse(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException notJson) {
                // left null
            }
        }
        json = j;
    }

    /** A parameter from the JSON object body, the form or the query, in that order; null if absent. */
    public String param(String name) {
        if (json instanceof JSONObject o && o.containsKey(name)) return o.getString(name);
        return form.containsKey(name) ? form.get(name) : query.get(name);
    }

    /** Query, form and JSON object fields merged into one object (later ones win). */
    public JSONObject body() {
        JSONObject o = new JSONObject(true);
        o.putAll(query);
        o.putAll(form);
        if (json instanceof JSONObject j) o.putAll(j);
        return o;
    }

    /** The session token: header "token" (query "token" as a fallback). */
    public String token() {
        String t = headers.getFirst("token");
        return t != null ? t : query.get("token");
    }

    /** This server's base URL as the client addressed it (Host header), e.g. http://coach-api.example:8800 */
    public String base() {
        String host = headers.getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + localPort);
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past the CRLF (or the closing "--")
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2); // minus the CRLF before the delimiter
            String name = find(head, "(?i);\\s*name=\"([^\"]*)\""), filename = find(head, "(?i);\\s*filename=\"([^\"]*)\"");
            if (filename != null) files.add(new Part(name, filename, find(head, "(?im)^content-type:\\s*(\\S+)"), content));
            else if (name != null) form.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int k = 0; k < b.length; k++) if (a[i + k] != b[k]) continue outer;
            return i;
        }
        return -1;
    }
}
