package standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in service: one answer. The API answers Base64 of the JSON {error, flag, msg, result}
 * (error 1 = done, 0 = refused with msg, -1 = log in again; flag "1" = data, "2" = none, and the
 * other flags the callers test); the picture service answers the same JSON as it is ({@link #plain()}).
 * A GET can answer bytes.
 */
public final class Reply {

    private final int error;
    private final String flag;
    private String msg = "";
    private final Object result;
    private boolean plain;
    private byte[] body;
    private String contentType;
    private int status = 200;

    private Reply(int error, String flag, Object result) {
        this.error = error;
        this.flag = flag;
        this.result = result;
    }

    /** error 1, flag "1", the result given. */
    public static Reply ok(Object result) {
        return new Reply(1, "1", result);
    }

    /** error 1, flag "2": nothing found. */
    public static Reply none() {
        return new Reply(1, "2", null);
    }

    /** error 1 with another flag the caller tests. */
    public static Reply flag(String flag, Object result) {
        return new Reply(1, flag, result);
    }

    /** error 0: refused, msg says why. */
    public static Reply fail(String msg) {
        return new Reply(0, "0", null).msg(msg);
    }

    /** error -1: the token is not (or no longer) valid; the app then asks to log in again. */
    public static Reply relogin(String msg) {
        return new Reply(-1, "-1", null).msg(msg);
    }

    /**
     * A page of rows as pageParam asks: flag "1" with the rows, "2" when there are none at all,
     * endFlag (e.g. "5") when the rows already shown were the last.
     */
    public static Reply rows(Request req, List<?> all, String endFlag) {
        if (all.isEmpty()) {
            return none();
        }
        List<?> page = req.page(all);
        return page.isEmpty() ? flag(endFlag, null) : ok(page);
    }

    /** Bytes for a GET (a stored file, a page). */
    public static Reply bytes(String contentType, byte[] body) {
        Reply r = new Reply(1, "1", null);
        r.contentType = contentType;
        r.body = body;
        return r;
    }

    /** An H5 page: the title, as its heading too, then the given HTML. */
    static Reply html(Object title, String bodyHtml) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + bodyHtml + "</body></html>";
        return bytes("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** An HTTP error status with a line of text (no handler, or a handler failed). */
    static Reply status(int status, String text) {
        Reply r = bytes("text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        r.status = status;
        return r;
    }

    public Reply msg(String msg) {
        this.msg = msg;
        return this;
    }

    /** Answer the JSON as it is, not Base64 (the picture service). */
    public Reply plain() {
        plain = true;
        return this;
    }

    int status() {
        return status;
    }

    String contentType() {
        return contentType != null ? contentType : "text/plain;charset=UTF-8";
    }

    byte[] body() {
        if (body != null) {
            return body;
        }
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("error", error);
        json.put("flag", flag);
        json.put("msg", msg);
        json.put("result", result);
        String text = Store.GSON.toJson(json);
        if (!plain) {
            text = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
