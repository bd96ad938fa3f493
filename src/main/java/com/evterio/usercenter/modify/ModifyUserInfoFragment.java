/*
 * Shows one edit screen for a single profile field and decides on Save whether to hand the value
 * back or write it to the server. The type and old value come in through the arguments, and
 * onCreateView chooses either the text box or the sex radio group from them. save reads the input,
 * checks it for its field, and either returns it at once or calls update. update posts to the
 * server and, when the reply code is 0, writes the new value to UserInfoManager before closing the
 * host activity.
 */
package com.evterio.usercenter.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Edits one profile field (ModifyType). Nickname and description go back to the profile screen
 * unsaved (extras "modifyName" / "modifyDesc"), since its Save sends them; every other field is
 * saved to the server and the account store here, then reported with the boolean extra "refresh".
 */
public class ModifyUserInfoFragment extends Fragment implements View.OnClickListener {

    private static final String TYPE = "type";
    private static final String PREVALUE = "preValue";

    private String type;
    private EditText input;
    private RadioGroup sexGroup;

    /**
     * Arguments go in a Bundle rather than the constructor, so the system can recreate the
     * fragment with the same type and old value.
     */
    public static Fragment newInstance(String type, String preValue) {
        ModifyUserInfoFragment fragment = new ModifyUserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        bundle.putString(PREVALUE, preValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_modify_layout, container, false);
        // type must be read here, before any click, because save and update rely on it; an unknown
        // or null type falls through to the login-name branch in both titleOf and save.
        type = getArguments().getString(TYPE);
        String preValue = getArguments().getString(PREVALUE);
        TextView title = view.findViewById(R.id.title);
        input = view.findViewById(R.id.modifyInput);
        sexGroup = view.findViewById(R.id.sexGroup);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.save).setOnClickListener(this);
        title.setText(titleOf(type));
        if (ModifyType.MODIFYSEX.equals(type)) {
            input.setVisibility(View.GONE);
            sexGroup.setVisibility(View.VISIBLE);
            // Any preValue other than "女", including null, checks the male button, so the group
            // always has a selection.
            sexGroup.check("女".equals(preValue) ? R.id.sexFemale : R.id.sexMale);
        } else {
            sexGroup.setVisibility(View.GONE);
            input.setText(preValue);
            if (ModifyType.MODIFYBIRTHDAY.equals(type)) {
                input.setHint("例如 1990-01-01");
            } else if (ModifyType.MODIFYPHONE.equals(type)) {
                input.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (ModifyType.MODIFYEMAIL.equals(type)) {
                // The email variation only takes effect when combined with TYPE_CLASS_TEXT, so
                // both flags are set.
                input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
            }
        }
        return view;
    }

    private static String titleOf(String type) {
        if (ModifyType.MODIFYNICKNAME.equals(type)) {
            return "修改昵称";
        } else if (ModifyType.USER_DESC.equals(type)) {
            return "修改简介";
        } else if (ModifyType.MODIFYBIRTHDAY.equals(type)) {
            return "修改生日";
        } else if (ModifyType.MODIFYSEX.equals(type)) {
            return "修改性别";
        } else if (ModifyType.MODIFYPHONE.equals(type)) {
            return "修改手机号";
        } else if (ModifyType.MODIFYEMAIL.equals(type)) {
            return "修改邮箱";
        }
        // Reached for MODIFYLOGINNAME and for any type not matched above.
        return "绑定账号";
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before either action so it does not stay open over the screen
        // that follows.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        if (v.getId() == R.id.back) {
            getActivity().finish();
        } else if (v.getId() == R.id.save) {
            save();
        }
    }

    private void save() {
        String value = input.getText().toString().trim();
        // These two fields skip the server entirely: only the nickname must be non-empty, and an
        // empty description is passed back as "".
        if (ModifyType.MODIFYNICKNAME.equals(type) || ModifyType.USER_DESC.equals(type)) {
            if (ModifyType.MODIFYNICKNAME.equals(type) && value.length() == 0) {
                ToastUtils.show("昵称不能为空");
                return;
            }
            Intent data = new Intent();
            // The extra key tells the receiving screen which field came back; for example, a
            // nickname edit returns extra "modifyName" with the trimmed text.
            data.putExtra(ModifyType.MODIFYNICKNAME.equals(type) ? "modifyName" : "modifyDesc", value);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
            return;
        }
        String field;
        if (ModifyType.MODIFYSEX.equals(type)) {
            field = "sex";
            // The text box is hidden for this type, so the value comes from the radio group
            // instead of the trimmed input read above.
            value = sexGroup.getCheckedRadioButtonId() == R.id.sexFemale ? "女" : "男";
        } else if (ModifyType.MODIFYBIRTHDAY.equals(type)) {
            field = "birthday";
            if (!isDate(value)) {
                ToastUtils.show("日期格式不正确");
                return;
            }
        } else if (ModifyType.MODIFYPHONE.equals(type)) {
            field = "phone";
            if (!CheckUtil.checkPhoneNumber(value)) {
                ToastUtils.show("手机号码格式不正确");
                return;
            }
        } else if (ModifyType.MODIFYEMAIL.equals(type)) {
            field = "email";
            if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                ToastUtils.show("邮箱格式不正确");
                return;
            }
        } else {
            // Every type that reaches this branch is sent as the "loginName" field; its only check
            // is that the text is not empty.
            field = "loginName";
            if (value.length() == 0) {
                ToastUtils.show("请输入账号");
                return;
            }
        }
        update(field, value);
    }

    private static boolean isDate(String value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Without lenient mode off, a date like 1990-02-30 would roll over to a valid date instead
        // of failing.
        format.setLenient(false);
        try {
            format.parse(value);
            // parse accepts one-digit months and days and ignores trailing text, so the length
            // check rejects "1990-1-1" (8 chars) and "1990-01-01x" (11 chars); only the exact
            // form, such as "1990-01-01", passes.
            return value.length() == 10;
        } catch (ParseException e) {
            return false;
        }
    }

    private void update(final String field, final String value) {
        JSONObject params = new JSONObject();
        // The server needs the account id together with the single changed field in the same JSON
        // object.
        params.put("id", IService.getService(IUserData.class).getUserId());
        params.put(field, value);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.updateInfo(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // Only code 0 counts as success; a reply that does not parse into an object falls
                // through to the failure toast.
                if (object != null && object.getIntValue("code") == 0) {
                    if ("sex".equals(field)) {
                        UserInfoManager.saveSex(value);
                    } else if ("birthday".equals(field)) {
                        UserInfoManager.saveBirthday(value);
                    } else if ("phone".equals(field)) {
                        UserInfoManager.savePhone(value);
                    } else if ("email".equals(field)) {
                        UserInfoManager.saveEmail(value);
                    }
                    // The reply may arrive after the fragment has left its activity, so a null
                    // activity skips the result without crashing.
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent data = new Intent();
                        data.putExtra("refresh", true);
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    }
                } else {
                    // The server's message is shown when present, otherwise a generic failure
                    // text; the screen stays open so the user can retry.
                    ToastUtils.show(object != null && object.getString("message") != null ? object.getString("message") : "修改失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("修改失败");
            }
        });
    }
}
