/*
 * Shows its layout only in passing, since on creation it starts MainActivity and finishes itself.
 */
package taldevo.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class balnkCancelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balnk_cancel);
        startActivity(new Intent(balnkCancelActivity.this,MainActivity.class));
        finish();
    }
}
