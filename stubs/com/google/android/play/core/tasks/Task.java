// Stand-in for Play Core 1.x tasks (served only by Google's repository): a finished task whose
// listeners run on the main thread.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public abstract class Task<T> {
    public abstract boolean isSuccessful();

    public abstract T getResult();

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
