/*
 * Hosts the phone binding step after a third-party login: launch stores the platform info string
 * as an extra, and onCreate passes it on to a BindPhoneFragment placed in the container.
 */
package com.evterio.usercenter.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;

/**
 * 绑定手机号界面
 */

public class BindActivity extends BaseActivity {
    public static final String USER_INFO = "user_info";

    public static void launch(Context context, String thirdPlatformInfo) {
        Intent intent = new Intent(context, BindActivity.class);
        intent.putExtra(USER_INFO, thirdPlatformInfo);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uc_activity_bind_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(BindActivity.this));
        // The fragment is added only on a first start; after recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,BindPhoneFragment.newInstance(getIntent().getStringExtra(USER_INFO)))
                    .commit();
        }

    }
}
