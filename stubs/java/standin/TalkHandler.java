package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in service: the talk wall: the wall and "talks that remind me", a member's
 * talks, posting and deleting a talk, its detail with comments (text, voice, replies), likes,
 * collections, follows, shares, reports, search with hot tags and suggestions, and the official
 * talks of the banner. Tables kept from what the app sends: "talkabout" (id, tamemid, tacontent,
 * tatype 1 text / 2 pictures / 3 video, tasource, tapletter, reminded = member ids, sonpic, vinfo,
 * addtime), "comment" (id, cmdfkid = talk, cmdtablename "6" talk / "7" official, cmdmemid,
 * cmdcontent, cmdtype 1 text / 2 voice, cmdtimes, cmdreplyid, cmdreplymemid, cmdstatys "1",
 * addtime), "likes" (memid, ldfkid, ldtablename), "collections" (memid, ctdfkid, ctdtablename),
 * "concern" (memid, ccdfkid, ccdtablename "5" member / "3" teacher / "2" organisation),
 * "share" (memid, sadfkid, sadtablename, sadtype), "complaints" (memid, cpfkid, cptablename,
 * cpcontent), "talkaboutSearch" (tsname: the words searched). Seed stubs/seed/talk.json:
 * "talkaboutOfficial" (id, topicpath = banner picture, toofferor, tocontent, totype, toiscomment,
 * sonpic, vinfo, addtime) and "talkaboutLabel" (tlname: the hot tags). Rows of a talk carry what
 * the viewer sees: author (member), note name (friend), counts and the viewer's like, collection,
 * follow and friendship.
 */
final class TalkHandler implements Handler {

    static final int PAGE = 10;

    @Override
    public void register(Routes routes) {
        routes.post("talkaboutOfficial/findTalkaboutOfficialPicList.action", this::banner);
        routes.post("talkaboutOfficial/findTalkaboutOfficialById.action", this::officialDetail);
        routes.post("talkabout/findAllTalkAboutV002.action", this::wall);
        routes.post("talkabout/findPrivateLetterTalkV001.action", this::remindMe);
        routes.post("talkabout/findAllTalkAboutV001.action", this::search);
        routes.post("talkabout/findMemTalkByTatypeV001.action", this::memberTalks);
        routes.post("talkabout/addTalkabout.action", this::add);
        routes.post("talkabout/newFindTalkaboutInfoById.action", this::detail);
        routes.post("talkabout/deleteTalkabout.action", this::delete);
        routes.post("comment/findTalkaboutCommentsListV001.action", this::comments);
        routes.post("comment/findCommentsListByTalkOfficial.action", this::comments);
        routes.post("comment/addCommentVersionOne.action", this::addComment);
        routes.post("comment/deleteCommentById.action", this::deleteComment);
        routes.post("likes/addLikesV001.action", this::like);
        routes.post("likes/deleteLikes.action", this::unlike);
        routes.post("collections/addCollectionV001.action", this::collect);
        routes.post("collections/deleCollection.action", this::uncollect);
        routes.post("concern/addConcernDetai.action", this::follow);
        routes.post("concern/deleteConcern.action", this::unfollow);
        routes.post("complaints/addComplaints.action", this::report);
        routes.post("share/addShare.action", this::share);
        routes.post("talkaboutLabel/findTalkabouLabelList.action", this::labels);
        routes.post("talkaboutSearch/findTalkaboutSearchHistory.action", this::suggestions);
    }

    private static Store store() {
        return Store.get();
    }

    // ---- lists

    private Reply banner(Request req) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> official : newestFirst(store().table("talkaboutOfficial"))) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", official.get("id"));
            row.put("topicpath", official.get("topicpath"));
            rows.add(row);
        }
        return rows.isEmpty() ? Reply.none() : Reply.ok(rows);
    }

    /** Every talk, newest first, a page at a time; "5" past the last. */
    private Reply wall(Request req) {
        return talkPage(req, newestFirst(store().table("talkabout")));
    }

    /** The talks whose author reminded the logged-in member. */
    private Reply remindMe(Request req) throws Request.NotLoggedIn {
        String me = id(req.member());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> talk : newestFirst(store().table("talkabout"))) {
            if (reminded(talk).contains(me)) {
                rows.add(talk);
            }
        }
        return talkPage(req, rows).msg(rows.isEmpty() ? "还没有人提醒您" : "");
    }

    /** Talks whose text holds the words; a first page records the words for suggestions. */
    private Reply search(Request req) {
        String words = text(req.cond("tacontent")).trim();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> talk : newestFirst(store().table("talkabout"))) {
            if (!words.isEmpty() && text(talk.get("tacontent")).contains(words)) {
                rows.add(talk);
            }
        }
        if (!words.isEmpty() && store().find("talkaboutSearch", "tsname", words) == null) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("tsname", words);
            row.put("addtime", store().now());
            store().insert("talkaboutSearch", row);
        }
        return talkPage(req, rows).msg(rows.isEmpty() ? "没有找到相关的说说" : "");
    }

    /** A member's talks of one type ("0" all, 2 pictures, 3 video). */
    private Reply memberTalks(Request req) {
        String type = text(req.cond("tatype"));
        String member = text(req.cond("tamemid"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> talk : newestFirst(store().table("talkabout"))) {
            if (member.equals(text(talk.get("tamemid")))
                    && ("0".equals(type) || type.equals(number(talk.get("tatype"))))) {
                rows.add(talk);
            }
        }
        return talkPage(req, rows).msg(rows.isEmpty() ? "暂无说说" : "没有更多了");
    }

    private Reply talkPage(Request req, List<Map<String, Object>> talks) {
        Map<String, Object> me = req.memberOrNull();
        List<Map<String, Object>> page = req.page(talks);
        if (talks.isEmpty()) {
            return Reply.none();
        }
        if (page.isEmpty()) {
            return Reply.flag("5", null).msg("没有更多了");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> talk : page) {
            rows.add(talkView(talk, me));
        }
        return Reply.ok(rows);
    }

    // ---- one talk

    /**
     * A talk from the logged-in member: text, pictures (sonpic) or a video (vinfo), and the
     * friends it reminds (ldPrivateLetters, when tapletter is "0").
     */
    @SuppressWarnings("unchecked")
    private Reply add(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        Map<String, Object> c = req.conditions();
        String content = text(c.get("tacontent"));
        Object type = c.get("tatype");
        Object pics = c.get("sonpic");
        Object videos = c.get("vinfo");
        if ("2".equals(number(type)) && !(pics instanceof List && !((List<?>) pics).isEmpty())) {
            return Reply.fail("请选择图片");
        }
        if ("3".equals(number(type)) && !(videos instanceof List && !((List<?>) videos).isEmpty())) {
            return Reply.fail("请选择视频");
        }
        if ("1".equals(number(type)) && content.trim().isEmpty()) {
            return Reply.fail("说说内容不能为空");
        }
        Map<String, Object> talk = new LinkedHashMap<String, Object>();
        talk.put("id", store().newId());
        talk.put("tamemid", id(me));
        talk.put("tacontent", content);
        talk.put("tatype", Long.parseLong(number(type).isEmpty() ? "1" : number(type)));
        talk.put("tasource", text(c.get("tasource")));
        talk.put("tapletter", text(c.get("tapletter")));
        List<String> reminded = new ArrayList<String>();
        if ("0".equals(text(c.get("tapletter"))) && c.get("ldPrivateLetters") instanceof List) {
            for (Object letter : (List<Object>) c.get("ldPrivateLetters")) {
                if (letter instanceof Map && ((Map<String, Object>) letter).get("plmemid") != null) {
                    reminded.add(text(((Map<String, Object>) letter).get("plmemid")));
                }
            }
        }
        talk.put("reminded", reminded);
        talk.put("sonpic", pictures(talk, pics));
        talk.put("vinfo", videos(talk, videos));
        talk.put("addtime", store().now());
        store().insert("talkabout", talk);
        return Reply.ok(null).msg("发表成功");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> pictures(Map<String, Object> talk, Object pics) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (!(pics instanceof List)) {
            return rows;
        }
        for (Object p : (List<Object>) pics) {
            Map<String, Object> pic = new LinkedHashMap<String, Object>((Map<String, Object>) p);
            String picId = store().newId();
            pic.put("id", picId);
            pic.put("taid", talk.get("id"));
            List<Map<String, Object>> sizes = new ArrayList<Map<String, Object>>();
            if (pic.get("picsize") instanceof List) {
                for (Object s : (List<Object>) pic.get("picsize")) {
                    Map<String, Object> size = new LinkedHashMap<String, Object>((Map<String, Object>) s);
                    size.put("tpid", picId);
                    sizes.add(size);
                }
            }
            pic.put("picsize", sizes);
            rows.add(pic);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> videos(Map<String, Object> talk, Object videos) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (!(videos instanceof List)) {
            return rows;
        }
        for (Object v : (List<Object>) videos) {
            Map<String, Object> video = new LinkedHashMap<String, Object>((Map<String, Object>) v);
            video.put("id", store().newId());
            video.put("taid", talk.get("id"));
            rows.add(video);
        }
        return rows;
    }

    /** A talk with its first page of comments; flag "2" once it is deleted. */
    private Reply detail(Request req) {
        Map<String, Object> talk = store().find("talkabout", "id", req.cond("id"));
        if (talk == null) {
            return Reply.none().msg("该条说说已被删除");
        }
        Map<String, Object> me = req.memberOrNull();
        Map<String, Object> result = talkView(talk, me);
        result.put("tatype", number(talk.get("tatype")));
        result.put("commentlist", commentViews(req.page(commentsOf(talk.get("id"))), talk, me));
        return Reply.ok(result);
    }

    /** An official talk with its first page of comments. */
    private Reply officialDetail(Request req) {
        Map<String, Object> official = store().find("talkaboutOfficial", "id", req.cond("id"));
        if (official == null) {
            return Reply.none().msg("该条说说已被删除");
        }
        Map<String, Object> me = req.memberOrNull();
        Map<String, Object> result = new LinkedHashMap<String, Object>(official);
        result.put("memnickname", text(official.get("toofferor")));
        result.put("tacontent", text(official.get("tocontent")));
        result.put("tatype", number(official.get("totype")));
        result.put("sonpic", listOf(official.get("sonpic")));
        result.put("vinfo", listOf(official.get("vinfo")));
        counts(result, official.get("id"), me);
        result.put("timedifference", secondsSince(text(official.get("addtime"))));
        result.put("commentlist", commentViews(req.page(commentsOf(official.get("id"))), null, me));
        return Reply.ok(result);
    }

    /** Deletes the logged-in member's own talk (and its comments). */
    private Reply delete(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        Map<String, Object> talk = store().find("talkabout", "id", req.cond("id"));
        if (talk == null) {
            return Reply.none().msg("该条说说已被删除");
        }
        if (!id(me).equals(text(talk.get("tamemid")))) {
            return Reply.fail("只能删除自己的说说");
        }
        store().table("talkabout").remove(talk);
        store().table("comment").removeAll(commentsOf(talk.get("id")));
        return Reply.ok(null).msg("删除成功");
    }

    // ---- comments

    /**
     * A further page of comments, newest first, of those made by addtime (the newest the detail
     * showed); "6" past the last, "5" when the talk is gone.
     */
    private Reply comments(Request req) {
        String talkId = req.cond("id");
        Map<String, Object> talk = store().find("talkabout", "id", talkId);
        if (talk == null && store().find("talkaboutOfficial", "id", talkId) == null) {
            return Reply.flag("5", null).msg("该条说说已被删除");
        }
        String cursor = text(req.cond("addtime"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> comment : commentsOf(talkId)) {
            if (cursor.isEmpty() || text(comment.get("addtime")).compareTo(cursor) <= 0) {
                rows.add(comment);
            }
        }
        List<Map<String, Object>> page = req.page(rows);
        if (page.isEmpty()) {
            return Reply.flag("6", null).msg("没有更多评论了");
        }
        return Reply.ok(commentViews(page, talk, req.memberOrNull()));
    }

    private Reply addComment(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        String talkId = req.cond("cmdfkid");
        boolean official = "7".equals(req.cond("cmdtablename"));
        Map<String, Object> talk = store().find(official ? "talkaboutOfficial" : "talkabout", "id", talkId);
        if (talk == null) {
            return Reply.none().msg("该条说说已删除");
        }
        String content = text(req.cond("cmdcontent"));
        if (content.trim().isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        Map<String, Object> comment = new LinkedHashMap<String, Object>();
        comment.put("id", store().newId());
        comment.put("cmdfkid", talkId);
        comment.put("cmdtablename", official ? "7" : "6");
        comment.put("cmdmemid", id(me));
        comment.put("cmdcontent", content);
        comment.put("cmdtype", "2".equals(req.cond("cmdtype")) ? "2" : "1");
        comment.put("cmdtimes", text(req.cond("cmdtimes")).isEmpty() ? "0" : req.cond("cmdtimes"));
        Map<String, Object> replied = req.cond("cmdreplyid") == null ? null
                : store().find("comment", "id", req.cond("cmdreplyid"));
        comment.put("cmdreplyid", replied == null ? "" : replied.get("id"));
        comment.put("cmdreplymemid", replied == null ? "" : replied.get("cmdmemid"));
        comment.put("cmdstatys", "1");
        comment.put("addtime", store().now());
        store().insert("comment", comment);
        return Reply.ok(commentView(comment, official ? null : talk, me)).msg("评论成功");
    }

    /** Deletes a comment: the commenter or the talk's author may. */
    private Reply deleteComment(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        Map<String, Object> comment = store().find("comment", "id", req.cond("id"));
        if (comment == null) {
            return Reply.none().msg("该条评论已被删除");
        }
        Map<String, Object> talk = store().find("talkabout", "id", comment.get("cmdfkid"));
        if (!mayDelete(comment, talk, id(me))) {
            return Reply.fail("只能删除自己的评论");
        }
        store().table("comment").remove(comment);
        return Reply.ok(null).msg("删除成功");
    }

    private static boolean mayDelete(Map<String, Object> comment, Map<String, Object> talk, String me) {
        return me != null && (me.equals(text(comment.get("cmdmemid")))
                || (talk != null && me.equals(text(talk.get("tamemid")))));
    }

    private List<Map<String, Object>> commentsOf(Object talkId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> comment : newestFirst(store().table("comment"))) {
            if (text(talkId).equals(text(comment.get("cmdfkid")))) {
                rows.add(comment);
            }
        }
        return rows;
    }

    private List<Map<String, Object>> commentViews(List<Map<String, Object>> comments, Map<String, Object> talk,
            Map<String, Object> me) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> comment : comments) {
            rows.add(commentView(comment, talk, me));
        }
        return rows;
    }

    private Map<String, Object> commentView(Map<String, Object> comment, Map<String, Object> talk, Map<String, Object> me) {
        Map<String, Object> row = new LinkedHashMap<String, Object>(comment);
        Map<String, Object> author = store().find("member", "id", comment.get("cmdmemid"));
        row.put("memnickname", author == null ? "" : text(author.get("memnickname")));
        row.put("memimageurl", author == null ? "" : text(author.get("memimageurl")));
        row.put("fnamenote", noteName(me, comment.get("cmdmemid")));
        row.put("timedifference", secondsSince(text(comment.get("addtime"))));
        row.put("pagetime", comment.get("addtime"));
        row.put("iscomment", mayDelete(comment, talk, me == null ? null : id(me)) ? "1" : "0");
        String replyId = text(comment.get("cmdreplyid"));
        Map<String, Object> replied = replyId.isEmpty() ? null : store().find("comment", "id", replyId);
        Map<String, Object> repliedAuthor = store().find("member", "id", comment.get("cmdreplymemid"));
        row.put("cmdreplycmdtype", replyId.isEmpty() ? "0" : replied == null ? "1" : text(replied.get("cmdtype")));
        row.put("cmdreplycmdcontent", replied == null ? "" : text(replied.get("cmdcontent")));
        row.put("cmdreplycmdtimes", replied == null ? "0" : text(replied.get("cmdtimes")));
        row.put("cmdreplycmdstatys", replyId.isEmpty() || replied != null ? "1" : "-1");
        row.put("cmdreplymemnickname", repliedAuthor == null ? "" : text(repliedAuthor.get("memnickname")));
        row.put("cmdreplymemfnamenote", noteName(me, comment.get("cmdreplymemid")));
        return row;
    }

    // ---- likes, collections, follows, shares, reports

    private Reply like(Request req) throws Request.NotLoggedIn {
        return mark(req, "likes", "ldfkid", "ldtablename", "您已经点过赞了", "点赞成功");
    }

    private Reply unlike(Request req) throws Request.NotLoggedIn {
        return unmark(req, "likes", "ldfkid", "您还没有点赞");
    }

    private Reply collect(Request req) throws Request.NotLoggedIn {
        return mark(req, "collections", "ctdfkid", "ctdtablename", "您已经收藏过了", "收藏成功");
    }

    private Reply uncollect(Request req) throws Request.NotLoggedIn {
        return unmark(req, "collections", "ctdfkid", "您还没有收藏");
    }

    private Reply follow(Request req) throws Request.NotLoggedIn {
        if (id(req.member()).equals(text(req.cond("ccdfkid")))) {
            return Reply.fail("不能关注自己");
        }
        return mark(req, "concern", "ccdfkid", "ccdtablename", "您已经关注过了", "关注成功");
    }

    private Reply unfollow(Request req) throws Request.NotLoggedIn {
        return unmark(req, "concern", "ccdfkid", "您还没有关注");
    }

    /** One mark of the logged-in member on a record; flag "2" when it is there already. */
    private Reply mark(Request req, String table, String key, String typeKey, String twice, String done)
            throws Request.NotLoggedIn {
        String me = id(req.member());
        String target = text(req.cond(key));
        if (target.isEmpty()) {
            return Reply.fail("参数错误");
        }
        if (markOf(table, key, me, target) != null) {
            return Reply.flag("2", null).msg(twice);
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("memid", me);
        row.put(key, target);
        row.put(typeKey, text(req.cond(typeKey)));
        row.put("addtime", store().now());
        store().insert(table, row);
        return Reply.ok(null).msg(done);
    }

    private Reply unmark(Request req, String table, String key, String missing) throws Request.NotLoggedIn {
        Map<String, Object> row = markOf(table, key, id(req.member()), text(req.cond(key)));
        if (row == null) {
            return Reply.flag("2", null).msg(missing);
        }
        store().table(table).remove(row);
        return Reply.ok(null).msg("取消成功");
    }

    static Map<String, Object> markOf(String table, String key, String member, Object target) {
        for (Map<String, Object> row : Store.get().table(table)) {
            if (member != null && member.equals(text(row.get("memid"))) && text(target).equals(text(row.get(key)))) {
                return row;
            }
        }
        return null;
    }

    static int count(String table, String key, Object target) {
        int n = 0;
        for (Map<String, Object> row : Store.get().table(table)) {
            if (text(target).equals(text(row.get(key)))) {
                n++;
            }
        }
        return n;
    }

    private Reply report(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        if (text(req.cond("cpcontent")).trim().isEmpty()) {
            return Reply.fail("举报内容不能为空");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("memid", id(me));
        row.put("cpfkid", req.cond("cpfkid"));
        row.put("cptablename", req.cond("cptablename"));
        row.put("cpcontent", req.cond("cpcontent"));
        row.put("addtime", store().now());
        store().insert("complaints", row);
        return Reply.ok(null).msg("举报成功");
    }

    private Reply share(Request req) {
        Map<String, Object> me = req.memberOrNull();
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("memid", me == null ? "" : id(me));
        row.put("sadfkid", req.cond("sadfkid"));
        row.put("sadtablename", req.cond("sadtablename"));
        row.put("sadtype", req.cond("sadtype"));
        row.put("addtime", store().now());
        store().insert("share", row);
        return Reply.ok(null).msg("分享成功");
    }

    // ---- search words

    private Reply labels(Request req) {
        List<Map<String, Object>> labels = store().table("talkaboutLabel");
        return labels.isEmpty() ? Reply.none() : Reply.ok(labels);
    }

    /** Words searched before that hold what is typed so far. */
    private Reply suggestions(Request req) {
        String typed = text(req.cond("tsname")).trim();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : newestFirst(store().table("talkaboutSearch"))) {
            if (!typed.isEmpty() && text(row.get("tsname")).contains(typed)) {
                Map<String, Object> word = new LinkedHashMap<String, Object>();
                word.put("tsname", row.get("tsname"));
                rows.add(word);
            }
        }
        return Reply.rows(req, rows, "5");
    }

    // ---- what a viewer sees of a talk

    private Map<String, Object> talkView(Map<String, Object> talk, Map<String, Object> me) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        String author = text(talk.get("tamemid"));
        Map<String, Object> member = store().find("member", "id", author);
        row.put("id", talk.get("id"));
        row.put("tamemid", author);
        row.put("memnickname", member == null ? "" : text(member.get("memnickname")));
        row.put("memimageurl", member == null ? "" : text(member.get("memimageurl")));
        row.put("memgender", member == null ? "" : text(member.get("memgender")));
        row.put("memintro", member == null ? "" : text(member.get("memintro")));
        row.put("fnamenote", noteName(me, author));
        row.put("tacontent", talk.get("tacontent"));
        row.put("tatype", talk.get("tatype"));
        row.put("tasource", talk.get("tasource"));
        row.put("addtime", talk.get("addtime"));
        row.put("pagetime", talk.get("addtime"));
        row.put("timedifference", secondsSince(text(talk.get("addtime"))));
        row.put("sonpic", listOf(talk.get("sonpic")));
        row.put("vinfo", listOf(talk.get("vinfo")));
        counts(row, talk.get("id"), me);
        String mine = me == null ? null : id(me);
        row.put("isconcern", markOf("concern", "ccdfkid", mine, author) != null ? "1" : "0");
        row.put("isfriend", mine != null && friend(mine, author) != null ? "1" : "0");
        row.put("isteacher", store().find("teacher", "tcmemid", author) != null ? "1" : "0");
        boolean remindsMe = mine != null && reminded(talk).contains(mine);
        row.put("remindme", remindsMe ? "1" : "0");
        row.put("remindmetext", remindsMe ? "提到了我" : "");
        return row;
    }

    /** Like, collection, comment and share counts, and the viewer's like and collection. */
    private void counts(Map<String, Object> row, Object id, Map<String, Object> me) {
        String mine = me == null ? null : id(me);
        row.put("likeCount", String.valueOf(count("likes", "ldfkid", id)));
        row.put("likeDetect", markOf("likes", "ldfkid", mine, id) != null ? "1" : "0");
        row.put("collectionCount", String.valueOf(count("collections", "ctdfkid", id)));
        row.put("collectionDetect", markOf("collections", "ctdfkid", mine, id) != null ? "1" : "0");
        row.put("commentCount", String.valueOf(count("comment", "cmdfkid", id)));
        row.put("shareCount", String.valueOf(count("share", "sadfkid", id)));
    }

    @SuppressWarnings("unchecked")
    private static List<String> reminded(Map<String, Object> talk) {
        List<String> ids = new ArrayList<String>();
        if (talk.get("reminded") instanceof List) {
            for (Object id : (List<Object>) talk.get("reminded")) {
                ids.add(text(id));
            }
        }
        return ids;
    }

    private static Map<String, Object> friend(String me, Object other) {
        for (Map<String, Object> row : Store.get().table("friend")) {
            if (me.equals(text(row.get("memid"))) && text(other).equals(text(row.get("friendid")))) {
                return row;
            }
        }
        return null;
    }

    private static String noteName(Map<String, Object> me, Object other) {
        Map<String, Object> row = me == null ? null : friend(id(me), other);
        return row == null ? "" : text(row.get("fnamenote"));
    }

    // ---- helpers

    /** Newest first by addtime, then by the order the records came in. */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(rows);
        final List<Map<String, Object>> arrival = rows;
        Collections.sort(sorted, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int byTime = text(b.get("addtime")).compareTo(text(a.get("addtime")));
                return byTime != 0 ? byTime : arrival.indexOf(b) - arrival.indexOf(a);
            }
        });
        return sorted;
    }

    private static String secondsSince(String time) {
        try {
            long then = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            return String.valueOf(Math.max(0, (System.currentTimeMillis() - then) / 1000));
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> listOf(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<Object>();
    }

    static String id(Map<String, Object> member) {
        return text(member.get("id"));
    }

    static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** A number the app sent as text or as a JSON number, as whole-number text ("2", not "2.0"). */
    static String number(Object value) {
        String s = text(value).trim();
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
