/* Part of the stand-in for the app's missing REST backend: the endpoints of one area of the app. */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Binds the home, school-picking and follow endpoints to the server, all reading the one shared
 * Store. Banner and lecture lists are chosen by the request's city, or by school or status, and
 * ordered by each row's sort field; lecture lists go through LectureApi.paged. The school
 * application checks the SMS code with UserApi.codeOk before it checks the required fields, then
 * stores the application with status 0. The follow feed pages the followed users' lectures newest
 * first and marks each with ty 1 when the user has collected it.
 */
class HomeApi {

    static void register(StubServer s) {
        Store db = s.store;

        // 精选: the city's banners in their order; a lecture banner names its lecture and publisher.
        s.on("/banner/list", (req, path) -> {
            List<JSONObject> banners = db.where("banners", b -> b.getString("city").equals(req.getString("city")));
            banners.sort(Comparator.comparingInt(b -> b.getIntValue("sort")));
            JSONArray result = new JSONArray();
            for (JSONObject b : banners) {
                JSONObject out = (JSONObject) b.clone();
                JSONObject lecture = b.getIntValue("type") == 1 ? db.byId("lectures", b.getIntValue("lectureId")) : null;
                if (lecture != null) {
                    out.put("d1AppUserSid", lecture.getIntValue("d1AppUserSid"));
                }
                result.add(out);
            }
            return StubServer.ok(result);
        });
        s.on("/lecture/queryLectureByStatus", (req, path) -> lectures(db, req,
                l -> l.getIntValue("isStatus") == req.getIntValue("isStatus") && l.getString("city").equals(req.getString("city"))));
        // 本校: the lectures of one school.
        s.on("/lecture/queryLectureByCategory", (req, path) -> lectures(db, req,
                l -> l.getString("city").equals(req.getString("city")) && l.getString("school").equals(req.getString("school"))));

        // Picking a school: a city's districts, a district's schools ("country" is the district), a search by name.
        s.on("/school/selectDistrict", (req, path) -> {
            JSONArray names = new JSONArray();
            for (JSONObject d : db.where("districts", d -> d.getString("city").equals(req.getString("city")))) {
                names.add(d.getString("name"));
            }
            return StubServer.ok(names);
        });
        s.on("/school/selectSchoolByDistrict", (req, path) -> StubServer.ok(db.where("schools",
                x -> x.getString("city").equals(req.getString("city")) && x.getString("areaName").equals(req.getString("country")))));
        s.on("/school/searchSchool", (req, path) -> StubServer.ok(db.where("schools",
                x -> (req.getString("city") == null || x.getString("city").equals(req.getString("city")))
                        && x.getString("name").contains(Objects.toString(req.getString("name"), "")))));
        // An application to open a school, kept for review, with the SMS code sent to its phone.
        s.on("/school/apply", (req, path) -> {
            if (!UserApi.codeOk(db, req.getString("phone"), req)) {
                return StubServer.error("验证码错误");
            }
            JSONObject row = new JSONObject();
            for (String key : new String[]{"school", "name", "phone"}) {
                if (req.getString(key) == null || req.getString(key).isEmpty()) {
                    return StubServer.error("信息不完整");
                }
                row.put(key, req.getString(key));
            }
            row.put("status", 0);
            row.put("createTime", LectureApi.now());
            return StubServer.ok(db.insert("schoolApplies", row).getIntValue("sid"));
        });

        // 关注: lectures published by the people the user follows, newest first, with whether he collected each.
        s.on("/attention/queryAttentionSidIssueLecture", (req, path) -> {
            int me = req.getIntValue("d1AppUserSid");
            Set<Integer> followed = new HashSet<>();
            for (JSONObject a : db.where("attentions", a -> a.getIntValue("d1AppUserSid") == me)) {
                followed.add(a.getIntValue("d1AppUserOtherSid"));
            }
            List<JSONObject> rows = db.where("lectures", l -> followed.contains(l.getIntValue("d1AppUserSid")));
            rows.sort(Comparator.comparingLong((JSONObject l) -> l.getLongValue("createTime")).reversed());
            JSONArray page = new JSONArray();
            for (JSONObject l : Store.page(rows, req.getIntValue("currentPage"), LectureApi.PAGE)) {
                JSONObject author = db.byId("users", l.getIntValue("d1AppUserSid"));
                JSONObject out = new JSONObject();
                out.put("uimageUrl", author.getString("imageUrl"));
                out.put("nickName", author.getString("nickName"));
                out.put("usid", author.getIntValue("sid"));
                out.put("limageUrl", l.getString("imageUrl"));
                out.put("lsid", l.getIntValue("sid"));
                for (String key : new String[]{"createTime", "title", "startTime", "location", "browseNum", "collectionNum"}) {
                    out.put(key, l.get(key));
                }
                out.put("ty", db.first("collections", c -> c.getIntValue("d1AppUserSid") == me
                        && c.getIntValue("d2LectureSid") == l.getIntValue("sid")) == null ? 0 : 1);
                page.add(out);
            }
            return StubServer.ok(LectureApi.page(page, rows.size()));
        });
        // 门派小编推荐: the people who have published lectures, most lectures first.
        s.on("/collection/recommendCollection", (req, path) -> {
            JSONArray rows = new JSONArray();
            for (JSONObject u : db.table("users")) {
                int count = db.where("lectures", l -> l.getIntValue("d1AppUserSid") == u.getIntValue("sid")).size();
                if (count > 0) {
                    JSONObject out = new JSONObject();
                    for (String key : new String[]{"sid", "nickName", "imageUrl"}) {
                        out.put(key, u.get(key));
                    }
                    out.put("count", count);
                    rows.add(out);
                }
            }
            rows.sort(Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("count")));
            JSONObject result = new JSONObject();
            result.put("rows", rows);
            return StubServer.ok(result);
        });
    }

    /** The lecture list the app pages through: the matching lectures in their order. */
    private static JSONObject lectures(Store db, JSONObject req, Predicate<JSONObject> test) {
        List<JSONObject> rows = db.where("lectures", test);
        rows.sort(Comparator.comparingInt(l -> l.getIntValue("sort")));
        return LectureApi.paged(req, rows);
    }
}
