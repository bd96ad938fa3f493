package com.evterio.base.utils;

import android.view.View;

import com.evterio.base.R;
import com.evterio.base.model.Model;
import com.evterio.base.ui.presenter.CardPresenter;

/**
 * Reads what a card view is bound to. A card's presenter keeps itself and its current model on
 * the card's root view under the tag keys R.id.base_tag_card_presenter and R.id.base_tag_model.
 */
public class ModelUtils {

    public static Model getModel(View view) {
        Object tag = view == null ? null : view.getTag(R.id.base_tag_model);
        return tag instanceof Model ? (Model) tag : null;
    }

    public static CardPresenter getCardPresenter(View view) {
        Object tag = view == null ? null : view.getTag(R.id.base_tag_card_presenter);
        return tag instanceof CardPresenter ? (CardPresenter) tag : null;
    }
}
