/*
 * Stand-in for the statistics SDK's content types (not available here).
 */
package com.zenbefen.android.statistics.bean;

public enum StatsContentType {
    content
}
