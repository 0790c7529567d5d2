/*
 * Builds its layout in code during onCreate and passes it to AlertDialog with setView before
 * calling super, so the view is in place when the dialog installs its content. Five animators are
 * created there and kept in an array. onStart starts them and onStop cancels them, so the spots
 * move only while the dialog is showing.
 */
package taldevo.com.SpotsDialogLibrary;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A progress dialog: the message over a row of spots that run across, each pausing midway
 * (HesitateInterpolator).
 */
public class SpotsDialog extends AlertDialog {

    private static final int SPOTS = 5;
    private final CharSequence message;
    private final ObjectAnimator[] animators = new ObjectAnimator[SPOTS];

    public SpotsDialog(Context context, String message, int theme, boolean cancelable, OnCancelListener cancelListener) {
        super(context, theme);
        this.message = message;
        setCancelable(cancelable);
        if (cancelListener != null) {
            setOnCancelListener(cancelListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sizes are given in dp and multiplied by the density: on a density-2 screen the track is
        // 400 by 48 pixels and each spot 16 by 16.
        float dp = getContext().getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding((int) (24 * dp), (int) (24 * dp), (int) (24 * dp), (int) (24 * dp));
        TextView text = new TextView(getContext());
        text.setText(message);
        text.setTextSize(18);
        layout.addView(text);
        FrameLayout track = new FrameLayout(getContext());
        layout.addView(track, new LinearLayout.LayoutParams((int) (200 * dp), (int) (24 * dp)));
        for (int i = 0; i < SPOTS; i++) {
            View spot = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.rgb(0, 121, 107));
            spot.setBackground(dot);
            track.addView(spot, new FrameLayout.LayoutParams((int) (8 * dp), (int) (8 * dp)));
            // Each spot travels from one spot-width left of the track's start to just past its
            // right edge, so it slides in and out of the track.
            animators[i] = ObjectAnimator.ofFloat(spot, "translationX", -8 * dp, 200 * dp);
            animators[i].setDuration(1500);
            // Delays of 0, 150, 300, 450 and 600 ms stagger the spots within the 1500 ms run; a
            // start delay applies only before the first run, not between repeats.
            animators[i].setStartDelay(i * 150);
            animators[i].setRepeatCount(ValueAnimator.INFINITE);
            animators[i].setInterpolator(new HesitateInterpolator());
        }
        setView(layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ObjectAnimator animator : animators) {
            animator.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
    }
}
