/*
 * Loading overlay handed to the network library as its dialog. Instead of a window dialog, it adds
 * a layout to an activity's decor view and later hides or re-shows it by looking it up by id. One
 * shared instance is created lazily, and it keeps the last activity it was shown on and the
 * current frame animation, so all requests share that state. Showing starts the animation and
 * swallows touches; dismissing hides the view and stops the animation.
 */
package com.normenia.book.api;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normenia.book.R;
import com.rh.android.network_common.Interface.ILoadinDialog;

public class DDoctorConnectDialog implements ILoadinDialog {
    /**
     * Volatile, so the double-checked creation in getInstanceDialog hands other threads a fully
     * built instance.
     */
    private static volatile DDoctorConnectDialog dialog;
    /**
     * Last activity passed to showDialog; isShow reads it, while dismissDialog works on its own
     * argument.
     */
    private Activity mActivity;
    /**
     * Animation of the overlay shown most recently; showDialog compares it with an overlay's
     * background before restarting it.
     */
    private AnimationDrawable animation;

    private DDoctorConnectDialog() {

    }

    public static DDoctorConnectDialog getInstanceDialog() {
        if (dialog == null) {
            synchronized (DDoctorConnectDialog.class) {
                if (dialog == null) {
                    dialog = new DDoctorConnectDialog();
                }
            }
        }
        return dialog;
    }

    /**
     * Hides the overlay rather than removing it, so a later show on the same activity takes the
     * re-show branch; with a null activity or no overlay it returns early.
     */
    @Override
    public void dismissDialog(Activity mActivity) {
        if (mActivity == null)
            return;

        View view = mActivity.findViewById(R.id.dialog_view);
        if (view == null)
            return;
        view.setVisibility(View.GONE);
        if (animation != null)
            animation.stop();
    }

    /**
     * Reports false before any show; otherwise checks whether loading_rlayout in the last shown
     * activity is currently on screen.
     */
    @Override
    public boolean isShow() {
        if (mActivity == null)
            return false;

        View view = mActivity.findViewById(R.id.loading_rlayout);
        return view != null && view.isShown();
    }

    @Override
    public void showDialog(Activity activity) {
        if (activity == null)
            return;
        mActivity = activity;
        // Passes a null message, so a first show keeps the layout's own tip text and a re-show
        // gets the default tip.
        showDialog(activity, null);
    }

    @Override
    public void showDialog(final Activity activity, String msg) {
        if (activity == null)
            return;
        mActivity = activity;
        View view = activity.findViewById(R.id.dialog_view);
        // The first show on an activity inflates and attaches the overlay; later shows make it
        // visible again with the new message, or the default tip when there is none.
        if (view == null) {
            // Inflated with no parent; it is attached to the decor view further down.
            view = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
            if (msg != null) {
                TextView tv_tip = (TextView) view.findViewById(R.id.tipTextView);
                tv_tip.setText(msg);
            }
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // 拦截触摸事件，加载时下层界面不可操作
                    return true;
                }
            });
            ImageView img = (ImageView) view.findViewById(R.id.img);
            // The cast needs the img view's background to be an AnimationDrawable, or it throws
            // ClassCastException.
            animation = (AnimationDrawable) img.getBackground();
            animation.start();
            // peekDecorView returns null until the window's decor view exists, so this needs an
            // activity whose window is already set up.
            ViewGroup decorGroup = (ViewGroup) activity.getWindow().peekDecorView();
            // As a child of the decor view the overlay covers the whole window, so its touch
            // listener blocks everything beneath.
            decorGroup.addView(view);
            decorGroup.invalidate();
        } else {
            view.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tipTextView)).setText(msg != null ? msg : "加载中...");
            // The held drawable may be another activity's overlay.
            if (animation != null && animation == view.findViewById(R.id.img).getBackground()) {
                animation.start();
            }else {
                // No drawable of this overlay is held, so it is read from the existing overlay.
                ImageView img = (ImageView) view.findViewById(R.id.img);
                animation = (AnimationDrawable) img.getBackground();
                animation.start();
            }
        }
    }
}
