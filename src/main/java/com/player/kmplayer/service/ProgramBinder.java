/*
 * Fetches a program's review listing over HTTP on a background task and parses it into two
 * parallel lists: day labels, and that day's programs at the same index. loadPrograms builds the
 * address from serverAddress plus the id, and read downloads the whole body as UTF-8. onResult
 * then hands the ResultGroup to the callback. Any error while reading or parsing clears both
 * lists, so the callback never gets a partial listing.
 */
package com.player.kmplayer.service;

import android.os.Binder;

import com.player.kmplayer.app.App;
import com.player.kmplayer.model.BackgroundTask;
import com.player.kmplayer.model.DataHolder;
import com.player.kmplayer.model.Label;
import com.player.kmplayer.model.ProgramEntry;
import com.player.kmplayer.model.ResultGroup;
import com.player.kmplayer.service.callback.ProgramCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a program's listing, the file "{id}.json" on the review server: a JSON array of days, each
 * {"day": name, "programs": [{"name", "start", "end"}]}. The server's address is the REVIEW_SERVER
 * setting.
 */
public class ProgramBinder extends Binder {

    /**
     * Read on each call, so a changed setting applies to the next load. The id is appended
     * directly, so the address must end in a slash, as in setting + "42" + ".json".
     */
    public static String serverAddress() {
        return App.getInstance().getSetting("REVIEW_SERVER", "http://127.0.0.1:8000/");
    }

    /**
     * Hands the days and their programs to the callback on the main thread; a listing that can't
     * be read gives empty lists.
     */
    public void loadPrograms(final String id, final ProgramCallback callback) {
        new BackgroundTask<ResultGroup>() {
            @Override
            protected DataHolder<ResultGroup> process(DataHolder<ResultGroup> input) {
                List<Label> days = new ArrayList<>();
                List<List<ProgramEntry>> groups = new ArrayList<>();
                try {
                    // Any failure from here on, whether network, JSON or a missing key, jumps to
                    // the catch.
                    JSONArray listing = new JSONArray(read(serverAddress() + id + ".json"));
                    for (int i = 0; i < listing.length(); i++) {
                        JSONObject day = listing.getJSONObject(i);
                        JSONArray programs = day.getJSONArray("programs");
                        List<ProgramEntry> entries = new ArrayList<>();
                        for (int j = 0; j < programs.length(); j++) {
                            JSONObject program = programs.getJSONObject(j);
                            entries.add(new ProgramEntry(program.getString("name"),
                                    program.getString("start"), program.getString("end")));
                        }
                        // The label and its programs are added together, keeping days and groups
                        // the same length.
                        days.add(new Label(day.getString("day")));
                        groups.add(entries);
                    }
                } catch (Exception e) {
                    // Clearing drops days already parsed, so a failure on the third day leaves no
                    // days at all.
                    days.clear();
                    groups.clear();
                }
                input.setValue(new ResultGroup(days, groups));
                return input;
            }

            @Override
            protected void onResult(DataHolder<ResultGroup> result) {
                // Runs after process; the callback gets the ResultGroup even when both lists are
                // empty.
                callback.onProgram(result.getValue());
            }
        }.start();
    }

    private static String read(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Loops until read returns -1 at end of stream; with a 4096-byte buffer a read blocks
            // for data, so it doesn't return 0.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // Decoding once at the end keeps a multi-byte character from being split across buffer
            // reads.
            return out.toString("UTF-8");
        } finally {
            // Disconnects whether reading succeeds or throws, after try-with-resources has closed
            // the stream.
            connection.disconnect();
        }
    }
}
