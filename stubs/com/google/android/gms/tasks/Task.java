// Stand-in for Google Play services' Task. Listeners are called on the main thread once the task
// completes, never inside addOnCompleteListener.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Play services' abstract Task, it is concrete and completed by completeLater, and
 * getResult returns the stored value instead of throwing when unfinished or failed.
 */
public class Task<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean successful;
    private T result;

    /** Completes the task later on the main thread. */
    public void completeLater(final boolean success, final T value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<OnCompleteListener<T>> pending;
                synchronized (Task.this) {
                    complete = true;
                    successful = success;
                    result = value;
                    pending = new ArrayList<>(listeners);
                    listeners.clear();
                }
                for (OnCompleteListener<T> l : pending) {
                    l.onComplete(Task.this);
                }
            }
        });
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return successful;
    }

    public synchronized T getResult() {
        return result;
    }
}
