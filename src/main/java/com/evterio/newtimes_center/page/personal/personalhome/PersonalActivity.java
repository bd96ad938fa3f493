/*
 * Shows the signed-in user's profile on a static page. The toolbar's back button finishes the
 * activity. The head image, nickname, phone number and description are read once from the
 * IUserData service in onCreate, and nothing here refreshes them later. Changes made while the
 * page is open therefore appear only after it is reopened.
 */
package com.evterio.newtimes_center.page.personal.personalhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.newtimes_center.R;

/**
 * 个人中心: the signed-in user (the centre home opens it only when logged in).
 */
public class PersonalActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PersonalActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newtimes_activity_personal_layout);
        // Immersive status bar in opaque white, written as ARGB with full alpha.
        setImmersiveStatusBar(true, 0xffffffff);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("个人中心");
        // The service is looked up once and used for all four fields. Its result is used without a
        // null check, so the page depends on the service being registered.
        IUserData user = IService.getService(IUserData.class);
        ImageBinder.bindCircleImage((ImageView) findViewById(R.id.iv_personal_head), user.getUserHead(), R.drawable.default_img);
        ((TextView) findViewById(R.id.tv_personal_name)).setText(user.getNickName());
        ((TextView) findViewById(R.id.tv_personal_phone)).setText(user.getPhoneNum());
        ((TextView) findViewById(R.id.tv_personal_desc)).setText(user.getDesc());
    }
}
