/*
 * Places a MyFansFragment into the shared common container layout and styles its title bar.
 * onCreate sets the layout, then builds the title, then adds the fragment once.
 */
package com.evterio.usercenter.myfans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseAppCompatActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MyFansActivity extends BaseAppCompatActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyFansActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle();
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the transaction run even if state was already saved.
            // The savedInstanceState check stops recreation from adding a duplicate fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyFansFragment()).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout titleView = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title background follows the app's main color from MainColorUtils, not a fixed color
        // resource.
        titleView.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView titleTextView = findViewById(R.id.title);
        titleTextView.setText("我的粉丝");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation closes the screen, then reports the click to the Sensors Data
                // analytics helper.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The status bar is made immersive first, and padding is then applied to the title view so
        // the title is laid out against that bar.
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, titleView);
    }
}
