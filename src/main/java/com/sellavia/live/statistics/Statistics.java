/*
 * Plain data holder for one action name, its count and its StayTime records.
 */
package com.sellavia.live.statistics;

import java.util.List;

/**
 * 统计实体类
 *
 */
public class Statistics {
    private String action;
    private int count;
    private List<StayTime> stayTimes;

}
