/*
 * Displays four strings passed in the launching intent under the keys "st", "ar", "pr" and "ac",
 * and lets the user copy or share the "ac" value. The copy icon, the share icon and a tap on the
 * account text all read ac_nm at click time. That is why their listeners can be registered before
 * the TextView fields are looked up further down in onCreate. The done button closes the screen.
 */
package com.dorlalix.bank;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Acc_De extends Activity {
    private TextView ac_nm, st_nm, ar_nm, pr_nm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acc_num);

        // Fetched once and captured as a final local so both copy listeners can use it.
        final ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ImageView cpy = findViewById(R.id.cpy);
        ImageView share = findViewById(R.id.share);

        cpy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace is trimmed; with no "ac" extra the text is empty and an empty clip is
                // copied.
                ClipData myClipData = ClipData.newPlainText("text", ac_nm.getText().toString().trim());
                myClipboard.setPrimaryClip(myClipData);
                Toast.makeText(getApplicationContext(), "Account Number Copied", Toast.LENGTH_SHORT).show();
            }
        });

        share.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no app can receive the share, the exception is logged instead of
                        // crashing the activity.
                        try {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String shareBody = "ACCOUNT NUMBER : )";
                            // The subject line is a fixed label; only EXTRA_TEXT carries the
                            // account number.
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, ac_nm.getText().toString().trim());
                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );


        // These fields are first assigned here, after the listeners above were attached, and no
        // click can run before onCreate returns.
        ac_nm = findViewById(R.id.ac_nm);
        st_nm = findViewById(R.id.st_nm);
        ar_nm = findViewById(R.id.ar_nm);
        pr_nm = findViewById(R.id.pr_nm);

        final Button doneButton = findViewById(R.id.gnacnuBTN);
        doneButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ends this activity and returns to whatever screen launched it.
                        finish();
                    }
                }
        );
        // The fields are filled only when an extras bundle exists; an absent key yields null from
        // getStringExtra.
        if(getIntent().getExtras()!=null) {
            st_nm.setText(getIntent().getStringExtra("st"));
            ar_nm.setText(getIntent().getStringExtra("ar"));
            pr_nm.setText(getIntent().getStringExtra("pr"));
            ac_nm.setText(getIntent().getStringExtra("ac"));
        }

        // Tapping the number itself copies it, the same as the copy icon.
        ac_nm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData myClipData = ClipData.newPlainText("text", ac_nm.getText().toString().trim());
                myClipboard.setPrimaryClip(myClipData);
                Toast.makeText(getApplicationContext(), "Account Number Copied", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
