/*
 * Completes once, through setResult or setFailed. Completing marks it complete, runs the waiting
 * listeners in the order they were added, then drops them. There is no locking, so listeners run
 * on whichever thread completes the task.
 */
package com.keyboard.core.service.task;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of an asynchronous call. Until it completes it is neither successful nor failed;
 * listeners hear it once, when it completes, or at once when added later.
 */
public class Task<T> {

    public interface OnCompleteListener<T> {
        void onComplete(Task<T> task);
    }

    public T result;

    public boolean failed;

    private boolean complete;

    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();

    public boolean isSuccessful() {
        // Checking complete keeps a pending task from reading as successful.
        return complete && !failed;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (complete) {
            // A listener added after completion runs at once on the adding thread.
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public void setResult(T result) {
        this.result = result;
        // A null result still counts as success.
        finish();
    }

    public void setFailed() {
        failed = true;
        finish();
    }

    private void finish() {
        complete = true;
        for (OnCompleteListener<T> listener : listeners) {
            listener.onComplete(this);
        }
        listeners.clear();
    }
}
