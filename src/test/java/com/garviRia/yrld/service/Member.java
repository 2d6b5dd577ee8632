package com.garviRia.yrld.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Another member, on another device: registered and logged in at the stand-in service over HTTP
 * (as its app would post), and with a push client ({@link PushMember}) of its own.
 */
public final class Member {

    static final String SERVICE = "http://image.app.example:8060/yrldService/";
    public static final String PASSWORD = "secret12";

    public final String phone;
    public final String name;
    public String id;
    public String token;
    public String tokenTimestamp;

    private Member(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }

    /** Registers a member with an SMS code, logs in and sets the nickname. */
    public static Member register(String phone, String name) {
        Member m = new Member(phone, name);
        JSONObject code = m.post("member/sendValidationCode.action", new JSONObject().put("memmobile", phone));
        m.post("member/memberRegister.action", new JSONObject().put("memmobile", phone).put("mempassword", md5(PASSWORD))
                .put("valiCode", code.getString("valiCode")));
        m.login();
        m.post("member/updateMemNickName.action", new JSONObject().put("memnickname", name));
        return m;
    }

    /** Logs in (again) at the service: a new token and token time. */
    public Member login() {
        JSONObject result = post("member/memLogin.action", new JSONObject().put("memmobile", phone)
                .put("mempassword", md5(PASSWORD))).getJSONObject("result");
        id = result.getString("memid");
        token = result.getString("mentoken");
        tokenTimestamp = result.getString("addtime");
        return this;
    }

    /** Posts an action as this member's app does and answers the decoded reply; fails unless error is 1. */
    public JSONObject post(String action, JSONObject condition) {
        JSONObject reply = call(action, condition);
        if (reply.getInt("error") != 1) {
            throw new AssertionError(action + ": " + reply);
        }
        return reply;
    }

    /** Posts an action as this member's app does and answers the decoded reply. */
    public JSONObject call(String action, JSONObject condition) {
        try {
            String form = "conditionParam=" + URLEncoder.encode(b64(condition.toString()), "UTF-8")
                    + "&authParam=" + URLEncoder.encode(b64(token == null ? "112" : token), "UTF-8");
            HttpURLConnection c = (HttpURLConnection) new URL(SERVICE + action).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            String text = new String(Base64.getMimeDecoder().decode(body.toByteArray()), StandardCharsets.UTF_8);
            return new JSONObject(text);
        } catch (Exception e) {
            throw new AssertionError(action, e);
        }
    }

    /** Connects this member's device to the push server and logs it in with these friends. */
    public JSONArray online(String... friends) {
        device("connect", id);
        return send("register_Event", new JSONObject().put("userId", id).put("friends", String.join(",", friends))
                .put("token", token).put("tokenTimestamp", tokenTimestamp).put("deviceName", "android")
                .put("deviceId", "device-" + id));
    }

    /** Emits an event from this member's device; answers the server's ack. */
    public JSONArray send(String event, JSONObject payload) {
        return new JSONArray((String) device("send", id, event, payload.toString()));
    }

    /** The arguments of the next push of this event to this member's device; fails after the wait. */
    public JSONArray next(String event) {
        String got = (String) device("next", id, event);
        if (got == null) {
            throw new AssertionError(name + " got no " + event);
        }
        return new JSONArray(got);
    }

    /** A push of this event that came already, or null. */
    public JSONArray poll(String event) {
        String got = (String) device("poll", id, event);
        return got == null ? null : new JSONArray(got);
    }

    public void offline() {
        device("close", id);
    }

    /** Decodes the Base64 message field of a pushed object. */
    public static JSONObject message(JSONObject pushed) {
        return new JSONObject(new String(Base64.getMimeDecoder().decode(pushed.getString("message")), StandardCharsets.UTF_8));
    }

    public static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls PushMember in the JVM's own class loader (the device is not part of the app's sandbox). */
    private static Object device(String method, String... args) {
        try {
            Class<?> type = Class.forName(PushMember.class.getName(), true, ClassLoader.getSystemClassLoader());
            Class<?>[] params = new Class<?>[args.length];
            Arrays.fill(params, String.class);
            return type.getMethod(method, params).invoke(null, (Object[]) args);
        } catch (InvocationTargetException e) {
            throw new AssertionError("device " + method, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("device " + method, e);
        }
    }
}
