/*
 * Uploads a file as multipart form data on a new thread per call, reporting the file size, bytes
 * sent and the final status to a listener. The shared instance holds a pending listener;
 * uploadFile hands it to a new Upload and clears it, so each listener serves one upload. An Upload
 * queues what it reports while it has no listener and replays that in order when one is set,
 * delivering directly from then on.
 */
package com.velrarel.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sends one file with its form fields as a multipart POST on a worker thread. The listener hears
 * the upload on that thread. It may be set before or right after uploadFile: what the upload
 * reports before the listener is set is kept and handed on when it is set.
 */
public class UploadUtil {
    private static UploadUtil uploadUtil;
    /**
     * Listener waiting for the next uploadFile; null once taken.
     */
    private OnUploadProcessListener onUploadProcessListener;
    /**
     * Latest upload started, so a listener set after uploadFile can still reach it.
     */
    private Upload current;

    private UploadUtil() {
    }

    public UploadUtil(String fileId) {
    }

    public static synchronized UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public interface OnUploadProcessListener {
        void onUploadDone(int responseCode, String message);

        void onUploadProcess(int uploadSize);

        void initUpload(int fileSize);
    }

    /** A listener set while the latest upload has none belongs to it; otherwise to the next upload. */
    public synchronized void setOnUploadProcessListener(OnUploadProcessListener listener) {
        // Setting a listener after the upload has finished still delivers the queued events,
        // onUploadDone included, on the caller's thread.
        if (current != null && current.setListener(listener)) {
            return;
        }
        onUploadProcessListener = listener;
    }

    public synchronized void uploadFile(String filePath, String fileKey, String requestURL, Map<String, String> params) {
        // With no pending listener, events queue inside the Upload until one is set.
        final Upload upload = new Upload(onUploadProcessListener);
        onUploadProcessListener = null;
        current = upload;
        // Each call gets its own thread, so uploads can overlap; current then tracks only the
        // latest one.
        new Thread(() -> upload.send(filePath, fileKey, requestURL, params), "UploadUtil").start();
    }

    /** One upload and the events it reported before anyone listened. */
    private static class Upload {
        private interface Event {
            void deliver(OnUploadProcessListener listener);
        }

        private OnUploadProcessListener listener;
        private final List<Event> events = new ArrayList<>();

        Upload(OnUploadProcessListener listener) {
            this.listener = listener;
        }

        /**
         * Returns false and keeps the existing listener if one is attached; otherwise replays
         * queued events in report order under this lock, so a concurrent report cannot slip in
         * ahead of them.
         */
        synchronized boolean setListener(OnUploadProcessListener l) {
            if (listener != null) {
                return false;
            }
            listener = l;
            for (Event e : events) {
                e.deliver(l);
            }
            events.clear();
            return true;
        }

        /**
         * Shares the lock with setListener, so each event is either queued or delivered, never
         * lost between the check and the add; listeners run while it is held.
         */
        private synchronized void report(Event event) {
            if (listener == null) {
                events.add(event);
            } else {
                event.deliver(listener);
            }
        }

        void send(String filePath, String fileKey, String requestURL, Map<String, String> params) {
            // A null path becomes an empty one, which isFile rejects, so it ends like a missing
            // file in onUploadDone with -1.
            File file = new File(filePath == null ? "" : filePath);
            if (!file.isFile()) {
                report(l -> l.onUploadDone(-1, "文件不存在"));
                return;
            }
            String boundary = UUID.randomUUID().toString();
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                report(l -> l.initUpload((int) file.length()));
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                if (params != null) {
                    for (Map.Entry<String, String> p : params.entrySet()) {
                        // Each field part is a boundary line, a disposition header, a blank line,
                        // then the value and CRLF.
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey()
                                + "\"\r\n\r\n" + p.getValue() + "\r\n").getBytes("UTF-8"));
                    }
                }
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                int sent = 0;
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        sent += n;
                        final int uploaded = sent;
                        // One progress event per chunk read, carrying the running total: a 20
                        // 000-byte file usually reports 8192, 16384, then 20000.
                        report(l -> l.onUploadProcess(uploaded));
                    }
                }
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                out.flush();
                // Statuses of 400 and above read the error stream, which may be null, so the loop
                // checks for it and the body is then empty.
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                conn.disconnect();
                String answer = body.toString("UTF-8");
                // Every status the server returns ends here with its code and body; an exception
                // instead ends with -1 and its message.
                report(l -> l.onUploadDone(code, answer));
            } catch (Exception e) {
                report(l -> l.onUploadDone(-1, String.valueOf(e.getMessage())));
            }
        }
    }
}
