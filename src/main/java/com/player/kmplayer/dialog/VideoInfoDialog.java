/*
 * Popup that shows the stored details of one VideoItem. onCreateView sets the width and fade
 * animations, inflates the layout on a white rounded background and fills eight text fields from
 * the item. setUiBeforeShow then makes the OK button dismiss the dialog.
 */
package com.player.kmplayer.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.player.kmplayer.R;
import com.player.kmplayer.app.App;
import com.player.kmplayer.model.VideoItem;
import com.player.kmplayer.util.HttpUtils;

/**
 * Video information popup
 */
public class VideoInfoDialog extends BaseDialog<VideoInfoDialog> {
    private VideoItem item;

    private Button okButton;

    /**
     * constructor
     * @param context context
     * @param item video to describe
     */
    public VideoInfoDialog(Context context, VideoItem item) {
        super(context);

        // The item is only read later in onCreateView, so it must be non-null by the time the
        // dialog is shown.
        this.item = item;
    }

    @Override
    public View onCreateView() {
        // Uses 85 percent of the width and the same fade animations as App.showPopupDialog, which
        // are null if App.onCreate has not run.
        widthScale(0.85f);
        showAnim(App.dialogShowAnim);
        dismissAnim(App.dialogDismissAnim);

        View view = View.inflate(context, R.layout.dialog_xdvideo_info, null);
        // The 5dp corner radius is converted to pixels for the current screen density.
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5f)));
        ((TextView) view.findViewById(R.id.tvTitle)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tvData)).setText(item.getPath());
        ((TextView) view.findViewById(R.id.tvAlbum)).setText(item.getAlbum());
        ((TextView) view.findViewById(R.id.tvArtist)).setText(item.getArtist());
        ((TextView) view.findViewById(R.id.tvSize)).setText(HttpUtils.formatSize(item.getSize()));
        ((TextView) view.findViewById(R.id.tvDuration)).setText(HttpUtils.formatDuration((int) (item.getDuration() / 1000L)));
        ((TextView) view.findViewById(R.id.tvMimeType)).setText(item.getMimeType());
        ((TextView) view.findViewById(R.id.tvResolution)).setText(item.getResolution());

        // okButton is only assigned here, so setUiBeforeShow() must run after onCreateView() or it
        // hits a null button.
        okButton = view.findViewById(R.id.btnOK);

        return view;
    }

    @Override
    public void setUiBeforeShow() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
