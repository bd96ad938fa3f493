/*
 * A list row for one followed entry of the master kind, showing an avatar, a name and a follow
 * toggle button. setData binds a CollectionModel and sets the button state. Tapping the row opens
 * a label detail screen and records the page name and row position in FocusStateChageUtil, so the
 * list can refresh that row later. Tapping the button sends a follow or unfollow request depending
 * on isFocus. Each response goes through changeBtn, which updates the button, the field and the
 * bound model together.
 */
package com.evterio.usercenter.focus.subfragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.CollectionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MastItemView extends LinearLayout {

    private ImageView imageView;
    private TextView mediaNumName;
    private TextView mediaNumDesc;
    private TextView fansCount;
    private TextView focusBtn;
    /**
     * Holds the row's current follow state; setData overwrites it through changeBtn.
     */
    private boolean isFocus = true;
    private CollectionModel collectionModel;

    public MastItemView(Context context) {
        this(context, null);
    }

    public MastItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.uc_myfocus_list_item_layout, this);
        // The row fills the parent's width and wraps its height, because the adapter creates rows
        // without a parent to supply layout params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The label detail screen receives the followed id and the fixed type value 1.
                bundle.putString("LABEL_INFO", collectionModel.getBeFollowedId());
                bundle.putInt("LABEL_TYPE", 1);
                Router.launchLabelDetailActivity(v.getContext(), bundle);

                // 通知数据状态改变
                FocusStateChageUtil.getInstance().setPage("master");
                // The page name "master" must match MasterFocusFragment's page field, and the
                // position is the index stored by the adapter in onBindViewHolder. Together they
                // let that fragment's onResume find this row again.
                FocusStateChageUtil.getInstance().setPosition(collectionModel.getPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews() {
        imageView = findViewById(R.id.imageView);
        mediaNumName = findViewById(R.id.mediaNumName);
        mediaNumDesc = findViewById(R.id.mediaNumDesc);
        fansCount = findViewById(R.id.fansCount);
        focusBtn = findViewById(R.id.focusBtn);

        // This row shows only the avatar, the name and the button, so the description and fan
        // count views stay hidden.
        mediaNumDesc.setVisibility(GONE);
        fansCount.setVisibility(GONE);
        focusBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice uses the local isFocus: a row not yet followed sends addFocus, and a
                // followed one sends cancelFocus. The button does not change until the response
                // arrives.
                if (!isFocus) {
                    addFocus();
                } else {
                    cancelFocus();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The row keeps a reference to the model itself, so the state changes that changeBtn makes are
     * written into the adapter's own list item.
     */
    public void setData(CollectionModel data) {
        collectionModel = data;
        ImageBinder.bindCircleImage(imageView, data.getThumbnail(), R.drawable.default_img);

        mediaNumName.setText(data.getBeFollowedName());
        changeBtn(data.isFocus());

    }

    private void addFocus() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis() + "");
        jsonObject.put("beFollowedId", collectionModel.getBeFollowedId());
        jsonObject.put("beFollowedName", collectionModel.getBeFollowedName());
        jsonObject.put("beFollowedType", "fans");
        JSONObject others = new JSONObject();
        others.put("type", "MASTER");
        others.put("thumbnail", collectionModel.getThumbnail());
        jsonObject.put("others", others);

        String url = CommonApi.addFocus();

        // The analytics call is wrapped so that a missing or throwing sensors service cannot stop
        // the follow request.
        try {
            IService.getService(ISensors.class).clickAction(collectionModel.getBeFollowedId(), collectionModel.getBeFollowedName(), "收藏");
        } catch (Exception e) {
        }

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2,
                url,
                jsonObject.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String str) {
                        Log.e("TAG", "" + str);
                        JSONObject data = JSON.parseObject(str);
                        // Only a parsed body with code 0 marks the row as followed and shows a
                        // toast; any other reply, or a request error, resets the button to not
                        // followed.
                        if (data != null && data.getInteger("code") == 0) {
                            changeBtn(true);
                            ToastUtils.show("关注成功");
                        } else {
                            changeBtn(false);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        changeBtn(false);
                    }
                });
    }

    private void cancelFocus() {
        String url = CommonApi.cancelFocus();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beFollowedId", collectionModel.getBeFollowedId());

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2,
                url,
                jsonObject.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String str) {
                        Log.e("TAG", "" + str);
                        JSONObject data = JSON.parseObject(str);
                        // This mirrors addFocus: code 0 switches the row to not followed, and
                        // anything else, including a request error, restores the followed state.
                        if (data != null && data.getInteger("code") == 0) {
                            changeBtn(false);
                            ToastUtils.show("取消关注");
                        } else {
                            changeBtn(true);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        changeBtn(true);
                    }
                });
    }

    /**
     * The selected state is the inverse of isFocus: a row that is not followed is selected and
     * offers to follow, and a followed row is unselected. The new state is also stored in the
     * model, so a later rebind shows the same thing.
     */
    private void changeBtn(boolean isFocus) {
        this.isFocus = isFocus;
        if (!isFocus) {
            focusBtn.setSelected(true);
            focusBtn.setText("关注");
        } else {
            focusBtn.setSelected(false);
            focusBtn.setText("已关注");
        }

        collectionModel.setFocus(isFocus);
    }
}
