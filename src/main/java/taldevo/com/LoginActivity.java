/*
 * Checks the email and password fields and the connection, then posts the two values with Volley
 * to the login URL while a progress dialog blocks the screen. A successful reply fills the
 * "Report" preferences with the user's id, name, email, mobile, password and image. The mobile
 * number also goes to the "data" preferences, and the app then moves to MainActivity. Any other
 * result shows a toast. The request queue is created on the first login and stopped when the
 * activity is destroyed.
 */
package taldevo.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import taldevo.com.Util.NetworkUtil;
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
 * The launcher: signs the user in, keeps the user's details where the other screens read them,
 * and opens MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    EditText etxt_Email, etxt_Password;
    Button btn_Login;
    TextView txtv_Register, txtv_ForgotPassword;
    ProgressDialog pd;
    /**
     * Captured on click and read later by getParams and by the success handler, so they must be
     * set before LoginMethod runs.
     */
    String email = "", password = "";
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etxt_Email = findViewById(R.id.etxt_login_email);
        etxt_Password = findViewById(R.id.etxt_login_password);
        btn_Login = findViewById(R.id.btn_login);
        txtv_Register = findViewById(R.id.txtv_register);
        txtv_ForgotPassword = findViewById(R.id.txtv_forgot_password);

        // Not cancellable, so the user cannot leave the wait until a response or an error arrives.
        pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");
        pd.setCancelable(false);

        txtv_Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links finish this screen, so pressing back from registration or password
                // recovery does not return here.
                startActivity(new Intent(LoginActivity.this, Registration_page.class));
                finish();
            }
        });
        txtv_ForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                finish();
            }
        });
        btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed; the password is sent exactly as typed, so leading or
                // trailing spaces count.
                email = etxt_Email.getText().toString().trim();
                password = etxt_Password.getText().toString();
                // The checks run in order and stop at the first failure, so only one field shows
                // an error at a time. The dialog is shown only when all of them pass, and both
                // reply handlers below dismiss it.
                if (email.length() == 0) {
                    etxt_Email.setError("Please enter your email address");
                    etxt_Email.requestFocus();
                } else if (password.length() == 0) {
                    etxt_Password.setError("Please enter password");
                    etxt_Password.requestFocus();
                } else if (!NetworkUtil.haveNetworkConnection(LoginActivity.this)) {
                    Toast.makeText(LoginActivity.this, "No Internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    pd.show();
                    LoginMethod();
                }
            }
        });
    }

    public void LoginMethod() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerAddress.UserLoginURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Res ", "Login - " + response);
                        pd.dismiss();
                        try {
                            JSONObject jobj = new JSONObject(response);
                            // Only the exact result "successfully" signs in. If a listed key is
                            // missing, getString throws before commit, so nothing is saved; the
                            // exception is only logged and the user stays here with no message.
                            if (jobj.getString("result").equals("successfully")) {
                                SharedPreferences.Editor editor = getSharedPreferences("Report", Context.MODE_PRIVATE).edit();
                                editor.putString("user_id", jobj.getString("id"));
                                editor.putString("user_name", jobj.getString("name"));
                                editor.putString("user_email", jobj.getString("email"));
                                editor.putString("user_mobile", jobj.getString("contact"));
                                editor.putString("user_password", password);
                                editor.putString("user_image", jobj.getString("image"));
                                // commit writes synchronously, so MainActivity's onCreate already
                                // sees the new user_name and user_id.
                                editor.commit();
                                getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                                        .putString("number", jobj.getString("contact")).commit();

                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, "Invalid email or password", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.e("JSONException - ", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("VolleyError - ", String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Content-Type goes as a form field, not a header; StringRequest sends the params
                // form-encoded in the POST body.
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };
        // Created once and reused for later attempts; onDestroy stops the queue's dispatchers.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
