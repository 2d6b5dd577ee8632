package standin;

import com.dorrerio.common.encrytion.AESencytion;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in service: the account endpoints: phone check, SMS code, register, log in,
 * bind a phone, forgotten and changed password, log out, "logged in elsewhere" check, profile
 * changes and the identities to choose from, and the H5 pages of the settings screens.
 * Tables: "member" (made by register: id, memmobile, mempassword = MD5 of the password,
 * memnickname, memgender, memlike, memintro, memaddress, memimageurl ("-2" = none), presenceid,
 * presenceName ("" until an identity is chosen), areaid, addtime), "valicode" (memmobile,
 * valiCode, addtime: the codes sent; no SMS leaves),
 * "memberidentity" (memid, midentitycode: what log in answers as identityList, made by admins).
 * Seed stubs/seed/account.json: "presence" (id, prename), the identities a member may choose.
 * restpassword is the app's AES copy of the password: log in accepts it when it decrypts to the
 * password whose MD5 is stored.
 */
final class AccountHandler implements Handler {

    /** The key the app's AESOperator uses for restpassword. */
    private static final String REST_KEY = "yrldAppRestPwd01";
    private final Random random = new Random();

    @Override
    public void register(Routes routes) {
        routes.post("member/validationPhoneNumOnly.action", this::phoneFree);
        routes.post("member/sendValidationCode.action", this::sendCode);
        routes.post("member/memberRegister.action", this::register);
        routes.post("member/updateBindingPhone.action", this::bindPhone);
        routes.post("member/memLogin.action", this::login);
        routes.post("member/forgetMemPassword.action", this::forgetPassword);
        routes.post("member/changeMemPassword.action", this::changePassword);
        routes.post("member/deleteToken.action", this::logout);
        routes.post("member/findExistToken.action", this::tokenCheck);
        routes.post("member/updateMemNickName.action", req -> update(req, "memnickname"));
        routes.post("member/updateMemgender.action", req -> update(req, "memgender"));
        routes.post("member/updateMemLike.action", req -> update(req, "memlike"));
        routes.post("member/updateMemIntro.action", req -> update(req, "memintro"));
        routes.post("member/updateMemAddress.action", req -> update(req, "memaddress"));
        routes.post("member/updateMemPresenceId.action", req -> update(req, "presenceid"));
        routes.post("member/updateMemAreaId.action", req -> update(req, "areaid"));
        routes.post("member/updateMemImageUrl.action", req -> update(req, "memimageurl"));
        routes.post("presence/findApprovePresence.action", this::presences);
        routes.get("aboute", this::aboutPage);
        routes.get("sysinfo/versionInfo", this::versionPage);
    }

    private Reply phoneFree(Request req) {
        return member(req.cond("memmobile")) == null ? Reply.ok(null) : Reply.fail("该手机号码已注册");
    }

    /** Makes a code for the phone and answers it as "valiCode" beside the usual fields. */
    private Reply sendCode(Request req) {
        String phone = req.cond("memmobile");
        if (phone == null || phone.isEmpty()) {
            return Reply.fail("请输入有效的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("memmobile", phone);
        row.put("valiCode", code);
        row.put("addtime", Store.get().now());
        Store.get().insert("valicode", row);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("error", 1);
        json.put("flag", "1");
        json.put("msg", "验证码已发送");
        json.put("result", null);
        json.put("valiCode", code);
        byte[] text = Store.GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        return Reply.bytes("text/plain;charset=UTF-8", Base64.getEncoder().encode(text));
    }

    private Reply register(Request req) {
        String phone = req.cond("memmobile");
        if (!codeMatches(phone, req.cond("valiCode"))) {
            return Reply.fail("验证码错误");
        }
        if (member(phone) != null) {
            return Reply.fail("该手机号码已注册");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("memmobile", phone);
        row.put("mempassword", req.cond("mempassword"));
        row.put("memnickname", phone);
        row.put("memgender", "");
        row.put("memlike", "");
        row.put("memintro", "");
        row.put("memaddress", "");
        row.put("memimageurl", "-2");
        row.put("presenceid", "");
        row.put("presenceName", "");
        row.put("areaid", "");
        row.put("addtime", Store.get().now());
        Store.get().insert("member", row);
        return Reply.ok(null).msg("注册成功");
    }

    /** A member who came in without a phone (third-party) gives it, with a code and a password. */
    private Reply bindPhone(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        String phone = req.cond("memmobile");
        if (!codeMatches(phone, req.cond("valiCode"))) {
            return Reply.fail("验证码错误");
        }
        Map<String, Object> other = member(phone);
        if (other != null && other != me) {
            return Reply.fail("该手机号码已注册");
        }
        me.put("memmobile", phone);
        me.put("mempassword", req.cond("mempassword"));
        return Reply.ok(null).msg("绑定成功");
    }

    private Reply login(Request req) throws NoSuchAlgorithmException {
        Map<String, Object> me = member(req.cond("memmobile"));
        if (me == null) {
            return Reply.fail("该手机号尚未注册");
        }
        String md5 = String.valueOf(me.get("mempassword"));
        if (!md5.equalsIgnoreCase(String.valueOf(req.cond("mempassword")))) {
            return Reply.fail("密码错误");
        }
        String rest = req.cond("restpassword");
        if (rest != null) {
            String plain = AESencytion.decryptStr(rest, REST_KEY);
            if (plain == null || !md5.equalsIgnoreCase(md5(plain))) {
                return Reply.fail("密码错误");
            }
        }
        String id = String.valueOf(me.get("id"));
        List<Map<String, Object>> identities = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : Store.get().table("memberidentity")) {
            if (id.equals(String.valueOf(row.get("memid")))) {
                Map<String, Object> identity = new LinkedHashMap<String, Object>();
                identity.put("midentitycode", row.get("midentitycode"));
                identities.add(identity);
            }
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("mentoken", Store.get().login(id));
        result.put("memid", id);
        result.put("addtime", Store.get().now());
        result.put("identityList", identities);
        return Reply.ok(result).msg("登录成功");
    }

    private Reply forgetPassword(Request req) {
        String phone = req.cond("memmobile");
        if (!codeMatches(phone, req.cond("valiCode"))) {
            return Reply.fail("验证码错误");
        }
        Map<String, Object> me = member(phone);
        if (me == null) {
            return Reply.fail("该手机号尚未注册");
        }
        me.put("mempassword", req.cond("mempassword"));
        return Reply.ok(null).msg("找回密码成功");
    }

    private Reply changePassword(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        if (!String.valueOf(me.get("mempassword")).equalsIgnoreCase(String.valueOf(req.cond("mempassword")))) {
            return Reply.fail("原密码错误");
        }
        me.put("mempassword", req.cond("newMemPassword"));
        return Reply.ok(null).msg("修改密码成功");
    }

    private Reply logout(Request req) {
        Store.get().logout(req.token());
        return Reply.ok(null).msg("退出成功");
    }

    /** flag "2" when the token was given up because the member logged in elsewhere. */
    private Reply tokenCheck(Request req) {
        return Reply.flag(Store.get().tokenState(req.token()) == Store.TokenState.REPLACED ? "2" : "1", null);
    }

    private Reply update(Request req, String field) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        me.put(field, req.cond(field));
        return Reply.ok(null).msg("修改成功");
    }

    private Reply presences(Request req) {
        List<Map<String, Object>> rows = Store.get().table("presence");
        return rows.isEmpty() ? Reply.none() : Reply.ok(rows);
    }

    private Reply aboutPage(Request req) {
        return Reply.html("关于律动", "<p>律动：音乐考级与音乐学校社区。</p>");
    }

    /** The version record named by conditionParam's id. */
    private Reply versionPage(Request req) {
        Map<String, Object> row = Store.get().find("appver", "id", req.cond("id"));
        if (row == null) {
            return Reply.status(404, "no version " + req.cond("id"));
        }
        return Reply.html("版本 " + row.get("apnum"), "<p>" + row.get("apnote") + "</p>");
    }

    private static Map<String, Object> member(String phone) {
        return phone == null ? null : Store.get().find("member", "memmobile", phone);
    }

    /** The code is the last one sent to this phone. */
    private static boolean codeMatches(String phone, String code) {
        String last = null;
        for (Map<String, Object> row : Store.get().table("valicode")) {
            if (String.valueOf(row.get("memmobile")).equals(phone)) {
                last = String.valueOf(row.get("valiCode"));
            }
        }
        return last != null && last.equals(code);
    }

    private static String md5(String text) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
