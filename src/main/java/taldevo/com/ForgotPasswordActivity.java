/*
 * Runs a two-step password reset on one screen. Submitting a valid email puts a fresh numeric code
 * in x, and FetchUserDetailMethod looks that email up on the server. On success it stores the user
 * id and mobile number, hands the code to SendMail, opens the code dialog and posts the code and
 * number through twilioSMSTask. A correct code in the dialog hides the email step and reveals the
 * password fields, whose button sends UserId and NewPassword through ChangePasswordMethod. The
 * three requests share one Volley queue, created on first use and stopped in onDestroy.
 */
package taldevo.com;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import taldevo.com.SpotsDialogLibrary.SpotsDialog;
import taldevo.com.Util.NetworkUtil;
import taldevo.com.WebServer.ServerAddress;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.creativityapps.gmailbackgroundlibrary.BackgroundMail;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText etxtEmail;
    TextView txt_SubmitOTP;
    LinearLayout lay_ResetPass;
    private EditText etxtNewPassword, etxtRePassword;
    TextView txt_ResetPassword;
    private Toolbar toolbar_ResetPass;

    AlertDialog progressDialog;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    ProgressDialog pd;
    SendMail sm;
    Random r;
    /**
     * Current one-time code, from 0 to 999998. Each Submit press replaces it, and sendEmail, the
     * dialog check and, through otp, twilioSMSTask all read it.
     */
    int x;
    /**
     * UserId is filled only by a successful lookup and is what ChangePasswordMethod sends, so a
     * reset relies on that lookup having succeeded earlier in the same screen.
     */
    String email = "", emailPattern, UserId = "", UserEmail = "", UserMobile = "", NewPassword ="";
    String contact_twilio = "", otp = "";
    /**
     * Created by whichever request runs first and reused by the others after that.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setTitle("Reset Password");

        etxtEmail = findViewById(R.id.etxt_email_forgot_password);
        txt_SubmitOTP = findViewById(R.id.txtv_submit_otp);
        lay_ResetPass = findViewById(R.id.lay_reset_pass);
        etxtNewPassword = findViewById(R.id.etxt_set_password);
        etxtRePassword = findViewById(R.id.etxt_re_password);
        txt_ResetPassword = findViewById(R.id.txtv_reset_password);
        // The reset fields start hidden and are shown only once the dialog accepts the code.
        lay_ResetPass.setVisibility(View.GONE);
        txt_ResetPassword.setVisibility(View.GONE);

        toolbar_ResetPass = findViewById(R.id.toolbar_forgot_pass);
        setSupportActionBar(toolbar_ResetPass);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The up arrow goes to LoginActivity and finishes this screen, so it is not left on the
        // back stack behind login.
        toolbar_ResetPass.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        sp = getSharedPreferences("Report", MODE_PRIVATE);
        editor = sp.edit();

        // Two progress dialogs are kept: pd covers the email lookup and progressDialog covers the
        // password change, and each request's callbacks dismiss only their own.
        progressDialog = new SpotsDialog(this, getResources().getString(R.string.please_wait), R.style.Custom, false, null);
        progressDialog.setCancelable(false);

        pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");
        pd.setCancelable(false);

        txt_ResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: empty new password, then
                // empty repeat, then mismatch. For example, "abc" and "abd" pass the first two
                // checks and fail on the third.
                if (etxtNewPassword.getText().toString().length() == 0) {
                    etxtNewPassword.setError("Please set new password");
                    etxtNewPassword.requestFocus();
                } else if (etxtRePassword.getText().toString().length() == 0) {
                    etxtRePassword.setError("Please re-enter password");
                    etxtRePassword.requestFocus();
                } else if (!etxtNewPassword.getText().toString().equals(etxtRePassword.getText().toString())) {
                    etxtRePassword.setError("Password not matched");
                    etxtRePassword.requestFocus();
                } else {
                    if (NetworkUtil.haveNetworkConnection(ForgotPasswordActivity.this)) {
                        try {
                            // A failure to hide the keyboard is only logged, so the request still
                            // goes ahead.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(txt_ResetPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception spe) {
                            Log.e("Exception ", "spinner_RCVerify - " + spe.toString());
                        }
                        progressDialog.show();
                        // NewPassword is stored before the request because getParams reads the
                        // field when Volley builds the body.
                        NewPassword = etxtNewPassword.getText().toString();
                        ChangePasswordMethod();
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        txt_SubmitOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

                email = etxtEmail.getText().toString().trim();
                // Length is checked on the raw field, so input of only spaces skips this branch.
                // It trims to an empty email, which the pattern then rejects.
                if (etxtEmail.getText().length() == 0) {
                    etxtEmail.setError("Please enter your email address");
                } else if (!email.matches(emailPattern)) {
                    Toast.makeText(ForgotPasswordActivity.this, "Enter a Valid Email", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        r = new SecureRandom();
                        // nextInt(999999) yields 0 to 999998, so the code can have fewer than six
                        // digits; e.g. 4821 is sent as 4821. If this throws, x keeps its previous
                        // value.
                        x = r.nextInt(999999);

                        Log.e("OTP - ", "OTP generated");
                    } catch (Exception ex) {
                        Log.e("Ex ", ex.toString());
                    }
                    if (NetworkUtil.haveNetworkConnection(ForgotPasswordActivity.this)) {
                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(txt_ResetPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception spe) {
                            Log.e("Exception ", "spinner_RCVerify - " + spe.toString());
                        }
                        // pd stays up until the lookup's response or error handler dismisses it.
                        pd.show();
                        FetchUserDetailMethod();
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void sendEmail() {
        String subject = "CityCab OTP Verification".trim();
        // With x = 4821 the message reads "Please use this OTP 4821 for verification.", because
        // trim only drops the leading space of the last literal.
        String message = "Please use this OTP " + String.valueOf(x) + " " + " for verification.".trim();

        // SendMail gets the recipient, subject and message and is run through execute. The dialog
        // opens straight after, without waiting for its outcome.
        sm = new SendMail(ForgotPasswordActivity.this, email, subject, message);
        sm.execute();

        OpenCustomDialog();
    }

    public void sendOTPEmail() {

        BackgroundMail.newBuilder(this)
                .withUsername("otp.sender@mail.example")
                .withPassword("YOUR_MAIL_PASSWORD")
                .withMailto(email)
                .withSubject("CityCab OTP Verification")
                .withBody("Please use this OTP " + String.valueOf(x) + "  for verification.")
                .withOnSuccessCallback(new BackgroundMail.OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e("OTP", " Send Success");
                    }
                })
                .withOnFailCallback(new BackgroundMail.OnFailCallback() {
                    @Override
                    public void onFail() {
                        Log.e("OTP", " Send Fail");
                    }
                })
                .send();
    }

    /**
     * The code-entry dialog cannot be cancelled by back or an outside touch. The back image only
     * dismisses it and leaves the reset fields hidden. A new Submit press then makes a fresh x, so
     * the earlier code no longer matches.
     */
    void OpenCustomDialog() {
        final android.support.v7.app.AlertDialog customdialog;
        customdialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.otp_verify, null);
        customdialog.setCancelable(false);
        ImageView img_otpBack = view.findViewById(R.id.img_otp_back);

        final EditText edt_otp = view.findViewById(R.id.edt_otp);
        TextView txt_sendEmail = view.findViewById(R.id.txt_sendemail);
        Button verify = view.findViewById(R.id.btnVerify);

        // Shows the email and contact_twilio; both were set by the lookup just before this dialog
        // opens.
        txt_sendEmail.setText("OTP is send to your\n" + "registered E-mail ID\n" + email + "\n"+ "and registered mobile\n" + contact_twilio );

        img_otpBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customdialog.dismiss();
            }
        });

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text must equal the decimal form of x exactly. With x = 4821, the
                // inputs "04821" and "4821 " are rejected.
                String otp = edt_otp.getText().toString();
                if (edt_otp.getText().toString().length() == 0) {
                    edt_otp.setError("Please enter verification code");
                    edt_otp.requestFocus();
                } else if (otp.equals(String.valueOf(x))) {
                    customdialog.dismiss();

                    // On a match the email step is hidden and the password step shown. UserId from
                    // the lookup stays in place for the reset.
                    etxtEmail.setVisibility(View.GONE);
                    txt_SubmitOTP.setVisibility(View.GONE);
                    lay_ResetPass.setVisibility(View.VISIBLE);
                    txt_ResetPassword.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(ForgotPasswordActivity.this, "Invalid Verification Code. Please Try Again!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        customdialog.setView(view);
        customdialog.show();
        customdialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Posts user_email and expects JSON whose result is "successfully", along with id, email and
     * contact. Only that case fills the user fields and starts the email and the second request;
     * any other result shows the not-registered toast. Invalid JSON or a missing key throws
     * JSONException, which is only logged. pd is already dismissed at the start of onResponse, so
     * it closes on every response.
     */
    public void FetchUserDetailMethod() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://rides.example/Admin/process.php?action=fetch_user_detail", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response", " Fetch User Detail- " + response);
                try {
                    pd.dismiss();
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("result").equals("successfully")) {

                        UserId = jobj.getString("id");
                        UserEmail = jobj.getString("email");
                        UserMobile = jobj.getString("contact");

                        Log.e("Updated", "User Id- " + UserId);
                        Log.e("Updated", "User Email- " + UserEmail);
                        Log.e("Updated", "User Mobile- " + UserMobile);
                        // contact_twilio and otp must be set before twilioSMSTask runs, because
                        // its getParams reads them when the request is sent.
                        contact_twilio = UserMobile;
                        otp = String.valueOf(x);
                        // sendEmail also opens the code dialog, so the dialog appears whatever
                        // happens to the following request.
                        sendEmail();
                        twilioSMSTask();

                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, "Your email id is not registered in CityCab", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException - ", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError - ", String.valueOf(error));
                pd.dismiss();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("user_email", email);
                Log.e("params ", "User Detail - " + params);

                return params;
            }

        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(ForgotPasswordActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts to_contact and generate_otp from the fields the lookup set. Its response and any error
     * are only logged, so the dialog flow does not depend on this request.
     */
    public void twilioSMSTask() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://rides.example/Admin/twiliosms/smstest.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Res ", "twiliosms - " + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("result").equals("successfully")) {


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException - ", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError - ", String.valueOf(error));
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                try {
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("to_contact", contact_twilio);
                    params.put("generate_otp", otp);
                    Log.e("params ", "twiliosms - to_contact=" + contact_twilio);

                } catch (Exception e) {
                    Log.e("Ex ", "twiliosms - to_contact=" + contact_twilio);
                }
                return params;
            }
        };
        try {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(ForgotPasswordActivity.this);
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
        }
    }

    /**
     * Posts user_id and new_password. Success is recognised only when result equals "Password
     * changed  successfully" exactly, with two spaces, and the confirmation dialog then opens. Any
     * other result shows "Try again". Every path, including bad JSON and network errors, dismisses
     * progressDialog.
     */
    public void ChangePasswordMethod() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerAddress.ResetPasswordURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Res ", "Changed Password- " + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("result").equals("Password changed  successfully")) {
                        progressDialog.dismiss();
                        resetPasswordDialog();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(ForgotPasswordActivity.this, "Try again", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException - ", e.toString());
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError - ", String.valueOf(error));
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("user_id", UserId);
                params.put("new_password", NewPassword);

                Log.e("params ", "ResetPassword - user_id=" + UserId);

                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(ForgotPasswordActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * The confirmation dialog cannot be cancelled or dismissed by an outside touch. Its single
     * text view is the only way on: it dismisses the dialog, opens LoginActivity and finishes this
     * screen.
     */
    void resetPasswordDialog() {
        final android.support.v7.app.AlertDialog resetPassdialog;
        resetPassdialog = new android.support.v7.app.AlertDialog.Builder(ForgotPasswordActivity.this).create();
        LayoutInflater resetPassinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View resetPassview = resetPassinflater.inflate(R.layout.dialog_reset_pass, null);
        resetPassdialog.setCancelable(false);

        TextView txt_cancelAlert = resetPassview.findViewById(R.id.txt_reset_pass);
        txt_cancelAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassdialog.dismiss();
                Intent intent = new Intent(ForgotPasswordActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        resetPassdialog.setView(resetPassview);
        resetPassdialog.setCanceledOnTouchOutside(false);
        resetPassdialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers so that no queued request runs after the screen is
        // gone. The queue exists only if a request was ever made.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // Back pops this screen and also opens LoginActivity explicitly, so the user lands on
        // login even when it was not below this screen.
        super.onBackPressed();
        Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
