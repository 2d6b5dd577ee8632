package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in service: the in-memory records all handlers share. A table is a list of records (JSON
 * objects as maps, numbers as Long or Double); the seed files in stubs/seed (each a JSON object of
 * table name to a list of records) fill it at start and at {@link #reset()}. Handlers run one at a
 * time with this store locked, so they use it without further locking.
 * Tables kept here: "member" (rows made by register, id = member id) and "upload" (stored files:
 * name, data = Base64 of the bytes).
 */
public final class Store {

    /** States of a token the app sends as authParam. */
    public enum TokenState { VALID, REPLACED, NONE }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Type ROW = new TypeToken<Map<String, Object>>() {}.getType();
    private static final Type TABLES = new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType();
    private static final Store STORE = new Store();

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
    /** token -> member id, for tokens in use */
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** tokens given up because the member logged in again */
    private final Map<String, String> replaced = new HashMap<String, String>();

    private Store() {
        loadSeed();
    }

    public static Store get() {
        return STORE;
    }

    /** The records of a table; an unknown table is created empty. */
    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<Map<String, Object>>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first record whose field has this value (compared as text), or null. */
    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            Object v = row.get(field);
            if (v != null && value != null && String.valueOf(v).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** Adds a record; it gets a new id when it has none. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        if (row.get("id") == null) {
            row.put("id", newId());
        }
        table(table).add(row);
        return row;
    }

    public String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The time as the app writes it: yyyy-MM-dd HH:mm:ss. */
    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Issues a token for the member; an earlier token of the same member is replaced. */
    public String login(String memberId) {
        for (Map.Entry<String, String> e : new ArrayList<Map.Entry<String, String>>(tokens.entrySet())) {
            if (e.getValue().equals(memberId)) {
                tokens.remove(e.getKey());
                replaced.put(e.getKey(), memberId);
            }
        }
        String token = newId();
        tokens.put(token, memberId);
        return token;
    }

    /** Ends the token's session (log out); later requests with it count as not logged in. */
    public void logout(String token) {
        tokens.remove(token);
    }

    public TokenState tokenState(String token) {
        if (token != null && tokens.containsKey(token)) {
            return TokenState.VALID;
        }
        return token != null && replaced.containsKey(token) ? TokenState.REPLACED : TokenState.NONE;
    }

    /** The member record of a valid token, or null. */
    public Map<String, Object> memberOf(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("member", "id", id);
    }

    /** Drops every record and session and loads the seed again. */
    public static void reset() {
        synchronized (STORE) {
            STORE.tables.clear();
            STORE.tokens.clear();
            STORE.replaced.clear();
            STORE.loadSeed();
        }
    }

    /** A table as JSON text (for tests, which reach the store from another class loader). */
    public static String rowsJson(String table) {
        synchronized (STORE) {
            return GSON.toJson(STORE.table(table));
        }
    }

    /** Adds a record given as JSON text (for tests, as an admin would). */
    public static void addJson(String table, String json) {
        synchronized (STORE) {
            Map<String, Object> row = GSON.fromJson(json, ROW);
            STORE.insert(table, row);
        }
    }

    private void loadSeed() {
        File dir = new File(System.getProperty("standin.seed", "stubs/seed"));
        File[] files = dir.listFiles();
        if (files == null) {
            System.err.println("stand-in: no seed directory " + dir.getAbsolutePath());
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (!file.getName().endsWith(".json")) {
                continue;
            }
            try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                Map<String, List<Map<String, Object>>> seed = GSON.fromJson(in, TABLES);
                for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
                    for (Map<String, Object> row : e.getValue()) {
                        table(e.getKey()).add(new LinkedHashMap<String, Object>(row));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("stand-in: cannot read seed " + file, e);
            }
        }
    }
}
