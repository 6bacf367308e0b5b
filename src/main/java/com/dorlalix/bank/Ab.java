/*
 * Activity whose creation only inflates the ab_ly layout; it adds no behavior of its own.
 */
package com.dorlalix.bank;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class Ab extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_ly);
    }
}
