/*
 * Presents a fixed list of report reasons in a dimmed dialog and files a report when one is
 * tapped. The caller first supplies the ids of the reported content with setContentInfo. Tapping a
 * reason copies those ids and the reason's type code into a ReportInfo and hands it to the IReport
 * service found through IService. It then shows a success toast and closes the dialog. The cancel
 * text just closes it.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.model.ReportBean;
import com.evterio.base.service.IService;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.ui.adapter.ReportAdapter;
import com.evterio.base.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends Dialog {

    private TextView tvCancel;
    private RecyclerView mRecyclerView;
    private ReportAdapter adapter;
    private Context context;
    private String companyId;
    private String contentId;
    private String contentType;
    private String circleId;

    public ReportDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public ReportDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.febase_report_dialog_layout);
        //设置增加背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The context is stored before initView, which needs it for the layout manager and the
        // adapter.
        this.context = context;
        initView();
        // initData relies on the adapter created in initView, so these two calls must stay in this
        // order.
        initData();
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        mRecyclerView = findViewById(R.id.report_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ReportAdapter(context);
        mRecyclerView.setAdapter(adapter);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initData(){
        List<ReportBean> dataList = new ArrayList<>();
        // Each reason pairs a display label with the type code sent in the report, such as "ad"
        // for the second entry.
        dataList.add(new ReportBean("低俗色情", "low"));
        dataList.add(new ReportBean("广告软文", "ad"));
        dataList.add(new ReportBean("人身攻击", "lifeAttack"));
        dataList.add(new ReportBean("其他理由", "others"));
        adapter.setDataList(dataList);
        adapter.setItemClick(new ReportAdapter.ItemClick() {
            @Override
            public void onClickItem(ReportBean item) {
                ReportInfo reportInfo = new ReportInfo();
                reportInfo.companyId = companyId;
                reportInfo.contentId = contentId;
                reportInfo.contentType = contentType;
                // The report carries no free-text description, only the chosen type.
                reportInfo.desc = "";
                reportInfo.type = item.getType();
                reportInfo.circleId = circleId;
                IService.getService(IReport.class).startReport(reportInfo);
                // The toast appears right after startReport returns, without checking any result
                // from it.
                ToastUtils.show("举报成功");
                dismiss();
            }
        });
    }

    /**
     * This overload leaves circleId as it was, which is null unless an earlier four-argument call
     * set it. Until either overload is called, reports go out with null ids.
     */
    public void setContentInfo(String companyId, String contentId, String contentType){
        this.companyId = companyId;
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public void setContentInfo(String companyId, String contentId, String contentType, String circleId){
        this.companyId = companyId;
        this.contentId = contentId;
        this.contentType = contentType;
        this.circleId = circleId;
    }
}
