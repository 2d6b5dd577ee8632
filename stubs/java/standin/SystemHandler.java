package standin;

import com.dorrerio.common.util.PropertiesConfigureUtils;
import com.renlelio.common.constants.MsgConfiguration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in service: what the app asks at start: system settings, newest version, third-party
 * login types, areas, notices since a time, and the logged-in member's info. Seed: stubs/seed/system.json
 * (tables systeminfoset, appver, thirdLoginType, area, notice); a member's identity name comes from
 * the table "presence" where an area seeds it.
 */
final class SystemHandler implements Handler {

    @Override
    public void register(Routes routes) {
        routes.post("systeminfoset/findAndroidEnableSysteminfoset.action", this::settings);
        routes.post("appver/findAndroidNewAppver.action", this::newestVersion);
        routes.post("thirdLoginType/findAllThirdLoginType.action", this::thirdLoginTypes);
        routes.post("area/findAllArea.action", this::areas);
        routes.post("area/findProvince.action", this::areas);
        routes.post("notice/findAfterNtstarttimeNoticeForAndroid.action", this::noticesSince);
        routes.post("member/findMemInfo.action", this::memberInfo);
    }

    /** The settings record; the push-server address is the one the push server listens on. */
    private Reply settings(Request req) {
        Store store = Store.get();
        Map<String, Object> row = store.find("systeminfoset", "id", req.cond("id"));
        if (row == null) {
            return Reply.none();
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>(row);
        result.put("messageServiceUrl", pushServerUrl());
        return Reply.ok(result);
    }

    private static String pushServerUrl() {
        String ip = MsgConfiguration.messageServerIP;
        int port = MsgConfiguration.messageServerPort;
        if (port == 0) {
            // the push server has not loaded its settings in this JVM: read the same file
            ip = PropertiesConfigureUtils.getSystemProperties("messageServerIP");
            port = Integer.parseInt(PropertiesConfigureUtils.getSystemProperties("messageServerPort"));
        }
        return "http://" + ip + ":" + port;
    }

    /** The newest Android version record (latest addtime). */
    private Reply newestVersion(Request req) {
        Map<String, Object> newest = null;
        for (Map<String, Object> row : Store.get().table("appver")) {
            if (newest == null || String.valueOf(row.get("addtime")).compareTo(String.valueOf(newest.get("addtime"))) >= 0) {
                newest = row;
            }
        }
        return newest == null ? Reply.none() : Reply.ok(newest);
    }

    private Reply thirdLoginTypes(Request req) {
        List<Map<String, Object>> types = Store.get().table("thirdLoginType");
        if (types.isEmpty()) {
            return Reply.none();
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("thridLoginType", types);
        return Reply.ok(result);
    }

    /** The area tree: provinces, their cities (son) and districts (son). */
    private Reply areas(Request req) {
        List<Map<String, Object>> areas = Store.get().table("area");
        return areas.isEmpty() ? Reply.none() : Reply.ok(areas);
    }

    /**
     * How many notices of each type (D001 areas changed, V002 new version, M001 official messages)
     * started after ntstarttime, and the latest start time; flag "2" when none did.
     */
    private Reply noticesSince(Request req) {
        String since = req.cond("ntstarttime");
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("D001", 0L);
        result.put("V002", 0L);
        result.put("M001", 0L);
        String latest = null;
        for (Map<String, Object> notice : Store.get().table("notice")) {
            String start = String.valueOf(notice.get("ntstarttime"));
            String type = String.valueOf(notice.get("nttypeid"));
            if ((since == null || start.compareTo(since) > 0) && result.containsKey(type)) {
                result.put(type, (Long) result.get(type) + 1);
                latest = latest == null || start.compareTo(latest) > 0 ? start : latest;
            }
        }
        if (latest == null) {
            return Reply.none();
        }
        result.put("ntstarttime", latest);
        return Reply.ok(result);
    }

    /** The logged-in member's record with the name of their identity (presence). */
    private Reply memberInfo(Request req) throws Request.NotLoggedIn {
        Map<String, Object> info = new LinkedHashMap<String, Object>(req.member());
        info.remove("mempassword");
        info.remove("restpassword");
        Map<String, Object> presence = Store.get().find("presence", "id", info.get("presenceid"));
        info.put("presenceName", presence == null ? "" : presence.get("prename"));
        return Reply.ok(info);
    }
}
