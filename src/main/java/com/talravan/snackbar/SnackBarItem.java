/*
 * Builds a bar that shows for a while and then removes itself. Builder collects a message, colour
 * and text-appearance resources, a listener and an opaque object. show() inflates the bar into the
 * activity's content view, styles it and adds it, then reports the start. After a delay read from
 * an integer resource, it removes the bar and reports the finish. The object is handed back
 * unchanged in both listener calls, so a caller can tell bars apart.
 */
package com.talravan.snackbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A message bar shown at the bottom of an activity for a while, then removed.
 */
public class SnackBarItem {

    /**
     * Setters may be called in any order and return the builder for chaining; a colour or style
     * left at 0 keeps the layout's own look.
     */
    public static class Builder {
        private final Activity activity;
        private String message = "";
        private Object object;
        private int messageColor, backgroundColor, textAppearance;
        private SnackBarListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setObject(Object object) {
            this.object = object;
            return this;
        }

        public Builder setSnackBarMessageColorResource(int color) {
            this.messageColor = color;
            return this;
        }

        public Builder setSnackBarBackgroundColorResource(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setMessageTextAppearance(int style) {
            this.textAppearance = style;
            return this;
        }

        public Builder setSnackBarListener(SnackBarListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call inflates a new bar, so calling show twice stacks two bars, each removed by its
         * own timer; the finish callback here always passes actionPressed as false.
         */
        public void show() {
            final ViewGroup parent = activity.findViewById(android.R.id.content);
            final View bar = activity.getLayoutInflater().inflate(R.layout.snack_bar, parent, false);
            TextView text = bar.findViewById(R.id.message);
            text.setText(message);
            if (textAppearance != 0) text.setTextAppearance(activity, textAppearance);
            if (messageColor != 0) text.setTextColor(activity.getResources().getColor(messageColor));
            if (backgroundColor != 0) bar.setBackgroundColor(activity.getResources().getColor(backgroundColor));
            parent.addView(bar);
            if (listener != null) listener.onSnackBarStarted(object);
            bar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(bar);
                    if (listener != null) listener.onSnackBarFinished(object, false);
                }
            }, activity.getResources().getInteger(R.integer.snackbar_duration_length));
        }
    }
}
