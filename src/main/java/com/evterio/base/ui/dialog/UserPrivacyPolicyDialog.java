/*
 * Shows a privacy consent dialog that the back key and outside taps cannot dismiss, so closing it
 * is left to the caller's button listeners. Two texts carry tappable links: the policy paragraph,
 * built around the app name, and a short line below it. In both texts, the user agreement title
 * and the privacy policy title open the same routed activity, told apart by a page extra of 1 or
 * 2.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.RippleApi;
import com.evterio.base.arouter.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 用户隐私授权弹窗
 */

public class UserPrivacyPolicyDialog extends Dialog {

    private View.OnClickListener rightButtonClickListener;
    private View.OnClickListener leftButtonClickListener;
    private TextView policyContent;
    private TextView jumpText;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Both texts share this span. It sends page 1 to the agreement route, while
     * secretClickableSpan sends page 2 to the same route.
     */
    private ClickableSpan userClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Bundle bundle = new Bundle();
            bundle.putInt("page",1);
            Router.startActivity("/usercenter/UserAgreementActivity",bundle);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }
    };

    private ClickableSpan secretClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putInt("page",2);
            Router.startActivity("/usercenter/UserAgreementActivity",bundle);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    public UserPrivacyPolicyDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public UserPrivacyPolicyDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_beatback_dialog_layout);
        //设置增加背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0.3 is a lighter dim than the 0.7 the other dialogs use, on the same 0 to 1 scale.
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Both calls are needed: setCancelable(false) blocks the back key, and
        // setCanceledOnTouchOutside(false) blocks taps outside the window.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView(context);
    }

    private void initView(Context context) {
        policyContent = findViewById(R.id.policyContent);
        jumpText = findViewById(R.id.jumpText);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
        // The app name is read through RippleApi's context and inserted twice by the format
        // string, so the text's length changes with it.
        String appName = RippleApi.getInstance().getContext().getString(R.string.app_name);
        String text = String.format("本《隐私政策》将向您说明：\n\n 1、%s在您未登录账户时提供浏览、搜索等基本服务，可能会收集和使用您的相关信息。\n\n 2、%s在您登录账户后，为给您提供系统性服务，可能会收集您的相关敏感信息。 \n\n 3、请您认真阅读《用户协议》和《隐私政策》。点击“同意”，将视为您接受其的完整内容。",appName,appName);
        SpannableString spanableInfo = new SpannableString(text);
        // The offsets count back from the end, after the app name, so they stay right for any name
        // length. Position len-34 is the first 《 of the tail. So len-34 to len-28 covers the six
        // characters of 《用户协议》, and len-27 to len-21 covers 《隐私政策》, skipping the 和 between them.
        // Editing the end of the text shifts both ranges.
        spanableInfo.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")),text.length()-34,text.length()-28,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(userClickableSpan,text.length()-34,text.length()-28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This overridden span sets the color #ea5358 and turns underlining off over the same
        // range the clickable span covers.
        spanableInfo.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, text.length()-34, text.length()-28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(secretClickableSpan,text.length()-27,text.length()-21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")),text.length()-27,text.length()-21,Spannable.SPAN_COMPOSING);
        spanableInfo.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, text.length()-27, text.length()-21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyContent.setText(spanableInfo);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        policyContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Here the offsets count from the start: 4 to 10 is 《用户协议》 after the four leading
        // characters, and 11 to 17 is 《隐私政策》, ending at the string's length of 17.
        String jumpString = "前往查看《用户协议》和《隐私政策》";
        SpannableString jumpInfo = new SpannableString(jumpString);
        jumpInfo.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")),4,10,Spannable.SPAN_COMPOSING);
        jumpInfo.setSpan(userClickableSpan,4,10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpInfo.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpInfo.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")),11,17,Spannable.SPAN_COMPOSING);
        jumpInfo.setSpan(secretClickableSpan,11,17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpInfo.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpText.setText(jumpInfo);
        jumpText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * This replaces any earlier listener. The dialog stays open after a click unless the listener
     * dismisses it.
     */
    public void setLeftButtonClickListener(View.OnClickListener leftButtonClickListener) {
        this.leftButtonClickListener = leftButtonClickListener;
        this.leftButton.setOnClickListener(this.leftButtonClickListener);
    }

    public void setRightButtonClickListener(View.OnClickListener rightButtonClickListener) {
        this.rightButtonClickListener = rightButtonClickListener;
        this.rightButton.setOnClickListener(this.rightButtonClickListener);
    }


}
