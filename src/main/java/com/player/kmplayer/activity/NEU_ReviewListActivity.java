/*
 * Shows past programme listings for one programme, grouped by day in an expandable list. onCreate
 * reads the programme's name and id from the intent, shows a progress dialog, and binds to
 * MainService. When the service connects, the ProgramBinder is asked to load listings for that id
 * and reports back through onProgram. onProgram passes the day labels and their entries to the
 * adapter, attaches it to the list and closes the dialog. onDestroy unbinds and closes the dialog.
 */
package com.player.kmplayer.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.player.kmplayer.R;
import com.player.kmplayer.adapter.ReviewExpandableAdapter;
import com.player.kmplayer.model.Label;
import com.player.kmplayer.model.ProgramEntry;
import com.player.kmplayer.model.ResultGroup;
import com.player.kmplayer.service.MainService;
import com.player.kmplayer.service.ProgramBinder;
import com.player.kmplayer.service.callback.ProgramCallback;

import java.util.List;

public class NEU_ReviewListActivity extends BaseActivity implements ProgramCallback {

    private ExpandableListView expandableList;
    private ReviewExpandableAdapter adapter;
    private List<Label> days;
    /**
     * Parallel to days: the list at index i holds the programme entries for day label i.
     */
    private List<List<ProgramEntry>> programChildren;
    private ProgressDialog progressDialog;
    private ProgramBinder reviewService;

    private String programId;

    /**
     * On connection, the binder is cast to ProgramBinder and asked for this programme's listings
     * with this activity as the callback. programId must already be set.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            reviewService = (ProgramBinder) service;
            reviewService.loadPrograms(programId, NEU_ReviewListActivity.this);
            setService(reviewService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            reviewService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neu_review_list);

        TextView tvReviewProgram = (TextView) findViewById(R.id.tvReviewProgram);
        expandableList = (ExpandableListView) findViewById(R.id.elvReview);

        LinearLayout llBack = (LinearLayout) findViewById(R.id.llBack);
        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in_ac, R.anim.push_right_out_ac);
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Retrieving list of returned programs...");
        progressDialog.show();
        adapter = new ReviewExpandableAdapter(this);

        String[] program = getIntent().getStringArrayExtra("program");
        // The extra must hold at least two strings: index 0 is the name shown in the header and
        // index 1 is the id used for loading. It is read before bindService so programId is ready
        // when the connection arrives.
        programId = program[1];
        tvReviewProgram.setText(program[0]);

        bindService(new Intent(this, MainService.class), serviceConnection,
                BIND_AUTO_CREATE);
        if (reviewService != null) {
            updateList();
            progressDialog.dismiss();
        }
    }

    @Override
    public void onProgram(ResultGroup resultGroup) {
        // A listing that arrives after the screen is gone has nothing to show on.
        if (isDestroyed()) return;
        // Labels and groups come from the same ResultGroup and are handed to the adapter together
        // with the programme id, so its group and child indexes line up.
        days = resultGroup.getLabels();
        programChildren = resultGroup.getGroups();
        adapter.setData(days, programChildren, programId);
        updateList();
        progressDialog.dismiss();
    }

    private void updateList() {
        // Attaching the adapter again makes the list rebuild from the data just set.
        expandableList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate, and the progress dialog if loading never ended.
        unbindService(serviceConnection);
        progressDialog.dismiss();
    }

    /**
     * Stores the connected binder. onServiceConnected calls it with the same value it has already
     * assigned.
     */
    public void setService(ProgramBinder reviewService) {
        this.reviewService = reviewService;
    }

}
