/*
 * Keeps a process-wide offset from the device's monotonic clock to a server-supplied time. Until
 * initServerTime is called, getServerTime returns the wall clock; after that, it returns server
 * time advanced by elapsed real time, which does not change when the user edits the device clock.
 */
package com.alvabex.angelacademy.mdl;

import android.os.SystemClock;

import com.alvabex.angelacademy.AngelAcademy;

public class TimeManager {
    private static TimeManager instance = null;
    private long timeDifference;
    private boolean isServerTime;

    private TimeManager() {
        super();
    }

    public static TimeManager getInstance() {
        if (instance == null) {
            // Double-checked creation: the lock is taken only when no instance exists yet, and it
            // locks on the application class.
            synchronized (AngelAcademy.class) {
                if (instance == null)
                    instance = new TimeManager();
            }
        }
        return instance;
    }

    public synchronized long getServerTime() {
        if (!isServerTime)
            //The time is not retrieved from the server
            //return System time
            return System.currentTimeMillis();
        else {
            return timeDifference + SystemClock.elapsedRealtime();
        }
    }

    public synchronized long initServerTime(long time) {
        // For example, if the server time is 1,000,000 and elapsedRealtime is 400,000, the offset
        // is 600,000; when elapsedRealtime later reaches 450,000, getServerTime returns 1,050,000.
        timeDifference = time - SystemClock.elapsedRealtime();
        isServerTime= true;
        return time;
    }
}
