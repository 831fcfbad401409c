/* Part of the stand-in for the app's missing REST backend: the endpoints of one area of the app. */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Binds the endpoints for lecture detail, counters, collections, comments, likes, points and
 * sign-up, and changes the Store's rows in place, so a counter raised in one request is seen by
 * the next. Adding and cancelling a collection or a like finds the existing row through collection
 * or like, so a second add is refused. Sign-up runs refusal first, which checks login, that the
 * lecture exists, canSignup, start time, an earlier sign-up and seat count, in that order. page
 * rounds totalPage up with PAGE of 10, so 23 rows give (23 + 9) / 10 = 3 pages.
 */
class LectureApi {

    static final int PAGE = 10;

    static void register(StubServer s) {
        Store db = s.store;

        // The detail page: one lecture, and the counters the detail and its lists raise.
        s.on("/lecture/queryLectureInfo", (req, path) -> {
            JSONObject lecture = db.byId("lectures", req.getIntValue("sid"));
            return lecture == null ? StubServer.error("讲座不存在") : StubServer.ok(lecture);
        });
        s.on("/lecture/updateDownNum", (req, path) -> {
            JSONObject video = VideoApi.named(db, req);
            if (video != null) {
                video.put("favs", video.getIntValue("favs") + req.getIntValue("collectionNum"));
                return StubServer.ok("ok");
            }
            JSONObject lecture = db.byId("lectures", req.getIntValue("sid"));
            if (lecture == null) {
                return StubServer.error("讲座不存在");
            }
            for (String key : new String[]{"browseNum", "shareNum", "collectionNum", "handoutsDownNum"}) {
                lecture.put(key, lecture.getIntValue(key) + req.getIntValue(key));
            }
            return StubServer.ok("ok");
        });

        // Collections of one user: the lecture's collectionNum (a video's favs, by d18VedioSid) is
        // raised by updateDownNum before collecting, and lowered here when one is cancelled.
        s.on("/collection/queryCollection", (req, path) ->
                collection(db, req) == null ? StubServer.error("未收藏") : StubServer.ok("已收藏"));
        s.on("/collection/addCollection", (req, path) -> {
            if (db.byId("lectures", req.getIntValue("d2LectureSid")) == null && VideoApi.named(db, req) == null) {
                return StubServer.error("讲座不存在");
            }
            if (collection(db, req) != null) {
                return StubServer.error("已收藏");
            }
            JSONObject row = new JSONObject();
            row.put("d1AppUserSid", req.getIntValue("d1AppUserSid"));
            row.put("d2LectureSid", req.getIntValue("d2LectureSid"));
            row.put("d18VedioSid", req.getIntValue("d18VedioSid"));
            row.put("createTime", now());
            db.insert("collections", row);
            return StubServer.ok("收藏成功");
        });
        s.on("/collection/cancelCollection", (req, path) -> {
            JSONObject row = collection(db, req);
            if (row == null) {
                return StubServer.error("未收藏");
            }
            db.table("collections").remove(row);
            JSONObject video = VideoApi.named(db, row);
            JSONObject lecture = video != null ? video : db.byId("lectures", row.getIntValue("d2LectureSid"));
            String key = video != null ? "favs" : "collectionNum";
            lecture.put(key, Math.max(0, lecture.getIntValue(key) - 1));
            return StubServer.ok("取消成功");
        });

        // Comments: top-level ones page by page, newest first, each with its replies.
        s.on("/review/queryReviewByLectureId", (req, path) -> {
            int lecture = req.getIntValue("d2LectureSid");
            List<JSONObject> top = db.where("reviews",
                    r -> r.getIntValue("d2LectureSid") == lecture && r.getIntValue("d15ReviewSid") == 0);
            top.sort((a, b) -> b.getIntValue("sid") - a.getIntValue("sid"));
            JSONArray rows = new JSONArray();
            for (JSONObject r : Store.page(top, req.getIntValue("currentPage"), PAGE)) {
                rows.add(review(db, r));
            }
            return StubServer.ok(page(rows, top.size()));
        });
        s.on("/review/insertReview", (req, path) -> {
            String text = req.getString("reviewContent");
            JSONObject user = db.byId("users", req.getIntValue("d1AppUserSid"));
            if (user == null) {
                return StubServer.error("请先登录");
            }
            if (text == null || text.isEmpty()) {
                return StubServer.error("评论内容不能为空");
            }
            int parent = req.getIntValue("d15ReviewSid");
            if (parent != 0 && db.byId("reviews", parent) == null) {
                return StubServer.error("评论不存在");
            }
            JSONObject row = new JSONObject();
            for (String key : new String[]{"d1AppUserSid", "d2LectureSid", "d18VedioSid", "signUpUserId",
                    "d15ReviewSid", "d1AppUserReplySid"}) {
                row.put(key, req.getIntValue(key));
            }
            row.put("reviewContent", text);
            row.put("likeNum", 0);
            row.put("createTime", now());
            db.insert("reviews", row);
            JSONObject lecture = db.byId("lectures", row.getIntValue("d2LectureSid"));
            if (parent == 0 && lecture != null) {
                lecture.put("commentNum", lecture.getIntValue("commentNum") + 1);
            }
            JSONObject video = VideoApi.named(db, row);
            if (parent == 0 && video != null) {
                video.put("commentCount", video.getIntValue("commentCount") + 1);
            }
            return StubServer.ok("评论成功");
        });

        // Likes of comments.
        s.on("/goods/queryAllGoods", (req, path) ->
                like(db, req) == null ? StubServer.error("未赞") : StubServer.ok("已赞"));
        s.on("/goods/addClickGoods", (req, path) -> {
            JSONObject review = db.byId("reviews", req.getIntValue("d15ReviewSid"));
            if (review == null || like(db, req) != null) {
                return StubServer.error(review == null ? "评论不存在" : "已赞");
            }
            JSONObject row = new JSONObject();
            row.put("d1AppUserSid", req.getIntValue("d1AppUserSid"));
            row.put("d15ReviewSid", review.getIntValue("sid"));
            row.put("createTime", now());
            db.insert("goods", row);
            review.put("likeNum", review.getIntValue("likeNum") + 1);
            return StubServer.ok("赞成功");
        });
        s.on("/goods/cancelClickGoods", (req, path) -> {
            JSONObject row = like(db, req);
            if (row == null) {
                return StubServer.error("未赞");
            }
            db.table("goods").remove(row);
            JSONObject review = db.byId("reviews", row.getIntValue("d15ReviewSid"));
            review.put("likeNum", Math.max(0, review.getIntValue("likeNum") - 1));
            return StubServer.ok("取消成功");
        });

        // Points: a share earns what the app asks; a handout costs 20 points.
        s.on("/scoreRecord/generalQuery", (req, path) -> {
            JSONObject user = db.byId("users", req.getIntValue("d1AppUserSid"));
            if (user == null) {
                return StubServer.error("用户不存在");
            }
            score(db, user, req.getIntValue("d2LectureSid"), Integer.parseInt(req.getString("score").replace("+", "")),
                    req.getIntValue("scoreType"));
            return StubServer.ok(user.getIntValue("score"));
        });
        s.on("/scoreRecord/downLoadHandouts", (req, path) -> {
            JSONObject user = db.byId("users", req.getIntValue("d1AppUserSid"));
            JSONObject lecture = db.byId("lectures", req.getIntValue("d2LectureSid"));
            if (user == null || lecture == null || lecture.getString("handoutsUrl").isEmpty()) {
                return StubServer.error(user == null ? "请先登录" : "该讲座没有讲义");
            }
            if (user.getIntValue("score") < 20) {
                return StubServer.error("积分不足,无法下载讲义");
            }
            score(db, user, lecture.getIntValue("sid"), -20, 14);
            lecture.put("handoutsDownNum", lecture.getIntValue("handoutsDownNum") + 1);
            return StubServer.ok(lecture.getString("handoutsUrl"));
        });

        // Sign-up: the check, the questions, the sign-up itself, its answers and its e-ticket.
        s.on("/signUp/signUpCourse", (req, path) -> {
            String refusal = refusal(db, req);
            return refusal == null ? StubServer.ok("可以报名") : StubServer.error(refusal);
        });
        s.on("/signUpQuestion/questionSignUp", (req, path) -> {
            int lecture = req.getIntValue("d2LectureSid");
            JSONObject result = new JSONObject();
            result.put("rows", db.where("questions", q -> q.getIntValue("d2LectureSid") == lecture));
            return StubServer.ok(result);
        });
        s.on("/signUp/signUpLecture", (req, path) -> {
            String refusal = refusal(db, req);
            String name = req.getString("name");
            String phone = req.getString("phone");
            if (refusal == null && (name == null || name.isEmpty() || phone == null || !phone.matches("\\d+"))) {
                refusal = "请填写姓名和手机号";
            }
            if (refusal != null) {
                return StubServer.error(refusal);
            }
            JSONObject lecture = db.byId("lectures", req.getIntValue("d2LectureSid"));
            JSONObject row = new JSONObject();
            row.put("d1AppUserSid", req.getIntValue("d1AppUserSid"));
            row.put("d2LectureSid", lecture.getIntValue("sid"));
            row.put("name", name);
            row.put("phone", Long.parseLong(phone));
            row.put("couponUrl", "qrcode.png");
            row.put("createTime", now());
            db.insert("signUps", row);
            row.put("couponCode", String.format("%04d%06d", lecture.getIntValue("sid"), row.getIntValue("sid")));
            lecture.put("signupNum", lecture.getIntValue("signupNum") + 1);
            JSONArray result = new JSONArray();
            result.add(row);
            return StubServer.ok(result);
        });
        s.on("/signUpAnswer/addSignUpAnswer", (req, path) -> {
            JSONObject signUp = db.byId("signUps", req.getIntValue("d12SignUpSid"));
            if (signUp == null || signUp.getIntValue("d2LectureSid") != req.getIntValue("d2LectureSid")) {
                return StubServer.error("报名不存在");
            }
            JSONObject row = new JSONObject();
            row.put("d2LectureSid", signUp.getIntValue("d2LectureSid"));
            row.put("d12SignUpSid", signUp.getIntValue("sid"));
            row.put("content", req.getString("content"));
            db.insert("signUpAnswers", row);
            return StubServer.ok("报名成功");
        });
        s.on("/signUp/queryOneSignup", (req, path) -> {
            JSONObject signUp = db.byId("signUps", req.getIntValue("sid"));
            if (signUp == null) {
                return StubServer.error("电子票不存在");
            }
            JSONObject result = (JSONObject) signUp.clone();
            result.put("lecture", db.byId("lectures", signUp.getIntValue("d2LectureSid")));
            return StubServer.ok(result);
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The paged reply the app's lists read: totalPage, totalResult and the page's rows. */
    static JSONObject page(List<?> rows, int total) {
        JSONObject result = new JSONObject();
        result.put("totalPage", (total + PAGE - 1) / PAGE);
        result.put("totalResult", total);
        result.put("dataList", rows);
        return result;
    }

    /** The request's page of the rows, as the app's lists read it. */
    static JSONObject paged(JSONObject req, List<JSONObject> rows) {
        return StubServer.ok(page(Store.page(rows, req.getIntValue("currentPage"), PAGE), rows.size()));
    }

    private static JSONObject collection(Store db, JSONObject req) {
        int user = req.getIntValue("d1AppUserSid");
        int lecture = req.getIntValue("d2LectureSid");
        int video = req.getIntValue("d18VedioSid");
        return db.first("collections", r -> r.getIntValue("d1AppUserSid") == user
                && r.getIntValue("d2LectureSid") == lecture && r.getIntValue("d18VedioSid") == video);
    }

    private static JSONObject like(Store db, JSONObject req) {
        int user = req.getIntValue("d1AppUserSid");
        int review = req.getIntValue("d15ReviewSid");
        return db.first("goods", r -> r.getIntValue("d1AppUserSid") == user && r.getIntValue("d15ReviewSid") == review);
    }

    /** A comment as the app reads it: its author, and its replies oldest first. */
    static JSONObject review(Store db, JSONObject r) {
        JSONObject out = (JSONObject) r.clone();
        JSONObject author = db.byId("users", r.getIntValue("d1AppUserSid"));
        JSONObject appUser = new JSONObject();
        for (String key : new String[]{"sid", "nickName", "imageUrl", "school"}) {
            appUser.put(key, author.get(key));
        }
        out.put("appUser", appUser);
        JSONArray replies = new JSONArray();
        for (JSONObject reply : db.where("reviews", x -> x.getIntValue("d15ReviewSid") == r.getIntValue("sid"))) {
            JSONObject replier = db.byId("users", reply.getIntValue("d1AppUserSid"));
            JSONObject one = new JSONObject();
            one.put("reviewContent", reply.getString("reviewContent"));
            JSONObject user = new JSONObject();
            user.put("sid", replier.getIntValue("sid"));
            user.put("nickName", replier.getString("nickName"));
            one.put("appUser", user);
            replies.add(one);
        }
        out.put("reviewList", replies);
        return out;
    }

    /** Adds (or takes) points and keeps the record the points history lists. */
    static void score(Store db, JSONObject user, int lectureSid, int points, int type) {
        user.put("score", user.getIntValue("score") + points);
        JSONObject lecture = db.byId("lectures", lectureSid);
        JSONObject row = new JSONObject();
        row.put("d1AppUserSid", user.getIntValue("sid"));
        row.put("d2LectureSid", lectureSid);
        row.put("title", lecture == null ? "" : lecture.getString("title"));
        row.put("score", (points > 0 ? "+" : "") + points);
        row.put("scoreType", type);
        row.put("createTime", now());
        db.insert("scoreRecords", row);
    }

    /** Why this user can't sign up for this lecture, or null when he can. */
    private static String refusal(Store db, JSONObject req) {
        int user = req.getIntValue("d1AppUserSid");
        JSONObject lecture = db.byId("lectures", req.getIntValue("d2LectureSid"));
        if (db.byId("users", user) == null) {
            return "请先登录";
        }
        if (lecture == null) {
            return "讲座不存在";
        }
        if (lecture.getIntValue("canSignup") != 1) {
            return "该讲座不可报名";
        }
        if (lecture.getLongValue("startTime") <= now()) {
            return "讲座报名已结束,无法报名";
        }
        if (db.first("signUps", r -> r.getIntValue("d1AppUserSid") == user
                && r.getIntValue("d2LectureSid") == lecture.getIntValue("sid")) != null) {
            return "您已报名该讲座";
        }
        if (lecture.getIntValue("signupNum") >= lecture.getIntValue("signupNumMax")) {
            return "报名人数已满";
        }
        return null;
    }
}
