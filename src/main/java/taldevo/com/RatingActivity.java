/*
 * Shows the summary of a ride that has just finished and collects a star rating and written
 * feedback for the driver. On creation it stamps the current date and time, shows a blocking
 * progress dialog and posts the stored user id to fetch the ride details. The reply fills the trip
 * views, copies driver data into MainActivity's static fields and resets the trip-state keys in
 * the "Report" preferences. The booking and driver ids from that reply are kept in fields and sent
 * later, with the chosen rating and feedback, when the submit button posts the rating. A
 * successful rating reply returns to MainActivity after a short pause, and the back key is held so
 * the screen can only be left that way.
 */
package taldevo.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import taldevo.com.DateTimeUtils.DateTimeStyle;
import taldevo.com.DateTimeUtils.DateTimeUtils;
import taldevo.com.RatingbarLibrary.RatingBar;
import taldevo.com.SpotsDialogLibrary.SpotsDialog;
import taldevo.com.WebServer.ServerAddress;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingActivity extends AppCompatActivity {

    Button btn_RatingSubmit;
    EditText etxt_UserFeedback;
    TextView txtv_LastTripDate, txtv_LastTripTime, txtv_LastTripDriverName,
            txtv_LastTripAmount, txtv_LastTripDistance, txtv_LastTripDuration,
            txtv_LastTripDistanceFare, txtv_LastTripTimeFare, txtv_LastTripTotalFare;
    AlertDialog progressDialog;

    CircleImageView imgv_LastTripDriverImage;

    RatingBar ratingBar;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Filled from the ride-detail reply and posted as is with the rating; it stays empty if that
     * request fails or its JSON lacks a required key.
     */
    String booking_id = "";
    String UserId = "";

    String end_ride_time;
    Calendar cal_time;
    Date date;

    String payment_mode = "";
    String vehicle_type = "";
    String vehicle_name = "";

    /**
     * Starts as a single space and is replaced by the edit text contents once submit passes the
     * rating check, so the posted feedback may end up empty.
     */
    String UserFeedback = " ";
    /**
     * Empty means no star has been chosen yet, which the submit handler uses to refuse sending;
     * the rating listener overwrites it with the current count as text, so 4 stars gives "4".
     */
    String DriverRating = "";
    String UserEmail, UserName;

    String driver_id = "";
    /**
     * Created lazily by whichever request runs first, shared by both requests, and stopped in
     * onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        final LinearLayout layout = findViewById(R.id.root);

        ratingBar = findViewById(R.id.ratingBar_completeRide);
        btn_RatingSubmit = findViewById(R.id.btn_rating_submit);

        txtv_LastTripDate = findViewById(R.id.txtv_last_trip_date);
        txtv_LastTripTime = findViewById(R.id.txtv_last_trip_time);
        txtv_LastTripDriverName = findViewById(R.id.txtv_last_trip_driver_name);
        imgv_LastTripDriverImage = findViewById(R.id.imgv_last_trip_driver);
        txtv_LastTripAmount = findViewById(R.id.txtv_amount);

        etxt_UserFeedback = findViewById(R.id.etxt_feedback);

        txtv_LastTripDistance = findViewById(R.id.txtv_last_trip_distance);
        txtv_LastTripDuration = findViewById(R.id.txtv_last_trip_duration);
        txtv_LastTripDistanceFare = findViewById(R.id.txtv_last_trip_distance_fare);
        txtv_LastTripTimeFare = findViewById(R.id.txtv_last_trip_time_fare);
        txtv_LastTripTotalFare = findViewById(R.id.txtv_last_trip_total_fare);


        preferences = getSharedPreferences("Report", MODE_PRIVATE);
        editor = preferences.edit();

        // Missing keys yield empty strings, so a user without a stored id is posted as an empty
        // user_id.
        UserId = preferences.getString("user_id", "");
        UserEmail = preferences.getString("user_email", "");
        UserName = preferences.getString("user_name", "");

        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(RatingBar view, int preCount, int curCount) {
                Log.e("TAG",
                        String.format("previous count:%d, current count:%d", preCount, curCount));
                DriverRating = String.valueOf(curCount);
            }
        });

        date = new Date();
        // Only logs the formatted date; the same call is made again below to fill the date view.
        Log.e("", "FormatWithStyle  MEDIUM >> " + DateTimeUtils.formatWithStyle(new Date(), DateTimeStyle.MEDIUM));

        //Current Time
        cal_time = Calendar.getInstance();
        // Twelve-hour clock with an AM/PM marker in the device's default locale, so a finish at
        // 14:05 is shown as "02:05 PM".
        SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
        end_ride_time = sdfs.format(cal_time.getTime());

        Log.e("end_ride- ", end_ride_time);

        // This dialog cannot be cancelled and covers the screen while a request is in flight;
        // every response and error path of both requests dismisses it.
        progressDialog = new SpotsDialog(RatingActivity.this, getResources().getString(R.string.please_wait), R.style.Custom, false, null);
        progressDialog.setCancelable(false);

        txtv_LastTripDate.setText(DateTimeUtils.formatWithStyle(new Date(), DateTimeStyle.MEDIUM));
        txtv_LastTripTime.setText(end_ride_time);

        // Shown before the fetch starts and dismissed by its callbacks, so the user cannot rate
        // until the ride details have arrived or the fetch has failed.
        progressDialog.show();

        CompleteRideMethod();

        btn_RatingSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only that a star count was chosen; the feedback text may be left blank
                // even though the message asks for both.
                if (DriverRating.equals("")) {
                    Toast.makeText(RatingActivity.this, "Please submit feedback and rating", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Feedback is read at click time, so the posted text is whatever the field holds
                // when submit is pressed.
                UserFeedback = etxt_UserFeedback.getText().toString();
                progressDialog.show();

                Log.e("Driver ", "rating - " + DriverRating);

                // Runs with whatever booking_id and driver_id the ride-detail reply left, which
                // are empty strings if that reply never parsed fully.
                DriverRatingMethod();
            }
        });

    }

    /**
     * Posts the user id to fetch the last ride's details and applies the reply to MainActivity's
     * static driver fields, the preferences and the trip views. The call is asynchronous and
     * Volley delivers both callbacks on the main thread, which is why the views are updated
     * directly inside them.
     */
    public void CompleteRideMethod() {

         StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://taxi-service.example/Admin/process.php?action=fetch_ride_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("ResCompleteRide- ", response);

                        try {

                            JSONObject jobj = new JSONObject(response);

                        // Dismissed as soon as the body parses as JSON; a later missing key still
                        // lands in the catch, which dismisses it again.
                        progressDialog.dismiss();

                            // getString throws JSONException for any absent key, so these reads
                            // run in order and one missing field stops every later step, including
                            // the id fields, the preference writes and the view updates.
                            MainActivity.driverName = jobj.getString("name");
                            MainActivity.driverEmail = jobj.getString("Email");
                            MainActivity.driverImage = jobj.getString("Image");
                            MainActivity.driverDistance = jobj.getString("distance");
                            MainActivity.driverDistanceDuration = jobj.getString("total_time");
                            MainActivity.driverDistanceFare = jobj.getString("Fare_Amount");
                            MainActivity.driverTimeFare = jobj.getString("time_fare_amount");
                            MainActivity.driverTotalFareAmount = jobj.getString("total_amount");

                            // Kept for the rating request; they are set only when all eight driver
                            // keys above were present.
                            booking_id = jobj.getString("Booking_id");
                            driver_id = jobj.getString("driver_id");

                        Log.e("driverName - ", MainActivity.driverName);
                        Log.e("driverEmail - ", MainActivity.driverEmail);
                        Log.e("driverImage - ", MainActivity.driverImage);

                        // Marks the trip as complete, stores the driver's name, email and image,
                        // and clears the cab id and the stored source and destination coordinates.
                        editor.putString("complete_ride", "Complete Ride");
                        editor.putString("driver_name", MainActivity.driverName);
                        editor.putString("driver_email", MainActivity.driverEmail);
                        editor.putString("driver_image", MainActivity.driverImage);

                        editor.putString("one_time", "two");
                        editor.putString("on_trip", "");
                        editor.putString("booking_request", "end ride");
                        editor.putString("booking_status", "complete");
                        editor.putString("request", "no booking");
                        editor.putString("cab_id", "");
                        editor.putString("map_updated", "start");
                        editor.putString("location_changed", "start");
                            editor.putString("src_mlat", "");
                            editor.putString("src_mlng", "");
                            editor.putString("dest_mlat", "");
                            editor.putString("dest_mlng", "");

                        // commit writes synchronously on the main thread and returns a success
                        // flag that is not checked here.
                        editor.commit();

                            // A single space counts as no value for the image and fare fields,
                            // while the name check below uses the empty string; exceptions thrown
                            // while Picasso loads the image are caught and logged so the remaining
                            // view updates still run.
                            if (!MainActivity.driverImage.equals(" ")) {
                                try {
                                    Picasso.with(RatingActivity.this).load(MainActivity.driverImage)
                                            .placeholder(R.drawable.ic_account_circle_black_24dp)
                                            .into(imgv_LastTripDriverImage);
                                } catch (Exception e) {
                                    Log.e("Exception", "driver image- " + e.toString());
                                }
                        }
                        if (!MainActivity.driverName.equals(""))
                            txtv_LastTripDriverName.setText(MainActivity.driverName);
                        // The same total is shown both in the header amount view and in the fare
                        // breakdown below.
                        if (!MainActivity.driverTotalFareAmount.equals(" "))
                            txtv_LastTripAmount.setText(MainActivity.driverTotalFareAmount);

                            //Trip details
                            if (!MainActivity.driverDistance.equals(" "))
                                txtv_LastTripDistance.setText(MainActivity.driverDistance);
                            if (!MainActivity.driverDistanceDuration.equals(" "))
                                txtv_LastTripDuration.setText(MainActivity.driverDistanceDuration);
                            if (!MainActivity.driverDistanceFare.equals(" "))
                                txtv_LastTripDistanceFare.setText(MainActivity.driverDistanceFare);
                            if (!MainActivity.driverTimeFare.equals(" "))
                                txtv_LastTripTimeFare.setText(MainActivity.driverTimeFare);
                            if (!MainActivity.driverTotalFareAmount.equals(" "))
                                txtv_LastTripTotalFare.setText(MainActivity.driverTotalFareAmount);

                        } catch (JSONException e) {
                            // A malformed or incomplete reply is only logged; the views keep their
                            // layout defaults, and the preferences are untouched because every key
                            // is read before the writes.
                            progressDialog.dismiss();
                            e.printStackTrace();
                            Log.e("JSONException - ", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only dismiss the dialog and log; nothing is retried and
                // no message is shown.
                progressDialog.dismiss();
                Log.e("VolleyError - ", String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("user_id", UserId);

                return params;
            }
        };

        // Reuses one queue for both requests instead of starting new dispatcher threads for each
        // call.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Posts the chosen rating and feedback together with the ids from the ride-detail reply; only
     * a reply whose result is exactly "successfully" leads back to MainActivity.
     */
    public void DriverRatingMethod() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerAddress.RatingDriverURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("ResRating- ", response);

                        try {
                            JSONObject jobj = new JSONObject(response);

                            if (jobj.getString("result").equals("successfully")) {

                                // The dialog stays up through the 3000 ms pause. The Handler binds
                                // to the main thread's looper because this callback runs there, so
                                // the delayed block may show a toast and start an activity.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This method will be executed once the timer is over
                                        // Start your app main activity

                                        progressDialog.dismiss();

                                        // Writes the same value that was already stored after the
                                        // ride details arrived.
                                        editor.putString("booking_request", "end ride");
                                        editor.commit();

                                        Toast.makeText(RatingActivity.this, "Thank you!", Toast.LENGTH_SHORT).show();

                                        // finish removes this screen, so pressing back from
                                        // MainActivity does not return here.
                                        startActivity(new Intent(RatingActivity.this, MainActivity.class));
                                        finish();
                                    }
                                }, 3000);

                            } else {
                                // Any other result value keeps the user on this screen with a
                                // retry message, so submit can be pressed again.
                                progressDialog.dismiss();
                                Toast.makeText(RatingActivity.this, "try again", Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                            Log.e("JSONException - ", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors leave the user on this screen with no message, and submit can be pressed
                // again.
                progressDialog.dismiss();
                Log.e("VolleyError - ", String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads these values when it builds the request body, after the click
                // handler has stored the rating and feedback.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("user_id", UserId);
                params.put("driver_id", driver_id);
                params.put("driver_rating", DriverRating);
                params.put("user_feedback", UserFeedback);
                params.put("booking_id", booking_id);
                Log.e("params ", "Rating - " + params.toString());
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    //Hide Keyboard
    public void hideSoftKeyboard() {
        // Without a focused view there is no window token to pass, so the call does nothing.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    //Show Keyboard Forcefully
    public void showSoftKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the input method attaches to this view before it is asked to
        // show.
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * Builds a short toast from the custom layout with msg in its text view, inflated against this
     * activity's toast_linear view, using the inflater and context the caller passes in.
     */
    public void CustomToastMessage(String msg, Context context, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.custom_toast_message, findViewById(R.id.toast_linear));
        TextView t = v.findViewById(R.id.txtToast);
        t.setText(msg);
        Toast toast = new Toast(context);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the shared queue halts its dispatchers, so requests still queued are not
        // processed after the screen is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {

        // super is not called, so the back key never closes this screen; the user leaves only
        // after a successful rating submission.
        Toast.makeText(RatingActivity.this, "Please submit feedback and rating", Toast.LENGTH_SHORT).show();

    }
}
