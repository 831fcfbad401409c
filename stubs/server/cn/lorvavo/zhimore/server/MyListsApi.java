/* Part of the stand-in for the app's missing REST backend: the endpoints of one area of the app. */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The 我的 tab's lists: my collections, publications, sign-ups, all three, points and friends. */
class MyListsApi {

    static void register(StubServer s) {
        Store db = s.store;

        // Lectures of one user, newest first: those he collected, published, signed up for, and
        // all three together, each row marked by myType (1 published, 2 collected, 3 signed up).
        s.on("/lecture/queryCollectionLecture", (req, path) -> LectureApi.paged(req, joined(db, "collections", req.getIntValue("sid"), 2)));
        s.on("/lecture/queryMyAllLecture", (req, path) -> LectureApi.paged(req, published(db, req.getIntValue("sid"))));
        s.on("/lecture/queryAboutMeLecture", (req, path) -> LectureApi.paged(req, joined(db, "signUps", req.getIntValue("sid"), 3)));
        s.on("/lecture/queryEveryOneLecture", (req, path) -> {
            int user = req.getIntValue("sid");
            List<JSONObject> rows = published(db, user);
            rows.addAll(joined(db, "collections", user, 2));
            rows.addAll(joined(db, "signUps", user, 3));
            rows.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            return LectureApi.paged(req, rows);
        });
        // Only the publisher removes a lecture; its collections and sign-ups go with it.
        s.on("/lecture/remove", (req, path) -> {
            JSONObject lecture = db.byId("lectures", req.getIntValue("sid"));
            if (lecture == null) {
                return StubServer.error("讲座不存在");
            }
            if (lecture.getIntValue("d1AppUserSid") != req.getIntValue("d1AppUserSid")) {
                return StubServer.error("只能删除自己发布的讲座");
            }
            int sid = lecture.getIntValue("sid");
            db.table("lectures").remove(lecture);
            db.delete("collections", r -> r.getIntValue("d2LectureSid") == sid);
            db.delete("signUps", r -> r.getIntValue("d2LectureSid") == sid);
            return StubServer.ok("删除成功");
        });

        // Points: the score now, and the records that moved it, newest first.
        s.on("/user/queryCurrentScore", (req, path) -> {
            JSONObject user = db.byId("users", req.getIntValue("sid"));
            if (user == null) {
                return StubServer.error("用户不存在");
            }
            JSONObject score = new JSONObject();
            score.put("score", user.getIntValue("score"));
            JSONArray result = new JSONArray();
            result.add(score);
            return StubServer.ok(result);
        });
        s.on("/scoreRecord/queryAllScoreRecord", (req, path) -> {
            int user = req.getIntValue("d1AppUserSid");
            List<JSONObject> rows = db.where("scoreRecords", r -> r.getIntValue("d1AppUserSid") == user);
            rows.sort((a, b) -> b.getIntValue("sid") - a.getIntValue("sid"));
            return LectureApi.paged(req, rows);
        });

        // Friends: whom I follow and who follows me. attentionId is the sid of the follow the other
        // way round, 0 when there is none (so "0" marks someone who doesn't follow me back, or
        // whom I don't follow back).
        s.on("/attention/queryAttentionByAppUser", (req, path) -> friends(db, req, "d1AppUserSid", "d1AppUserOtherSid"));
        s.on("/attention/queryFansByAppUser", (req, path) -> friends(db, req, "d1AppUserOtherSid", "d1AppUserSid"));
    }

    private static List<JSONObject> published(Store db, int user) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject lecture : db.where("lectures", l -> l.getIntValue("d1AppUserSid") == user)) {
            JSONObject row = (JSONObject) lecture.clone();
            row.put("myType", 1);
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return rows;
    }

    /** The lectures of a user's collections or sign-ups, latest first, dated by that act; a sign-up's row carries its id. */
    private static List<JSONObject> joined(Store db, String table, int user, int myType) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject link : db.where(table, r -> r.getIntValue("d1AppUserSid") == user)) {
            JSONObject lecture = db.byId("lectures", link.getIntValue("d2LectureSid"));
            if (lecture != null) {
                JSONObject row = (JSONObject) lecture.clone();
                row.put("createTime", link.getLongValue("createTime"));
                row.put("myType", myType);
                if (myType == 3) {
                    row.put("signUpId", link.getIntValue("sid"));
                }
                rows.add(0, row);
            }
        }
        return rows;
    }

    private static JSONObject friends(Store db, JSONObject req, String me, String other) {
        int user = req.getIntValue("d1AppUserSid");
        List<JSONObject> follows = db.where("attentions", r -> r.getIntValue(me) == user);
        follows.sort((a, b) -> b.getIntValue("sid") - a.getIntValue("sid"));
        JSONArray rows = new JSONArray();
        for (JSONObject follow : Store.page(follows, req.getIntValue("currentPage"), LectureApi.PAGE)) {
            int sid = follow.getIntValue(other);
            JSONObject person = db.byId("users", sid);
            JSONObject back = db.first("attentions", r -> r.getIntValue(me) == sid && r.getIntValue(other) == user);
            JSONObject row = new JSONObject();
            row.put("d1AppUserSid", follow.getIntValue("d1AppUserSid"));
            row.put("d1AppUserOtherSid", follow.getIntValue("d1AppUserOtherSid"));
            row.put("attentionId", back == null ? 0 : back.getIntValue("sid"));
            row.put("nickName", person.getString("nickName"));
            row.put("imageUrl", person.getString("imageUrl"));
            row.put("sign", person.getString("sign"));
            rows.add(row);
        }
        return StubServer.ok(LectureApi.page(rows, follows.size()));
    }
}
