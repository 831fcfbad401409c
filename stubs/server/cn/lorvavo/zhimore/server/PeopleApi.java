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
            JSONObject result = UserApi.view(user);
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

        // A request to swap WeChat ids, kept until d1AppUserSid answers it (status 0 asked, 1 agreed):
        // his system messages list it.
        s.on("/systemApp/exchangeWechat", (req, path) -> {
            int me = req.getIntValue("applicatUserSid");
            int other = req.getIntValue("d1AppUserSid");
            if (db.byId("users", me) == null || db.byId("users", other) == null) {
                return StubServer.error("用户不存在");
            }
            if (db.first("swops", r -> r.getIntValue("applicatUserSid") == me && r.getIntValue("d1AppUserSid") == other
                    && r.getIntValue("status") == 0) != null) {
                return StubServer.error("已发送过请求,请等待对方同意");
            }
            JSONObject row = new JSONObject();
            row.put("applicatUserSid", me);
            row.put("d1AppUserSid", other);
            row.put("systemManager", req.getString("systemManager"));
            row.put("createTime", LectureApi.now());
            row.put("status", 0);
            db.insert("swops", row);
            return StubServer.ok("请求已发送");
        });

        // The password of the user of this phone; an old password, when sent, must be the current one.
        // The app reads success from result.
        s.on("/user/updateLoginPassword", (req, path) -> {
            String mobile = req.getString("mobile");
            JSONObject user = "0".equals(mobile) ? null : UserApi.byMobile(db, mobile);
            if (user == null) {
                return StubServer.error("请先绑定手机号");
            }
            String old = req.getString("loginPwd");
            if (!user.getString("password").isEmpty() && old != null && !old.isEmpty() && !old.equals(user.getString("password"))) {
                return StubServer.error("原密码错误");
            }
            user.put("password", req.getString("newPassword"));
            return StubServer.ok("ok");
        });

        // Binds a phone to the user (a third-party user has none); a phone is one user's only.
        s.on("/user/updateMobile", (req, path) -> {
            JSONObject user = db.byId("users", req.getIntValue("sid"));
            if (user == null) {
                return StubServer.error("用户不存在");
            }
            JSONObject owner = UserApi.byMobile(db, req.getString("mobile"));
            if (!UserApi.codeOk(db, req.getString("mobile"), req)) {
                return StubServer.error("验证码不正确!");
            }
            if (owner != null && owner != user) {
                return StubServer.error("该手机号已被绑定");
            }
            user.put("mobile", req.getLongValue("mobile"));
            return StubServer.ok("绑定成功");
        });
    }

    static JSONObject attention(Store db, JSONObject req) {
        int me = req.getIntValue("d1AppUserSid");
        int other = req.getIntValue("d1AppUserOtherSid");
        return db.first("attentions", r -> r.getIntValue("d1AppUserSid") == me && r.getIntValue("d1AppUserOtherSid") == other);
    }
}
