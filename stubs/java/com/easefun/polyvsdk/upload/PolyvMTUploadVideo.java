// Stand-in for the Polyv SDK's video upload (the video host is served by no registry): start() reads the file on its
// own thread, reporting start, progress (bytes read of the file's length) and success with a video id made from
// the file's content (its MD5 in hex), or fail when the file cannot be read.
package com.easefun.polyvsdk.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PolyvMTUploadVideo {

    private static final int FILE_UNREADABLE = 1;
    private static final Map<String, String> VIDS = new ConcurrentHashMap<>();

    private final String path;
    private volatile UploadListener listener;

    public interface UploadListener {
        void start(boolean started);

        void pause(boolean paused);

        void upCount(long current, long total);

        void success(long total, String vid);

        void fail(int errorCode);
    }

    PolyvMTUploadVideo(String path, String title, String desc) {
        this.path = path;
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, "polyv-upload").start();
    }

    /** The video id of a file this stand-in has uploaded (or would give it). */
    public static String getVid(String path) {
        String vid = VIDS.get(path);
        if (vid == null) {
            try {
                vid = read(path, null);
            } catch (IOException e) {
                return null;
            }
        }
        return vid;
    }

    private void upload() {
        UploadListener l = listener;
        if (l != null) {
            l.start(true);
        }
        try {
            String vid = read(path, l);
            VIDS.put(path, vid);
            if (l != null) {
                l.success(new File(path).length(), vid);
            }
        } catch (IOException e) {
            if (l != null) {
                l.fail(FILE_UNREADABLE);
            }
        }
    }

    private static String read(String path, UploadListener progress) throws IOException {
        File file = new File(path);
        long total = file.length();
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[64 * 1024];
            long current = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
                current += n;
                if (progress != null) {
                    progress.upCount(current, total);
                }
            }
        } finally {
            in.close();
        }
        StringBuilder vid = new StringBuilder();
        for (byte b : md5.digest()) {
            vid.append(String.format("%02x", b & 0xff));
        }
        return vid.toString();
    }
}
