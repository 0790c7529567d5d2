/*
 * Collects a new rider's name, address, phone, email and password, validates them, and sends a
 * six-digit one-time code to the phone before passing everything to VerifyOTPActivity. A click on
 * the register button checks the fields in order, prepares a Base64 default profile image, builds
 * the full number from the country picker and generates the code. It then posts the number and
 * code to the SMS endpoint. Only a reply whose result is "successfully" starts the verification
 * screen with all values as extras and closes this one; the sign-in text link and the back key
 * both return to LoginActivity.
 */
package taldevo.com;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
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
import com.hbb20.CountryCodePicker;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration_page extends Activity {

    Button button;
    EditText editText_name, editText_address, editText_email, editText_password, editText_contact;
    TextView textView;
    ProgressDialog pd;

    /**
     * Captured from the fields on a valid click so the SMS callback, which runs later, can forward
     * them; imageString is set only by BitMapToString.
     */
    String name = "", address = "", contact_twilio = "", email = "", password = "", imageString;
    /**
     * A fresh code is made on each valid click: nextInt(1000000) yields 0 to 999999 and "%06d"
     * pads it to six digits, so 4217 becomes "004217". The code is sent by SMS and also passed to
     * the verification screen.
     */
    String OTP = "";
    Random random;

    /**
     * Null until the first register click, which loads the default profile drawable into it; after
     * that the encoding step is skipped and imageString keeps its first value.
     */
    private Bitmap bitmap;
    CountryCodePicker ccpGetNumber;

    String countryCode;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_page);

        // Request code identifying this permission request in the system's result callback.
        int PERMISSION_ALL = 1;

        //Here is the array of permissions which you want to check
        String[] PERMISSIONS = {
                Manifest.permission.INTERNET,
        };

        // INTERNET is a normal permission granted at install, so on Marshmallow and later the
        // check passes and no prompt is shown.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        editText_name = findViewById(R.id.edt_name);
        editText_address = findViewById(R.id.addresss);
        editText_contact = findViewById(R.id.contact);
        editText_email = findViewById(R.id.email);
        editText_password = findViewById(R.id.r_password);

        textView = findViewById(R.id.already);
        ccpGetNumber = findViewById(R.id.ccp_getFullNumber);

        //OTP generation
        random = new SecureRandom();

        // The dialog cannot be cancelled, so it stays up while the SMS request runs; the response
        // and error callbacks dismiss it.
        pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");
        pd.setCancelable(false);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Registration_page.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        button = findViewById(R.id.registration);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Pattern v = Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}\\b");
                boolean validEmail = v.matcher(editText_email.getText().toString()).matches();

                //Image Encoding

                if (bitmap == null) {
                    // Runs before validation, so even a click that fails validation prepares the
                    // default image.
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_user_profile);
                    BitMapToString(bitmap);
                }

                //Input Fields Validation
                if (editText_name.getText().toString().length() == 0) {
                    // Fields are checked in this order and only the first failure gets an error on
                    // each click; the address is never checked and may be empty.
                    editText_name.setError("Please enter your name");
                }

                else if (editText_contact.getText().toString().length() == 0) {
                    editText_contact.setError("Please enter your mobile number");
                } else if (editText_password.getText().toString().length() == 0) {
                    editText_password.setError("Please enter password");
                } else if (!validEmail) {
                    editText_email.setError("Please enter a valid email");
                }

                else if (!NetworkUtil.haveNetworkConnection(Registration_page.this)) {
                    // Network state is checked only after all field checks pass.
                    Toast.makeText(Registration_page.this, "No Internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    pd.show();
                    // Returns the dialing prefix with a leading plus, which is joined to the typed
                    // number, so "+1" and "5550100" give "+15550100".
                    countryCode = ccpGetNumber.getSelectedCountryCodeWithPlus();

                    //To generate 6 digit otp
                    OTP = String.format("%06d", random.nextInt(1000000));
                    Log.e("result- ", imageString);

                    name = editText_name.getText().toString();
                    address = editText_address.getText().toString();
                    email = editText_email.getText().toString();
                    password = editText_password.getText().toString();
                    contact_twilio = countryCode + editText_contact.getText().toString();

                    Log.e("contact- ", contact_twilio);

                    // The typed values were copied into fields above because the SMS callback
                    // forwards them after the request completes.
                    twiliosmsTask();
                }
            }
        });
    }

    /**
     * Posts the full number and the code. The response callback dismisses the dialog first, then
     * on "successfully" forwards every captured value to VerifyOTPActivity and closes this screen.
     */
    public void twiliosmsTask() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://taxi-service.example/Admin/twiliosms/smstest.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("Res ", "twiliosms - " + response);
                        pd.dismiss();

                        try {
                            JSONObject jobj = new JSONObject(response);

                            if (jobj.getString("result").equals("successfully")) {

                                Intent intent = new Intent(getApplicationContext(), VerifyOTPActivity.class);
                                intent.putExtra("name", name);
                                intent.putExtra("contact_twilio", contact_twilio);
                                intent.putExtra("email", email);
                                intent.putExtra("password", password);
                                intent.putExtra("address", address);
                                intent.putExtra("otp", OTP);
                                intent.putExtra("image", email + ".png");
                                intent.putExtra("image_string", imageString);
                                startActivity(intent);
                                finish();

                            } else {
                                // Any other result keeps the user here; the next valid click
                                // generates a new code and sends another SMS.
                                Toast.makeText(Registration_page.this, "Try again", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("JSONException - ", e.toString());
                            Toast.makeText(Registration_page.this, "Try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Log.e("VolleyError - ", String.valueOf(error));
                // Network and server errors show the same retry message as a rejected reply.
                Toast.makeText(Registration_page.this, "Try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("to_contact", contact_twilio);
                params.put("generate_otp", OTP);

                return params;
            }
        };

        // Created on the first send and reused for later attempts; stopped in onDestroy.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Returns false at the first permission that is not granted. Below API 23, or with a null
     * context or array, it returns true without checking, since older versions grant permissions
     * at install.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        //If the system is Android “Marshmallow” and higher version.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // method to convert bitmap to string
    private String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses at maximum JPEG quality (100); JPEG has no alpha channel, so any transparency
        // in the drawable is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte [] b=baos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks every 76 characters; the result is
        // stored in the field, which the click handler and the SMS callback read.
        imageString = Base64.encodeToString(b, Base64.DEFAULT);
        Log.e("imageString",imageString);
        return imageString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so requests still queued are not processed after the
        // screen is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and LoginActivity is then started in its place.
        super.onBackPressed();
        Intent intent = new Intent(Registration_page.this, LoginActivity.class);
        startActivity(intent);
        finish();

    }
}
