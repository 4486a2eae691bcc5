package com.eldanex.bridge.entity;

/**
 * Scope of the speed test passed to getNode.
 */
public enum MeasureSpeedConfigEnum {
    ALL,//全部测量
    ONLY_PING,//仅测量ping
    ONLY_BANDWIDTH//测量带宽
}
