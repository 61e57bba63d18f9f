/*
 * Builds the device-type lookup tables once per process. They are a map from localized type name
 * to numeric code string, the inverse map from code string to name, and an ordered list of
 * RemoteControlType entries. The synchronized factory creates the single instance on its first
 * call, and the constructor fills all three from string resources. Later calls return that same
 * instance unchanged. Getters hand out the live collections, so a caller's changes are seen by
 * every user.
 */
package com.sellavia.live.utils;

import android.content.Context;

import com.sellavia.live.R;
import com.sellavia.live.entities.RemoteControlType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheDeviceType {

    private Map<String, String> deviceTypeOfDigit; // <string，数字>
    private Map<String, String> deviceTypeOfName; // <数字，string>
    /**
     * This is the context from the first factory call. It is kept for the instance's lifetime, and
     * contexts passed in later calls are ignored.
     */
    private Context ctx;
    private List<RemoteControlType> mRemoteControlTypes;

    private CacheDeviceType(Context ctx) {
        this.ctx = ctx;

        // 初始化数字跟对应的中文映射
        deviceTypeOfDigit = new HashMap<String, String>();
        // Names are read from resources at construction, so they reflect the locale in effect then
        // and are never refreshed.
        initDeviceTypeOfDigit();

        deviceTypeOfName = new HashMap<String, String>();
        initDeviceTypeOfOfName();

        // 遥控器功能初始化
        mRemoteControlTypes = new ArrayList<RemoteControlType>();
        initRemoteControlTypes();
    }

    /**
     * The codes used are 1, 2, 3, 5, 6, 7 and 10. A lookup name must match the resource text
     * exactly. If two resource strings were equal, only the later code would remain.
     */
    private void initDeviceTypeOfDigit() {
        addDeviceTypeOfDigit(ctx.getResources().getString(R.string.stb), "1");
        addDeviceTypeOfDigit(ctx.getResources().getString(R.string.tv), "2");
        addDeviceTypeOfDigit(ctx.getResources().getString(R.string.dvd), "3");
        addDeviceTypeOfDigit(ctx.getResources().getString(R.string.projector), "5");
        addDeviceTypeOfDigit(ctx.getResources().getString(R.string.fan), "6");
        addDeviceTypeOfDigit(ctx.getResources().getString(R.string.air), "7");
        addDeviceTypeOfDigit(ctx.getResources().getString(R.string.internet_box), "10");
    }

    /**
     * Mirrors initDeviceTypeOfDigit. For example, getDeviceTypeOfDigit on the tv string returns
     * "2", and getDeviceTypeOfName("2") returns that same string.
     */
    private void initDeviceTypeOfOfName() {
        addDeviceTypeOfOfName("1", ctx.getResources().getString(R.string.stb));
        addDeviceTypeOfOfName("2", ctx.getResources().getString(R.string.tv));
        addDeviceTypeOfOfName("3", ctx.getResources().getString(R.string.dvd));
        addDeviceTypeOfOfName("5", ctx.getResources().getString(R.string.projector));
        addDeviceTypeOfOfName("6", ctx.getResources().getString(R.string.fan));
        addDeviceTypeOfOfName("7", ctx.getResources().getString(R.string.air));
        addDeviceTypeOfOfName("10", ctx.getResources().getString(R.string.internet_box));
    }

    /**
     * The list holds the same seven types as the two maps, in ascending code order, with each code
     * as an int.
     */
    private void initRemoteControlTypes() {
        RemoteControlType mRemoteControlType1 = new RemoteControlType(1, ctx.getResources().getString(R.string.stb));
        RemoteControlType mRemoteControlType2 = new RemoteControlType(2, ctx.getResources().getString(R.string.tv));
        RemoteControlType mRemoteControlType3 = new RemoteControlType(3, ctx.getResources().getString(R.string.dvd));
        RemoteControlType mRemoteControlType5 = new RemoteControlType(5, ctx.getResources().getString(R.string.projector));
        RemoteControlType mRemoteControlType6 = new RemoteControlType(6, ctx.getResources().getString(R.string.fan));
        RemoteControlType mRemoteControlType7 = new RemoteControlType(7, ctx.getResources().getString(R.string.air));
        RemoteControlType mRemoteControlType10 = new RemoteControlType(10, ctx.getResources().getString(R.string.internet_box));

        mRemoteControlTypes.add(mRemoteControlType1);
        mRemoteControlTypes.add(mRemoteControlType2);
        mRemoteControlTypes.add(mRemoteControlType3);
        mRemoteControlTypes.add(mRemoteControlType5);
        mRemoteControlTypes.add(mRemoteControlType6);
        mRemoteControlTypes.add(mRemoteControlType7);
        mRemoteControlTypes.add(mRemoteControlType10);
    }

    private static CacheDeviceType cacheDeviceType = null;

    public static synchronized CacheDeviceType instanceCacheDeviceType(Context ctx) {
        if (cacheDeviceType == null) {
            cacheDeviceType = new CacheDeviceType(ctx);
        }
        return cacheDeviceType;
    }

    /**
     * This is a plain HashMap lookup, so a name never added returns null.
     */
    public String getDeviceTypeOfDigit(String name) {
        return deviceTypeOfDigit.get(name);
    }

    /**
     * Only this map is updated and the inverse map is left alone, so the caller must keep the two
     * in step.
     */
    public void addDeviceTypeOfDigit(String name, String data) {
        deviceTypeOfDigit.put(name, data);
    }

    /**
     * Despite the parameter name, the key is the code string. An unused code such as "4" returns
     * null.
     */
    public String getDeviceTypeOfName(String name) {
        return deviceTypeOfName.get(name);
    }

    public void addDeviceTypeOfOfName(String name, String data) {
        deviceTypeOfName.put(name, data);
    }

    public Map<String, String> getAllDeviceTypeOfDigit() {
        return deviceTypeOfDigit;
    }

    /**
     * The map reference is replaced outright, and the inverse map stays as it was.
     */
    public void setAllDeviceTypeOfDigit(Map<String, String> deviceTypeOfDigit) {
        this.deviceTypeOfDigit = deviceTypeOfDigit;
    }

    public Map<String, String> getAllDeviceTypeOfName() {
        return deviceTypeOfName;
    }

    public void setAllDeviceTypeOfName(Map<String, String> deviceTypeOfName) {
        this.deviceTypeOfName = deviceTypeOfName;
    }

    public List<RemoteControlType> getRemoteControlTypes() {
        return mRemoteControlTypes;
    }

    public void setRemoteControlTypes(List<RemoteControlType> remoteControlTypes) {
        this.mRemoteControlTypes = remoteControlTypes;
    }
}
