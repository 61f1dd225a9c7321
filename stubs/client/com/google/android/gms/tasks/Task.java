// Stand-in for Google Play services' tasks API (com.google.android.gms.tasks), which these machines lack.
// The other stand-ins hand out a Task already complete, made by forResult or forException;
// listeners run on the main thread, and those added with an Activity are dropped once it is
// destroyed.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private T result;
    private Exception exception;

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    public static <T> Task<T> forException(Exception e) {
        Task<T> task = new Task<>();
        task.setException(e);
        return task;
    }

    private void setResult(T result) {
        this.result = result;
    }

    private void setException(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * Gives null for a failed task, whereas Play services throws a RuntimeExecutionException
     * holding the failure.
     */
    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return addOnCompleteListener(null, listener);
    }

    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        return whenDone(activity, new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }

    public Task<T> addOnSuccessListener(Activity activity, final OnSuccessListener<T> listener) {
        return whenDone(activity, new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) listener.onSuccess(result);
            }
        });
    }

    public Task<T> addOnFailureListener(Activity activity, final OnFailureListener listener) {
        return whenDone(activity, new Runnable() {
            @Override
            public void run() {
                if (!isSuccessful()) listener.onFailure(exception);
            }
        });
    }

    private Task<T> whenDone(final Activity activity, final Runnable listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Play services already removes activity-scoped listeners when the activity stops,
                // earlier than this check.
                if (activity == null || !activity.isDestroyed()) listener.run();
            }
        });
        return this;
    }
}
