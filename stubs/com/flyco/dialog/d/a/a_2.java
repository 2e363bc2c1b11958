// Stand-in for the dialog library's dialog base: the subclass builds its view in a() and wires it
// in b(); the base sizes the window to a share of the screen width and plays the show and dismiss
// animations.
package com.flyco.dialog.d.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class a_2<T extends a_2<T>> extends Dialog {
    protected Context b_3;
    private float widthScale = 1f;
    private com.flyco.a.a_2 showAnim;
    private com.flyco.a.a_2 dismissAnim;
    private View content;
    private boolean dismissing;

    public a_2(Context context) {
        super(context);
        b_3 = context;
    }

    /** Builds the content view. */
    public abstract View a();

    /** Wires the built view; runs before the dialog shows. */
    public abstract void b();

    @SuppressWarnings("unchecked")
    public T a(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(com.flyco.a.a_2 anim) {
        showAnim = anim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(com.flyco.a.a_2 anim) {
        dismissAnim = anim;
        return (T) this;
    }

    /** dp to px. */
    public int b(float dp) {
        return (int) (dp * b_3.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = a();
        setContentView(content);
        getWindow().setLayout((int) (b_3.getResources().getDisplayMetrics().widthPixels * widthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        b();
    }

    @Override
    public void show() {
        super.show();
        if (showAnim != null) showAnim.start(content, null);
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || content == null || !isShowing()) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            dismissAnim.start(content, new Runnable() {
                @Override
                public void run() {
                    dismissing = false;
                    a_2.super.dismiss();
                }
            });
        }
    }
}
