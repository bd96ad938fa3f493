package com.evterio.base.ui.presenter;

import android.view.View;

import com.evterio.base.R;
import com.evterio.base.model.Model;
import com.evterio.base.ui.page.PageData;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one card view to its model through a list of item presenters. The card's root view keeps
 * this presenter and the bound model as tags, where ModelUtils reads them.
 */
public class CardPresenter {

    private final View view;
    private final List<ItemPresenter> presenters = new ArrayList<>();
    private PageData pageData;
    private Model model;

    public CardPresenter(View view) {
        this.view = view;
        view.setTag(R.id.base_tag_card_presenter, this);
    }

    public CardPresenter add(ItemPresenter presenter) {
        presenters.add(presenter);
        return this;
    }

    public View getView() {
        return view;
    }

    public void setPageData(PageData pageData) {
        this.pageData = pageData;
    }

    public PageData getPageData() {
        return pageData;
    }

    public Model getModel() {
        return model;
    }

    public void bind(Model model) {
        this.model = model;
        view.setTag(R.id.base_tag_model, model);
        for (ItemPresenter presenter : presenters) {
            presenter.bind(this, model);
        }
    }

    /**
     * Drops the model when the card is recycled.
     */
    public void unbind() {
        for (ItemPresenter presenter : presenters) {
            presenter.unbind(this);
        }
        model = null;
        view.setTag(R.id.base_tag_model, null);
    }

    /**
     * Fills one part of a card from the model.
     */
    public interface ItemPresenter {
        void bind(CardPresenter cardPresenter, Model model);

        void unbind(CardPresenter cardPresenter);
    }
}
