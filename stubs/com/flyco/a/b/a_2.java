// Stand-in for the dialog library's dismiss animation: the content fades and shrinks out.
package com.flyco.a.b;

import android.animation.Animator;
import android.view.View;

public class a_2 extends com.flyco.a.a_2 {
    @Override
    protected Animator create(View view) {
        return fadeScale(view, 1f, 0f);
    }
}
