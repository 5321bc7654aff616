/*
 * Immutable once built: the count is set only through the constructor and read back as a String by
 * getNotify.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * EventBus event carrying the count of open waybill tasks shown in the tab title.
 */
public class NotifyTitleEvent {
    private String notify;

    public NotifyTitleEvent(String notify) {
        this.notify = notify;
    }

    public String getNotify() {
        return notify;
    }
}
