/*
 * A TabLayout whose tabs share the strip's width equally, because each tab's view is resized right
 * after the normal addTab.
 */
package com.evterio.shanxixian1.ui.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class WeightTabLayout extends TabLayout {
    public WeightTabLayout(Context context) {
        super(context);
    }

    public WeightTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        setTab(tab);
    }

    void setTab(Tab tab) {
        // tab默认宽度是wrap_content，为了平分屏幕宽度
        try {
            // The tab view sits in a private field of TabLayout.Tab, so it is reached by
            // reflection. If the field is missing or inaccessible, the error is printed and the
            // tab keeps its default size.
            Field tabViewField = Tab.class.getDeclaredField("mView");
            tabViewField.setAccessible(true);
            LinearLayout tabView = (LinearLayout) tabViewField.get(tab);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Weight 1 on every tab gives equal shares. For example, four tabs across the full
            // width each take a quarter.
            params.weight = 1;
            tabView.setLayoutParams(params);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
