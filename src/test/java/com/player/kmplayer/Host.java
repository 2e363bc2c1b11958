package com.player.kmplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.player.kmplayer.model.BackgroundTask;
import com.player.kmplayer.model.DataHolder;
import com.player.kmplayer.service.MainService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric: the media store over a folder of videos, bindService
 * joined to the real services (Robolectric binds nothing by itself), and time for the main looper
 * and the background work.
 */
public class Host {
    public static void start(File videos) {
        MediaStoreProvider.root = videos;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        bind(MainService.class);
        bind(FileDownloadService.SeparateProcessService.class);
        // One process holds both sides, and the service took their shared message flow: hand the
        // service's messages to the app, as its callback would.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    private static void bind(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                Robolectric.setupService(type).onBind(intent));
    }

    /** Lets the clock run by ms, running what falls due on the main looper. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done holds, for 20 seconds at most. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Holds the background thread until the latch is counted down: work started meanwhile ends later. */
    public static CountDownLatch holdBackground() {
        final CountDownLatch gate = new CountDownLatch(1);
        new BackgroundTask<Void>() {
            protected DataHolder<Void> process(DataHolder<Void> input) {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return input;
            }
        }.start();
        return gate;
    }

    /** Runs the main looper until each background task started so far has handed on its result. */
    public static void drain() {
        final boolean[] done = {false};
        new BackgroundTask<Void>() {
            protected DataHolder<Void> process(DataHolder<Void> input) {
                return input;
            }

            protected void onResult(DataHolder<Void> result) {
                done[0] = true;
            }
        }.start();
        idleUntil(() -> done[0]);
    }

    /** A tap, or a long press, on the row at position, as the finger gives it. */
    public static void touch(RecyclerView list, int position, boolean longPress) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(longPress ? ViewConfiguration.getLongPressTimeout() + 100 : 50);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(50);
    }

    /** Types text into the caption dialog showing now and presses its OK. */
    public static void caption(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etVideoTitle)).setText(text);
        dialog.findViewById(R.id.rlOK).performClick();
        idle(300);
    }

    /** The text of the view with that id in the list's row at position. */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Serves the given bodies by path on a loopback port; any other path is 404. */
    public static HttpServer serve(Map<String, byte[]> files) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Makes a small video file under dir whose movie header gives its length in seconds. */
    public static File video(File dir, String name, int seconds) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        ByteBuffer box = ByteBuffer.allocate(2048);
        box.putInt(32).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
        Files.write(file.toPath(), box.array());
        return file;
    }

    /** Picks the entry at position of the list dialog showing now. */
    public static void choose(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        list.performItemClick(null, position, position);
        idle(300);
    }

    /** Presses confirm, or cancel, on the confirm dialog showing now. */
    public static void confirm(boolean ok) {
        ShadowDialog.getLatestDialog().findViewById(ok ? android.R.id.button1 : android.R.id.button2).performClick();
        idle(300);
    }
}
