/*
 * Validates the form on each click, then runs two network steps that share state through the
 * codeKey field: getYzm stores it from the code reply, and login sends it back with the typed
 * code. After each valid code request, a countdown disables the code button for a minute. A
 * progress dialog covers the login call until its reply or error arrives. On success, the user and
 * the agreement flag are saved, RefreshUserInfoEvent is posted, and the host activity finishes
 * with RESULT_OK.
 */
package com.evterio.usercenter.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.arouter.Router;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.HeaderUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.event.RefreshUserInfoEvent;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;
import com.live.tidemedia.juxian.impl.CallBackUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Login by phone number and SMS code: "获取验证码" asks the server for a code (the reply's codeKey
 * goes with the login), "登录" sends phone, code and codeKey; the server logs the user in
 * (registering a new number) and returns the user, which is saved before the screen closes.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Login type of a registration that binds a phone to a third-party account (BindPhoneFragment).
     */
    public static final String THIRDPLATFORM = "thirdPlatform";
    /**
     * Login type of the phone-and-code login of this screen.
     */
    public static final String PHONE = "phone";

    /**
     * 60 * 1000 = 60000 ms, the wait before a new code can be requested.
     */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private EditText userName;
    private EditText userPassword;
    private TextView getYzm;
    private TextView login;
    private CheckBox agree;
    /**
     * Set from the code request's reply and sent with the login; each successful code request
     * replaces it.
     */
    private String codeKey = "";
    private CountDownTimer countDownTimer;
    /**
     * Non-null only while a login request is in flight; dismissDialog clears it.
     */
    private CustomProgress dialog;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_login, container, false);
        View titleLayout = view.findViewById(R.id.titleLayout);
        titleLayout.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        ImageView back = view.findViewById(R.id.back);
        userName = view.findViewById(R.id.user_name);
        userPassword = view.findViewById(R.id.user_password);
        getYzm = view.findViewById(R.id.get_yzm);
        login = view.findViewById(R.id.login);
        agree = view.findViewById(R.id.agree);
        LinearLayout agreeLayout = view.findViewById(R.id.agreeLayout);
        TextView agreement = view.findViewById(R.id.agreement);
        TextView secret = view.findViewById(R.id.secret);
        // The agreement box starts checked when an earlier login stored USER_AGREEMENT_KEY as
        // true; otherwise the default is false.
        agree.setChecked(SpManager.getInstance().get("USER_AGREEMENT_KEY", false));
        back.setOnClickListener(this);
        getYzm.setOnClickListener(this);
        login.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        agreement.setOnClickListener(this);
        secret.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard first on every click, whichever control was tapped.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        int id = view.getId();
        if (id == R.id.back) {
            getActivity().finish();
        } else if (id == R.id.agreeLayout) {
            agree.setChecked(!agree.isChecked());
        } else if (id == R.id.agreement || id == R.id.secret) {
            Bundle bundle = new Bundle();
            // The agreement view opens page 1 and the secret view opens page 2 of the same
            // agreement screen.
            bundle.putInt("page", id == R.id.agreement ? 1 : 2);
            Router.startActivity("/usercenter/UserAgreementActivity", bundle);
        } else if (id == R.id.get_yzm) {
            String phone = userName.getText().toString().trim();
            if (!CheckUtil.checkPhoneNumber(phone)) {
                ToastUtils.show("手机号码格式不正确");
                return;
            }
            // The countdown starts before the request is sent and is not stopped if the request
            // fails, so the button stays locked for the full minute either way.
            startCountDown();
            getYzm(phone);
        } else if (id == R.id.login) {
            String phone = userName.getText().toString().trim();
            String code = userPassword.getText().toString().trim();
            // The checks run in the order phone, agreement, code, and only the first failure is
            // shown. For example, a bad number with an empty code reports only the number.
            if (!CheckUtil.checkPhoneNumber(phone)) {
                ToastUtils.show("手机号码格式不正确");
            } else if (!agree.isChecked()) {
                ToastUtils.show("尚未同意《用户协议》和《隐私政策》");
            } else if (code.length() == 0) {
                ToastUtils.show("请输入验证码");
            } else {
                // The dialog is shown before the request starts, and both login callbacks close it
                // through dismissDialog.
                dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                login(phone, code);
            }
        }
    }

    private void startCountDown() {
        getYzm.setEnabled(false);
        // Ticks every 1000 ms over 60000 ms, and onTick shows the whole seconds left. For example,
        // 42500 ms remaining becomes "42s" in the label.
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getYzm.setText(String.format("%ss后重新获取", String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                getYzm.setEnabled(true);
                getYzm.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    /**
     * The same signed request as BindPhoneFragment's: seconds in the token hash, milliseconds in
     * the body.
     */
    private void getYzm(String phone) {
        long timeStamp = System.currentTimeMillis();
        // The token is the MD5 of the app secret followed by the time in seconds, while the body
        // and the sign params carry milliseconds. For example, a timeStamp of 12345678 hashes
        // 12345.
        String accessToken = MD5.Md5(OnAirConsts.APP_SECRECT + timeStamp / 1000);
        JSONObject body = new JSONObject();
        body.put("accessToken", accessToken);
        body.put("timeStamp", timeStamp);
        body.put("phone", phone);
        // The same three values are repeated as a string map because the signature header is built
        // from them.
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("timeStamp", timeStamp + "");
        params.put("phone", phone);
        Map<String, String> headers = null;
        try {
            headers = HeaderUtils.buildSignHeader(params, timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headers, Api.getYzm(), body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // data may arrive as a parsed object or as a string, so it is turned into a
                // JSONObject either way before codeKey is read.
                if (object != null && object.getIntValue("code") == 0 && object.get("data") != null) {
                    Object data = object.get("data");
                    JSONObject dataObj = data instanceof JSONObject ? (JSONObject) data : JSON.parseObject(data.toString());
                    codeKey = dataObj.getString("codeKey");
                } else {
                    // Shows the server's message when there is one, otherwise a fixed failure
                    // text.
                    ToastUtils.show(object != null && object.getString("message") != null ? object.getString("message") : "获取验证码失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("获取验证码失败");
            }
        });
    }

    private void login(String phone, String code) {
        JSONObject body = new JSONObject();
        // Unlike the code request, login uses the fixed ACCESS_TOKEN and sends no sign header;
        // timeStamp here is in milliseconds.
        body.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        body.put("timeStamp", System.currentTimeMillis());
        body.put("type", PHONE);
        body.put("phone", phone);
        body.put("code", code);
        body.put("codeKey", codeKey);
        // The reply is parsed straight into UserInfo, whose code and data decide success.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.login(), body.toString(), new DefaultHttpCallback<UserInfo>() {
            @Override
            public void handleResponse(UserInfo userInfo) {
                dismissDialog();
                if (userInfo != null && userInfo.getCode() == 0 && userInfo.getData() != null) {
                    // Success needs code 0 and non-null data. The user is saved and the agreement
                    // remembered before RefreshUserInfoEvent goes out.
                    SaveUserInfoUtils.saveUserInfo(userInfo);
                    SpManager.getInstance().setCommit("USER_AGREEMENT_KEY", true);
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                    Activity activity = getActivity();
                    // The fragment may be detached by the time the reply arrives. The save and the
                    // event still happen, but nothing is reported and no activity is closed.
                    if (activity != null) {
                        // Passes the new user's id, together with the app's company and app
                        // constants, to CallBackUtils.updateUser.
                        CallBackUtils.updateUser(userInfo.getData().getId(), OnAirConsts.COMPANY_ID, OnAirConsts.APP_CODE, 1, activity.getPackageName());
                        ToastUtils.show("登录成功");
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                } else {
                    // A null reply or a missing message falls back to the fixed login failure
                    // text.
                    ToastUtils.show(userInfo != null && userInfo.getMessage() != null ? userInfo.getMessage() : "登录失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                dismissDialog();
                ToastUtils.show("登录失败");
            }
        });
    }

    private void dismissDialog() {
        // Null-safe and repeatable, so both callbacks and onDestroyView can call it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onTick and onFinish from writing to the getYzm view after it is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Closes a dialog that is still open when the view goes away in the middle of a login.
        dismissDialog();
        super.onDestroyView();
    }
}
