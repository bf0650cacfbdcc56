// Stand-in for Play Core 1.x tasks (served only by Google's repository).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
