/*
 * Fetches an invitation code and lets the user copy it. onCreate lays out the page and wires the
 * title bar and copy button. It then requests a code from Api.createInvitationCode through
 * DefaultHttpManager. The response is parsed with fastjson and written into recommendCode, whose
 * text the copy button later reads. Every failure path ends in queryError.
 */
package com.evterio.usercenter.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RecommendActivity extends BaseActivity {

    /**
     * Holds the fetched code. It stays empty until a request succeeds, and the copy handler treats
     * an empty value as a failure.
     */
    private TextView recommendCode;
    private TextView copy;

    public static void launch(Context context) {
        Intent intent = new Intent(context, RecommendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_acitivity_recommend_layout);
        initViews();
        queryRecommendCode();
    }

    private void initViews() {
        RelativeLayout titleView = findViewById(R.id.commonTitle);
        // The title row fits system windows and the toolbar is transparent, so the page background
        // shows through the toolbar.
        titleView.setFitsSystemWindows(true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        TextView titleTextView = findViewById(R.id.title);
        titleTextView.setText("推荐给朋友");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        recommendCode = findViewById(R.id.recommendCode);
        copy = findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = recommendCode.getText().toString();
                // Copy is attempted only once a code has loaded; an empty text view shows the
                // failure toast instead.
                if(!TextUtils.isEmpty(text)) {
                    CopyUtils.copy(v.getContext(), text);
                    ToastUtils.show("复制成功");
                } else {
                    ToastUtils.show("复制失败");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void queryRecommendCode() {
        String url = Api.createInvitationCode();
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/createInvitationCode success: " + response);
                // This starts true and is cleared only when a code is found, so any other response
                // shape ends in queryError.
                boolean needRetryQuery = true;
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    // The expected shape is {"code":0,"data":{"code":...}}. A non-zero code, a
                    // missing data object or a missing inner code each count as failure.
                    int code = jsonObject.getInteger("code");
                    if (code == 0 && jsonObject.containsKey("data")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if(dataObject.containsKey("code")) {
                            needRetryQuery = false;
                            String recommendCodeText = dataObject.getString("code");
                            recommendCode.setText(recommendCodeText);
                        }
                    }
                }
                if (needRetryQuery) {
                    queryError();
                }
            }

            @Override
            public void onResponseError(Throwable mError) {
                // Network failures reported by the HTTP layer also go to queryError.
                Log.e("TAG", "/createInvitationCode" + " error: " + mError.getMessage());
                queryError();
            }
        });
    }

    @Override
    public int getStatusBarHeight() {
        return 0;
    }

    private void queryError() {

    }
}
