/*
 * Shows the invite-code screen, where the user either sees the code already bound or types one in
 * to bind it. On start initData asks the presenter for the current binding, and controlResult
 * parses the JSON reply to choose between the input form and the bound view. Pressing the confirm
 * button runs bindCode, which checks the input, shows a loading dialog and hands the code to the
 * presenter. bindCodeResult then closes that dialog and either switches to the bound view or shows
 * a toast. Both result methods expect a JSON object with an integer "code" and an optional "data"
 * object.
 */
package com.evterio.usercenter.bindcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BindCodeActivity extends BaseActivity<BindCodePresenterImpl> implements BindCodeContract.BindCodeView {

    private LinearLayout toBindLayout;
    private LinearLayout bindedLayout;
    private EditText codeContent;
    private TextView makeSure;
    private TextView bindedCode;
    private CommonLoadingDialog loadingDialog;

    public static void launch(Context context) {
        Intent intent = new Intent(context, BindCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BindCodePresenterImpl createPresenter() {
        return new BindCodePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        // When the stored PUT_GRAY flag is true, the whole window is drawn in grayscale by a
        // saturation-0 colour matrix on a hardware layer of the decor view. This is done here
        // because getLayoutId runs before the layout is returned.
        boolean isGray = SpManager.getInstance().get("PUT_GRAY", false);
        if (isGray) {
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(colorMatrixColorFilter);
            View decorView = getWindow().getDecorView();
            decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        return R.layout.uc_acitivity_bindcode_layout;
    }

    @Override
    protected void initView() {
        initViews();
    }

    @Override
    protected void initData() {
        queryFansByid();
    }

    private void queryFansByid() {
        mPresenter.queryFansByid();
    }

    private void initViews() {
        RelativeLayout commonTitle = findViewById(R.id.commonTitle);
        commonTitle.setFitsSystemWindows(true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        TextView title = findViewById(R.id.title);
        title.setText("邀请码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        toBindLayout = findViewById(R.id.toBindLayout);
        bindedLayout = findViewById(R.id.bindedLayout);
        codeContent = findViewById(R.id.codeContent);
        makeSure = findViewById(R.id.makeSure);
        bindedCode = findViewById(R.id.bindedCode);
        makeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindCode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The dialog cannot be cancelled, so it stays up while a bind request is pending. Only
        // bindCodeResult dismisses it.
        loadingDialog = new CommonLoadingDialog(this);
        loadingDialog.setMessage("处理中...");
        loadingDialog.setCancelable(false);
    }

    /**
     * Input is trimmed before the check, so "  " becomes "" and only a toast appears. No request
     * is sent and the dialog is not shown.
     */
    public void bindCode() {
        String code = codeContent.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入邀请码");
            return;
        }
        loadingDialog.show();
        mPresenter.bindCode(code);
    }

    @Override
    public void controlResult(String result) {
        // A null parse result, a non-zero code or a missing "data" key all leave both layouts as
        // they are.
        JSONObject object = JSON.parseObject(result);
        if (object != null) {
            int code = object.getInteger("code");
            if (code == 0 && object.containsKey("data")) {
                JSONObject dataObj = object.getJSONObject("data");
                // The input form is shown when "data" lacks inviteCode or holds an empty one.
                // Otherwise the bound view is shown with that code.
                if (dataObj != null && dataObj.containsKey("inviteCode")) {
                    String inviteCode = dataObj.getString("inviteCode");
                    if (TextUtils.isEmpty(inviteCode)) {
                        toBindLayout.setVisibility(View.VISIBLE);
                        bindedLayout.setVisibility(View.GONE);
                    }else {
                        toBindLayout.setVisibility(View.GONE);
                        bindedLayout.setVisibility(View.VISIBLE);
                        bindedCode.setText(inviteCode);
                    }
                }else {
                    toBindLayout.setVisibility(View.VISIBLE);
                    bindedLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void bindCodeResult(String result) {
        // The dialog is dismissed first, so every outcome below, including a failed parse, ends
        // with it closed.
        loadingDialog.dismiss();
        JSONObject object = JSON.parseObject(result);
        if (object != null) {
            if (object.containsKey("data")) {
                JSONObject dataObj = object.getJSONObject("data");
                if (dataObj != null && dataObj.containsKey("message")) {
                    String message = dataObj.getString("message");
                    // On success the bound view shows the trimmed text still in the input field,
                    // not a value from the reply. A code of 0 with no "data" or no "message"
                    // changes nothing on screen.
                    if (object.getInteger("code") == 0) {
                        toBindLayout.setVisibility(View.GONE);
                        bindedLayout.setVisibility(View.VISIBLE);
                        String inviteCode = codeContent.getText().toString().trim();
                        bindedCode.setText(inviteCode);
                    }else {
                        ToastUtils.show(message);
                    }
                } else if (object.getInteger("code") != 0) {
                    ToastUtils.show("绑定失败");
                }
            } else if (object.getInteger("code") != 0) {
                ToastUtils.show("绑定失败");
            }
        }else {
            ToastUtils.show("绑定失败");
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }
}
