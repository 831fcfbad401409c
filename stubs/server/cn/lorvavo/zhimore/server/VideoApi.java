/* Part of the stand-in for the app's missing REST backend: the endpoints of one area of the app. */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class VideoApi {

    static void register(StubServer s) {
        Store db = s.store;

        // A video banner's videos (/banner/{sid}/vedios), newest first; each row names its banner.
        s.onPrefix("/banner/", (req, path) -> {
            String[] parts = path.split("/");
            if (parts.length != 4 || !"vedios".equals(parts[3]) || !parts[2].matches("\\d+")) {
                return StubServer.error("不存在");
            }
            int banner = Integer.parseInt(parts[2]);
            List<JSONObject> videos = db.where("videos", v -> v.getIntValue("bannerSid") == banner);
            videos.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            return StubServer.ok(videos);
        });

        // A video's comments: top-level ones page by page, newest first, each with its replies.
        s.on("/review/queryReviewByVedioId", (req, path) -> {
            int video = req.getIntValue("d18VedioSid");
            if (db.byId("videos", video) == null) {
                return StubServer.error("视频不存在");
            }
            List<JSONObject> top = db.where("reviews",
                    r -> r.getIntValue("d18VedioSid") == video && r.getIntValue("d15ReviewSid") == 0);
            top.sort((a, b) -> b.getIntValue("sid") - a.getIntValue("sid"));
            JSONArray rows = new JSONArray();
            for (JSONObject r : Store.page(top, req.getIntValue("currentPage"), LectureApi.PAGE)) {
                rows.add(LectureApi.review(db, r));
            }
            return StubServer.ok(LectureApi.page(rows, top.size()));
        });
    }

    /** The video a collection or comment request names by d18VedioSid, or null for a lecture's. */
    static JSONObject named(Store db, JSONObject req) {
        return req.getIntValue("d18VedioSid") == 0 ? null : db.byId("videos", req.getIntValue("d18VedioSid"));
    }
}
