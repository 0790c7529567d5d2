/*
 * Finishes a sign-up by checking a one-time code, then registering the user and caching the
 * account. The registration details and the expected code arrive as intent extras and live in
 * fields that every listener and callback reads. A matching code, when the network is up, starts
 * ADDTask to post the sign-up form. A "successfully" reply passes the returned id to
 * FetchUserDetailMethod, which saves the account to the "Report" preferences and opens
 * LoginActivity. Resending replaces the code and posts it through twilioSMSTask. The progress
 * dialog is shown before each request and dismissed by the response handlers.
 */
package taldevo.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.talravan.snackbar.SnackBarItem;
import com.talravan.snackbar.SnackBarListener;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOTPActivity extends AppCompatActivity implements SnackBarListener {

    EditText etxt_OTP;
    Button btn_VerifyOTP;
    TextView txt_Contact, txt_ResendOTP;
    Bundle bd;
    Intent intent;
    /**
     * Defaults to empty strings so the later checks and logs have values when the activity starts
     * without extras; otp holds the code that the entered text must match.
     */
    String name = "", contact_twilio = "", email = "", password = "", address = "", otp = "", image = "", imageString = "";
    ProgressDialog pd;
    Random random;
    RequestQueue requestQueue;

    /**
     * UserId is the id returned by sign-up and sent to the detail fetch; the other fields take
     * that fetch's reply before being written to preferences.
     */
    String UserId = "", id = "", UserName = "", UserEmail = "", UserMobile = "", UserImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        etxt_OTP = findViewById(R.id.edtxt_otp);
        btn_VerifyOTP = findViewById(R.id.btn_verify_otp);
        txt_Contact = findViewById(R.id.txt_contact);
        txt_ResendOTP = findViewById(R.id.txt_resend_otp);
        // Supplies the digits for codes made by the resend link.
        random = new SecureRandom();

        intent = getIntent();
        bd = intent.getExtras();
        // Each extra is cast to String; a key missing from a present bundle leaves that field null
        // instead of empty.
        if (bd != null) {
            name = (String) bd.get("name");
            contact_twilio = (String) bd.get("contact_twilio");
            email = (String) bd.get("email");
            password = (String) bd.get("password");
            address = (String) bd.get("address");
            otp = (String) bd.get("otp");
            image = (String) bd.get("image");
            imageString = (String) bd.get("image_string");
        }

        Log.e("name-", name);
        Log.e("email-", email);
        Log.e("address-", address);
        Log.e("image-", image);
        Log.e("image_string-", imageString);

        // Keeps the layout's own contact text when no number was passed.
        if (!contact_twilio.equals("")) {
            txt_Contact.setText(contact_twilio);
        }

        pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");
        pd.setCancelable(false);

        // Resend OTP
        txt_ResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nextInt(1000000) gives 0 to 999999 and %06d zero-pads to six digits, so 4217
                // becomes "004217". Overwriting otp means only the newest code will pass the
                // verify check.
                otp = String.format("%06d", random.nextInt(1000000));
                Log.e("Log ", "resend OTP");

                pd.show();
                // The dialog shown here is dismissed only in twilioSMSTask's response or error
                // handler.
                twilioSMSTask();
            }
        });

        btn_VerifyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty input is checked first so it gets its own message; otherwise the text must
                // equal otp exactly, so "004217 " with a trailing space fails.
                if (etxt_OTP.getText().toString().length() == 0) {
                    etxt_OTP.setError("Please enter verification code");
                    etxt_OTP.requestFocus();
                } else if (!etxt_OTP.getText().toString().equals(otp)) {
                    etxt_OTP.setError("Invalid Verification Code. Please Try Again!");
                    etxt_OTP.requestFocus();
                } else {
                    // Without a connection no request is made and a red snackbar is shown; its
                    // listener callbacks below do nothing.
                    if (NetworkUtil.haveNetworkConnection(VerifyOTPActivity.this)) {
                        Log.e("Log ", "Done");
                        new ADDTask().execute();
                    } else {
                        new SnackBarItem.Builder(VerifyOTPActivity.this)
                                .setMessage("No internet connection").setObject(" ")
                                .setSnackBarMessageColorResource(R.color.txtv_text_white)
                                .setSnackBarBackgroundColorResource(R.color.color_alert_red)
                                .setMessageTextAppearance(R.style.MessageTextAppearance)
                                .setSnackBarListener(VerifyOTPActivity.this)
                                .show();
                    }
                }
            }
        });
    }

    @Override
    public void onSnackBarStarted(Object object) {

    }

    @Override
    public void onSnackBarFinished(Object object, boolean actionPressed) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue exists only after a resend or a detail fetch has created it, hence the null
        // check.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Goes back to the registration screen.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this screen; the registration page is then started
        // in its place.
        super.onBackPressed();
        startActivity(new Intent(VerifyOTPActivity.this, Registration_page.class));
        finish();
    }


    /**
     * Posts the sign-up form off the main thread and hands a "successfully" reply on to the detail
     * fetch, keeping the dialog up until that fetch answers.
     */
    class ADDTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String url = "https://taxi-backend.example/Admin/process.php?action=user_signup";

                HttpPost postrequest = new HttpPost(url);
                ArrayList<NameValuePair> postlist = new ArrayList<NameValuePair>();
                postlist.add(new BasicNameValuePair("name", name));
                postlist.add(new BasicNameValuePair("email", email));
                postlist.add(new BasicNameValuePair("contact", contact_twilio));
                postlist.add(new BasicNameValuePair("password", password));
                postlist.add(new BasicNameValuePair("image", email + ".png"));
                postlist.add(new BasicNameValuePair("image_string", imageString));
                postrequest.setEntity(new UrlEncodedFormEntity(postlist));
                HttpClient client = new DefaultHttpClient();
                HttpResponse resp = client.execute(postrequest);
                InputStream is = resp.getEntity().getContent();

                String data = "";
                // Reads the reply byte by byte until read returns -1, turning each byte into one
                // char.
                while (true) {
                    int ch = is.read();
                    if (ch == -1) break;
                    data = data + (char) ch;
                }

                is.close();
                client.getConnectionManager().shutdown();
                return data;
            } catch (Exception e) {
                // Any failure returns the exception text as the result; it is not JSON, so
                // onPostExecute reaches its JSONException branch and shows it in a toast.
                return e.toString();


            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Log.e("res ", "userReg " + result);
                JSONObject jobj = new JSONObject(result);
                // getString throws JSONException when "result" or "id" is missing, which also ends
                // in the catch below. On success the dialog is left showing for
                // FetchUserDetailMethod to dismiss.
                if (jobj.getString("result").equals("successfully")) {
                    UserId = jobj.getString("id");
                    FetchUserDetailMethod();
                } else {
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), "you are already registered", Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                pd.dismiss();
                Toast.makeText(VerifyOTPActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                Log.e("json", e.toString());
            }

        }

    }

    /**
     * Posts UserId, so it must run after ADDTask has stored the id.
     */
    public void FetchUserDetailMethod() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://taxi-backend.example/Admin/process.php?action=fetch_user_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", " Fetch User Detail- " + response);
                        try {
                            // Dismissed before parsing, so the dialog closes whatever the reply
                            // holds.
                            pd.dismiss();
                            JSONObject jobj = new JSONObject(response);
                            // Any other result leaves the user on this screen with no message.
                            if (jobj.getString("result").equals("successfully")) {
                                id = jobj.getString("id");
                                UserName = jobj.getString("name");
                                UserEmail = jobj.getString("email");
                                UserMobile = jobj.getString("contact");
                                UserImage = jobj.getString("image");

                                Log.e("Updated", "User Name- " + UserName);
                                Log.e("Updated", "User Email- " + UserEmail);
                                Log.e("Updated", "User Mobile- " + UserMobile);
                                Log.e("Updated", "User Image- " + UserImage);

                                // Stores the server's values plus the locally entered password
                                // under fixed keys in the private "Report" file. commit writes
                                // synchronously, so the values are saved before LoginActivity
                                // starts.
                                SharedPreferences preferences = getSharedPreferences("Report",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("user_id", id);
                                editor.putString("user_name", UserName);
                                editor.putString("user_email", UserEmail);
                                editor.putString("user_mobile", UserMobile);
                                editor.putString("user_password", password);
                                editor.putString("user_image", UserImage);
                                editor.commit();

                                Toast.makeText(getApplicationContext(), "Registered Successfully!!!", Toast.LENGTH_SHORT).show();

                                startActivity(new Intent(VerifyOTPActivity.this, LoginActivity.class));
                                finish();
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Log.e("JSONException - ", e1.toString());
                            // The account exists already: lead to sign-in, which fetches the user again.
                            Toast.makeText(getApplicationContext(), "Registered Successfully!!!", Toast.LENGTH_SHORT).show();
                            // A reply that is not valid JSON, or lacks one of the read keys, still
                            // leads to the login screen.
                            startActivity(new Intent(VerifyOTPActivity.this, LoginActivity.class));
                            finish();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only close the dialog and log; the user stays here and can press verify
                // again.
                pd.dismiss();
                Log.e("VolleyError - ", String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley sends these entries as the form-encoded body, so this pair travels as an
                // ordinary field next to user_id.
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("user_id", UserId);
                Log.e("params ", "User Detail - " + params);
                return params;
            }
        };
        // Created once on first use and shared by both request methods.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the contact number and the current otp to the SMS endpoint, then reports the outcome
     * in a toast.
     */
    public void twilioSMSTask() {

        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                "https://taxi-backend.example/Admin/twiliosms/smstest.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Res ", "twiliosms - "+response);
                        try {
                            pd.dismiss();
                            JSONObject jobj=new JSONObject(response);
                            // A reply that is not JSON, or lacks "result", is only logged, so the
                            // user sees no toast.
                            if (jobj.getString("result").equals("successfully")) {
                                Toast.makeText(VerifyOTPActivity.this, "Verification code sent to your mobile number.", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(VerifyOTPActivity.this, "Try again", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Log.e("JSONException - ", e1.toString());
                        }

                    }
                }
                ,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("VolleyError - ", String.valueOf(error));
            }
        })
        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params=new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("to_contact",contact_twilio);
                params.put("generate_otp",otp);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
