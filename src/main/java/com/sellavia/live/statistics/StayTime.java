/*
 * Plain data holder for one int start time and its int stay duration.
 */
package com.sellavia.live.statistics;

/**
 * 保留时间 实体类
 *
 */
public class StayTime {
    private int startTime;
    private int stayTime;
}
