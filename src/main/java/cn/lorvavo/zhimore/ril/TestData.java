/*
 * Supplies a fixed map of six date-string keys, each valued 1, kept in one shared static map.
 */
package cn.lorvavo.zhimore.ril;

import java.util.HashMap;

public class TestData {

    static private HashMap<String, Integer> map = new HashMap<>();

    public static HashMap<String, Integer> getMap() {
        // Repeat calls overwrite the same keys, so the size stays six.
        map.put("2016-08-08", 1);
        map.put("2016-08-16", 1);
        map.put("2016-09-05", 1);
        map.put("2016-10-08", 1);
        map.put("2016-08-25", 1);
        map.put("2016-08-17", 1);
        return map;


    }

}
