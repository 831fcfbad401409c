/* Part of the stand-in for the app's missing REST backend: the endpoints of one area of the app. */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

class UserApi {

    private static final Random random = new Random();

    static void register(StubServer s) {
        Store store = s.store;
        s.on("/user/login", (req, path) -> {
            JSONObject user = byMobile(store, req.getString("mobile"));
            if (user == null) {
                return StubServer.error("该手机号还未注册");
            }
            if (!user.getString("password").equals(req.getString("password"))) {
                return StubServer.error("密码错误");
            }
            return StubServer.ok(view(user));
        });
        // The SMS: the code goes to the phone (here the "smsCodes" table, and the console), never
        // into the reply; the request that needs it brings it back as "code" (see codeOk).
        s.on("/user/sendMsgCode", (req, path) -> {
            String mobile = req.getString("mobile");
            store.delete("smsCodes", c -> c.getString("mobile").equals(mobile));
            JSONObject sms = new JSONObject();
            sms.put("mobile", mobile);
            sms.put("code", String.valueOf(100000 + random.nextInt(900000)));
            store.insert("smsCodes", sms);
            System.out.println("SMS to " + mobile + ": " + sms.getString("code"));
            JSONObject o = new JSONObject();
            o.put("result", "ok");
            o.put("msg", "验证码已发送");
            return o;
        });
        // SMS login: the user of this phone, made on first use.
        s.on("/user/addPhoneRegisteredUser", (req, path) -> {
            if (!codeOk(store, req.getString("mobile"), req)) {
                return StubServer.error("验证码不正确");
            }
            JSONObject user = byMobile(store, req.getString("mobile"));
            return StubServer.ok(view(user != null ? user : newUser(store, req.getLongValue("mobile"), "")));
        });
        s.on("/user/forgetPassword", (req, path) -> {
            JSONObject user = byMobile(store, req.getString("mobile"));
            if (!codeOk(store, req.getString("mobile"), req)) {
                return StubServer.error("验证码不正确");
            }
            if (user == null) {
                return StubServer.error("该手机号还未注册");
            }
            user.put("password", req.getString("newPassword"));
            return StubServer.ok("密码修改成功");
        });
        // Third-party login: the user of this platform id, made on first use (no phone bound yet).
        // The platform's token comes with the id; checking it needs the platform's server, not here.
        s.on("/user/aouthLogin", (req, path) -> {
            String openId = req.getString("openId");
            if (openId == null || openId.isEmpty()) {
                return StubServer.error("缺少openId");
            }
            if (req.getString("token") == null || req.getString("token").isEmpty()) {
                return StubServer.error("缺少token");
            }
            JSONObject user = store.first("users", u -> openId.equals(u.getString("openId")));
            return StubServer.ok(view(user != null ? user : newUser(store, 0, openId)));
        });
    }

    /** Whether the request's "code" is the one last sent to this phone; a code serves once. */
    static boolean codeOk(Store store, String mobile, JSONObject req) {
        String code = req.getString("code");
        return store.delete("smsCodes", c -> c.getString("mobile").equals(mobile) && c.getString("code").equals(code)) > 0;
    }

    static JSONObject byMobile(Store store, String mobile) {
        return mobile == null ? null : store.first("users", u -> mobile.equals(u.getString("mobile")));
    }

    /** The user as the app reads it: every field but the password. */
    static JSONObject view(JSONObject user) {
        JSONObject o = (JSONObject) user.clone();
        o.remove("password");
        return o;
    }

    private static JSONObject newUser(Store store, long mobile, String openId) {
        JSONObject u = new JSONObject();
        u.put("mobile", mobile);
        u.put("password", "");
        u.put("openId", openId);
        u.put("nickName", "知更用户");
        for (String key : new String[]{"imageUrl", "sex", "birthday", "constellation", "realName", "school", "area", "sign", "wechat"}) {
            u.put(key, "");
        }
        u.put("score", 0);
        return store.insert("users", u);
    }
}
