/*
 * Wires the two buttons of the exit_activity layout once, in onCreate. The Yes button sends the
 * broadcast before finishing, so the broadcast goes out even though this screen is closing.
 */
package com.lanvafen.photo.background.changer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Asks whether to exit. Yes broadcasts "ACTION_CLOSE", which finishes TapToStartActivity;
 * both answers close this screen.
 */
public class ExitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity);
        findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no data; receivers match it by the action string alone, so
                // that string must equal the one in the receiver's filter.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finish();
            }
        });
        findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
