package com.evterio.usercenter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.R;
import com.evterio.usercenter.event.RefreshUserInfoEvent;
import com.evterio.usercenter.login.fragment.LoginFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The login screen (phone number and SMS code), hosting LoginFragment. Opened with launch, a plain
 * Intent, or the route "/usercenter/LoginActivity". Opened while a user is already logged in (as
 * after binding a phone), it reports the user and closes at once.
 */
@Route(path = "/usercenter/LoginActivity")
public class LoginActivity extends AppCompatActivity {

    /**
     * flags are added to the Intent as Intent flags (e.g. Intent.FLAG_ACTIVITY_NO_ANIMATION).
     */
    public static void launch(Context context, int flags) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (IService.getService(IUserData.class).isLogined()) {
            EventBus.getDefault().post(new RefreshUserInfoEvent());
            setResult(RESULT_OK);
            finish();
            return;
        }
        setContentView(R.layout.uc_activity_fragment_host);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, LoginFragment.newInstance()).commit();
        }
    }
}
