package com.evterio.usercenter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evterio.usercenter.R;

/**
 * 用户信息页面
 */

public class UserInfoActivity extends AppCompatActivity {

    private UserInfoFragment userInfoFragment;

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_userinfo_layout);

        // The fragment is created and added only on a fresh start; on restore the fragment
        // manager re-adds the saved one, which is looked up here.
        if (savedInstanceState == null) {
            userInfoFragment = UserInfoFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.content, userInfoFragment).commit();
        } else {
            userInfoFragment = (UserInfoFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the fragment, whatever the requestCode.
        userInfoFragment.onResult(requestCode, resultCode, data);
    }

}
