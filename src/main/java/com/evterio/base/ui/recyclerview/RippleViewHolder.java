package com.evterio.base.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evterio.base.ui.presenter.CardPresenter;
import com.evterio.base.utils.ModelUtils;

/**
 * Holds a card view; the card's presenter is found on the view itself.
 */
public class RippleViewHolder extends RecyclerView.ViewHolder {

    public RippleViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Null for views that are not cards, such as a header or footer.
     */
    public CardPresenter getCardPresenter() {
        return ModelUtils.getCardPresenter(itemView);
    }
}
