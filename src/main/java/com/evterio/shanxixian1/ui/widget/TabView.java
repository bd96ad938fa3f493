package com.evterio.shanxixian1.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.lingchuan.R;
import com.evterio.lingchuan.model.BottomMenuInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Bottom tab bar of the home screen: one tab (icon and name) per bottom menu, sharing the width
 * evenly. A tap shows that menu's page in the pager, stores the menu name under "click_menu" (the
 * bottom-bar name of later analytics events) and reports the click. The selected tab takes the
 * configured tab colour (APP_TAB_SELECTED_COLOR_KEY) and its selected icon. A tap on the selected
 * tab posts RefreshEvent.
 */
public class TabView extends LinearLayout {

    private NoScrollViewPager viewPager;
    private ArrayList<BottomMenuInfo> menus = new ArrayList<>();
    private int selected = -1;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Follows the pager's page, so a page set from code (the first menu after loading) selects
     * its tab too. The pager may still be empty here.
     */
    public void setViewPager(NoScrollViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * Rebuilds the tabs from the menus and selects the pager's current page.
     */
    public void setMenus(ArrayList<BottomMenuInfo> menus) {
        this.menus = menus != null ? menus : new ArrayList<>();
        removeAllViews();
        selected = -1;
        for (int i = 0; i < this.menus.size(); i++) {
            addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    private LinearLayout createTab(final int index) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tab.addView(icon, new LayoutParams(DPUtils.dp2px(24), DPUtils.dp2px(24)));
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        name.setGravity(Gravity.CENTER);
        name.setSingleLine();
        name.setText(menus.get(index).getName());
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = DPUtils.dp2px(2);
        tab.addView(name, nameParams);
        tab.setOnClickListener(v -> {
            String menuName = menus.get(index).getName();
            SpManager.getInstance().set("click_menu", menuName);
            IService.getService(ISensors.class).clickBottomMenu(menuName);
            // A tap on the selected tab scrolls the channel list on screen to its top and refreshes it.
            if (index == selected) {
                EventBus.getDefault().post(new RefreshEvent());
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
            select(index);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return tab;
    }

    private void select(int position) {
        if (position < 0 || position >= getChildCount() || position == selected) {
            return;
        }
        selected = position;
        int selectedColor = MainColorUtils.getMainTabColor(getContext());
        int normalColor = getResources().getColor(R.color.tab_normal_color);
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView name = (TextView) tab.getChildAt(1);
            BottomMenuInfo menu = menus.get(i);
            boolean isSelected = i == position;
            tab.setSelected(isSelected);
            name.setTextColor(isSelected ? selectedColor : normalColor);
            String iconUrl = isSelected && !TextUtils.isEmpty(menu.getSelectIcon()) ? menu.getSelectIcon() : menu.getIcon();
            if (TextUtils.isEmpty(iconUrl)) {
                icon.setVisibility(GONE);
            } else {
                icon.setVisibility(VISIBLE);
                ImageBinder.bind(icon, iconUrl, 0);
            }
        }
    }
}
