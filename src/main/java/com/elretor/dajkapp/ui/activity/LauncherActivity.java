/*
 * Routing screen with no layout of its own: onCreate picks one destination, starts it and finishes
 * straight away.
 */
package com.elretor.dajkapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elretor.dajkapp.util.PrefsHelper;

/**
 * The launcher: a first run goes to the guide, a logged-in user to the main screen, anyone else to
 * the login screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        // The first-run check comes first, so a first launch goes to the guide even when a login
        // is stored.
        if (PrefsHelper.isFirstIn()) {
            intent = new Intent(this, GuideActivity.class);
        } else if (PrefsHelper.isLogined()) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_type", 110);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        // Finishing takes the launcher off the back stack, so Back from the chosen screen does not
        // come here.
        finish();
    }
}
