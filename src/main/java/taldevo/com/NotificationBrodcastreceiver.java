/*
 * Turns a broadcast's "title" extra into a screen change. For "Cancel Ride" it writes
 * cancel=booking and onmapready=start to the "Report" preferences, then opens balnkCancelActivity;
 * for "Complete Ride" it opens RatingActivity. Both launches use a new, cleared task, since a
 * receiver has no activity to start from. Any other title does nothing.
 */
package taldevo.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class NotificationBrodcastreceiver extends BroadcastReceiver {
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String getTitel = "";


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bd = intent.getExtras();
        if (bd != null) {
            try {

                // A missing or non-string title throws inside the try. The exception is only
                // logged, so nothing is launched.
                getTitel = (String) bd.get("title");

                Log.e("Notification - ", "getIntent");
                Log.e("getTitel- ", getTitel);
                sp = context.getSharedPreferences("Report", Context.MODE_PRIVATE);
                editor = sp.edit();

                if (getTitel.equals("Cancel Ride")) {
                    Intent resultIntent = new Intent(context, balnkCancelActivity.class);
                    Log.e("getTitel", " if Cancel Ride");
                    editor.putString("cancel", "booking");
                    editor.putString("onmapready", "start");
                    // commit writes synchronously, so both values are stored before the activity
                    // is launched.
                    editor.commit();
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(resultIntent);

                }

                if (getTitel.equals("Complete Ride")) {
                    Intent reIntent = new Intent(context, RatingActivity.class);
                    Log.e("getTitel", " Complete Ride");
                    reIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(reIntent);
                }

            } catch (Exception ex) {
                Log.e("Ex ", "onReceive- " + ex.toString());
            }
        }

    }
}
