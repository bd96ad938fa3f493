/*
 * Opens the settings screen as a plain host activity whose only content is a SettingFragment in
 * R.id.content.
 */
package com.evterio.usercenter.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evterio.usercenter.R;

/**
 * Hosts SettingFragment, which draws its own toolbar.
 */
public class SettingsActivity extends AppCompatActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_fragment_host);
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new SettingFragment()).commit();
        }
    }
}
