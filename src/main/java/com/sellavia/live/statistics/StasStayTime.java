/*
 * Accumulates the time spent on registered actions. A lazily created singleton posts a Handler
 * message every STAS_TIME_INTERVAL, and each tick adds that interval to the stored value of every
 * action in the shared static list through StasUtils. Creating the instance starts the ticking at
 * once. stop() halts it until start() is called again.
 */
package com.sellavia.live.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计某个行为的用户停留时间
 *
 */
public class StasStayTime {


    private static StasStayTime stayTime = null;
    private StasUtils stasUtils;

    public static List<String> actions=new ArrayList<String>();

    private boolean isRunning = false;
    private int delayed = StasContants.STAS_TIME_INTERVAL;

    private StasStayTime(Context ctx) {
        stasUtils = new StasUtils(ctx);
        start();
    }

    /**
     * The Handler is bound to the Looper of the thread that creates the instance. The isRunning
     * check stops a message already being handled from re-posting after stop(). A string added
     * twice is visited twice per tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(isRunning){
                if(!Utility.isEmpty(actions)){
                    for (String action : actions){
                        stasUtils.setActionStayTime(action);
                    }
                }
                sendEmptyMessageDelayed(0,delayed);
            }
        }
    };

    /**
     * The context from the first call is the one kept, and later contexts are ignored.
     */
    public static StasStayTime instance(Context ctx) {
        return (stayTime == null) ? (stayTime = new StasStayTime(ctx)) : stayTime;
    }

    /**
     * 启动统计服务
     */
    public void start(){
        isRunning = true;
        // Message 0 is delivered every STAS_TIME_INTERVAL ms until stop() cancels it.
        mHandler.sendEmptyMessageDelayed(0,delayed);
    }

    /**
     * 关闭统计服务
     */
    public void stop(){
        isRunning = false;
        mHandler.removeMessages(0);
    }

    /**
     * 添加要统计时间的行为
     * @param action
     */
    public static void addAction(String action){
        actions.add(action);
    }

    /**
     * List.remove takes out only the first matching entry, so a twice-added action still ticks
     * once.
     */
    public static void remove(String action){
        actions.remove(action);
    }
}
