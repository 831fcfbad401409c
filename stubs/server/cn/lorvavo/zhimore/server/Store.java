/*
 * The stub backend's in-memory store (part of the stand-in for the missing REST backend): tables of
 * JSON rows seeded from data.json, ids handed out per table, and uploaded files kept in memory.
 */
package cn.lorvavo.zhimore.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    private final File seed;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    Store(File seed) {
        this.seed = seed;
        reset();
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        tables.clear();
        uploads.clear();
        JSONObject data = JSON.parseObject(new String(StubServer.readFile(seed), StandardCharsets.UTF_8));
        for (String name : data.keySet()) {
            List<JSONObject> rows = new ArrayList<>();
            JSONArray array = data.getJSONArray(name);
            for (int i = 0; i < array.size(); i++) {
                rows.add(array.getJSONObject(i));
            }
            tables.put(name, rows);
        }
    }

    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JSONObject first(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = where(table, test);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The row whose "sid" is the given id, or null. */
    public synchronized JSONObject byId(String table, Object sid) {
        String id = String.valueOf(sid);
        return first(table, row -> id.equals(row.getString("sid")));
    }

    /** Adds the row with the next free sid and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        int max = 0;
        for (JSONObject r : table(table)) {
            max = Math.max(max, r.getIntValue("sid"));
        }
        row.put("sid", max + 1);
        table(table).add(row);
        return row;
    }

    public synchronized int delete(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = table(table);
        int before = rows.size();
        rows.removeIf(test);
        return before - rows.size();
    }

    public synchronized void putFile(String name, byte[] data) {
        uploads.put(name, data);
    }

    /** An uploaded file, else one of stubs/server/files. */
    public synchronized byte[] file(String name) {
        byte[] data = uploads.get(name);
        return data != null ? data : StubServer.readFile(new File(StubServer.fileDir(), name));
    }

    /** Rows page by page: page counts from 1. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }
}
