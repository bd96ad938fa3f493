/*
 * Hosts one fragment that edits a single user-info field. Callers start it for a result with a
 * field type and its current value, which travel as intent extras. On first creation they are
 * handed to ModifyUserInfoFragment.newInstance.
 */
package com.evterio.usercenter.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evterio.usercenter.R;

public class ModifyUserInfoActivity extends AppCompatActivity {

    public static final String TYPE = "type";
    public static final String PREVALUE = "PREVALUE";

    public static void launchForResult(Activity activity, String type, String preValue, int requestCode) {
        Intent intent = new Intent(activity, ModifyUserInfoActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(PREVALUE, preValue);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_modify_layout);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing fragment, so adding it again would stack a second copy over the first.
        if(savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, ModifyUserInfoFragment.newInstance(
                    getIntent().getStringExtra(TYPE), getIntent().getStringExtra(PREVALUE))).commit();
        }
    }
}
