/*
 * Stores statistics as strings in one private SharedPreferences file, keyed by the action name.
 * Counts and stay times are read back as Integers, starting from 0 when Utility.isEmpty reports
 * the stored string empty. Every write is committed synchronously with commit().
 */
package com.sellavia.live.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 统计公共接口
 *
 */
public class StasUtils {

    private SharedPreferences sharePref = null;

    public StasUtils(Context ctx) {
        sharePref = ctx.getSharedPreferences(StasContants.STAS_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setKeyValue(String key, String value) {
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getKeyValue(String key) {
        return sharePref.getString(key, "");
    }

    /**
     * A missing key yields "" from getString, so an unseen action reads as 0. A non-numeric stored
     * value makes Integer.valueOf throw NumberFormatException.
     */
    public Integer getActionNumber(String action) {
        String value = getKeyValue(action);
        if (Utility.isEmpty(value)) {
            value = "0";
        }
        return Integer.valueOf(value);
    }

    public void setActionNumber(String action) {
        Integer oldNum = getActionNumber(action);
        oldNum++;
        setKeyValue(action, oldNum+"");
    }

    public Integer getActionStayTime(String action) {
        String value = getKeyValue(action);
        if (Utility.isEmpty(value)) {
            value = "0";
        }
        return Integer.valueOf(value);
    }

    /**
     * Each call adds one STAS_TIME_INTERVAL. With an interval of N, a fresh action holds 3N after
     * three calls.
     */
    public void setActionStayTime(String action) {
        Integer oldNum = getActionNumber(action);
        oldNum += StasContants.STAS_TIME_INTERVAL;
        setKeyValue(action, oldNum+"");
    }

    public void clearAllData() {
        SharedPreferences.Editor editor = sharePref.edit();
        editor.clear();
        editor.commit();
    }

}
