/*
 * A list row that shows a header and a horizontal strip of circular label avatars, one per
 * LabelModel. Tapping an avatar opens a detail screen, and tapping the more button opens the full
 * master list. The adapter creates it for view type 0 and calls setModuleData on each bind; each
 * avatar carries its LabelModel as a tag, which onClick reads back.
 */
package com.evterio.seedingmaster.page.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.allmaster.AllMasterListActivity;
import com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class SeedingMasterHoriPicsView extends LinearLayout implements View.OnClickListener{

    private LinearLayout horiPicsContent;
    private TextView typeName;

    private TextView moreMaster;
    private List<LabelModel> moduleModels;


    public SeedingMasterHoriPicsView(Context context) {
        this(context,null);
    }

    public SeedingMasterHoriPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout is inflated with this view as root, so horiPicsContent, typeName and
        // moreMaster are looked up among this view's own children.
        inflate(context, R.layout.sm_listitem_horipics,this);
        setBackgroundColor(context.getResources().getColor(R.color.mc_color_ffeeeeee));
        horiPicsContent=findViewById(R.id.horiPicsContent);
        typeName=findViewById(R.id.typeName);
        moreMaster=findViewById(R.id.moreMaster);

        moreMaster.setOnClickListener((View view) -> {
            AllMasterListActivity.launch(view.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void setModuleData(List<LabelModel> moduleModels){
        this.moduleModels=moduleModels;
        // A null or empty list leaves the previous avatars and header as they were, since nothing
        // is cleared outside this branch.
        if(moduleModels!=null&&moduleModels.size()>0){
            typeName.setVisibility(View.VISIBLE);
            typeName.setText("当红主播");
            // Clearing first keeps a recycled row from stacking avatars from an earlier bind on
            // top of the new ones.
            horiPicsContent.removeAllViews();
            int position=0;
            for (LabelModel lm:moduleModels){
                View view = inflate(getContext(), R.layout.sm_horipic_item_layout, null);
                LinearLayout.LayoutParams linearParams =
                        new LinearLayout.LayoutParams(DPUtils.dp2px(70), ViewGroup.LayoutParams.WRAP_CONTENT);
                int left= DPUtils.dp2px(10);
                // Each avatar gets a 10dp left margin, and only the last one in a list of two or
                // more also gets a 10dp right margin. With three labels, positions 0 and 1 get
                // left only and position 2 gets both; a single label takes the first branch and
                // gets left only.
                if(position==0){
                    linearParams.setMargins(left,0,0,0);
                }else if(position>0&&position<moduleModels.size()-1){
                    linearParams.setMargins(left,0,0,0);
                }else {
                    linearParams.setMargins(left,0,left,0);
                }

                view.setLayoutParams(linearParams);
                ImageView image=view.findViewById(R.id.image);
                TextView name=view.findViewById(R.id.name);

                ImageBinder.bindCircleImage(image, ImageSizeUtils.getLoadedImageSize(lm.getLabelUrl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                name.setText(lm.getLabelName());
                view.setTag(lm);
                horiPicsContent.addView(view);
                view.setOnClickListener(this);
                position++;
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Only a view whose id is itemView opens the detail screen, passing the label id, 1 and
        // "zhuboquan". A tag that is not a LabelModel shows a toast, and the click is tracked in
        // every case.
        if(view.getId()==R.id.itemView){
            Object tag = view.getTag();
            if(tag instanceof LabelModel){
                LabelModel model= (LabelModel) tag;
                MasterDetailActivity.launch(view.getContext(),model.getLabelId(),1,"zhuboquan");

            }else {
                ToastUtils.show("未知类型");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
