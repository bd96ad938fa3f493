/*
 * Binds a phone number to a third-party account. The user enters a phone and an SMS code, requests
 * the code with a signed request, and registers with that code, the code key from the response and
 * the platform profile passed in as a JSON string. The get-code button starts a 60-second
 * countdown driven by mHandler, which onResponseError and onDestroyView reset. Text watchers only
 * restyle the two buttons; the real checks happen in onClick, which requires a valid phone format,
 * the agreement checkbox and a non-empty code before regist runs. A successful registration stores
 * the user data and opens the login activity.
 */
package com.evterio.usercenter.bind;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.login.fragment.LoginFragment;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument key for the platform profile JSON; newInstance writes it and onCreateView reads it
     * into info.
     */
    private static String USERINFO = "userInfo";
    private TextView getYzm;
    private TextView login;
    private EditText userName;
    private EditText userPassword;
    private EditText tuijianren;
    private RelativeLayout titleLayout;
    private ImageView back;
    private CheckBox agree;
    private LinearLayout agreeLayout;
    private TextView agreement;
    private TextView secret;

    private String TAG = "BindPhoneFragment";
    /**
     * Filled from data.codeKey in the get-code response and sent with registration; it stays empty
     * until a response carrying it arrives, and otherwise keeps its last value.
     */
    private String codeKey = "";
    private String info;

    private CustomProgress dialog;
    public static BindPhoneFragment newInstance(String userInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(USERINFO, userInfo);
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feuc_fragment_bind_phone, container, false);
        info = getArguments().getString(USERINFO);
        back = view.findViewById(R.id.back);
        getYzm = view.findViewById(R.id.get_yzm);
        login = view.findViewById(R.id.login);
        userName = view.findViewById(R.id.user_name);
        userPassword = view.findViewById(R.id.user_password);
        tuijianren = view.findViewById(R.id.tuijianren);
        titleLayout = view.findViewById(R.id.titleLayout);
        titleLayout.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        agreement = view.findViewById(R.id.agreement);
        secret = view.findViewById(R.id.secret);
        agree = view.findViewById(R.id.agree);
        agreeLayout = view.findViewById(R.id.agreeLayout);
        // The checkbox starts from a stored agreement flag and defaults to unchecked when nothing
        // is stored.
        boolean agreementKey = SpManager.getInstance().get("USER_AGREEMENT_KEY", false);
        agree.setChecked(agreementKey);
        back.setOnClickListener(this);
        login.setOnClickListener(this);
        getYzm.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);

        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("page",1);
                Router.startActivity("/usercenter/UserAgreementActivity", bundle);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("page",2);
                Router.startActivity("/usercenter/UserAgreementActivity", bundle);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        back.setOnClickListener(this);
        login.setOnClickListener(this);
        getYzm.setOnClickListener(this);

        userName.addTextChangedListener(new NewTextWatcher(userName, 0));
        userPassword.addTextChangedListener(new NewTextWatcher(userPassword, 1));
        return view;
    }
    /**
     * Restyles the buttons as the user types; type 0 marks the phone field, so only that watcher
     * touches the get-code button.
     */
    class NewTextWatcher implements TextWatcher {
        private EditText editText;

        public NewTextWatcher(EditText editText, int type) {
            this.editText = editText;
            this.type = type;
        }

        //0.手机号 1.密码
        private int type;
        private final int TYPE_PHONE = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = editText.getText().toString();
            if (type == TYPE_PHONE) {
                // At 11 or more characters the get-code button looks active; it stays clickable
                // either way, and onClick validates the number.
                if (str.length() >= 11) {
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button);
                } else {
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                }
            }
            // The login button looks active only when the phone field holds exactly 11 characters;
            // both watchers run this check, so typing in either field refreshes it.
            if (userName.getText().length() == 11 && userPassword.getText().length() >= 0) {
                login.setBackgroundResource(R.drawable.feuc_bg_login_button);
            } else {
                login.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }


    /**
     * Requests an SMS code for phone and stores the returned code key. The same accessToken,
     * timeStamp and phone go into both the JSON body and the map that is signed into the headers.
     */
    private void getYzm(String phone) {

        JSONObject jsonObject = new JSONObject();
        long timeStamp = System.currentTimeMillis();
        try {
            // The token is the MD5 of the app secret followed by the timestamp in whole seconds: a
            // timeStamp of 12345 ms appends 12, while the body's timeStamp keeps the milliseconds.
            jsonObject.put("accessToken", MD5.Md5(OnAirConsts.APP_SECRECT + timeStamp / 1000));
            jsonObject.put("timeStamp", timeStamp);
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        //加盐加密
        params.put("accessToken", MD5.Md5(OnAirConsts.APP_SECRECT + timeStamp / 1000));
        params.put("timeStamp", timeStamp + "");
        params.put("phone", phone);
        Map<String, String> headers = null;
        try {
            headers = HeaderUtils.buildSignHeader(params, timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(headers, Api.getYzm(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e(TAG, "获取验证码结果" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Only data.codeKey is read; any parse error is swallowed, leaving codeKey at
                    // its earlier value and the countdown running.
                    if (json.has("data")) {
                        JSONObject jsonObject = new JSONObject(json.getString("data"));
                        codeKey = jsonObject.getString("codeKey");

                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // Failure stops the countdown started in onClick and restores the button at once,
                // so the user can retry without waiting out the 60 seconds.
                mHandler.removeMessages(TIMECLOCK);
                cur = 60;
                getYzm.setText("获取验证码");
                getYzm.setEnabled(true);
                ToastUtils.show("获取验证码失败！");
            }
        });

    }

    /**
     * Sends the registration with the typed phone and code, the stored codeKey and fields copied
     * from the third-party profile in info. The progress dialog shown by onClick is dismissed on
     * every path: success, server error and local exception.
     */
    private void regist() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("type", LoginFragment.THIRDPLATFORM);//是第三方登陆 判断 info 数据
            // getString throws if "name", "iconurl" or "sex" is absent. The outer catch then drops
            // the request, closes the progress dialog and shows a message.
            JSONObject jsonObject1 = new JSONObject(info);

            jsonObject.put("phone", userName.getText().toString());
            jsonObject.put("name", jsonObject1.getString("name"));
            jsonObject.put("thumbnail", jsonObject1.getString("iconurl"));
            jsonObject.put("sex", jsonObject1.getString("sex"));
            // The whole parsed profile is nested as an object, alongside the three fields copied
            // out of it above.
            jsonObject.put("thirdPartyPlatform", jsonObject1);
            jsonObject.put("code", userPassword.getText().toString());
            jsonObject.put("codeKey", codeKey);
             DefaultHttpManager.getInstance().postJsonStringForData(2, Api.regist(), jsonObject.toString(), new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String response) {
                    Log.e(TAG, "注册结果" + response);
                    if (dialog != null)dialog.dismiss();
                    UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                    // Success is judged by an exact match on the response message text; any other
                    // message is shown to the user as is.
                    if ("处理成功".equals(userInfo.getMessage())) {
                        // The raw response and the parsed UserInfo are both saved before
                        // LoginActivity is launched.
                        SaveUserInfoUtils.saveThirdPlatformInfo(response);
                        SaveUserInfoUtils.saveUserInfo(userInfo);
                        LoginActivity.launch(getActivity(), 65536);
                    } else {
                        ToastUtils.show(userInfo.getMessage());
                    }
                }

                @Override
                public void onResponseError(Throwable error) {
                    if (dialog != null)dialog.dismiss();
                    ToastUtils.show("注册失败！");
                }
            });
        } catch (Exception e) {
            if (dialog != null)dialog.dismiss();
            ToastUtils.show("注册失败！");
        }
    }
    /**
     * Hides the keyboard, then handles the four clickable views by id; the paths end with an
     * analytics report of the tap.
     */
    @Override
    public void onClick(View view) {
        KeyboardUtils.hideSoftKeyboard(getActivity());
        int id = view.getId();
        if (id == R.id.back) {
                getActivity().finish();
        } else if (id == R.id.login) {
                boolean b1 = CheckUtil.checkPhoneNumber(userName.getText().toString());
                if (!b1) {
                    ToastUtils.show("手机号码格式不正确");
                } else {
                    // The early return skips the report at the end of the method, so the tap is
                    // tracked here instead.
                    if (!agree.isChecked()) {
                        ToastUtils.show("尚未同意《用户协议》和《隐私政策》");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The password field holds the SMS code; any non-empty value passes, and its
                    // content is not checked locally.
                    if (userPassword.getText().toString().length() > 0) {
                        // The dialog is kept in a field so that regist's callbacks can dismiss it.
                        dialog = CustomProgress.show(this.getContext(), "请稍后...", true, null);
                        regist();
                    } else {
                        ToastUtils.show("密码格式不正确");
                    }

                }
        } else if (id == R.id.get_yzm) {
                boolean b = CheckUtil.checkPhoneNumber(userName.getText().toString());
                if (!b) {
                    ToastUtils.show("手机号码格式不正确");
                } else {
                    // The first countdown tick is queued before the request, and disabling the
                    // button stops repeated taps from sending more requests while the countdown
                    // runs.
                    mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                    getYzm.setEnabled(false);
                    getYzm(userName.getText().toString());
                }
        } else if (id == R.id.agreeLayout) {
                // Tapping anywhere in the agreement row flips the checkbox.
                boolean checked = agree.isChecked();
                agree.setChecked(!checked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Countdown state: cur holds the seconds left and is reset to 60 whenever the countdown ends
     * or fails, or the view is destroyed.
     */
    final int TIMECLOCK = 0;
    int cur = 60;
    /**
     * Each TIMECLOCK message subtracts one and requeues itself a second later. The first tick
     * shows 59s后重发, and the 60th tick reaches 0, restores the label and re-enables the button
     * instead of requeuing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMECLOCK) {
                cur--;
                if (cur == 0) {
                    cur = 60;
                    getYzm.setText("获取验证码");
                    getYzm.setEnabled(true);
                } else {
                    getYzm.setText(cur+"s后重发");
                    sendEmptyMessageDelayed(TIMECLOCK, 1000);
                }

            }
        }
    };

    /**
     * Forwards visibility changes to the analytics SDK, as do onResume, onViewCreated and
     * setUserVisibleHint below.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onDestroyView() {
        // Dropping the queued ticks stops the handler from updating getYzm after the view is gone,
        // and resetting cur makes a recreated view start a full 60-second countdown.
        mHandler.removeCallbacksAndMessages(null);
        cur = 60;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
