package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in service: the find tab and the teach tab: training organisations by
 * province, city and district, the honour colleges, an organisation with its courses, teachers
 * (popular, by distance, by name) with their videos, fans and follows, members and organisations
 * near a position, concerts, news pages and the teach tab's page. Seed stubs/seed/find.json, what
 * the service's admins make: "ldalltype" (the organisations screen's left list: pid, id, sname,
 * stype "1" colleges / "2" a province whose id is the area id), "train" (organisations: id, inname,
 * inlogourl, inphone, inaddress, innote, inlongitude, inglatitude, inlabel, inworktime, main,
 * inofficialurl, trainpic, provinceid, cityid, districtid, atid = the colleges row it is listed
 * under), "course" (id, inid = organisation, icname, icpicpath, icprice, icstudents, icnote,
 * teacherList, addtime), "teacher" (id, tcmemid = the teacher's member, tcname, tcnote, tcspeciaty,
 * tcpicpath, tcbgpicpath, tclongitude, tcglatitude), "courseTeacherVideo" (id, teacherid, ctvid,
 * icname, ctvimageurl1, ctvimageurl2, ctvvideourl, ctvplaytime), "concert" (id, sctitle,
 * scimageurl, scclicknum, scpublishdate, sccontent), the teachers' "member" records (the first
 * teacher logs in with the password teacher123), and news of the table "sectioncontent" (sccontent)
 * for the news page. Follows are the talk handler's table "concern"; a member's position
 * (memlongitude, memlatitude) is kept on the member record.
 */
final class FindHandler implements Handler {

    /** Members and organisations within this distance are "nearby". */
    static final double NEAR_METRES = 50000;

    @Override
    public void register(Routes routes) {
        routes.post("ldalltype/findSchoolAndProvice.action", this::leftList);
        routes.post("institution/findProvinceTrain.action", this::trainsOfArea);
        routes.post("institution/findHonorColleges.action", this::colleges);
        routes.post("institution/findTrainByIdVersionOne.action", this::train);
        routes.post("course/findCourseListByInid.action", this::courses);
        routes.post("course/findCourseById.action", this::course);
        routes.post("teacher/findTeacher.action", this::teachers);
        routes.post("teacher/findTeacherById.action", this::teacher);
        routes.post("courseTeacherVideo/findTeacherVideoPage.action", this::teacherVideos);
        routes.post("member/findConcernMemberMember.action", this::fans);
        routes.post("member/findMemberConcernMember.action", this::followedPeople);
        routes.post("member/findMemberConcernTrain.action", this::followedTrains);
        routes.post("member/findNearbyPeople.action", this::nearbyPeople);
        routes.post("institution/findNearbyTrain.action", this::nearbyTrains);
        routes.post("ldsectioncontent/findAllConcert.action", this::concerts);
        routes.get("news/musiccontent", this::concertPage);
        routes.get("news/newcontent", this::newsPage);
        routes.post("collegeAccount/obtainLdCollegeUrl.action", this::collegeUrl);
        routes.get("college/index", this::collegePage);
    }

    private static Store store() {
        return Store.get();
    }

    // ---- organisations

    private Reply leftList(Request req) {
        List<Map<String, Object>> rows = where("ldalltype", "pid", req.cond("id"));
        return rows.isEmpty() ? Reply.none() : Reply.ok(rows);
    }

    /** The organisations of a province, city or district, a page at a time. */
    private Reply trainsOfArea(Request req) {
        String area = text(req.cond("areaid"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> train : store().table("train")) {
            if (!area.isEmpty() && (area.equals(text(train.get("provinceid"))) || area.equals(text(train.get("cityid")))
                    || area.equals(text(train.get("districtid"))))) {
                rows.add(trainRow(train));
            }
        }
        if (rows.isEmpty()) {
            return Reply.flag("2", rows).msg("该地区暂无培训机构");
        }
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>(req.page(rows));
        return page.isEmpty() ? Reply.flag("5", page).msg("没有更多了") : Reply.ok(page);
    }

    /** The colleges listed under a colleges row (atid); past the last page a refusal. */
    private Reply colleges(Request req) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> train : where("train", "atid", req.cond("atid"))) {
            rows.add(trainRow(train));
        }
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>(req.page(rows));
        return page.isEmpty() ? Reply.fail("已经是全部信息了") : Reply.ok(page);
    }

    private Map<String, Object> trainRow(Map<String, Object> train) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", train.get("id"));
        row.put("inname", train.get("inname"));
        row.put("inlogourl", train.get("inlogourl"));
        return row;
    }

    /** One organisation with its pictures, first courses and whether the viewer follows it. */
    private Reply train(Request req) {
        Map<String, Object> train = store().find("train", "id", req.cond("id"));
        if (train == null) {
            return Reply.none().msg("该条机构已被注销");
        }
        Map<String, Object> me = req.memberOrNull();
        Map<String, Object> result = new LinkedHashMap<String, Object>(train);
        result.put("isconcern", followed(me, train.get("id")));
        result.put("cccount", TalkHandler.count("concern", "ccdfkid", train.get("id")));
        List<Map<String, Object>> courses = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> course : coursesOf(train.get("id"))) {
            if (courses.size() < 2) {
                Map<String, Object> c = new LinkedHashMap<String, Object>();
                c.put("id", course.get("id"));
                c.put("icname", course.get("icname"));
                c.put("icpicpath", course.get("icpicpath"));
                c.put("icprice", course.get("icprice"));
                courses.add(c);
            }
        }
        result.put("coureList", courses);
        if (result.get("trainpic") == null) {
            result.put("trainpic", new ArrayList<Object>());
        }
        return Reply.ok(result);
    }

    private Reply courses(Request req) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> course : coursesOf(req.cond("id"))) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(course);
            row.put("pagetime", course.get("addtime"));
            rows.add(row);
        }
        if (rows.isEmpty()) {
            return Reply.flag("2", rows).msg("该机构暂无课程");
        }
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>(req.page(rows));
        return page.isEmpty() ? Reply.flag("5", page).msg("没有更多了") : Reply.ok(page);
    }

    private Reply course(Request req) {
        Map<String, Object> course = store().find("course", "id", req.cond("id"));
        return course == null ? Reply.none().msg("该课程已下架") : Reply.ok(course);
    }

    private List<Map<String, Object>> coursesOf(Object trainId) {
        return TalkHandler.newestFirst(where("course", "inid", trainId));
    }

    // ---- teachers

    /** Teachers by follows ("1") or by distance from the position sent ("2"), their name holding tcname. */
    private Reply teachers(Request req) {
        String name = text(req.cond("tcname"));
        final double lon = number(req.cond("tclongitude"));
        final double lat = number(req.cond("tcglatitude"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> teacher : store().table("teacher")) {
            if (!text(teacher.get("tcname")).contains(name)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", teacher.get("id"));
            row.put("tcname", teacher.get("tcname"));
            row.put("tcpicpath", teacher.get("tcpicpath"));
            row.put("tcspeciaty", teacher.get("tcspeciaty"));
            row.put("cccount", (long) TalkHandler.count("concern", "ccdfkid", teacher.get("tcmemid")));
            row.put("distance", Math.round(metres(lat, lon, number(teacher.get("tcglatitude")),
                    number(teacher.get("tclongitude")))));
            row.put("pagetime", text(teacher.get("addtime")));
            rows.add(row);
        }
        final boolean byDistance = "2".equals(req.cond("queryorder"));
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return byDistance ? Long.compare((Long) a.get("distance"), (Long) b.get("distance"))
                        : Long.compare((Long) b.get("cccount"), (Long) a.get("cccount"));
            }
        });
        if (rows.isEmpty()) {
            return Reply.flag("2", rows).msg("没有找到老师");
        }
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>(req.page(rows));
        return page.isEmpty() ? Reply.flag("5", page).msg("没有更多了") : Reply.ok(page);
    }

    private Reply teacher(Request req) {
        Map<String, Object> teacher = store().find("teacher", "id", req.cond("id"));
        if (teacher == null) {
            return Reply.none().msg("该老师不存在");
        }
        Object member = teacher.get("tcmemid");
        Map<String, Object> result = new LinkedHashMap<String, Object>(teacher);
        result.put("talknum", (long) where("talkabout", "tamemid", member).size());
        result.put("attentionnum", (long) where("concern", "memid", member).size());
        result.put("cccount", (long) TalkHandler.count("concern", "ccdfkid", member));
        List<Map<String, Object>> videos = where("courseTeacherVideo", "teacherid", teacher.get("id"));
        result.put("videonum", (long) videos.size());
        result.put("teacherVideo", videos);
        result.put("isconcern", followed(req.memberOrNull(), member));
        return Reply.ok(result);
    }

    /** A teacher's videos (id = the teacher), a page at a time. */
    private Reply teacherVideos(Request req) {
        return page(req, where("courseTeacherVideo", "teacherid", req.cond("id")), "暂无视频");
    }

    // ---- follows

    /** The members who follow a member (id), with whether the viewer follows each. */
    private Reply fans(Request req) {
        Map<String, Object> me = req.memberOrNull();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> follow : TalkHandler.newestFirst(where("concern", "ccdfkid", req.cond("id")))) {
            Map<String, Object> member = store().find("member", "id", follow.get("memid"));
            if (member != null) {
                rows.add(memberRow(member, me));
            }
        }
        return page(req, rows, "暂无粉丝");
    }

    /** The members a member (id) follows, teachers among them. */
    private Reply followedPeople(Request req) {
        Map<String, Object> me = req.memberOrNull();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> follow : TalkHandler.newestFirst(where("concern", "memid", req.cond("id")))) {
            String type = text(follow.get("ccdtablename"));
            Map<String, Object> member = "5".equals(type) || "3".equals(type)
                    ? store().find("member", "id", follow.get("ccdfkid")) : null;
            if (member != null) {
                Map<String, Object> row = memberRow(member, me);
                row.put("cccount", (long) TalkHandler.count("concern", "ccdfkid", member.get("id")));
                rows.add(row);
            }
        }
        return page(req, rows, "暂无关注的人");
    }

    /** The organisations a member (id) follows. */
    private Reply followedTrains(Request req) {
        Map<String, Object> me = req.memberOrNull();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> follow : TalkHandler.newestFirst(where("concern", "memid", req.cond("id")))) {
            Map<String, Object> train = "2".equals(text(follow.get("ccdtablename")))
                    ? store().find("train", "id", follow.get("ccdfkid")) : null;
            if (train != null) {
                Map<String, Object> row = trainRow(train);
                row.put("main", train.get("main"));
                row.put("mainid", train.get("mainid"));
                row.put("cccount", (long) TalkHandler.count("concern", "ccdfkid", train.get("id")));
                row.put("isconcern", followed(me, train.get("id")));
                rows.add(row);
            }
        }
        return page(req, rows, "暂无关注的机构");
    }

    private Map<String, Object> memberRow(Map<String, Object> member, Map<String, Object> me) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", member.get("id"));
        row.put("memnickname", member.get("memnickname"));
        row.put("memname", text(member.get("memname")));
        row.put("memintro", text(member.get("memintro")));
        row.put("memgender", text(member.get("memgender")));
        row.put("memimageurl", text(member.get("memimageurl")));
        row.put("fnamenote", "");
        row.put("isconcern", followed(me, member.get("id")));
        return row;
    }

    private static String followed(Map<String, Object> me, Object target) {
        return me != null && TalkHandler.markOf("concern", "ccdfkid", text(me.get("id")), target) != null ? "1" : "0";
    }

    // ---- nearby

    /** Keeps the member's position and answers the other members whose last position is near it. */
    private Reply nearbyPeople(Request req) throws Request.NotLoggedIn {
        Map<String, Object> me = req.member();
        double lat = number(req.cond("memlatitude"));
        double lon = number(req.cond("memlongitude"));
        me.put("memlatitude", String.valueOf(lat));
        me.put("memlongitude", String.valueOf(lon));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> member : store().table("member")) {
            if (member == me || member.get("memlatitude") == null
                    || metres(lat, lon, number(member.get("memlatitude")), number(member.get("memlongitude"))) > NEAR_METRES) {
                continue;
            }
            Map<String, Object> row = memberRow(member, me);
            row.put("isfriend", TalkHandler.markOf("friend", "friendid", text(me.get("id")), member.get("id")) != null ? "1" : "0");
            row.put("memlatitude", member.get("memlatitude"));
            row.put("memlongitude", member.get("memlongitude"));
            rows.add(row);
        }
        return rows.isEmpty() ? Reply.flag("2", rows).msg("附近暂时没有人") : Reply.ok(rows);
    }

    private Reply nearbyTrains(Request req) {
        final double lat = number(req.cond("memlatitude"));
        final double lon = number(req.cond("memlongitude"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> train : store().table("train")) {
            if (train.get("inglatitude") != null
                    && metres(lat, lon, number(train.get("inglatitude")), number(train.get("inlongitude"))) <= NEAR_METRES) {
                Map<String, Object> row = trainRow(train);
                row.put("inlongitude", train.get("inlongitude"));
                row.put("inglatitude", train.get("inglatitude"));
                row.put("inaddress", train.get("inaddress"));
                rows.add(row);
            }
        }
        return rows.isEmpty() ? Reply.flag("2", rows).msg("附近暂无培训机构") : Reply.ok(rows);
    }

    // ---- concerts, news, teach tab

    /** Concerts, a page at a time; past the last page a refusal. */
    private Reply concerts(Request req) {
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>(req.page(store().table("concert")));
        return page.isEmpty() ? Reply.fail("没有更多的音乐会了") : Reply.ok(page);
    }

    private Reply concertPage(Request req) {
        return page("concert", req.cond("id"));
    }

    private Reply newsPage(Request req) {
        return page("sectioncontent", req.cond("id"));
    }

    private Reply page(String table, String id) {
        Map<String, Object> row = store().find(table, "id", id);
        if (row == null) {
            return Reply.status(404, "no page " + id);
        }
        String body = text(row.get("sccontent")).isEmpty() ? text(row.get("scsummary")) : text(row.get("sccontent"));
        return Reply.html(text(row.get("sctitle")), "<p>" + body + "</p>");
    }

    /** The teach tab's page for the logged-in member. */
    private Reply collegeUrl(Request req) throws Request.NotLoggedIn {
        req.member();
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("data", "http://www.music-college.example:8062/m/college/index?token=" + req.token());
        return Reply.ok(result);
    }

    private Reply collegePage(Request req) {
        Map<String, Object> me = store().memberOf(req.param("token"));
        if (me == null) {
            return Reply.status(403, "not logged in");
        }
        return Reply.html("教务", "<p>" + text(me.get("memnickname")) + "</p>");
    }

    // ---- helpers

    private static Reply page(Request req, List<Map<String, Object>> rows, String noneMsg) {
        if (rows.isEmpty()) {
            return Reply.flag("2", rows).msg(noneMsg);
        }
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>(req.page(rows));
        return page.isEmpty() ? Reply.flag("5", page).msg("没有更多了") : Reply.ok(page);
    }

    private static List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store().table(table)) {
            if (value != null && text(value).equals(text(row.get(field)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(text(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
