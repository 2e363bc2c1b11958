/*
 * Base activity for the screens below. On each touch-down it checks whether the focused view is an
 * EditText that the touch falls outside of, and if so hides the soft keyboard. Only after that
 * does it decide whether to swallow the event on the shared App.touchBlocked flag or pass it on.
 * Pause and resume are reported to StatsAgent after the framework calls, and Back closes with a
 * slide animation.
 */
package com.player.kmplayer.activity;

import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.player.kmplayer.R;
import com.player.kmplayer.app.App;
import com.stats.agent.StatsAgent;

/**
 * Hides the soft keyboard on touches outside the focused EditText and reports page pauses and resumes.
 */
public class BaseActivity extends FragmentActivity {
    private void hideKeyboard(IBinder token) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the focused view is attached to a window and so has a
        // token.
        if (token != null) imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private boolean isOutsideEditText(View target, MotionEvent event) {
        // A missing focus or a focused view of any other type counts as not outside, so the
        // keyboard is left alone.
        if (target != null && target instanceof EditText) {
            int[] location = {0, 0};
            target.getLocationInWindow(location);
            int left = location[0], top = location[1], right = left + target.getWidth(), bottom = top + target.getHeight();
            // The bounds are strict, so an edge counts as outside: with left 100 and width 200,
            // right is 300 and a touch at x 300 hides the keyboard.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, event)) {
                // v is non-null here, because isOutsideEditText returns true only for a non-null
                // EditText.
                hideKeyboard(v.getWindowToken());
            }
        }
        // While the flag is set, touches are consumed and not passed on
        if (App.touchBlocked) return true;
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition must come after finish so the slide applies to this activity
        // closing.
        finish();
        overridePendingTransition(R.anim.push_right_in_ac, R.anim.push_right_out_ac);
    }
}
