/*
 * Stores strings as files under the app's files dir, with one shared instance for each directory
 * path. Every read and write on an instance is synchronized on it, so sharing one instance orders
 * this process's access to that directory. I/O failures are printed and swallowed, and a failed
 * read returns null.
 */
package cn.lorvavo.zhimore.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的本地缓存：每个名字一个目录（在应用的 files 下），每个键一个文件，保存字符串，重启后仍在。
 */
public class ACache {
    /**
     * Keyed by absolute path, so any name that resolves to the same directory gets the same
     * instance.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized ACache get(Context ctx, String cacheName) {
        File dir = new File(ctx.getFilesDir(), cacheName);
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /** 保存字符串 */
    public synchronized void put(String key, String value) {
        File file = new File(dir, key);
        // A null value deletes the key's file instead of writing one.
        if (value == null) {
            file.delete();
            return;
        }
        // FileOutputStream truncates the file, so a put replaces the old value completely.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 读取字符串，没有时返回 null */
    public synchronized String getAsString(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        // The buffer is sized from the file's length. read may return fewer bytes than asked,
        // hence the loop.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            return new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 清空缓存 */
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
