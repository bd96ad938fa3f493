/*
 * Stand-in for SlideUp-Android (com.mancj.slideup, JitPack only), which is not served on Maven
 * Central. Only the members this app calls, written from its callers.
 */
package com.mancj.slideup;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the SlideUp settings for one panel view.
 */
public class SlideUpBuilder {

    final View view;
    final List<SlideUp.Listener> listeners = new ArrayList<>();
    SlideUp.State startState = SlideUp.State.HIDDEN;
    int startGravity = Gravity.BOTTOM;
    boolean gesturesEnabled = true;
    boolean loggingEnabled = false;
    float touchableArea = 0;

    public SlideUpBuilder(View view) {
        this.view = view;
    }

    public SlideUpBuilder withListeners(SlideUp.Listener... listeners) {
        this.listeners.addAll(Arrays.asList(listeners));
        return this;
    }

    public SlideUpBuilder withStartState(SlideUp.State state) {
        this.startState = state;
        return this;
    }

    public SlideUpBuilder withStartGravity(int gravity) {
        this.startGravity = gravity;
        return this;
    }

    public SlideUpBuilder withGesturesEnabled(boolean enabled) {
        this.gesturesEnabled = enabled;
        return this;
    }

    public SlideUpBuilder withLoggingEnabled(boolean enabled) {
        this.loggingEnabled = enabled;
        return this;
    }

    /**
     * Height (px) of the top strip of the panel from which a drag can start.
     */
    public SlideUpBuilder withTouchableAreaPx(float area) {
        this.touchableArea = area;
        return this;
    }

    public SlideUp build() {
        return new SlideUp(this);
    }
}
