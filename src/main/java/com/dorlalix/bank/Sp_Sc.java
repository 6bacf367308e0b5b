package com.dorlalix.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Sp_Sc extends Activity {
    /**
     * init
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp__sc);
        // The splash screen waits two seconds on a background thread so the UI thread is not
        // blocked.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // This runs in finally so the main screen opens even if the sleep is
                    // interrupted, unless the user has left the splash screen by then. Calling
                    // finish() keeps the splash screen out of the back stack.
                    Intent intent = new Intent(
                            Sp_Sc.this,
                            Ma_Ac.class);
                    if (!isFinishing())
                        startActivity(intent);
                    finish();
                    super.run();
                }
            }
        };
        thread.start();
    }

}
