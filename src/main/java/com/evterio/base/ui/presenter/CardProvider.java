package com.evterio.base.ui.presenter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the view of one card kind and the presenter that binds it.
 */
public abstract class CardProvider {

    protected abstract View createView(ViewGroup parent);

    protected abstract CardPresenter createCardPresenter(View view);

    public CardPresenter build(ViewGroup parent) {
        View view = createView(parent);
        return createCardPresenter(view);
    }
}
