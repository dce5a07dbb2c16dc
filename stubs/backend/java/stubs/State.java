/*
 * State of the backend replacement: the in-memory "database" the endpoint classes read and change.
 *
 * It is loaded from <stubs.dir>/backend/seed.json (org.json) on first use and again on every
 * reset(), so each test starts from the same data. Every top-level array of the seed is a table
 * of JSONObject rows ("employees", "departments", "shifts", ...); tables an endpoint asks for that
 * the seed lacks start empty. Top-level objects ("version") are read with obj(). Rows are the
 * live objects: change them in place. Values are compared as strings, so 3 and "3" match.
 * Login tokens live here too (token -> employee id) and are dropped on reset().
 * Backend runs every endpoint while holding the State.class lock, so endpoints need no locking.
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class State {
    private static JSONObject db;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private State() {}

    /** Reloads everything from seed.json and forgets all login tokens. */
    public static synchronized void reset() {
        try {
            Path seed = Backend.stubsDir().resolve("backend").resolve("seed.json");
            db = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot load seed.json: " + e, e);
        }
        tokens.clear();
    }

    private static JSONObject db() {
        if (db == null) reset();
        return db;
    }

    /** The live rows of a table, created empty if missing. */
    public static synchronized JSONArray table(String name) {
        JSONArray t = db().optJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            try { db.put(name, t); } catch (Exception e) { throw new IllegalStateException(e); }
        }
        return t;
    }

    /** A top-level object of the seed (e.g. "version"), created empty if missing. */
    public static synchronized JSONObject obj(String name) {
        JSONObject o = db().optJSONObject(name);
        if (o == null) {
            o = new JSONObject();
            try { db.put(name, o); } catch (Exception e) { throw new IllegalStateException(e); }
        }
        return o;
    }

    /** All rows of a table as a list. */
    public static synchronized List<JSONObject> rows(String table) {
        JSONArray t = table(table);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < t.length(); i++) out.add(t.optJSONObject(i));
        return out;
    }

    /** Rows whose key equals value (as strings). */
    public static synchronized List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows(table)) if (eq(row.opt(key), value)) out.add(row);
        return out;
    }

    /** The first row whose key equals value (as strings), or null. */
    public static synchronized JSONObject find(String table, String key, Object value) {
        for (JSONObject row : rows(table)) if (eq(row.opt(key), value)) return row;
        return null;
    }

    /** Row by id, or null. */
    public static JSONObject byId(String table, Object id) {
        return find(table, "id", id);
    }

    /** One more than the largest numeric id of the table (1 for an empty table). */
    public static synchronized int nextId(String table) {
        int max = 0;
        for (JSONObject row : rows(table)) {
            try { max = Math.max(max, Integer.parseInt(String.valueOf(row.opt("id")))); } catch (NumberFormatException ignored) {}
        }
        return max + 1;
    }

    /** Appends a row, giving it the next id when it has none; returns the row. */
    public static synchronized JSONObject insert(String table, JSONObject row) {
        try {
            if (!row.has("id")) row.put("id", nextId(table));
        } catch (Exception e) { throw new IllegalStateException(e); }
        table(table).put(row);
        return row;
    }

    /** Removes the rows whose key equals value; returns how many were removed. */
    public static synchronized int delete(String table, String key, Object value) {
        JSONArray t = table(table), kept = new JSONArray();
        for (int i = 0; i < t.length(); i++) if (!eq(t.optJSONObject(i).opt(key), value)) kept.put(t.opt(i));
        int removed = t.length() - kept.length();
        try { db.put(table, kept); } catch (Exception e) { throw new IllegalStateException(e); }
        return removed;
    }

    /** String equality of a stored value and a given one; null, JSON null and "" are equal. */
    public static boolean eq(Object a, Object b) {
        return str(a).equals(str(b));
    }

    /** A value as the app sees it through getString, with null and JSON null as "". */
    public static String str(Object v) {
        return v == null || JSONObject.NULL.equals(v) ? "" : String.valueOf(v);
    }

    // ---- login tokens ----

    /** A fresh random token for the employee. */
    public static synchronized String newToken(Object employeeId) {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), str(employeeId));
        return sb.toString();
    }

    /** The employee row the token belongs to, or null. */
    public static synchronized JSONObject userForToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : byId("employees", id);
    }

    public static synchronized void dropToken(String token) {
        if (token != null) tokens.remove(token);
    }

    /** Drops every token of the employee except keep (which may be null). */
    public static synchronized void dropTokensOf(Object employeeId, String keep) {
        tokens.entrySet().removeIf(e -> e.getValue().equals(str(employeeId)) && !e.getKey().equals(keep));
    }
}
