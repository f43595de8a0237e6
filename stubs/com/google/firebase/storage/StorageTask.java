// Stand-in for Cloud Storage's StorageTask: a Play services Task (through a TaskCompletionSource) that can be cancelled.
package com.google.firebase.storage;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Lacks pause, resume, getSnapshot and progress listeners, which Cloud Storage's StorageTask
 * offers.
 */
public abstract class StorageTask<ResultT> extends Task<ResultT> {
    private final CancellationTokenSource cancellation = new CancellationTokenSource();
    final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>(cancellation.getToken());
    volatile boolean cancelRequested;

    /** Cancels the task unless it has ended; its canceled listeners then run. */
    public boolean cancel() {
        if (isComplete()) return false;
        cancelRequested = true;
        cancellation.cancel();
        return true;
    }

    private Task<ResultT> task() {
        return source.getTask();
    }

    @Override public boolean isComplete() { return task().isComplete(); }
    @Override public boolean isSuccessful() { return task().isSuccessful(); }
    @Override public boolean isCanceled() { return task().isCanceled(); }
    @Override public ResultT getResult() { return task().getResult(); }
    @Override public <X extends Throwable> ResultT getResult(@NonNull Class<X> type) throws X { return task().getResult(type); }
    @Override public Exception getException() { return task().getException(); }

    @NonNull @Override
    public StorageTask<ResultT> addOnSuccessListener(@NonNull OnSuccessListener<? super ResultT> listener) {
        task().addOnSuccessListener(listener);
        return this;
    }

    @NonNull @Override
    public StorageTask<ResultT> addOnSuccessListener(@NonNull Executor executor, @NonNull OnSuccessListener<? super ResultT> listener) {
        task().addOnSuccessListener(executor, listener);
        return this;
    }

    @NonNull @Override
    public StorageTask<ResultT> addOnSuccessListener(@NonNull Activity activity, @NonNull OnSuccessListener<? super ResultT> listener) {
        task().addOnSuccessListener(activity, listener);
        return this;
    }

    @NonNull @Override
    public StorageTask<ResultT> addOnFailureListener(@NonNull OnFailureListener listener) {
        task().addOnFailureListener(listener);
        return this;
    }

    @NonNull @Override
    public StorageTask<ResultT> addOnFailureListener(@NonNull Executor executor, @NonNull OnFailureListener listener) {
        task().addOnFailureListener(executor, listener);
        return this;
    }

    @NonNull @Override
    public StorageTask<ResultT> addOnFailureListener(@NonNull Activity activity, @NonNull OnFailureListener listener) {
        task().addOnFailureListener(activity, listener);
        return this;
    }

    @NonNull @Override
    public StorageTask<ResultT> addOnCanceledListener(@NonNull OnCanceledListener listener) {
        task().addOnCanceledListener(listener);
        return this;
    }

    @NonNull @Override
    public StorageTask<ResultT> addOnCanceledListener(@NonNull Executor executor, @NonNull OnCanceledListener listener) {
        task().addOnCanceledListener(executor, listener);
        return this;
    }

    @NonNull @Override
    public StorageTask<ResultT> addOnCanceledListener(@NonNull Activity activity, @NonNull OnCanceledListener listener) {
        task().addOnCanceledListener(activity, listener);
        return this;
    }

    @NonNull @Override
    public StorageTask<ResultT> addOnCompleteListener(@NonNull OnCompleteListener<ResultT> listener) {
        task().addOnCompleteListener(listener);
        return this;
    }

    @NonNull @Override
    public StorageTask<ResultT> addOnCompleteListener(@NonNull Executor executor, @NonNull OnCompleteListener<ResultT> listener) {
        task().addOnCompleteListener(executor, listener);
        return this;
    }

    @NonNull @Override
    public StorageTask<ResultT> addOnCompleteListener(@NonNull Activity activity, @NonNull OnCompleteListener<ResultT> listener) {
        task().addOnCompleteListener(activity, listener);
        return this;
    }

    @NonNull @Override
    public <R> Task<R> continueWith(@NonNull Continuation<ResultT, R> continuation) {
        return task().continueWith(continuation);
    }

    @NonNull @Override
    public <R> Task<R> continueWith(@NonNull Executor executor, @NonNull Continuation<ResultT, R> continuation) {
        return task().continueWith(executor, continuation);
    }

    @NonNull @Override
    public <R> Task<R> continueWithTask(@NonNull Continuation<ResultT, Task<R>> continuation) {
        return task().continueWithTask(continuation);
    }

    @NonNull @Override
    public <R> Task<R> continueWithTask(@NonNull Executor executor, @NonNull Continuation<ResultT, Task<R>> continuation) {
        return task().continueWithTask(executor, continuation);
    }

    @NonNull @Override
    public <R> Task<R> onSuccessTask(@NonNull SuccessContinuation<ResultT, R> continuation) {
        return task().onSuccessTask(continuation);
    }

    @NonNull @Override
    public <R> Task<R> onSuccessTask(@NonNull Executor executor, @NonNull SuccessContinuation<ResultT, R> continuation) {
        return task().onSuccessTask(executor, continuation);
    }
}
