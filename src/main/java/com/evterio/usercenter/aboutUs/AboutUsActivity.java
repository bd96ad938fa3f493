package com.evterio.usercenter.aboutUs;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.arouter.Router;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.usercenter.R;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Locale;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {
    private TextView tvVersion;
    private TextView tv_bottom;
    private TextView appDesc;
    private TextView agreement;
    private TextView secret;
    /**
     * Starts this screen from any context with no extras; everything shown comes from resources,
     * app info and stored preferences.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    private TextView zhengzhao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_aboutus_layout);
        setImmersiveStatusBar(true, ContextCompat.getColor(this, R.color.white));
        RelativeLayout titleLayout = findViewById(R.id.commonTitle);
            Toolbar toolbar = findViewById(R.id.toolbar);
        titleLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            TextView title = findViewById(R.id.title);
            zhengzhao = findViewById(R.id.zhengzhao);
        title.setText("关于我们");
        // Every click handler on this screen ends with trackViewOnClick so the analytics SDK
        // records the tap, here after finish() has been requested.
        toolbar.setNavigationOnClickListener((view) -> {
        this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });
        initView();
        // Disables the base activity's swipe-back gesture for this screen.
        getSwipeBackLayout().setEnabled(false);
        // Gson maps the stored JSON keys content, name, fontSize and color onto AboutObj's fields
        // by name; when it yields null, the branch below hides the link.
        String s = SpManager.getInstance().get("APP_ABOUT_KEY");
            Gson gson = new Gson();
            AboutObj aboutObj = gson.fromJson(s, AboutObj.class);
            // The extra link appears only for a parsed object from a non-empty string; otherwise
            // GONE removes it from the layout so it takes no space.
            if(aboutObj != null && s.length() > 0){
                zhengzhao.setVisibility(View.VISIBLE);
                zhengzhao.setText(aboutObj.getName());
                zhengzhao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // Page 10001 together with title and content hands the agreement screen
                        // the text to show, while the fixed links in initView send only page 1 or
                        // 2.
                        bundle.putInt("page",10001);
                        bundle.putString("title",aboutObj.getName());
                        bundle.putString("content",aboutObj.getContent());
                        Router.startActivity("/usercenter/UserAgreementActivity", bundle);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }else{
                zhengzhao.setVisibility(View.GONE);
            }

    }

    /**
     * Plain holder filled by Gson from the stored about JSON; only name and content are read on
     * this screen.
     */
    static class AboutObj{
            private String content;
            private String name;
            private String fontSize;
            private String color;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFontSize() {
            return fontSize;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }


    private void initView() {
        tvVersion = findViewById(R.id.tv_about_version);
        tv_bottom = findViewById(R.id.tv_bottom);
        // The version text gets a leading v, so a version name of 2.3.1 shows as v2.3.1; the fixed
        // Locale.CHINA keeps formatting from following the device locale.
        tvVersion.setText(String.format(Locale.CHINA, "v%s", ApplicationUtils.getVersionName(this)));
        tv_bottom.setText(String.format(Locale.CHINA, "copyright©2021 %s", OnAirConsts.COMPANY_NAME));
        appDesc = findViewById(R.id.appDesc);
        appDesc.setText("");
        agreement = findViewById(R.id.agreement);
        secret = findViewById(R.id.secret);

        // Page 1 and page 2 select which fixed document the agreement screen opens; the bind phone
        // fragment sends the same values for its own links.
        agreement.setOnClickListener((view) -> {
        Bundle bundle = new Bundle();
        bundle.putInt("page",1);
        Router.startActivity("/usercenter/UserAgreementActivity", bundle);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });

        secret.setOnClickListener((view) -> {
        Bundle bundle = new Bundle();
        bundle.putInt("page",2);
        Router.startActivity("/usercenter/UserAgreementActivity", bundle);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
    });
    }



}
