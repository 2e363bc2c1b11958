// Stand-in for the dialog library's show animation: the content fades and grows in.
package com.flyco.animation;

import android.animation.Animator;
import android.view.View;

public class FadeEnter extends BaseAnimatorSet {
    @Override
    protected Animator create(View view) {
        return fadeScale(view, 0f, 1f);
    }
}
