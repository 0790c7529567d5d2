package taldevo.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Home after sign-in, a rating or a cancellation. Starts the position reports and leads to the
 * password change and to cancelling the accepted ride.
 */
public class MainActivity extends AppCompatActivity {

    // The last completed ride, written by RatingActivity
    public static String driverName = "", driverEmail = "", driverImage = "", driverDistance = "",
            driverDistanceDuration = "", driverDistanceFare = "", driverTimeFare = "", driverTotalFareAmount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.txtv_welcome)).setText("Hello " + getSharedPreferences("Report", 0).getString("user_name", ""));
        startService(new Intent(this, MyService.class));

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
                        .putExtra("booking_id", getSharedPreferences("Report", 0).getString("booking_id", "")));
            }
        });
    }
}
