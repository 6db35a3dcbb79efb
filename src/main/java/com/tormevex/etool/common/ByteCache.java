/*
 * Keeps byte arrays under string keys in a process-wide memory map and, once init has run, mirrors
 * each one to a file in the app cache folder named by Md5Util.md5 of the key. put writes to both
 * places. get tries memory first, then the file, and copies a file hit back into memory. getAsync
 * runs get on a new thread and, on a miss, reads the path itself as a URL or a local file, stores
 * the bytes under that path, and reports through the main-thread handler.
 */
package com.tormevex.etool.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tormevex.etool.util.AppLog;
import com.tormevex.etool.util.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bytes kept under a key, in memory and, once init has run, in the app's cache folder.
 */
public class ByteCache {

    public interface Callback {
        /**
         * path is null when the bytes could not be read.
         */
        void onLoaded(String path, byte[] data);
    }

    /**
     * A ConcurrentHashMap, because getAsync worker threads and main-thread callers use it at the
     * same time. Nothing here removes entries, so every loaded array stays for the life of the
     * process.
     */
    private static final Map<String, byte[]> memory = new ConcurrentHashMap<String, byte[]>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until init runs; while it is null, put and get use memory only.
     */
    private static File cacheDir;

    public static void init(Context context) {
        cacheDir = new File(context.getCacheDir(), "bytecache");
        cacheDir.mkdirs();
    }

    /**
     * data must not be null, because ConcurrentHashMap rejects null values and would throw before
     * anything is written.
     */
    public static void put(String key, byte[] data) {
        memory.put(key, data);
        // A failed write is only logged and the memory copy stays, so the key still reads back
        // within this process.
        if (cacheDir != null) {
            try {
                OutputStream out = new FileOutputStream(new File(cacheDir, Md5Util.md5(key)));
                try {
                    out.write(data);
                } finally {
                    // Closed in finally so the file handle is released even when write throws.
                    out.close();
                }
            } catch (IOException e) {
                AppLog.error("ByteCache", e);
            }
        }
    }

    /**
     * Null when nothing is kept under the key.
     */
    public static byte[] get(String key) {
        byte[] data = memory.get(key);
        // The disk is checked only on a memory miss, and only after init.
        if (data == null && cacheDir != null) {
            File file = new File(cacheDir, Md5Util.md5(key));
            if (file.exists()) {
                try {
                    data = read(new FileInputStream(file));
                    // Caching the file's bytes in memory lets the next get for this key skip the
                    // disk.
                    memory.put(key, data);
                } catch (IOException e) {
                    AppLog.error("ByteCache", e);
                }
            }
        }
        return data;
    }

    /**
     * Reads the bytes of a URL or a file on a worker thread, keeps them, and reports on the main
     * thread.
     */
    public static void getAsync(final String path, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = get(path);
                if (data == null) {
                    try {
                        InputStream in = path.contains("://") ? new URL(path).openStream() : new FileInputStream(path);
                        data = read(in);
                        put(path, data);
                    } catch (IOException e) {
                        AppLog.debug("cannot read " + path, e);
                    }
                }
                final byte[] loaded = data;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed read reports (null, null). A successful one reports the
                        // original path and its bytes.
                        callback.onLoaded(loaded == null ? null : path, loaded);
                    }
                });
            }
        }).start();
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, and the loop stops at any count that is
            // not positive.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
