/*
 * Maps card template names to RecyclerView view types and builds a CardPresenter for a view type
 * from the provider registered under it. A template's view type is its String hash code, kept in
 * templateMap, while cardProviders maps that view type to the provider. The constructor registers
 * a provider for an unknown-card layout, so that provider exists before any other.
 */
package com.evterio.base.ui.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.R;
import com.evterio.base.utils.DP;
import com.evterio.base.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class CardFactory {
    private final static String UNKNOWN_CARD = "RIPPLE_UNKNOWN_CARD";
    private static final String TAG = CardFactory.class.getSimpleName();

    private Map<String, Integer> templateMap = new HashMap<>();

    private Map<Integer, ProviderInfo> cardProviders = new HashMap<>();

    public static final int UNKNOWN_VIEW_TYPE = -291943500;

    public CardFactory() {
        addUnknownCardProvider();
    }

    /**
     * A null or empty template, or one already registered (the built-in unknown card included),
     * throws IllegalArgumentException. Example: addProvider("banner", p) stores "banner" with
     * "banner".hashCode(), and build with that number then calls p.build(parent).
     */
    public void addProvider(String template, CardProvider provider) {
        if (TextUtils.isEmpty(template)) {
            throw new IllegalArgumentException("template must not null");
        }

        if (templateMap.containsKey(template)) {
            throw new IllegalArgumentException("template=" + template + " already exist!");
        }

        Log.d(TAG, "addProvider : " + template);

        int viewType = template.hashCode();
        templateMap.put(template, viewType);
        cardProviders.put(viewType, new ProviderInfo(template, provider));
    }

    /**
     * An unregistered template is ignored; both maps are updated, so getViewType and build stop
     * finding the template.
     */
    public void removeProvider(String template) {
        if (templateMap.containsKey(template)) {
            Log.d(TAG, "removeProvider : " + template);
            int viewType = templateMap.get(template);
            cardProviders.remove(viewType);
            templateMap.remove(template);
        }
    }

    /**
     * A null, empty or unregistered template gives UNKNOWN_VIEW_TYPE rather than an exception, and
     * the miss is logged as an error.
     */
    public int getViewType(String template) {
        if (!TextUtils.isEmpty(template) && templateMap.containsKey(template)) {
            return templateMap.get(template);
        }
        DP.e(TAG, "getViewType template = " + template + " not found!");
        return UNKNOWN_VIEW_TYPE;
    }

    /**
     * Returns null for any view type with no provider, so callers must handle a missing presenter.
     */
    public CardPresenter build(ViewGroup parent, int viewType) {
        if (cardProviders.containsKey(viewType)) {
            return cardProviders.get(viewType).cardProvider.build(parent);
        }
        return null;
    }

    private void addUnknownCardProvider() {
        addProvider(UNKNOWN_CARD, new CardProvider() {

            @Override
            protected View createView(ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.febase_unknown_card);
            }

            @Override
            protected CardPresenter createCardPresenter(View view) {
                return new CardPresenter(view).add(new UnknownCardPresenter());
            }
        });
    }


    private static class ProviderInfo {
        String template;
        CardProvider cardProvider;

        public ProviderInfo(String template, CardProvider provider) {
            this.template = template;
            this.cardProvider = provider;
        }
    }
}
