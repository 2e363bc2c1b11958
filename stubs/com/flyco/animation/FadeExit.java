// Stand-in for the dialog library's dismiss animation: the content fades and shrinks out.
package com.flyco.animation;

import android.animation.Animator;
import android.view.View;

public class FadeExit extends BaseAnimatorSet {
    @Override
    protected Animator create(View view) {
        return fadeScale(view, 1f, 0f);
    }
}
