package standin;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stand-in service: the logged-in member's own lists: my talks, the people and
 * organisations I follow and my fans (each the list another member's page shows, asked for me),
 * my collected talks and official talks, and the talks I commented on with my comment. Rows are
 * the ones the talk and find handlers answer, from their tables ("talkabout", "collections"
 * ctdtablename "6" talk / "7" official, "concern", "comment"); the changes (uncollect, unfollow,
 * delete a comment...) go to their endpoints.
 */
final class MyListsHandler implements Handler {

    private static final String TALK = "talkabout/newFindTalkaboutInfoById.action";
    private static final String OFFICIAL = "talkaboutOfficial/findTalkaboutOfficialById.action";
    private static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();

    private Routes routes;

    @Override
    public void register(Routes routes) {
        this.routes = routes;
        routes.post("talkabout/findTalkaboutByMemidV001.action",
                req -> mine(req, "tamemid", "talkabout/findMemTalkByTatypeV001.action"));
        routes.post("member/findMyConcernMember.action", req -> mine(req, "id", "member/findMemberConcernMember.action"));
        routes.post("member/findMyConcernTrain.action", req -> mine(req, "id", "member/findMemberConcernTrain.action"));
        routes.post("member/findConcernMeMember.action", req -> mine(req, "id", "member/findConcernMemberMember.action"));
        routes.post("talkabout/findICollectionTalkaboutV001.action", req -> collected(req, "6", TALK, "您还没有收藏说说"));
        routes.post("talkaboutOfficial/findICollectionTalkaboutOfficialV002.action",
                req -> collected(req, "7", OFFICIAL, "您还没有收藏官方说说"));
        routes.post("talkabout/findMemberCommentContainTalk.action", this::commented);
    }

    /** The list of a member (key = member id) that the action answers, for the logged-in member. */
    private Reply mine(Request req, String key, String action) throws Exception {
        req.conditions().put(key, TalkHandler.id(req.member()));
        return routes.find("POST", action).answer(req);
    }

    /** The talks (or official talks) the member collected, newest collection first. */
    private Reply collected(Request req, String table, String detail, String none) throws Exception {
        String me = TalkHandler.id(req.member());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> mark : TalkHandler.newestFirst(Store.get().table("collections"))) {
            if (me.equals(TalkHandler.text(mark.get("memid"))) && table.equals(TalkHandler.text(mark.get("ctdtablename")))) {
                Map<String, Object> talk = view(req, detail, mark.get("ctdfkid"));
                if (talk != null) {
                    rows.add(talk);
                }
            }
        }
        return Reply.rows(req, rows, "5").msg(rows.isEmpty() ? none : "没有更多了");
    }

    /** The member's comments, newest first, each with the talk it is on (talkinfo). */
    @SuppressWarnings("unchecked")
    private Reply commented(Request req) throws Exception {
        String me = TalkHandler.id(req.member());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> comment : TalkHandler.newestFirst(Store.get().table("comment"))) {
            if (!me.equals(TalkHandler.text(comment.get("cmdmemid")))) {
                continue;
            }
            Map<String, Object> talk = view(req, "7".equals(TalkHandler.text(comment.get("cmdtablename"))) ? OFFICIAL : TALK,
                    comment.get("cmdfkid"));
            if (talk == null) {
                continue;
            }
            List<Object> pics = (List<Object>) talk.get("sonpic");
            List<Object> sizes = pics == null || pics.isEmpty() ? null : (List<Object>) ((Map<String, Object>) pics.get(0)).get("picsize");
            talk.put("psurl", sizes == null || sizes.isEmpty() ? "" : ((Map<String, Object>) sizes.get(0)).get("psurl"));
            List<Object> videos = (List<Object>) talk.get("vinfo");
            talk.put("tvimageurl", videos == null || videos.isEmpty() ? "" : ((Map<String, Object>) videos.get(0)).get("tvimageurl"));
            Map<String, Object> row = new java.util.LinkedHashMap<String, Object>(comment);
            row.put("talkinfo", talk);
            rows.add(row);
        }
        return Reply.rows(req, rows, "5").msg(rows.isEmpty() ? "您还没有评论过" : "没有更多了");
    }

    /** A talk as its detail answers it (without the comments), or null when it is gone. */
    private Map<String, Object> view(Request req, String detail, Object id) throws Exception {
        req.conditions().put("id", id);
        String json = new String(Base64.getDecoder().decode(routes.find("POST", detail).answer(req).body()),
                StandardCharsets.UTF_8);
        Map<String, Object> answer = Store.GSON.fromJson(json, MAP);
        if (!(answer.get("result") instanceof Map)) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> talk = (Map<String, Object>) answer.get("result");
        talk.remove("commentlist");
        return talk;
    }
}
