/*
 * Holds one RemoteControl for the whole process behind a lazily created, synchronized singleton.
 * One screen can store it and a later screen can read it back.
 */
package com.sellavia.live.utils;

import com.zalsatec.ykds.ctrl.model.RemoteControl;

/**
 * 遥控器相关数据cache ，方便返回上一界面遥控器能恢复到原来界面
 *
 */
public class CacheRemoteControl {

    /**
     * It starts as an empty RemoteControl, so the getter returns null only if null has been set.
     */
    private RemoteControl tempRemoteControlFromServe = new RemoteControl();
    private static CacheRemoteControl mCacheRemoteControl;

    private CacheRemoteControl() {

    }

    public static synchronized CacheRemoteControl instancemCacheRemoteControl() {
        if (mCacheRemoteControl == null) {
            mCacheRemoteControl = new CacheRemoteControl();
        }
        return mCacheRemoteControl;
    }

    public RemoteControl getTempRemoteControlFromServe() {
        return tempRemoteControlFromServe;
    }

    public void setTempRemoteControlFromServe(RemoteControl tempRemoteControlFromServe) {
        this.tempRemoteControlFromServe = tempRemoteControlFromServe;
    }

}
