/*
 * Entry screen of the center, opened by route path. It reads company name, company id and product
 * id from the intent extras and saves each into SpManager. It then adds NewTimesHomeFragment once
 * and titles the toolbar with the company name.
 */
package com.evterio.newtimes_center.page.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Locale;

@Route(path = "/newtimes_center/NewTimesHomeActivity")
public class NewTimesHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(true,0xffffffff);

        // The launching intent must carry an extras bundle, because getExtras() is dereferenced
        // with no check; a missing key just yields a null string.
        String companyName = getIntent().getExtras().getString("NEW_TIMES_COMPANY_NAME");
        String companyId = getIntent().getExtras().getString("NEW_TIMES_COMPANY_ID");
        String productId = getIntent().getExtras().getString("NEW_TIMES_PRODUCT_ID");

        // Written on every creation, so the stored values always match this intent.
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID",companyId);
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID",productId);
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYNAME",companyName);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                   NewTimesHomeFragment.newInstance()
            ).commitAllowingStateLoss();
        }

        initView(companyName);
    }

    private void initView(String name){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.title);
        // A null or empty name becomes "", so the title is the fixed suffix alone rather than
        // starting with "null".
        name = TextUtils.isEmpty(name) ? "" : name;
        textView.setText(String.format(Locale.CHINA,"%s新时代文明实践中心",name));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewTimesHomeActivity.this.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
