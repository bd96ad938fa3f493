/*
 * Builds a settings screen that shows the current cache size, clears the cache after a
 * confirmation dialog, lets the user pick one of four title font sizes, and opens the about page.
 * The chosen size is applied through RippleApi, committed to SpManager under
 * "TITLE_FONT_SIZE_KEY", and read back from that key when the view is built. onCreateView runs
 * initView before addListener because the listeners are attached to fields that initView fills in.
 * The remaining lifecycle overrides forward their events to SensorsDataAutoTrackHelper for
 * analytics tracking.
 */
package com.evterio.usercenter.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.evterio.usercenter.aboutUs.AboutUsActivity;
import com.evterio.usercenter.utils.FileCacheUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SettingFragment extends Fragment implements View.OnClickListener {

    private LinearLayout clearLayout; // 清除缓存
    private LinearLayout fontLayout; // 设置字体
    private LinearLayout aboutusLayout; // 关于我们
    private TextView cacheSize;
    private TextView fontSize;
    /**
     * Kept as a field so each menu item's listener can dismiss the dialog; it is assigned before
     * show(), so it is set by the time any item can be tapped.
     */
    private BottomMenuDialog bottomMenu;

    /**
     * These four values are the only sizes this class writes; getTextWithSize shows the medium
     * label for any other stored value.
     */
    private final static int FONT_SMALLEST = 15;
    private final static int FONT_MIDDLE = 17;
    private final static int FONT_BIT = 19;
    private final static int FONT_BIGIST = 21;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.uc_fragment_settings_layout, container, false);
        // Must run first: addListener calls setOnClickListener on clearLayout, fontLayout and
        // aboutusLayout, which stay null until initView assigns them.
        initView(contentView);
        addListener();

        return contentView;
    }

    private void addListener() {
        clearLayout.setOnClickListener(this);
        fontLayout.setOnClickListener(this);
        aboutusLayout.setOnClickListener(this);
    }

    private void initView(View contentView) {
        Toolbar toolbarLayout = contentView.findViewById(R.id.toolbar);
        // ContextCompat.getColor works on every API level.
        toolbarLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        TextView title = contentView.findViewById(R.id.title);
        title.setText("系统设置");
        toolbarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        clearLayout = contentView.findViewById(R.id.clearLayout);
        fontLayout = contentView.findViewById(R.id.fontLayout);
        aboutusLayout = contentView.findViewById(R.id.aboutusLayout);
        cacheSize = contentView.findViewById(R.id.cacheSize);
        fontSize = contentView.findViewById(R.id.fontSize);
        // Falls back to FONT_MIDDLE when nothing has been saved yet, so a first launch reads 17
        // and shows the "中" label.
        int size = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", FONT_MIDDLE);
        fontSize.setText(getTextWithSize(size));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume rather than once in onCreateView, so the label is refreshed
        // each time the fragment comes back to the foreground.
        getCurrentCacheSize();

        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void getCurrentCacheSize() {
        // Any exception while measuring the cache is only printed, and the label keeps whatever
        // text it had before.
        try {
            String cacheStr = FileCacheUtils.getTotalCacheSize(getContext());
            cacheSize.setText(cacheStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.clearLayout) {
            // The dialog is a local that both button listeners capture, so each of them can
            // dismiss this same instance.
            CommonDialog dialog = new CommonDialog(getContext());
            dialog.setLeftButtonText("确定");
            dialog.setRightButtonText("取消");
            dialog.setMessage("确定要清除所有缓存嘛?");
            dialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileCacheUtils.clearAllCache(getContext());
                    dialog.dismiss();
                    // After clearing, the label is blanked instead of re-measured; the next
                    // onResume fills it in again.
                    cacheSize.setText("");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.show();
        } else if (viewId == R.id.fontLayout) {
            //字体大小设置
            bottomMenu = new BottomMenuDialog.Builder(getActivity())
                    .setTitle("设置字体大小")
                    .addMenu("小", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            RippleApi.getInstance().setCurrentFontSize(FONT_SMALLEST);
                            // The key must match the one read in initView, or the chosen size
                            // would not be shown when the screen is rebuilt.
                            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY", FONT_SMALLEST);
                            fontSize.setText(getTextWithSize(FONT_SMALLEST));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .addMenu("中", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            RippleApi.getInstance().setCurrentFontSize(FONT_MIDDLE);
                            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY", FONT_MIDDLE);
                            fontSize.setText(getTextWithSize(FONT_MIDDLE));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .addMenu("大", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            RippleApi.getInstance().setCurrentFontSize(FONT_BIT);
                            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY", FONT_BIT);
                            fontSize.setText(getTextWithSize(FONT_BIT));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .addMenu("特大", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            RippleApi.getInstance().setCurrentFontSize(FONT_BIGIST);
                            SpManager.getInstance().setCommit("TITLE_FONT_SIZE_KEY", FONT_BIGIST);
                            fontSize.setText(getTextWithSize(FONT_BIGIST));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .create();
            bottomMenu.show();

        } else if (viewId == R.id.aboutusLayout) {
            AboutUsActivity.launch(getActivity());
        }
        // Runs once for every click that reaches this method, whichever branch was taken and even
        // for an unmatched id; the dialog and menu listeners record their own clicks separately.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Maps a stored size to its label, for example 19 gives "大"; 17 and any unlisted value, such
     * as 16, fall through to "中".
     */
    private String getTextWithSize(int fontSize) {
        if (fontSize == FONT_SMALLEST) {
            return "小";
        } else if (fontSize == FONT_BIT) {
            return "大";
        } else if (fontSize == FONT_BIGIST) {
            return "特大";
        } else {
            return "中";
        }
    }

    /**
     * This override, onViewCreated and setUserVisibleHint each call super first and then pass the
     * same event on to the analytics helper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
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
