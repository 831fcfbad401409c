/* Part of the stand-in for the app's missing REST backend: the endpoints of one area of the app. */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;

class MineApi {

    /** The profile fields the edit screens send to /user/updatePersonalInfo. */
    static final List<String> PROFILE = Arrays.asList("nickName", "sign", "wechat", "realName", "sex",
            "birthday", "constellation", "area", "school");

    private static int uploads;

    static void register(StubServer s) {
        s.on("/user/updatePersonalInfo", (req, path) -> {
            JSONObject user = s.store.byId("users", req.getString("sid"));
            if (user == null) {
                return StubServer.error("用户不存在");
            }
            for (String key : PROFILE) {
                if (req.containsKey(key)) {
                    user.put(key, req.getString(key));
                }
            }
            return StubServer.ok("ok");
        });
        // The picture comes as Base64 text; it is stored under a new name, which is the path the
        // app then loads from its file host.
        s.on("/user/updateImage", (req, path) -> {
            JSONObject user = s.store.byId("users", req.getString("sid"));
            if (user == null) {
                return StubServer.error("用户不存在");
            }
            byte[] picture;
            try {
                picture = Base64.getMimeDecoder().decode(req.getString("imgData"));
            } catch (RuntimeException e) {
                picture = new byte[0];
            }
            if (picture.length == 0) {
                return StubServer.error("图片数据错误");
            }
            String name = req.getString("imgName");
            String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png";
            String file = "avatar" + user.getString("sid") + "_" + (++uploads) + ext;
            s.store.putFile(file, picture);
            user.put("imageUrl", file);
            return StubServer.ok(file);
        });
    }
}
