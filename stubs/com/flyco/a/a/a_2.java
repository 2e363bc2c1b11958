// Stand-in for the dialog library's show animation: the content fades and grows in.
package com.flyco.a.a;

import android.animation.Animator;
import android.view.View;

public class a_2 extends com.flyco.a.a_2 {
    @Override
    protected Animator create(View view) {
        return fadeScale(view, 0f, 1f);
    }
}
