/*
 * Creates the five star TextViews once, in the constructor. count starts at 0, so the first paint
 * colours every star grey. Tapping the star already selected still notifies the listener, with
 * equal old and new counts.
 */
package taldevo.com.RatingbarLibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars; tapping the n-th star sets the count to n and tells the listener.
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onChange(RatingBar view, int preCount, int curCount);
    }

    private OnRatingChangeListener listener;
    private int count;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 1; i <= 5; i++) {
            // A final copy of i for the click handler, so tapping the third star sets count to 3.
            final int star = i;
            TextView view = new TextView(context);
            view.setText("★");
            view.setTextSize(36);
            view.setPadding(8, 0, 8, 0);
            view.setContentDescription(star + " stars");
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = count;
                    count = star;
                    paint();
                    if (listener != null) {
                        listener.onChange(RatingBar.this, pre, count);
                    }
                }
            });
            addView(view);
        }
        paint();
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < count ? Color.rgb(255, 179, 0) : Color.LTGRAY);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
