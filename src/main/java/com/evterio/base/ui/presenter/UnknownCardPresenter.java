package com.evterio.base.ui.presenter;

import com.evterio.base.model.Model;

/**
 * For cards whose template has no provider: febase_unknown_card is fixed text, so there is
 * nothing to bind.
 */
public class UnknownCardPresenter implements CardPresenter.ItemPresenter {

    public UnknownCardPresenter() {
    }

    @Override
    public void bind(CardPresenter cardPresenter, Model model) {
    }

    @Override
    public void unbind(CardPresenter cardPresenter) {
    }
}
