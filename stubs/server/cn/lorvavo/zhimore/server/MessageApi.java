/* Part of the stand-in for the app's missing REST backend: the endpoints of one area of the app. */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The message centre, made of what the other areas' actions leave, by type: 1 WeChat-swap requests
 * made to me (swops), 2 official notices (notices), 3 replies to my comments (reviews), 4 likes of
 * my comments (goods), 5 my sign-ups whose lecture starts within a day (signUps).
 * Read marks: 1 is seen when the system messages open (/systemApp/updateStatus), 2 when the notices
 * are listed to me, 3/4/5 by the update calls their screens make; the lists of 3/4/5 hold the unread
 * ones only when asked (readed false), while swap requests wait for an answer and notices stay.
 */
class MessageApi {

    /**
     * Indexed by message type, so type n reads TABLES[n]; slot 0 is filler, and a type above 5
     * throws ArrayIndexOutOfBoundsException.
     */
    static final String[] TABLES = {"", "swops", "notices", "reviews", "goods", "signUps"};
    /** A sign-up's reminder is due this many seconds before its lecture starts. */
    static final long SOON = 24 * 3600;

    static void register(StubServer s) {
        Store db = s.store;

        // Adds up the unread messages of every requested type. For type 1 it also adds the agreed
        // swaps this user asked for that he hasn't seen yet, so types ["1","3"] count pending
        // requests to me, unseen agreements and unread replies.
        s.on("/message/count", (req, path) -> {
            int user = req.getIntValue("userId");
            int count = 0;
            for (Object type : req.getJSONArray("types")) {
                count += messages(db, Integer.parseInt(type.toString()), user, true).size();
                if ("1".equals(type.toString())) {
                    count += agreed(db, user, true).size();
                }
            }
            return StubServer.ok(count);
        });
        s.on("/message/list", (req, path) -> {
            int user = req.getIntValue("userId");
            List<JSONObject> rows = new ArrayList<>();
            for (Object type : req.getJSONArray("types")) {
                int t = Integer.parseInt(type.toString());
                // The unread filter applies only to types 3 to 5, and only when readed is sent as
                // false; a missing readed gives null and lists everything.
                rows.addAll(messages(db, t, user, t > 2 && Boolean.FALSE.equals(req.getBoolean("readed"))));
            }
            // Types are concatenated in request order and paged together, without a merge sort
            // across types.
            List<JSONObject> page = Store.page(rows, req.getIntValue("currentPage"), LectureApi.PAGE);
            for (JSONObject row : page) {
                // A notice row shares the stored notice's readBy array (fields copies the
                // reference), so adding the user here marks the stored notice read. Only notices
                // on the returned page are marked, and user 0 marks nothing.
                JSONArray readBy = row.getJSONArray("readBy");
                if (readBy != null && user != 0 && !readBy.contains(user)) {
                    readBy.add(user);
                }
                // Drops readBy from the response only; the stored notice keeps it.
                row.remove("readBy");
            }
            return StubServer.ok(LectureApi.page(page, rows.size()));
        });
        s.on("/message/remove", (req, path) -> {
            int removed = 0;
            for (Object type : req.getJSONArray("types")) {
                // The same sid is looked up in every listed table, so it can flag one row in each.
                // Removal is a soft flag that messages() filters out.
                JSONObject row = db.byId(TABLES[Integer.parseInt(type.toString())], req.getIntValue("sid"));
                if (row != null) {
                    row.put("messageRemoved", true);
                    removed++;
                }
            }
            return removed == 0 ? StubServer.error("消息不存在") : StubServer.ok("删除成功");
        });
        s.on("/review/updateReadReview", (req, path) -> markRead(db, "reviews", req));
        s.on("/goods/updateReadClick", (req, path) -> markRead(db, "goods", req));
        s.on("/signUp/updateReadlectureRemind", (req, path) -> markRead(db, "signUps", req));

        // WeChat swaps: applicatUserSid asked d1AppUserSid; status 1 once he agreed.
        s.on("/systemApp/updateStatus", (req, path) -> {
            int user = req.getIntValue("d1AppUserSid");
            boolean seen = req.getIntValue("systemManagerStatus") == 1;
            for (JSONObject swop : db.where("swops", r -> r.getIntValue("d1AppUserSid") == user)) {
                swop.put("seen", seen);
            }
            for (JSONObject swop : agreed(db, user, false)) {
                swop.put("agreeSeen", seen);
            }
            return StubServer.ok("ok");
        });
        // The agreeing user sends himself as applicatUserSid and the one who asked as d1AppUserSid.
        s.on("/systemApp/consenttSwopWeChat", (req, path) -> {
            int asker = req.getIntValue("d1AppUserSid");
            int me = req.getIntValue("applicatUserSid");
            // Only a pending request (status 0) from asker to me matches, so agreeing twice fails
            // the second time.
            JSONObject swop = db.first("swops", r -> r.getIntValue("applicatUserSid") == asker
                    && r.getIntValue("d1AppUserSid") == me && r.getIntValue("status") == 0);
            if (swop == null) {
                return StubServer.error("请求不存在");
            }
            // agreed() only picks status 1, so a type other than 1 takes the request out of
            // pending without listing it as agreed.
            swop.put("status", req.getIntValue("type"));
            swop.put("agreeTime", LectureApi.now());
            return StubServer.ok("已同意");
        });
        // Those who agreed to my requests, each with his WeChat.
        s.on("/systemApp/queryReplyStatus", (req, path) -> {
            List<JSONObject> rows = new ArrayList<>();
            // Lists seen and unseen agreements alike. Each row's applicatUserSid is the agreeing
            // user, and its sid is the swap's, which /systemApp/deleteMessage takes.
            for (JSONObject swop : agreed(db, req.getIntValue("applicatUserSid"), false)) {
                JSONObject other = db.byId("users", swop.get("d1AppUserSid"));
                if (other != null) {
                    JSONObject row = fields(other, "nickName", "wechat");
                    row.put("applicatUserSid", other.get("sid"));
                    row.put("createTime", swop.get("agreeTime"));
                    row.put("sid", swop.get("sid"));
                    rows.add(row);
                }
            }
            return LectureApi.paged(req, rows);
        });
        s.on("/systemApp/deleteMessage", (req, path) -> {
            String sid = req.getString("sid");
            // A hard delete that matches sids as strings; a missing sid matches nothing and
            // returns the error.
            return db.delete("swops", r -> r.getString("sid").equals(sid)) == 0
                    ? StubServer.error("消息不存在") : StubServer.ok("删除成功");
        });
    }

    /** My messages of one type, newest first, as the app reads them (a notice carries its stored readBy). */
    static List<JSONObject> messages(Store db, int type, int user, boolean unreadOnly) {
        List<JSONObject> out = new ArrayList<>();
        // Sorts a copy so the stored table keeps its order; a higher sid comes first.
        List<JSONObject> source = new ArrayList<>(db.table(TABLES[type]));
        source.sort((a, b) -> b.getIntValue("sid") - a.getIntValue("sid"));
        for (JSONObject r : source) {
            // Each builder returns null for rows that aren't this user's messages. Any type past 4
            // is built as a sign-up reminder.
            JSONObject row = type == 1 ? swop(db, r, user) : type == 2 ? notice(r, user)
                    : type == 3 ? reply(db, r, user) : type == 4 ? like(db, r, user) : reminder(db, r, user);
            // row is built before read() runs, so notice() has already given the stored row a
            // readBy array. read() tests the stored row r, not the copy.
            if (row != null && !r.getBooleanValue("messageRemoved") && !(unreadOnly && read(type, r, user))) {
                out.add(row);
            }
        }
        return out;
    }

    private static boolean read(int type, JSONObject r, int user) {
        switch (type) {
            case 1:
                return r.getBooleanValue("seen");
            case 2:
                return r.getJSONArray("readBy").contains(user);
            default:
                return r.getBooleanValue("readed");
        }
    }

    /**
     * Only requests made to this user, from an asker who still exists. type carries the request's
     * status.
     */
    private static JSONObject swop(Store db, JSONObject r, int user) {
        JSONObject asker = db.byId("users", r.get("applicatUserSid"));
        if (r.getIntValue("d1AppUserSid") != user || asker == null) {
            return null;
        }
        JSONObject row = fields(r, "applicatUserSid", "createTime", "sid");
        row.putAll(fields(asker, "nickName", "wechat"));
        row.put("type", r.getIntValue("status"));
        return row;
    }

    /**
     * Creates readBy on first use so read() and the listing always find an array; user is not
     * consulted.
     */
    private static JSONObject notice(JSONObject r, int user) {
        if (r.getJSONArray("readBy") == null) {
            r.put("readBy", new JSONArray());
        }
        return fields(r, "sid", "officialInform", "createTime", "readBy");
    }

    private static JSONObject reply(Store db, JSONObject r, int user) {
        JSONObject lecture = db.byId("lectures", r.get("d2LectureSid"));
        JSONObject replier = db.byId("users", r.get("d1AppUserSid"));
        // A review is a reply only when it points at another review (d15ReviewSid non-zero)
        // written by this user. Replies to oneself and replies whose lecture is gone are skipped.
        if (r.getIntValue("d15ReviewSid") == 0 || r.getIntValue("d1AppUserReplySid") != user
                || replier == null || replier.getIntValue("sid") == user || lecture == null) {
            return null;
        }
        JSONObject row = fields(r, "sid", "d2LectureSid", "reviewContent");
        row.putAll(fields(replier, "imageUrl", "nickName"));
        // The keys are reused with new meanings. d15ReviewSid becomes this reply's own sid,
        // d1AppUserReplySid becomes the replier, and d1AppUserSid becomes the lecture's publisher.
        row.put("d15ReviewSid", r.get("sid"));
        row.put("d1AppUserReplySid", replier.get("sid"));
        row.put("d1AppUserSid", lecture.get("d1AppUserSid"));
        row.put("title", lecture.get("title"));
        row.put("createTime", time(r));
        return row;
    }

    private static JSONObject like(Store db, JSONObject r, int user) {
        JSONObject review = db.byId("reviews", r.get("d15ReviewSid"));
        JSONObject clicker = db.byId("users", r.get("d1AppUserSid"));
        JSONObject lecture = review == null ? null : db.byId("lectures", review.get("d2LectureSid"));
        // If the review is missing, lecture is null, and the check stops before review is
        // dereferenced. Likes by the comment's own author are skipped.
        if (lecture == null || review.getIntValue("d1AppUserSid") != user || clicker == null
                || clicker.getIntValue("sid") == user) {
            return null;
        }
        JSONObject row = fields(clicker, "imageUrl", "nickName");
        row.put("sid", r.get("sid"));
        row.put("clicker", clicker.get("sid"));
        row.put("lectureId", lecture.get("sid"));
        row.put("d1AppUserSid", lecture.get("d1AppUserSid"));
        row.put("title", lecture.get("title"));
        row.put("reviewContent", review.get("reviewContent"));
        row.put("createTime", time(r));
        return row;
    }

    private static JSONObject reminder(Store db, JSONObject r, int user) {
        JSONObject lecture = db.byId("lectures", r.get("d2LectureSid"));
        long now = LectureApi.now();
        long start = lecture == null ? 0 : lecture.getLongValue("startTime");
        // Only the user's sign-ups whose lecture starts in the window (now, now + SOON]. A missing
        // lecture gives start 0, which fails start <= now.
        if (r.getIntValue("d1AppUserSid") != user || start <= now || start > now + SOON) {
            return null;
        }
        JSONObject row = fields(lecture, "sid", "imageUrl", "location", "title", "startTime", "d1AppUserSid");
        row.put("signUpSid", r.get("sid"));
        // The reminder is dated when it became due, or at sign-up if that came later. With start
        // 100000, the due time is 13600; a sign-up at 5000 shows 13600, one at 20000 shows 20000.
        row.put("createTime", Math.max(r.getLongValue("createTime"), start - SOON));
        return row;
    }

    /** The swaps the user asked for and was agreed to (unseen ones only if asked), last agreed first. */
    private static List<JSONObject> agreed(Store db, int user, boolean unseenOnly) {
        // Only status 1 counts as agreed; messageRemoved is not checked here.
        List<JSONObject> rows = db.where("swops", r -> r.getIntValue("applicatUserSid") == user
                && r.getIntValue("status") == 1 && !(unseenOnly && r.getBooleanValue("agreeSeen")));
        rows.sort((a, b) -> Long.compare(b.getLongValue("agreeTime"), a.getLongValue("agreeTime")));
        return rows;
    }

    private static JSONObject markRead(Store db, String table, JSONObject req) {
        // Sids that match no row are skipped silently. readed is never set back to false here.
        for (Object sid : req.getJSONArray("allSid")) {
            JSONObject row = db.byId(table, sid);
            if (row != null) {
                row.put("readed", true);
            }
        }
        return StubServer.ok("ok");
    }

    private static String time(JSONObject r) {
        // createTime is stored in seconds, hence the ×1000. It is formatted in the JVM's default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(r.getLongValue("createTime") * 1000));
    }

    /**
     * A missing key is put as null. Values are shared, not copied, which the notice read marks
     * rely on.
     */
    private static JSONObject fields(JSONObject from, String... keys) {
        JSONObject row = new JSONObject();
        for (String key : keys) {
            row.put(key, from.get(key));
        }
        return row;
    }
}
