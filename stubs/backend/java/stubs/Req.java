/*
 * One parsed request to the backend replacement. Query parameters go to `query`; body parameters
 * go to `params`, whatever the body's encoding: form-urlencoded (Volley StringRequest), a JSON
 * object (JsonObjectRequest; top-level values flattened to strings, nested ones as JSON text) or
 * multipart/form-data (VolleyMultipartRequest; text fields to params, file parts to `files`).
 * The encoding is told from the body itself as well as the Content-Type, because the app often
 * sets "Content-Type: application/json" on requests whose body is form-encoded.
 */
package stubs;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class Req {
    /** A file part of a multipart body. */
    public record Part(String filename, String contentType, byte[] bytes) {}

    public final String method, path, host;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Part> files = new LinkedHashMap<>();
    public final byte[] body;
    /** The parsed JSON body (JSONObject or JSONArray), or null. */
    public Object json;
    /** The registered endpoint name ("reports/locationwiseconsolidated") and the path segments after it. */
    public String name;
    public List<String> rest = List.of();
    private final HttpExchange ex;

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getPath();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        form(ex.getRequestURI().getRawQuery(), query);
        body = ex.getRequestBody().readAllBytes();
        parseBody();
    }

    // ---- access ----

    /** A body parameter, else a query parameter, else null. */
    public String p(String key) {
        String v = params.get(key);
        return v != null ? v : query.get(key);
    }

    public String p(String key, String def) {
        String v = p(key);
        return v == null ? def : v;
    }

    /** The first of these parameters that is present and not blank, or "". */
    public String any(String... keys) {
        for (String k : keys) {
            String v = p(k);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        return "";
    }

    /** Path segment i after the endpoint name (aboutus/1 -> rest(0) = "1"), or null. */
    public String rest(int i) {
        return i < rest.size() ? rest.get(i) : null;
    }

    /** A request header (case-insensitive), or null. */
    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The login token: query "token", else "Authorization: Bearer ...", else body "token". */
    public String token() {
        String t = query.get("token");
        if (t != null && !t.isEmpty()) return t;
        String a = header("Authorization");
        if (a != null && a.regionMatches(true, 0, "Bearer ", 0, 7)) return a.substring(7).trim();
        return params.get("token");
    }

    /** The logged-in employee, or null. */
    public JSONObject userOrNull() {
        return State.userForToken(token());
    }

    /** The logged-in employee; an unknown token ends the request with 401 {"status":"401","msg":"Unauthenticated"}. */
    public JSONObject user() {
        JSONObject u = userOrNull();
        if (u == null) throw Res.abort(401, Res.json("status", "401", "msg", "Unauthenticated"));
        return u;
    }

    // ---- parsing ----

    private void parseBody() {
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("--") || type.startsWith("multipart/")) {
            multipart(type);
        } else if (text.startsWith("{") || text.startsWith("[")) {
            try {
                json = new JSONTokener(text).nextValue();
            } catch (Exception e) {
                throw Res.abort(400, Res.fail("Bad JSON body: " + e.getMessage()));
            }
            if (json instanceof JSONObject) {
                JSONObject o = (JSONObject) json;
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    params.put(k, State.str(o.opt(k)));
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private void multipart(String type) {
        String boundary;
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (m.find()) {
            boundary = m.group(1);
        } else { // boundary from the body's first line
            int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            boundary = new String(body, 2, (eol < 0 ? body.length : eol) - 2, StandardCharsets.ISO_8859_1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int sep = indexOf(body, crlf2, start);
            if (sep >= 0 && sep <= end) part(new String(body, start, sep - start, StandardCharsets.UTF_8),
                    Arrays.copyOfRange(body, sep + 4, Math.max(sep + 4, end)));
            pos = next;
        }
    }

    private void part(String headers, byte[] content) {
        String name = null, filename = null, ctype = null;
        for (String line : headers.split("\r\n")) {
            int c = line.indexOf(':');
            if (c < 0) continue;
            String k = line.substring(0, c).trim(), v = line.substring(c + 1).trim();
            if (k.equalsIgnoreCase("Content-Disposition")) {
                Matcher n = NAME.matcher(v.replaceFirst("^[^;]*", ""));
                if (n.find()) name = n.group(1);
                Matcher f = FILENAME.matcher(v);
                if (f.find()) filename = f.group(1);
            } else if (k.equalsIgnoreCase("Content-Type")) {
                ctype = v;
            }
        }
        if (name == null) return;
        if (filename != null) files.put(name, new Part(filename, ctype, content));
        else params.put(name, new String(content, StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    @Override
    public String toString() {
        return method + " " + host + path + (query.isEmpty() ? "" : " query=" + query)
                + (params.isEmpty() ? "" : " params=" + params) + (files.isEmpty() ? "" : " files=" + files.keySet());
    }
}
