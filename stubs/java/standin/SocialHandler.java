/*
 * Answers the social endpoints from the shared Store tables, changing rows in place: apply adds an
 * applyfriend row waiting with ofoptype "3", accept or refuse look up the waiting row by asker and
 * asked member and set it to "1" or "0", and accept adds a friend row for each side while
 * deleteFriend removes both. Lists are ordered newest first by comparing time fields as text, and
 * the message and version lists are paged through Reply.rows. Notices to the other member go out
 * through push after the store change; a push that fails is only printed to standard error, and
 * the reply still reports success.
 */
package standin;

import com.dorrerio.common.util.PropertiesConfigureUtils;
import com.renlelio.common.constants.MsgConfiguration;
import com.renlelio.services.pushmsg.client.SocketIOClientOnce;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in service: messages and friends. Official messages and the version
 * list, friend requests (send, count, list, accept, refuse, delete the record), the friend list's
 * remark and delete, a member found by phone or by id. Tables: "applyfriend" (id, memid = who asks,
 * afmemid = who is asked, afnote, ofoptype "3" waiting / "1" accepted / "0" refused, addtime),
 * "friend" (memid, friendid, fnamenote: one row for each side). Seed stubs/seed/social.json:
 * "offcialnews" (id, ontitile, onstarttime, oncontent) and older "appver" records.
 * As the real service does, it tells the other member through the push server's
 * sendtoFriends_Event (FRIEND_APPLY, FRIEND_ADD, FRIEND_DELETE).
 */
final class SocialHandler implements Handler {

    @Override
    public void register(Routes routes) {
        routes.post("offcialNews/findOffcialNewsV001.action", this::officialNews);
        routes.get("sysinfo/sysmessage", this::officialNewsPage);
        routes.post("appver/findAllAppverByAndroid.action", this::versions);
        routes.post("member/findMemberByMemMobile.action", this::memberByPhone);
        routes.post("member/findMemberById.action", this::memberById);
        routes.post("applyFriend/applyFriend.action", this::apply);
        routes.post("applyFriend/findApplyFriendNum.action", this::applyCount);
        routes.post("applyFriend/findApplyPeople.action", this::applications);
        routes.post("friend/agreeApply.action", this::accept);
        routes.post("applyFriend/deleteApply.action", this::refuse);
        routes.post("opFriendLog/deleteFriendLog.action", this::deleteApplication);
        routes.post("friend/updateFriendFnamenote.action", this::remark);
        routes.post("friend/deleteFriend.action", this::deleteFriend);
    }

    /** Official messages that started at or after starttime, newest first. */
    private Reply officialNews(Request req) {
        String since = req.cond("starttime");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : Store.get().table("offcialnews")) {
            if (since == null || String.valueOf(row.get("onstarttime")).compareTo(since) >= 0) {
                rows.add(row);
            }
        }
        Collections.sort(rows, newestFirst("onstarttime"));
        return Reply.rows(req, rows, "5");
    }

    private Reply officialNewsPage(Request req) {
        Map<String, Object> row = Store.get().find("offcialnews", "id", req.cond("id"));
        if (row == null) {
            return Reply.status(404, "no official message " + req.cond("id"));
        }
        return Reply.html(row.get("ontitile"), "<p>" + row.get("oncontent") + "</p>");
    }

    /** Every Android version record, newest first. */
    private Reply versions(Request req) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(Store.get().table("appver"));
        Collections.sort(rows, newestFirst("addtime"));
        return Reply.rows(req, rows, "5");
    }

    /** The member with this phone; ismyself "0" when it is the asker, isfriend "1" when a friend. */
    private Reply memberByPhone(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        Map<String, Object> member = Store.get().find("member", "memmobile", req.cond("memmobile"));
        if (member == null) {
            return Reply.fail("该用户不存在");
        }
        Map<String, Object> result = publicInfo(member);
        result.put("memmobile", member.get("memmobile"));
        result.put("ismyself", id(me).equals(id(member)) ? "0" : "1");
        result.put("isfriend", friendRow(id(me), id(member)) != null ? "1" : "0");
        return Reply.ok(result);
    }

    private Reply memberById(Request req) {
        Map<String, Object> member = Store.get().find("member", "id", req.cond("id"));
        return member == null ? Reply.none() : Reply.ok(publicInfo(member));
    }

    /** A friend request from the logged-in member to afmemid; the asked member is told at once. */
    private Reply apply(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        Map<String, Object> other = Store.get().find("member", "id", req.cond("afmemid"));
        if (other == null) {
            return Reply.fail("该用户不存在");
        }
        if (id(me).equals(id(other))) {
            return Reply.fail("不能添加自己为好友");
        }
        if (friendRow(id(me), id(other)) != null) {
            return Reply.fail("对方已是您的好友");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("memid", id(me));
        row.put("afmemid", id(other));
        row.put("afnote", req.cond("afnote") == null ? "" : req.cond("afnote"));
        row.put("ofoptype", "3");
        row.put("addtime", Store.get().now());
        Store.get().insert("applyfriend", row);
        JSONObject notice = new JSONObject().put("nttitile", name(me) + "请求添加您为好友")
                .put("ntstarttime", row.get("addtime")).put("ntdataid", row.get("id"));
        push(id(me), id(other), "FRIEND_APPLY", notice);
        return Reply.ok(null).msg("好友申请已发送");
    }

    /** How many requests wait for the logged-in member, and when the last came. */
    private Reply applyCount(Request req) throws Request.NotLoggedIn {
        String me = id(req.member());
        int num = 0;
        String last = null;
        for (Map<String, Object> row : Store.get().table("applyfriend")) {
            if (me.equals(row.get("afmemid")) && "3".equals(row.get("ofoptype"))) {
                num++;
                String time = String.valueOf(row.get("addtime"));
                last = last == null || time.compareTo(last) > 0 ? time : last;
            }
        }
        if (num == 0) {
            return Reply.none();
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("applynum", num);
        result.put("applytime", last);
        return Reply.ok(result);
    }

    /** The requests made to member afmemid (the logged-in member's id), newest first, with the askers' info. */
    private Reply applications(Request req) throws Request.NotLoggedIn {
        req.member();
        String me = String.valueOf(req.cond("afmemid"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : Store.get().table("applyfriend")) {
            Map<String, Object> asker = Store.get().find("member", "id", row.get("memid"));
            if (me.equals(row.get("afmemid")) && asker != null) {
                Map<String, Object> item = publicInfo(asker);
                item.put("memgender", asker.get("memgender"));
                item.put("aid", row.get("id"));
                item.put("afnote", row.get("afnote"));
                item.put("ofoptype", row.get("ofoptype"));
                item.put("addtime", row.get("addtime"));
                rows.add(item);
            }
        }
        Collections.sort(rows, newestFirst("addtime"));
        return rows.isEmpty() ? Reply.none().msg("暂无好友申请") : Reply.ok(rows);
    }

    /** Accepts ofmemid's request: both become friends and the asker is told (FRIEND_ADD). */
    private Reply accept(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        Map<String, Object> row = waitingRequest(req.cond("ofmemid"), id(me));
        if (row == null) {
            return Reply.fail("该申请已处理");
        }
        Map<String, Object> asker = Store.get().find("member", "id", row.get("memid"));
        row.put("ofoptype", "1");
        addFriend(id(me), id(asker));
        addFriend(id(asker), id(me));
        JSONObject mine = new JSONObject(publicInfo(me));
        push(id(me), id(asker), "FRIEND_ADD", new JSONObject().put("dataContent", mine));
        Map<String, Object> applyMember = new LinkedHashMap<String, Object>();
        applyMember.put("presenceName", presenceName(asker));
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("opfriendlogid", row.get("id"));
        result.put("applyMember", applyMember);
        return Reply.ok(result).msg("已同意");
    }

    private Reply refuse(Request req) throws Request.NotLoggedIn {
        Map<String, Object> row = waitingRequest(req.cond("ofmemid"), id(req.member()));
        if (row == null) {
            return Reply.fail("该申请已处理");
        }
        row.put("ofoptype", "0");
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("opfriendlogid", row.get("id"));
        return Reply.ok(result).msg("已拒绝");
    }

    /** Removes one request record of the logged-in member's list. */
    private Reply deleteApplication(Request req) throws Request.NotLoggedIn {
        String me = id(req.member());
        Map<String, Object> row = Store.get().find("applyfriend", "id", req.cond("id"));
        if (row == null || !me.equals(row.get("afmemid"))) {
            return Reply.fail("该记录不存在");
        }
        Store.get().table("applyfriend").remove(row);
        return Reply.ok(null).msg("删除成功");
    }

    private Reply remark(Request req) throws Request.NotLoggedIn {
        Map<String, Object> row = friendRow(id(req.member()), req.cond("friendid"));
        if (row == null) {
            return Reply.flag("2", null).msg("对方不是您的好友");
        }
        row.put("fnamenote", req.cond("fnamenote") == null ? "" : req.cond("fnamenote"));
        return Reply.ok(null).msg("修改备注成功");
    }

    /** Ends the friendship on both sides; the other member is told (FRIEND_DELETE). */
    private Reply deleteFriend(Request req) throws Request.NotLoggedIn {
        String me = id(req.member());
        String other = req.cond("ofmemid");
        Map<String, Object> mine = friendRow(me, other);
        if (mine == null) {
            return Reply.flag("2", null).msg("对方已不是您的好友");
        }
        Store.get().table("friend").remove(mine);
        Store.get().table("friend").remove(friendRow(other, me));
        push(me, other, "FRIEND_DELETE", new JSONObject());
        return Reply.ok(null).msg("删除成功");
    }

    private static Map<String, Object> waitingRequest(String asker, String asked) {
        for (Map<String, Object> row : Store.get().table("applyfriend")) {
            if (String.valueOf(asker).equals(row.get("memid")) && asked.equals(row.get("afmemid")) && "3".equals(row.get("ofoptype"))) {
                return row;
            }
        }
        return null;
    }

    private static void addFriend(String memid, String friendid) {
        if (friendRow(memid, friendid) == null) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("memid", memid);
            row.put("friendid", friendid);
            row.put("fnamenote", "");
            Store.get().insert("friend", row);
        }
    }

    private static Map<String, Object> friendRow(String memid, String friendid) {
        for (Map<String, Object> row : Store.get().table("friend")) {
            if (memid.equals(row.get("memid")) && String.valueOf(friendid).equals(row.get("friendid"))) {
                return row;
            }
        }
        return null;
    }

    /** What another member may see: id, nickname, picture, sign, identity name. */
    private static Map<String, Object> publicInfo(Map<String, Object> member) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("id", id(member));
        info.put("memnickname", name(member));
        info.put("memimageurl", text(member.get("memimageurl")));
        info.put("memintro", text(member.get("memintro")));
        info.put("prename", presenceName(member));
        return info;
    }

    private static String presenceName(Map<String, Object> member) {
        Map<String, Object> presence = Store.get().find("presence", "id", member.get("presenceid"));
        return presence == null ? "" : text(presence.get("prename"));
    }

    private static String id(Map<String, Object> member) {
        return String.valueOf(member.get("id"));
    }

    private static String name(Map<String, Object> member) {
        return text(member.get("memnickname"));
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static Comparator<Map<String, Object>> newestFirst(final String field) {
        return new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return String.valueOf(b.get(field)).compareTo(String.valueOf(a.get(field)));
            }
        };
    }

    /**
     * Tells member {@code to} through the push server's sendtoFriends_Event, as from member
     * {@code from}: message is Base64 of the JSON content. The push server keeps it for a member
     * who is offline and gives it at their next login.
     */
    private static void push(String from, String to, String protocol, JSONObject content) {
        JSONObject msg = new JSONObject().put("userId", from).put("friends", to).put("msgProtocol", protocol)
                .put("message", Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8)));
        try {
            new SocketIOClientOnce(pushServerIp(), String.valueOf(pushServerPort())).sendMsgToFriend(msg, "country", null);
        } catch (Exception e) {
            System.err.println("stand-in: push " + protocol + " to " + to + " failed: " + e);
        }
    }

    private static String pushServerIp() {
        return MsgConfiguration.messageServerPort != 0 ? MsgConfiguration.messageServerIP
                : PropertiesConfigureUtils.getSystemProperties("messageServerIP");
    }

    private static int pushServerPort() {
        return MsgConfiguration.messageServerPort != 0 ? MsgConfiguration.messageServerPort
                : Integer.parseInt(PropertiesConfigureUtils.getSystemProperties("messageServerPort"));
    }
}
