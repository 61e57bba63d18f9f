/*
 * Keeps a persisted count per action: each staticAction call adds one to the action's stored value
 * through StasUtils.
 */
package com.sellavia.live.statistics;

import android.content.Context;

/**
 * 统计某个行为的次数
 *
 */
public class StasActionNumber {

    private StasUtils stasUtils;

    public StasActionNumber(Context ctx) {
        stasUtils = new StasUtils(ctx);
    }

    /**
     * 统计某个行为的次数
     *
     * @param action
     */
    public void staticAction(String action) {
        stasUtils.setActionNumber(action);
    }
}
