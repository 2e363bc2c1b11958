// Stand-in for the indicator library's fragment base: onCreateView hands over to
// onCreateContent, which sets the page's view with setContentView; onResumeLazy() runs when the
// page shows and onPauseLazy() when it is hidden.
package com.shizhefei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LazyFragment extends Fragment {
    private LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onCreateContent(savedInstanceState);
        return contentView;
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutId) {
        contentView = inflater.inflate(layoutId, container, false);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeLazy();
    }

    @Override
    public void onPause() {
        onPauseLazy();
        super.onPause();
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }
}
