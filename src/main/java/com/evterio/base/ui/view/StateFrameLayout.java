/*
 * A frame that overlays three state views inflated from a layout: empty data, network error and
 * loading. Each show method makes one of them visible and hides the other two, and hideStateView
 * hides all three. Tapping the error view calls the registered ClickLoad to reload and records the
 * click with the Sensors analytics helper. Only the AttributeSet constructor inflates the
 * children; with the single-argument constructor the view fields stay null.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evterio.base.R;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.base.mvp.baseui.ErrorNoNetworkView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class StateFrameLayout extends FrameLayout {

    private ErrorNoNetworkView noNetworkView;
    private EmptyDataView emptyDataView;
    private RelativeLayout loadingView;

    public StateFrameLayout(@NonNull Context context) {
        super(context);
    }

    public StateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.base_state_framelayout,this);
        noNetworkView = findViewById(R.id.net_error_view);
        emptyDataView = findViewById(R.id.empty_view);
        loadingView = findViewById(R.id.state_loading_layout);
        // clickLoad is read at click time, so setClickLoad may be called after construction, and
        // an unset callback just skips the reload.
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickLoad != null){
                    clickLoad.loadData();
                }
                // Reports the tap to the Sensors Data auto-track analytics.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void showEmptyDataView(){
        emptyDataView.setVisibility(VISIBLE);
        noNetworkView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }
    public void showErrorDataView(){
        emptyDataView.setVisibility(GONE);
        noNetworkView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }
    public void showLoadingDataView(){
        emptyDataView.setVisibility(GONE);
        noNetworkView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void hideStateView(){
        emptyDataView.setVisibility(GONE);
        noNetworkView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    /**
     * Forwards the message text to the empty-data view.
     */
    public void setTvContent(String content){
        emptyDataView.setTvContent(content);
    }

    /**
     * Forwards a drawable resource id for the empty-data image.
     */
    public void setIvEmpty(int resId){
        emptyDataView.setIvEmpty(resId);
    }

    public interface ClickLoad{
        void loadData();
    }

    /**
     * Reload callback fired by taps on the network-error view; null until setClickLoad is called.
     */
    private ClickLoad clickLoad;

    public void setClickLoad(ClickLoad clickLoad) {
        this.clickLoad = clickLoad;
    }
}
