/*
 * Lets the signed-in user change their password. The save button checks the three fields in a
 * fixed order and, once they pass and a network is available, copies the current and new passwords
 * into fields and calls ChangePasswordMethod. That method posts them, with the user id from the
 * "Report" preferences, to the server. An exact success string closes the screen after a
 * one-second delay; any other result opens openCustomDialog. A single request queue is created
 * lazily and stopped in onDestroy.
 */
package taldevo.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity
{

    private Toolbar toolbar_ChangePassword;
    EditText etxt_CurrentPassword, etxt_NewPassword, etxt_ConfirmPassword;
    TextView txtv_SaveChangePassword;
    /**
     * CurrentPassword and NewPassword are set just before each request and read by getParams when
     * Volley builds the body.
     */
    String CurrentPassword, NewPassword, UserEmail, UserId;
    AlertDialog customDialog;
    AlertDialog progressDialog;
    SharedPreferences sp;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle("Change Password");
        toolbar_ChangePassword = findViewById(R.id.toolbar_change_password);
        setSupportActionBar(toolbar_ChangePassword);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_ChangePassword.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        etxt_CurrentPassword = findViewById(R.id.etxt_current_password);
        etxt_NewPassword = findViewById(R.id.etxt_new_password);
        etxt_ConfirmPassword = findViewById(R.id.etxt_confirm_password);
        txtv_SaveChangePassword = findViewById(R.id.txtv_save_change_pass);

        sp = getSharedPreferences("Report", MODE_PRIVATE);
        UserId = sp.getString("user_id", "");
        UserEmail = sp.getString("user_email", "");

        // The progress dialog is not cancellable, so the user can't dismiss it while a request is
        // pending; every response path dismisses it.
        progressDialog = new SpotsDialog(this ,getResources().getString(R.string.please_wait),R.style.Custom,false,null);
        progressDialog.setCancelable(false);

        txtv_SaveChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Checks run in order and stop at the first failure, which gets the error and
                // focus: empty current, empty new, new shorter than 6 characters, empty
                // confirmation, then mismatch. For example, a new password "abc" fails the length
                // check because 3 < 6; spaces count as characters.
                if (etxt_CurrentPassword.getText().toString().length() == 0)
                {
                    etxt_CurrentPassword.setError("Please enter current password");
                    etxt_CurrentPassword.requestFocus();
                } else if (etxt_NewPassword.getText().toString().length() == 0)
                {
                    etxt_NewPassword.setError("Please enter new password");
                    etxt_NewPassword.requestFocus();
                } else if (etxt_NewPassword.getText().toString().length() < 6)
                {
                    etxt_NewPassword.setError("Password should be atleast of 6 charactors");
                    etxt_NewPassword.requestFocus();
                } else if (etxt_ConfirmPassword.getText().toString().length() == 0)
                {
                    etxt_ConfirmPassword.setError("Please enter confirm password");
                    etxt_ConfirmPassword.requestFocus();
                } else
                {
                    // The comparison is exact and case-sensitive; a mismatch puts the error on the
                    // confirmation field, not the new password.
                    if (etxt_NewPassword.getText().toString().equals(etxt_ConfirmPassword.getText().toString()))
                    {
                        // Offline, only a toast is shown and the progress dialog never opens.
                        if (NetworkUtil.haveNetworkConnection(ChangePasswordActivity.this))
                        {
                            progressDialog.show();
                            CurrentPassword = etxt_CurrentPassword.getText().toString();
                            NewPassword = etxt_NewPassword.getText().toString();
                            ChangePasswordMethod();
                        } else
                        {
                            Toast.makeText(ChangePasswordActivity.this, "No Internet connection!", Toast.LENGTH_SHORT).show();
                        }
                    } else
                    {
                        etxt_ConfirmPassword.setError("Password Not matched");
                        etxt_ConfirmPassword.requestFocus();
                    }
                }
            }
        });
    }

    //Change password method
    public void ChangePasswordMethod()
    {
        StringRequest strReq = new StringRequest(Request.Method.POST, ServerAddress.ChangePasswordURL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.e("Res ","Changed Password- "+response);
                try
                {
                    JSONObject obj = new JSONObject(response);
                    // The expected text must match exactly, including the two spaces before
                    // "successfully"; any other result, even a close variant, takes the failure
                    // branch.
                    if (obj.getString("result").equals("Password changed  successfully"))
                    {
                        // The progress dialog stays visible for 1000 ms before the toast appears
                        // and the activity finishes.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                progressDialog.dismiss();
                                Toast.makeText(ChangePasswordActivity.this, "Password Changed Successfully!!!", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }, 1000);
                    } else
                    {
                        // The failure dialog shows its own layout text; the server's result string
                        // is not displayed to the user.
                        progressDialog.dismiss();
                        openCustomDialog();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.e("JSONException - ", e.toString());
                    // A reply that isn't JSON or lacks "result" lands here; the form stays filled
                    // so the user can submit again.
                    progressDialog.dismiss();
                    Toast.makeText(ChangePasswordActivity.this, "Try again", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyError - ", String.valueOf(error));
                progressDialog.dismiss();
                Toast.makeText(ChangePasswordActivity.this, "Try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("user_id",UserId);
                params.put("current_password",CurrentPassword);
                params.put("new_password",NewPassword);
                return params;
            }
        };
        // Created on first save and reused afterwards; onDestroy stops it only if it was created.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(ChangePasswordActivity.this);
        requestQueue.add(strReq);
    }

    //Open custom Dialog
    public void openCustomDialog()
    {
        // Any exception while building or showing the dialog is logged and otherwise ignored,
        // leaving the user on the form.
        try
        {
            customDialog = new AlertDialog.Builder(ChangePasswordActivity.this).create();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            customDialog.setCancelable(false);
            View view = inflater.inflate(R.layout.dialog_change_password, null);
            TextView txtv_DialogClose = view.findViewById(R.id.txtv_ok_change_pass);
            txtv_DialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing only closes the dialog; the entered passwords remain so the user
                    // can correct them.
                    customDialog.dismiss();

                }
            });
            customDialog.setView(view);
            customDialog.show();
        } catch (Exception e)
        {
            Log.e("", e.toString());
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
}
