/*
 * Stand-in for SmartRefreshLayout 1.1.0-alpha (com.scwang.smartrefresh:SmartRefreshLayout), which
 * is not served on Maven Central. Only the members this app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header moves while the content is pulled: Translate moves it with the content.
 */
public enum SpinnerStyle {
    Translate,
    Scale,
    FixedBehind,
    FixedFront,
    MatchLayout
}
