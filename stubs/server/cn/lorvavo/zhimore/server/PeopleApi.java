/* Part of the stand-in for the app's missing REST backend: the endpoints of one area of the app. */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSONObject;

class PeopleApi {

    static void register(StubServer s) {
        Store db = s.store;

        // A user's public profile, with how many he follows and how many follow him.
        s.on("/user/getPersonalInfo", (req, path) -> {
            JSONObject user = db.byId("users", req.getIntValue("sid"));
            if (user == null) {
                return StubServer.error("用户不存在");
            }
            int sid = user.getIntValue("sid");
            JSONObject result = (JSONObject) user.clone();
            result.remove("password");
            result.put("attentionNum", db.where("attentions", r -> r.getIntValue("d1AppUserSid") == sid).size());
            result.put("fansNum", db.where("attentions", r -> r.getIntValue("d1AppUserOtherSid") == sid).size());
            return StubServer.ok(result);
        });

        // Follows: d1AppUserSid follows d1AppUserOtherSid.
        s.on("/attention/ifAttention", (req, path) ->
                attention(db, req) == null ? StubServer.error("未关注") : StubServer.ok("已关注"));
        s.on("/attention/addAttentionByAppUser", (req, path) -> {
            int me = req.getIntValue("d1AppUserSid");
            int other = req.getIntValue("d1AppUserOtherSid");
            if (db.byId("users", me) == null || db.byId("users", other) == null) {
                return StubServer.error("用户不存在");
            }
            if (me == other) {
                return StubServer.error("不能关注自己");
            }
            if (attention(db, req) != null) {
                return StubServer.error("已关注");
            }
            JSONObject row = new JSONObject();
            row.put("d1AppUserSid", me);
            row.put("d1AppUserOtherSid", other);
            row.put("createTime", LectureApi.now());
            db.insert("attentions", row);
            return StubServer.ok("关注成功");
        });
        s.on("/attention/cancelAttention", (req, path) -> {
            JSONObject row = attention(db, req);
            if (row == null) {
                return StubServer.error("未关注");
            }
            db.table("attentions").remove(row);
            return StubServer.ok("取消关注成功");
        });
    }

    static JSONObject attention(Store db, JSONObject req) {
        int me = req.getIntValue("d1AppUserSid");
        int other = req.getIntValue("d1AppUserOtherSid");
        return db.first("attentions", r -> r.getIntValue("d1AppUserSid") == me && r.getIntValue("d1AppUserOtherSid") == other);
    }
}
