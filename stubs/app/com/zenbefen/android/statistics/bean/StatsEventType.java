/*
 * Stand-in for the statistics SDK's event types (not available here).
 */
package com.zenbefen.android.statistics.bean;

public enum StatsEventType {
    click, like, share
}
