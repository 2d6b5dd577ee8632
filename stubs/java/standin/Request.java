package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in service: one request as the app sends it. POST <base>/<module>/<action>.action with form
 * fields conditionParam (JSON), authParam (token) and optional pageParam ({rowPerPage, nowNum}),
 * each Base64 text; the picture service takes plain fields (bytesEncode, originalFileName).
 * A GET takes the same fields from its query.
 */
public final class Request {

    /** Thrown by {@link #member()} when the token is missing, unknown or replaced. */
    public static final class NotLoggedIn extends Exception {
        NotLoggedIn(String msg) {
            super(msg);
        }
    }

    private static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();

    private final String method;
    private final String context;
    private final String name;
    private final String host;
    private final Map<String, String> params = new HashMap<String, String>();
    private Map<String, Object> conditions;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.replaceFirst("^/+", "").split("/", 2);
        context = parts[0];
        name = parts.length > 1 ? parts[1] : "";
        String h = exchange.getRequestHeaders().getFirst("Host");
        InetSocketAddress local = exchange.getLocalAddress();
        host = h != null ? h : local.getAddress().getHostAddress() + ":" + local.getPort();
        parseForm(exchange.getRequestURI().getRawQuery());
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
    }

    public String method() {
        return method;
    }

    /** The path under the context, e.g. "appver/findAndroidNewAppver.action". */
    public String name() {
        return name;
    }

    /** The base the app posted to, e.g. "http://image.example:8080/yrldPicService/". */
    public String baseUrl() {
        return "http://" + host + "/" + context + "/";
    }

    /** A form or query field as sent (not decoded from Base64), or null. */
    public String param(String field) {
        return params.get(field);
    }

    /** The decoded conditionParam as a map (empty when absent or not a JSON object). */
    public Map<String, Object> conditions() {
        if (conditions == null) {
            conditions = new LinkedHashMap<String, Object>();
            Map<String, Object> parsed = json(decoded("conditionParam"));
            if (parsed != null) {
                conditions.putAll(parsed);
            }
        }
        return conditions;
    }

    /** One value of conditionParam as text, or null. */
    public String cond(String key) {
        Object v = conditions().get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** The token from authParam, or null. */
    public String token() {
        String token = decoded("authParam");
        return token == null || token.trim().isEmpty() ? null : token.trim();
    }

    /** The logged-in member's record; throws when the token is not (or no longer) valid. */
    public Map<String, Object> member() throws NotLoggedIn {
        Store store = Store.get();
        Map<String, Object> member = store.memberOf(token());
        if (member == null) {
            throw new NotLoggedIn(store.tokenState(token()) == Store.TokenState.REPLACED
                    ? "您的账号已在其他设备登录" : "您尚未登录或登录已失效，请重新登录");
        }
        return member;
    }

    /** The logged-in member's record, or null when not logged in. */
    public Map<String, Object> memberOrNull() {
        return Store.get().memberOf(token());
    }

    /** The rows of the page pageParam asks for (nowNum = rows already shown); all rows without it. */
    public <T> List<T> page(List<T> rows) {
        Map<String, Object> page = json(decoded("pageParam"));
        if (page == null) {
            return new ArrayList<T>(rows);
        }
        int from = number(page.get("nowNum"), 0);
        int count = number(page.get("rowPerPage"), 10);
        if (from >= rows.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<T>(rows.subList(Math.max(from, 0), Math.min(from + count, rows.size())));
    }

    /** A Base64 field decoded to text, or null. */
    String decoded(String field) {
        String value = params.get(field);
        if (value == null) {
            return null;
        }
        return new String(bytes(value), StandardCharsets.UTF_8);
    }

    /** Base64 text to bytes; line breaks are skipped and spaces read as '+'. */
    static byte[] bytes(String base64) {
        return Base64.getMimeDecoder().decode(base64.trim().replace(' ', '+'));
    }

    private static Map<String, Object> json(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? Store.GSON.<Map<String, Object>>fromJson(e, MAP) : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private static int number(Object value, int otherwise) {
        try {
            return value == null ? otherwise : (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
