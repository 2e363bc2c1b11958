/*
 * Hosts two tabs, LocalVideoFragment and LocalListFragment, in a ViewPager with a colored
 * indicator, and opens SearchDialog from a search button that also shows a hint toast on long
 * press. As a GroupCallback it keeps folder groups in folders and passes them to folderAdapter.
 * onGroup appends one group at a time and copies the first group's items into App.localVideos,
 * while onGroups replaces the whole list and marks loading done. A handler keyed by message codes
 * tracks a rotation angle and removes deleted folders from the adapter.
 */
package com.player.kmplayer.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import common.toast.util.ToastUtil;
import com.flyco.dialog.entity.DialogMenuItem;
import com.player.kmplayer.R;
import com.player.kmplayer.adapter.FolderAdapter;
import com.player.kmplayer.app.App;
import com.player.kmplayer.dialog.SearchDialog;
import com.player.kmplayer.model.Playlist;
import com.player.kmplayer.service.callback.GroupCallback;
import com.player.kmplayer.util.DensityUtil;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocalFragment extends BaseTrackedFragment implements GroupCallback {
    private static WeakReference<LocalFragment> instance;
    /**
     * Static, so it is shared by every instance. onGroups sets it to true.
     */
    private static boolean hasLoaded = false;
    public FolderAdapter folderAdapter;
    private List<Playlist> folders;
    private ImageView searchButton;
    private int rotationAngle = 0;
    private ArrayList<DialogMenuItem> menuItems = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Titles are indexed by page, so index 0 labels the LocalVideoFragment tab and index 1 labels
     * the LocalListFragment tab.
     */
    private String[] tabTitles = {"local video resources", "local video"};
    // 0: advance the rotation angle, 1: loading finished, 2: a folder was deleted
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // Each code 0 message adds 6 degrees, so 10 messages take the angle from 0 to 60.
                rotationAngle = rotationAngle + 6;
            } else if (msg.what == 1) {
                rotationAngle = 0;
            } else if (msg.what == 2) {
                // The deleted folder arrives as a Serializable stored under the key "folder" in
                // the message bundle.
                folderAdapter.removeFolder((Playlist) msg.getData().getSerializable("folder"));
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    @Override
    public void onGroup(Playlist folder) {
        // Stores a new Playlist built from the group's name, count and items instead of keeping
        // the passed object.
        folders.add(new Playlist(folder.getName(), folder.getCount(), folder.getItems()));
        folderAdapter.setFolders(folders);
        folderAdapter.notifyDataSetChanged();
        // Because onGroup appends, index 0 stays the first group received, so App.localVideos
        // always holds that group's items.
        App.localVideos = folders.get(0).getItems();
    }

    @Override
    public void onGroups(List<Playlist> folders) {
        // The flag is set and message 1 is sent even when the groups argument is null.
        hasLoaded = true;
        handler.sendEmptyMessage(1);
        if (folders != null) {
            // The list passed in replaces the field, so later onGroup calls append to the caller's
            // list.
            this.folders = folders;
            folderAdapter.setFolders(folders);
            folderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_local_list);
        folders = new ArrayList<>();
        // The adapter is built over the same folders list that onGroup appends to.
        folderAdapter = new FolderAdapter(getActivity(), folders);

        instance = new WeakReference<>(this);
        searchButton = (ImageView) findViewById(R.id.ivSearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchDialog dialog = new SearchDialog(getActivity());
                dialog.show();
            }
        });
        searchButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast tst = ToastUtil.getToast();
                // The toast is anchored at the top, shifted 10dp left of the button and 20dp below
                // it, with both offsets converted to pixels.
                tst.setGravity(Gravity.TOP, (int) view.getX() - DensityUtil.dip2px(getActivity(), 10.0F),
                        (int) view.getY() + DensityUtil.dip2px(getActivity(), 20.0F));
                tst.setText("Search local video");
                tst.show();
                return true;
            }
        });

        Resources res = getResources();
        ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_local_viewPager);
        Indicator indicator = (Indicator) findViewById(R.id.fragment_local_indicator);
        indicator.setScrollBar(new ColorBar(getActivity(), Color.parseColor("#619877"), 5));
        int selectedColor = res.getColor(R.color.tab_top_text_2);
        int unSelectedColor = res.getColor(R.color.tab_top_text_1);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectedColor, unSelectedColor)
                .setSize(12.0F, 12.0F));
        // A limit of 4 is above the two pages, so both tab fragments stay alive once created.
        viewPager.setOffscreenPageLimit(4);
        IndicatorViewPager viewPagerIndicator = new IndicatorViewPager(indicator, viewPager);
        inflater = LayoutInflater.from(getActivity());
        viewPagerIndicator.setAdapter(new LocalTabAdapter(getChildFragmentManager()));
        // The MARK_HOME setting is parsed as the starting tab index, defaulting to "0". A value
        // that is not a number makes Integer.parseInt throw NumberFormatException.
        viewPagerIndicator.setCurrentItem(Integer.parseInt(App.getInstance().getSetting("MARK_HOME", "0")), false);
    }

    private class LocalTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private LocalTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The tab count follows tabTitles. Every index below it needs a fragment in getFragmentForPage,
            // which returns null for anything else.
            return tabTitles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (position == 0) {
                return new LocalVideoFragment();
            } else if (position == 1) {
                return new LocalListFragment();
            }
            return null;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // A view is inflated only when there is none to reuse. The root of the tab_top
                // layout must be a TextView, because of the cast below.
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView tv = (TextView) convertView;
            tv.setText(tabTitles[position]);
            return tv;
        }
    }
}
