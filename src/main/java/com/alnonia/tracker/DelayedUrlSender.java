/*
 * Sends tracking queries to one base URL from a single background thread, in the order they were
 * enqueued. Callers pass a query string and its creation time. The thread takes entries off a
 * bounded queue and builds each request with the entry's age in milliseconds. While sending
 * reports failure, it retries the same entry once a second. The entry in flight lives in current,
 * so an exception that restarts the loop keeps that entry.
 */
package com.alnonia.tracker;

import android.util.Log;
import android.util.Pair;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 异步发送队列
 * 后台线程按入队顺序逐条发送, 发送失败时等待 1 秒后重试同一条
 */
final class DelayedUrlSender {

    private static final Pair<String, Long> EMPTY_PAIR = new Pair<>("", 0L);

    private ArrayBlockingQueue<Pair<String, Long>> queue;
    private Pair<String, Long> current;
    private String url;
    private boolean debug;


    public DelayedUrlSender(String url, boolean debug) {
        // This is a fair queue capped at 1000 entries. enqueue uses offer, so an entry that
        // arrives while the queue is full is dropped instead of blocking the caller.
        this.queue = new ArrayBlockingQueue<Pair<String, Long>>(1000, true);
        this.url = url;
        this.debug = debug;

        // empty object
        this.current = EMPTY_PAIR;


        new Thread() {
            public final void run() {
                for (; ; ) {
                    try {
                        while (true) {

                            if (current.first.equals("")) {
                                current = queue.take();
                            }

                            if (send(current)) {
                                current = EMPTY_PAIR;
                                continue;
                            }

                            Thread.sleep(1000);
                        }

                    } catch (Exception e) {

                    }
                }
            }
        }.start();
    }

    protected final void enqueue(String url, long time) {
        queue.offer(new Pair<>(url, time));
    }
    final void send(String query, long time) { enqueue(query, time); }


    private boolean send(Pair<String, Long> data) {
        // gsdelay is the entry's age when it is sent: queued at 5000 ms and sent at 5250 ms gives
        // gsdelay=250. The query follows it, and QueryBuilder output supplies its leading
        // ampersand.
        String url = this.url + "?gsdelay=" + (System.currentTimeMillis() - data.second) + data.first;
        if (url.length() > 2000) {
            url = url.substring(0, 2000);
        }

        if (debug) {
            Log.i("ALNONIA", url);
        } else {
            HttpURLConnection connection = null;
            URL obj = null;
            try {
                obj = new URL(url);
            } catch (MalformedURLException e) {
                Log.e("ALNONIA", "URL ERROR", e);
                // Returning true drops a URL that can never parse, so it is not retried forever.
                return true;
            }
            try {
                connection = (HttpURLConnection) obj.openConnection();
                connection.setConnectTimeout(1000 * 10);
                int resultCode = connection.getResponseCode();

                if (resultCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                    connection.getInputStream().close();
                }

                // Only server errors and network failures are retried; other answers are final.
                return resultCode >= 0 && resultCode < HttpURLConnection.HTTP_INTERNAL_ERROR;
            } catch (Exception e) {
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // In debug mode the URL is only logged and is counted as sent.
        return true;
    }
}
