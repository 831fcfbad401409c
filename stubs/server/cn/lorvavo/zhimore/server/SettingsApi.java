/* Part of the stand-in for the app's missing REST backend: the endpoints of one area of the app. */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSONObject;

/** Settings: the feedback a user sends. */
class SettingsApi {

    static void register(StubServer s) {
        Store db = s.store;

        s.on("/feedback/addFeedback", (req, path) -> {
            if (db.byId("users", req.getIntValue("d1AppUserSid")) == null) {
                return StubServer.error("用户不存在");
            }
            JSONObject row = new JSONObject();
            row.put("d1AppUserSid", req.getIntValue("d1AppUserSid"));
            row.put("content", req.getString("content"));
            row.put("createTime", LectureApi.now());
            return StubServer.ok(db.insert("feedbacks", row).getIntValue("sid"));
        });
    }
}
