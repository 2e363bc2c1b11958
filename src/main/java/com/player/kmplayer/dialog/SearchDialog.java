/*
 * Dialog that takes a keyword and opens the local search results. onCreate inflates the layout and
 * routes the cancel and search areas to onClick. Search stores the matches in App.searchResults,
 * sets App.currentSourceId, starts SearchListActivity with a slide transition, then dismisses.
 */
package com.player.kmplayer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.player.kmplayer.R;
import com.player.kmplayer.activity.SearchListActivity;
import com.player.kmplayer.app.App;

/**
 * Video Search Dialog
 */
public class SearchDialog extends Dialog implements View.OnClickListener {
    // host activity
    private Activity activity;

    // UI widget
    private EditText etKeyword;

    /**
     * constructor
     * @param activity host activity
     */
    public SearchDialog(Activity activity) {
        super(activity);
        // Kept to start the results screen and set its transition from onClick.
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.rlCancel) {
            dismiss();
        } else if (id == R.id.rlSearch) {
            // The text is used as typed, without trimming, so an empty keyword is passed on
            // unchanged.
            String keyword = etKeyword.getText().toString();

            // The results are stored before startActivity so that they are already in place when
            // the new screen starts.
            App.searchResults = App.videoDatabase.searchVideos(keyword);
            App.currentSourceId = "5";

            Intent intent = new Intent(activity, SearchListActivity.class);
            activity.startActivity(intent);
            // Must follow startActivity, since it sets the transition for the activity change just
            // requested.
            activity.overridePendingTransition(R.anim.push_left_in_ac,R.anim.push_left_out_ac);

            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_search_video);

        // UI widget
        etKeyword = findViewById(R.id.etSearchKeyword);
        RelativeLayout rlCancel = findViewById(R.id.rlCancel);
        RelativeLayout rlSearch = findViewById(R.id.rlSearch);

        setTitle("Local search");

        // interaction
        rlCancel.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
    }
}
