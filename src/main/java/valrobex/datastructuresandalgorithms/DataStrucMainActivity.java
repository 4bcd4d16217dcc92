package valrobex.datastructuresandalgorithms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class DataStrucMainActivity extends Activity {

    private static int SPLASH_TIME_OUT = 1500;
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_struc_main);
        // After 1500 ms this opens Main3Activity and finishes the splash, so Back from there does
        // not return here. Leaving the splash first (Back) cancels it in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Start your app main activity
                Intent i = new Intent(DataStrucMainActivity.this, Main3Activity.class);
                startActivity(i);
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
