package com.evterio.base.mvp.baseui;

/**
 * Base of the presenters behind BaseFragment, BaseActivity and BaseSwipeBackActivity. The screen
 * creates its presenter with createPresenter(), attaches itself right after and detaches in
 * onDestroy, so answers arriving later find getView() null and are dropped.
 */
public abstract class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
