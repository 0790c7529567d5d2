/*
 * Shows a dialog, which can't be dismissed, where the user picks a reason for cancelling an
 * accepted ride and submits it to the server. Each radio click stores its label in status. Done
 * checks the network, reloads the booking and user ids from the "Report" preferences, stamps the
 * current time and calls CancelTripTask, which posts these values. A confirmed cancellation
 * rewrites the ride flags in the same preferences and opens OpenCancelDialog, which restarts
 * MainActivity in a fresh task. The request queue is created on first use and stopped in
 * onDestroy.
 */
package taldevo.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import taldevo.com.Util.NetworkUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelAcceptedRide extends AppCompatActivity {
    ProgressDialog pd;
    FragmentManager fragmentManager;
    /**
     * booking_id, user_email and UserId start as empty strings, so they are sent as "" rather than
     * null if nothing overwrites them.
     */
    String driver_id,driver_email,regId,booking_id="",user_name,user_email="",user_source_address,user_destination_address,UserId="";
    String cancel_time="";
    Intent intent;
    Bundle bd;
    String message;
    /**
     * Stays empty until a radio button is clicked, so pressing Done without choosing sends an
     * empty reason.
     */
    String status = "";
    RadioGroup radioGroup;
    RadioButton radio_one, radio_two,radioButton_three,radioButton_four;
    Button button_done;
    LinearLayout linearLayout;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    EditText editText;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set on the activity; the whole screen is this dialog, built from the
        // inflated cancel_accepted_ride layout.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(CancelAcceptedRide.this);
        View mView = getLayoutInflater().inflate(R.layout.cancel_accepted_ride, null);
        mBuilder.setView(mView);
        fragmentManager = getSupportFragmentManager();
        final AlertDialog dialog = mBuilder.create();
        radioGroup = mView.findViewById(R.id.radiogroup_accept);
        radio_one = mView.findViewById(R.id.radio1_accept);
        radio_two = mView.findViewById(R.id.radio2_accept);
        radioButton_three = mView.findViewById(R.id.radio3_accept);
        radioButton_four = mView.findViewById(R.id.radio4_accept);
        button_done = mView.findViewById(R.id.button2_accept);

        // These are the shared "Report" preferences, private to the app. Keys that were never
        // stored come back as empty strings.
        sp = getSharedPreferences("Report", MODE_PRIVATE);
        editor = sp.edit();
        driver_id = sp.getString("driver_id", "");
        driver_email = sp.getString("driver_email", "");
        user_email=sp.getString("user_email","");
        UserId=sp.getString("user_id","");

        pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);

        intent=getIntent();
        bd=intent.getExtras();
        if(bd!=null)
        {
            // The extra is cast to String; a missing key yields null here, but the Done handler
            // later replaces this value with the stored booking id anyway.
            booking_id=(String)bd.get("booking_id");
        }

        // Each of the four listeners records its own button's text as the reason and checks itself
        // while unchecking the other three by hand, so status always matches the last button
        // clicked.
        radio_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                status = radio_one.getText().toString();
                radio_one.setChecked(true);
                radio_two.setChecked(false);
                radioButton_three.setChecked(false);
                radioButton_four.setChecked(false);
            }
        });

        radio_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                status = radio_two.getText().toString();
                radio_one.setChecked(false);
                radio_two.setChecked(true);
                radioButton_three.setChecked(false);
                radioButton_four.setChecked(false);
            }
        });
        radioButton_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                status = radioButton_three.getText().toString();
                radio_one.setChecked(false);
                radio_two.setChecked(false);
                radioButton_three.setChecked(true);
                radioButton_four.setChecked(false);
            }
        });
        radioButton_four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                status = radioButton_four.getText().toString();
                radio_one.setChecked(false);
                radio_two.setChecked(false);
                radioButton_three.setChecked(false);
                radioButton_four.setChecked(true);
            }
        });
        button_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, nothing is sent, the spinner is not shown and the dialog
                // stays open for another try.
                if (NetworkUtil.haveNetworkConnection(CancelAcceptedRide.this)) {
                    pd.show();
                    // These are re-read at submit time, so the stored booking id wins over the one
                    // passed in the intent extras.
                    booking_id=sp.getString("booking_id","");
                    UserId=sp.getString("user_id","");
                    try {
                        Date noteTS = new Date();
                        // The pattern gives a two-digit day and month, a four-digit year, a
                        // 12-hour clock and an AM/PM marker, so 15:05 becomes "03:05 PM". If
                        // formatting throws, cancel_time keeps its previous value.
                        cancel_time= DateFormat.format("dd-MM-yyyy hh:mm a", noteTS).toString();
                        Log.e("cancel","_time="+cancel_time);
                    }
                    catch (Exception e)
                    {

                    }
                    // The request runs asynchronously; the spinner stays up until one of the
                    // response or error listeners dismisses it.
                    CancelTripTask();
                } else {
                    Toast.makeText(CancelAcceptedRide.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Neither back nor an outside touch closes this dialog. Together with the empty
        // onBackPressed, the ways off this screen are the confirmation dialog that opens after the
        // server confirms the cancellation, and the server refusing it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if CancelTripTask has run at least once; stopping it halts its
        // dispatchers when the activity goes away.
        if (requestQueue != null) requestQueue.stop();
    }
    @Override
    public void onBackPressed() {

    }
    /**
     * Posts the cancellation as form fields. Only a confirmed cancellation resets the local
     * booking state and opens the confirmation; any other result is shown and the screen closes.
     * An unparseable reply or a Volley error asks the user to try again.
     */
    public void CancelTripTask() {
        StringRequest strReq=new StringRequest(Request.Method.POST, "https://rides.example/Admin/process.php?action=cancelBookingUser", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response ", "CancelStatus- "+response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // The match is exact, so any other text, including different wording or
                    // casing, takes the failure branch.
                    if(obj.getString("result").equals("Booking Cancelled by User")){
                        Log.e("Booking ", "CancelStatus");
                        // These flags are written to the shared "Report" preferences to mark the
                        // ride as over; commit writes synchronously, so they are stored before the
                        // confirmation dialog appears.
                        editor.putString("one_time", "two");
                        editor.putString("on_trip", "");
                        editor.putString("booking_request", "end ride");
                        editor.putString("booking_status", "complete");
                        editor.putString("request","no booking");
                        editor.commit();
                        pd.dismiss();
                        OpenCancelDialog();
                    }else {
                        Log.e("", "failed booking accept");
                        pd.dismiss();
                        Toast.makeText(CancelAcceptedRide.this, obj.getString("result"), Toast.LENGTH_LONG).show();
                        // After a refusal, the server's result text is shown and the activity
                        // closes, leaving the booking state untouched.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException - ", e.toString());
                    pd.dismiss();
                    // On an unparseable reply the dialog stays open, so the user can press Done
                    // again with the same reason.
                    Toast.makeText(CancelAcceptedRide.this, "Try again", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError - ", String.valueOf(error));
                pd.dismiss();
                Toast.makeText(CancelAcceptedRide.this, "Try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the form body, so the fields are read at send
                // time, after the Done handler has refreshed them.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("user_id", UserId);
                params.put("booking_id", booking_id);
                params.put("reason", status);
                params.put("cancel_time", cancel_time);
                Log.e("params ", "CancelRide - "+params);
                return params;
            }
        };
        // Reusing one queue keeps repeated taps on Done from creating a new queue each time.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(CancelAcceptedRide.this);
        requestQueue.add(strReq);
    }
    /**
     * Non-cancellable confirmation shown after a successful cancellation; tapping its text is the
     * only way out of it.
     */
    void OpenCancelDialog() {
        final AlertDialog canceldialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_cancel_alert, null);
        canceldialog.setCancelable(false);
        TextView txt_cancelAlert = view.findViewById(R.id.txt_cancel_alert);
        txt_cancelAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canceldialog.dismiss();
                Intent it=new Intent(CancelAcceptedRide.this,MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the existing back stack, so Back from
                // MainActivity can't return to this cancelled ride.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it);
                finish();
            }
        });
        canceldialog.setView(view);
        canceldialog.show();
        canceldialog.setCanceledOnTouchOutside(false);
    }
}
