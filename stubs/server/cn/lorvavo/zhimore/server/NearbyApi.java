/* Part of the stand-in for the app's missing REST backend: the lectures near a point (附近 tab's map). */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

class NearbyApi {

    /** How far "near" reaches, in metres. */
    static final double RADIUS = 5000;

    static void register(StubServer s) {
        // {lat, lng} -> result: the lectures within RADIUS, nearest first, as whole lecture rows.
        s.on("/lecture/queryByLocation", (req, path) -> {
            double lat = req.getDoubleValue("lat");
            double lng = req.getDoubleValue("lng");
            List<JSONObject> rows = s.store.where("lectures",
                    l -> distance(lat, lng, l.getDoubleValue("lat"), l.getDoubleValue("lng")) <= RADIUS);
            rows.sort(Comparator.comparingDouble(l -> distance(lat, lng, l.getDoubleValue("lat"), l.getDoubleValue("lng"))));
            return StubServer.ok(rows);
        });
    }

    /** Great-circle (haversine) distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
