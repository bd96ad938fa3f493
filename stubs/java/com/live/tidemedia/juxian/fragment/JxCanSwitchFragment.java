// Stand-in for the juxian live SDK (com.live.tidemedia.juxian), a private vendor AAR that no public
// registry serves; the live service behind it is outside this app.
// The SDK's channel list. Its channels come from the vendor's service, so this stand-in only shows
// that the live service is not available.
package com.live.tidemedia.juxian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.tidemedia.juxian.bean.JxManagerBean;

public class JxCanSwitchFragment extends Fragment {

    private JxManagerBean mManagerBean;
    private int mType;

    public static JxCanSwitchFragment getInstance(JxManagerBean managerBean, int type) {
        JxCanSwitchFragment fragment = new JxCanSwitchFragment();
        fragment.mManagerBean = managerBean;
        fragment.mType = type;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText("暂无直播频道");
        return textView;
    }
}
