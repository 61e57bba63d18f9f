/*
 * Decides at startup whether to re-fetch an app status value from a server, based on time elapsed
 * since a stored start timestamp. On first launch only the timestamp is recorded. Later, a stored
 * status of 1 waits 30 days before refreshing, and any other status waits 1 day. A refresh saves
 * the fetched status and resets the timestamp, so the interval restarts after each attempt.
 */
package com.calvirio.customize;

import android.util.Log;

import com.sellavia.live.SuncamApplication;
import com.sellavia.live.entities.SystemInit;
import com.sellavia.live.http.ChannelInfoBusinessManage;
import com.sellavia.live.http.impl.ChannelInfoBusinessManageImpl;
import com.sellavia.live.utils.DataUtils;
import com.sellavia.live.utils.Utility;

/**
 * @包名:com.calvirio.customize
 * @类名:CondorManager
 * @功能:按时间间隔刷新应用状态
 */
public class CondorManager {

    private SuncamApplication application;
    private ChannelInfoBusinessManage mChannelInfoBusinessManage;

    /**
     * The trailing L makes the last multiplication long, since 2,592,000,000 ms exceeds int range.
     */
    private long usedDurtion = 30 * 24 * 3600 * 1000L;        // 30天
    private long pastDurtion = 24 * 3600 * 1000L;            // 1天
    private String time_app_start_first = "time_app_start_first";

    public CondorManager(SuncamApplication application) {
        this.application = application;
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(application);
    }

    public void init() {
        // 首次启动只记录时间
        if(application.isFisrtApplication) {
            DataUtils.setKeyValue(application, time_app_start_first, System.currentTimeMillis());
        } else {
            long startFirstTime = DataUtils.getKeyLongValue(application, time_app_start_first);
            long currTime = System.currentTimeMillis();

            // Status 1 selects the 30-day interval; any other stored value uses the 1-day
            // interval.
            if (DataUtils.getKeyIntValue(application, "app_status") == 1) {
                // 判断是否过了使用时长
                if (currTime - startFirstTime >= usedDurtion) {
                    initStatus();
                }
            } else {
                // 判断是否过了体验时长
                if (currTime - startFirstTime >= pastDurtion) {
                    initStatus();
                }
            }

        }
    }

    private void initStatus() {
        // 从服务器获取状态并保存，然后重置计时起点
        try {
            SystemInit mSystemInit = mChannelInfoBusinessManage.requestSystemInit();
            if (!Utility.isEmpty(mSystemInit)) {
                DataUtils.setKeyValue(application, "app_status", mSystemInit.getStatus());
            }
        } catch (Exception exp) {
            Log.e("wave", "error:" + exp.getMessage());
        }
        // This runs even when the request throws or returns empty, so a failed fetch still waits a
        // full interval before retrying.
        DataUtils.setKeyValue(application, time_app_start_first, System.currentTimeMillis());
    }

}
