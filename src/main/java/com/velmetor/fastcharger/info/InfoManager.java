/*
 * Process-wide holder of the current charging state (plug type, status, mode, level, temperature,
 * counter and remaining minutes) plus a list of listeners. The setters only store values.
 * Observers learn of changes only when a caller invokes notifyStart, notifyStop or notifyUpdate,
 * which call each listener in the order it was added.
 */
package com.velmetor.fastcharger.info;

import java.util.ArrayList;

public class InfoManager {

    private static InfoManager instance;

    /**
     * Plug source codes compared against plugType; AmpereInfoView treats only AC, USB and wireless
     * as power sources.
     */
    public static final int PLUG_SOURCE_AC = 1;
    public static final int PLUG_SOURCE_USB = 2;
    public static final int PLUG_SOURCE_WIRELESS = 3;
    public static final int PLUG_SOURCE_DOCK = 4;

    /**
     * Charging status codes for status, which starts at STATUS_UNKNOWN.
     */
    public static final int STATUS_FULL = 3;
    public static final int STATUS_CHARGING = 2;
    public static final int STATUS_DISCHARGING = 1;
    public static final int STATUS_UNKNOWN = 0;

    public static final int MODE_SLOW = 1;
    public static final int MODE_NORMAL = 2;
    public static final int MODE_FAST = 3;

    private int mode = MODE_NORMAL;
    /**
     * -1 matches none of the PLUG_SOURCE codes, so until setPlugType runs, readers see no known
     * plug source.
     */
    private int plugType = -1;
    private int counter = 0;
    private int batteryLevel = 0;
    private int status = 0;
    /**
     * Neither interval has a setter, so getUpdateInterval and getRefreshInterval always return
     * these fixed values.
     */
    private int updateInterval = 1000;
    private int refreshInterval = 500;
    private float remainingMinutes = 0;
    private int sourceType;
    private int temp;

    /**
     * Duplicates are allowed, and each entry gets its own notification; removeListener drops only
     * the first match. Adding or removing a listener from inside a callback changes the list
     * mid-loop, and the loop then throws ConcurrentModificationException.
     */
    private ArrayList<Listener> listeners = new ArrayList<>();

    public static InfoManager getInstance() {
        if (instance == null) {
            synchronized (InfoManager.class) {
                if (instance == null) {
                    instance = new InfoManager();
                }
            }
        }
        return instance;
    }


    public void addListener(Listener l) {
        listeners.add(l);
    }

    public int getUpdateInterval() {
        return updateInterval;
    }

    public int getCounter() {
        return counter;
    }

    public float getRemainingMinutes() {
        return remainingMinutes;
    }

    public int getMode() {
        return mode;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getTemp() {
        return temp;
    }

    public int getStatus() {
        return status;
    }

    public int getPlugType() {
        return plugType;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void notifyUpdate() {
        for (Listener l :
                listeners) {
            l.onUpdate();
        }
    }

    public void notifyStop() {
        for (Listener l :
                listeners) {
            l.onStop();
        }
    }

    public void notifyStart() {
        for (Listener l :
                listeners) {
            l.onStart();
        }
    }

    public void removeListener(Listener l) {
        listeners.remove(l);
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setRemainingMinutes(float remainingMinutes) {
        this.remainingMinutes = remainingMinutes;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPlugType(int plugType) {
        this.plugType = plugType;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public interface Listener {
        void onStart();

        void onStop();

        void onUpdate();
    }
}
