// Stand-in for the dialog library's animation base (not served by any registry): an animation that
// a dialog plays on its content view when it shows or before it is dismissed.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected abstract Animator create(View view);

    /** Fades and scales the view together, from one value to the other. */
    protected static Animator fadeScale(View view, float from, float to) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f + 0.2f * from, 0.8f + 0.2f * to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f + 0.2f * from, 0.8f + 0.2f * to));
    }

    /** Plays on view; end, if given, runs once the animation has finished. */
    public void start(View view, final Runnable end) {
        Animator animator = create(view);
        animator.setDuration(200);
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }
}
