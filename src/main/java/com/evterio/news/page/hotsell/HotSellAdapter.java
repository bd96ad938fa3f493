/*
 * Shows a list of hot-selling items, each with a name, a thumbnail, prices and promotional text.
 * Tapping an item posts a HotSellPv event on the default EventBus and then opens the item's
 * address through the IMarket service. The fragment feeds pages in through setData, which appends
 * to the list, and calls getData().clear() to start over. getItemCount treats a list that was
 * never set as empty.
 */
package com.evterio.news.page.hotsell;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.service.IService;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.model.HotSellInfoModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotSellAdapter extends RecyclerView.Adapter<HotSellAdapter.HotSellViewHolder> {
    private List<HotSellInfoModel> data;

    @NonNull
    @Override
    public HotSellViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The item view is inflated with no parent, so the layout's root size attributes are not
        // resolved against the RecyclerView.
        View view = View.inflate(viewGroup.getContext(), R.layout.fehome_livedetail_hotsell_item, null);
        return new HotSellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HotSellViewHolder holder, int position) {
        HotSellInfoModel infoModel = data.get(position);
        holder.tvTitle.setText(infoModel.getName());
        ImageBinder.bind(holder.icon_pic, infoModel.getThumbnail(), R.drawable.default_img);
        String price = infoModel.getPrice();
        String oldPrice = infoModel.getOriginalPrice();
        String strDiscount = infoModel.getPromotionalInfo();
        // An empty or null original price hides its view instead of showing a bare currency sign.
        if (TextUtils.isEmpty(oldPrice)) {
            holder.tvOldPrice.setVisibility(View.GONE);
        } else {
            holder.tvOldPrice.setVisibility(View.VISIBLE);
            holder.tvOldPrice.setText("￥" + oldPrice);
        }
        if (TextUtils.isEmpty(strDiscount)) {
            holder.tvDiscount.setVisibility(View.GONE);
        } else {
            holder.tvDiscount.setVisibility(View.VISIBLE);
            holder.tvDiscount.setText(strDiscount + "");
        }
        // This check must run after the two above because an empty current price overrides them
        // and hides all three price views. For example, with price "" and original price "99", the
        // original-price view that was just shown is hidden again.
        if (TextUtils.isEmpty(price)) {
            holder.tvOldPrice.setVisibility(View.GONE);
            holder.tvNewPrice.setVisibility(View.GONE);
            holder.tvDiscount.setVisibility(View.GONE);
        } else {
            holder.tvNewPrice.setVisibility(View.VISIBLE);
            holder.tvNewPrice.setText("￥" + price);
        }
        // A new listener is set on every bind, so a recycled view always acts on the item
        // currently bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketInfo info = new MarketInfo();
                info.url = infoModel.getAddress();
                HotSellPv hotSellPv = new HotSellPv();
                hotSellPv.setAddPv(true);
                hotSellPv.setId(infoModel.getCommodityId());
                hotSellPv.setCompanyId(infoModel.getCompanyId());
                hotSellPv.setName(infoModel.getName());
                // The event is posted before navigation starts, so subscribers get the item's id,
                // company id and name for the tap.
                EventBus.getDefault().post(hotSellPv);
                IService.getService(IMarket.class).skipActionMarket(v.getContext(), info);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * The first call adopts the given list object as the backing list. Later calls append to it,
     * so replacing the contents needs getData().clear() first, which the fragment does for page 1.
     */
    public void setData(List<HotSellInfoModel> data) {
        if (this.data == null) {
            this.data = data;
        } else {
            this.data.addAll(data);
        }
    }

    /**
     * Never returns null: an empty list is created on first use, so callers can clear or inspect
     * it before any page arrives.
     */
    public List<HotSellInfoModel> getData() {
        if (this.data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Looks up the item's views once, when the holder is created, so binding does not search the
     * view tree again.
     */
    public class HotSellViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvNewPrice;
        private TextView tvOldPrice;
        private TextView tvDiscount;
        private ImageView icon_pic;

        public HotSellViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_hotsell_title);
            tvNewPrice = itemView.findViewById(R.id.item_hotsell_new_price);
            tvOldPrice = itemView.findViewById(R.id.item_hotsell_old_price);
            tvDiscount = itemView.findViewById(R.id.item_hotsell_discount);
            icon_pic = itemView.findViewById(R.id.item_hotsell_pic);
        }
    }
}
