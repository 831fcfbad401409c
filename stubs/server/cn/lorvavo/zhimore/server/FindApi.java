/* Part of the stand-in for the app's missing REST backend: the endpoints of one area of the app. */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * 发现 and search over the lectures table. Filters the app sends as 0 mean "all":
 * d3LectureCategorySid (the category), currentTime (1 today, 2 tomorrow, 3 within a week,
 * 4 within a month, from now), ticketType (1 all, 2 free = a lecture's ticketType 0, 3 paid = 1).
 * A city matches with or without the trailing 市 that a location fix gives.
 */
class FindApi {

    static final ZoneId ZONE = ZoneId.systemDefault();

    static void register(StubServer s) {
        Store db = s.store;

        // 发现: the city's lectures through the three drop-downs, soonest first.
        s.on("/lecture/findOption", (req, path) -> {
            long now = LectureApi.now();
            long today = LocalDate.now(ZONE).atStartOfDay(ZONE).toEpochSecond();
            int time = req.getIntValue("currentTime");
            long[] from = {0, today, today + 86400, now, now};
            long[] to = {Long.MAX_VALUE, today + 86400, today + 2 * 86400, now + 7 * 86400, now + 30 * 86400};
            int ticket = req.getIntValue("ticketType");
            return list(db, req, "startTime", false, r -> (time < 1 || time > 4
                    || r.getLongValue("startTime") >= from[time] && r.getLongValue("startTime") < to[time])
                    && (ticket < 2 || r.getIntValue("ticketType") == ticket - 2));
        });
        // 默认: the keyword in the title, keywords or lecturer.
        s.on("/lecture/queryLectureByLike", (req, path) -> list(db, req, "startTime", false, r -> true));
        // 最新 (newOrhotStatus 1): last published first; 最热 (2): most viewed first.
        s.on("/lecture/newOrhot", (req, path) -> list(db, req,
                req.getIntValue("newOrhotStatus") == 2 ? "browseNum" : "createTime", true, r -> true));
        // 附近: the located district of the city.
        s.on("/lecture/queryNearLocationLecture", (req, path) -> {
            String area = req.getString("area");
            return list(db, req, "startTime", false, r -> area == null || area.equals(r.getString("area")));
        });
    }

    /** The city's lectures of the category that hold the keyword and pass the test, ordered and paged. */
    private static JSONObject list(Store db, JSONObject req, String order, boolean desc, Predicate<JSONObject> test) {
        String city = req.getString("city") == null ? "" : req.getString("city").replaceAll("市$", "");
        String keyword = req.getString("keyword") == null ? "" : req.getString("keyword");
        int category = req.getIntValue("d3LectureCategorySid");
        List<JSONObject> rows = db.where("lectures", r -> city.equals(r.getString("city").replaceAll("市$", ""))
                && (category == 0 || r.getIntValue("d3LectureCategorySid") == category)
                && (r.getString("title").contains(keyword) || r.getString("keyword").contains(keyword)
                || r.getString("lecturer").contains(keyword))
                && test.test(r));
        Comparator<JSONObject> by = Comparator.comparingLong(r -> r.getLongValue(order));
        rows.sort(desc ? by.reversed() : by);
        return LectureApi.paged(req, rows);
    }
}
