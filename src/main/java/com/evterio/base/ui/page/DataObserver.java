package com.evterio.base.ui.page;

/**
 * Hears the loads of a PageData. Every method is a no-op, so observers override only what they
 * need.
 */
public abstract class DataObserver {

    public void onLoadingStart(OpParam param) {
    }

    public void onLoadingSuccess(OpParam param) {
    }

    protected void onLoadingError(OpParam param) {
    }

    public enum Operate {
        /**
         * A next page was appended: count items from position.
         */
        ADD,
        /**
         * The whole list was replaced.
         */
        REFRESH,
        /**
         * The item at position was removed.
         */
        REMOVE
    }

    public static class OpParam {
        public Operate op;
        public int position;
        public int count;

        public OpParam(Operate op, int position, int count) {
            this.op = op;
            this.position = position;
            this.count = count;
        }
    }
}
