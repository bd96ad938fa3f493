package com.evterio.base.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evterio.base.RippleApi;
import com.evterio.base.model.Model;
import com.evterio.base.ui.presenter.CardFactory;
import com.evterio.base.ui.presenter.CardPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are cards built by the shared CardFactory and bound by their presenters.
 */
public abstract class RippleAdapter extends RecyclerView.Adapter<RippleViewHolder> {

    private final List<CardPresenter> presenters = new ArrayList<>();

    public abstract Model getItem(int position);

    /**
     * Hands the adapter's data source to a newly built card presenter.
     */
    public abstract void setPageData(CardPresenter presenter);

    /**
     * Models carry no template name in this tree and no provider is registered besides the
     * built-in one, so every row is the unknown card.
     */
    @Override
    public int getItemViewType(int position) {
        return CardFactory.UNKNOWN_VIEW_TYPE;
    }

    @Override
    public RippleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardPresenter presenter = RippleApi.getInstance().getCardFactory().build(parent, viewType);
        setPageData(presenter);
        presenters.add(presenter);
        return new RippleViewHolder(presenter.getView());
    }

    @Override
    public void onBindViewHolder(RippleViewHolder holder, int position) {
        CardPresenter presenter = holder.getCardPresenter();
        if (presenter != null) {
            presenter.bind(getItem(position));
        }
    }

    @Override
    public void onViewRecycled(RippleViewHolder holder) {
        super.onViewRecycled(holder);
        CardPresenter presenter = holder.getCardPresenter();
        if (presenter != null) {
            presenter.unbind();
        }
    }

    /**
     * Unbinds every card this adapter built, e.g. when its screen is destroyed.
     */
    public void recycleAllViews() {
        for (CardPresenter presenter : presenters) {
            presenter.unbind();
        }
        presenters.clear();
    }
}
