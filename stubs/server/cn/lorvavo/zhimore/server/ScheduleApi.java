/* Part of the stand-in for the app's missing REST backend: the endpoints of one area of the app. */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** 行程: the user's sign-ups by day, the days of them for the calendar, lectures to recommend by city. */
class ScheduleApi {

    static void register(StubServer s) {
        Store db = s.store;
        // One day's trips of the user: the day holding startTime (seconds), else today.
        s.on("/signUp/queryJourney", (req, path) -> {
            ZoneId zone = ZoneId.systemDefault();
            LocalDate day = req.containsKey("startTime")
                    ? Instant.ofEpochSecond(req.getLongValue("startTime")).atZone(zone).toLocalDate() : LocalDate.now();
            long from = day.atStartOfDay(zone).toEpochSecond();
            long to = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
            JSONArray rows = new JSONArray();
            for (JSONObject signUp : signUps(db, req.getString("d1AppUserSid"))) {
                JSONObject lecture = db.byId("lectures", signUp.get("d2LectureSid"));
                long start = lecture == null ? -1 : lecture.getLongValue("startTime");
                if (start >= from && start < to) {
                    JSONObject row = fields(lecture, "sid", "imageUrl", "title", "d1AppUserSid", "startTime", "location");
                    row.put("signUpId", signUp.get("sid"));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong(r -> ((JSONObject) r).getLongValue("startTime")));
            JSONObject result = new JSONObject();
            result.put("rows", rows);
            return StubServer.ok(result);
        });
        // The start times of the lectures the user signed up for (the calendar marks their days).
        s.on("/lecture/queryAboutMeLectureOrder", (req, path) -> {
            JSONArray result = new JSONArray();
            for (JSONObject signUp : signUps(db, req.getString("sid"))) {
                JSONObject lecture = db.byId("lectures", signUp.get("d2LectureSid"));
                if (lecture != null) {
                    result.add(fields(lecture, "sid", "title", "startTime"));
                }
            }
            return StubServer.ok(result);
        });
        // Lectures of the city (located as "北京市") that have not ended, soonest first.
        s.on("/lecture/recommendJourney", (req, path) -> {
            String city = req.getString("city") == null ? "" : req.getString("city").replaceAll("市$", "");
            long now = System.currentTimeMillis() / 1000;
            List<JSONObject> found = new ArrayList<>(db.where("lectures",
                    l -> city.equals(l.getString("city")) && l.getLongValue("endTime") >= now));
            found.sort(Comparator.comparingLong(l -> l.getLongValue("startTime")));
            JSONArray result = new JSONArray();
            for (JSONObject l : found) {
                result.add(fields(l, "sid", "imageUrl", "title", "d1AppUserSid", "startTime", "location", "lecturer", "browseNum"));
            }
            return StubServer.ok(result);
        });
    }

    private static List<JSONObject> signUps(Store db, String user) {
        return db.where("signUps", r -> String.valueOf(user).equals(r.getString("d1AppUserSid")));
    }

    private static JSONObject fields(JSONObject row, String... keys) {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, row.get(key));
        }
        return out;
    }
}
