/* Stand-in for Google Play services' task listener: called once the task has its outcome. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
