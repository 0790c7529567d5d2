/*
 * On opening, greets the user by the name LoginActivity stored, starts MyService, and posts the
 * stored user_id to fetch the user's accepted ride. A success writes booking_id, driver_id and
 * driver_email into "Report". Any other result or an unparsable reply stores an empty booking_id,
 * and a network error writes nothing. The Cancel ride button reads booking_id when clicked, so it
 * passes whatever is stored by then, or an empty string if nothing is.
 */
package taldevo.com;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import taldevo.com.WebServer.ServerAddress;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home after sign-in, a rating or a cancellation. Starts the position reports and leads to the
 * password change and to cancelling the accepted ride, whose ids it fetches when it opens.
 */
public class MainActivity extends AppCompatActivity {

    // The last completed ride, written by RatingActivity
    public static String driverName = "", driverEmail = "", driverImage = "", driverDistance = "",
            driverDistanceDuration = "", driverDistanceFare = "", driverTimeFare = "", driverTotalFareAmount = "";

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.txtv_welcome)).setText("Hello " + getSharedPreferences("Report", MODE_PRIVATE).getString("user_name", ""));
        // Runs on every creation, including recreation after a rotation; Android delivers each
        // call to the running service rather than starting a second one.
        startService(new Intent(this, MyService.class));
        FetchPresentDriverMethod();

        findViewById(R.id.btn_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ChangePasswordActivity.class));
            }
        });
        findViewById(R.id.btn_cancel_ride).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CancelAcceptedRide.class)
                        .putExtra("booking_id", getSharedPreferences("Report", MODE_PRIVATE).getString("booking_id", "")));
            }
        });
    }

    /** Keeps the user's accepted ride in "Report"; an empty booking_id when there is none. */
    public void FetchPresentDriverMethod() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerAddress.FetchPresentDriverURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Res ", "PresentDriver - " + response);
                        // Opened before parsing, so the success, refusal and parse-failure paths
                        // all reach the single commit below.
                        SharedPreferences.Editor editor = getSharedPreferences("Report", MODE_PRIVATE).edit();
                        try {
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.getString("result").equals("successfully")) {
                                // The reply keys differ in case (Booking_id, Email). If a later
                                // getString throws, the catch resets booking_id, but a driver_id
                                // already put is still committed.
                                editor.putString("booking_id", jobj.getString("Booking_id"));
                                editor.putString("driver_id", jobj.getString("driver_id"));
                                editor.putString("driver_email", jobj.getString("Email"));
                            } else {
                                editor.putString("booking_id", "");
                            }
                        } catch (JSONException e) {
                            Log.e("JSONException - ", e.toString());
                            editor.putString("booking_id", "");
                        }
                        editor.commit();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the stored booking_id as it was.
                Log.e("VolleyError - ", String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                // Empty when nobody has signed in; the request is still sent.
                params.put("user_id", getSharedPreferences("Report", MODE_PRIVATE).getString("user_id", ""));
                return params;
            }
        };
        // Created on first use and stopped in onDestroy, as in LoginActivity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
