/*
 * Runs background work on a static thread pool shared by instances and delivers results and
 * cancellations to the main thread through a static Handler. execute wraps a Task in a Callable
 * that calls doInBackground2 and posts onPostExecute. That Callable is wrapped in a FutureTask
 * whose done hook sorts the outcome into success, cancellation or failure. submit runs a plain
 * Callable with no callbacks. shutdown stops the shared pool, and the next constructor call builds
 * a new one.
 */
package com.elbevik.app.library.support.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class TaskExecutor {
	private static final String TAG = "a";
	private static ExecutorService executor;
	/**
	 * Bound to the main looper, so every posted callback runs on the UI thread.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static abstract class Task<T> {
		protected abstract T doInBackground2();

		protected void onPostExecute(final T result) {

		}

		protected void onCancelled() {
		}

		protected void onInterrupted() {
		}
	}

	public TaskExecutor() {
		this(null);
	}

	/**
	 * The pool is static and shared: a TaskExecutor made without an executor reuses the current
	 * pool (a new one only when there is none or it was shut down), so tasks already running on it
	 * go on. A given executor replaces the shared pool for later tasks.
	 */
	public TaskExecutor(ExecutorService executor) {
        //如果传入为null
        if(executor == null){
            synchronized (TaskExecutor.class) {
                if (TaskExecutor.executor == null || TaskExecutor.executor.isShutdown()) {
                    TaskExecutor.executor = Executors.newCachedThreadPool();
                }
            }
        }else{
            TaskExecutor.executor = executor;
        }
	}

	public static synchronized void shutdown() {
		if (executor != null && !executor.isShutdown()) {
			// shutdownNow interrupts running tasks; clearing the field lets the next constructor
			// create a fresh pool.
			executor.shutdownNow();
		}
		executor = null;
	}

	public <T> FutureTask<T> execute(final Task<T> task) {
		Callable<T> callable = new Callable<T>() {
			public T call() throws Exception {
				// onPostExecute is posted from the worker thread right after doInBackground2
				// returns; the same result is also kept in the future.
				return postResult(task, task.doInBackground2());
			}
		};

		FutureTask<T> futureTask = new FutureTask<T>(callable) {
			@Override
			protected void done() {
				// get only reads the finished outcome. On cancellation or interruption,
				// onInterrupted runs on the current thread and onCancelled is posted to the main
				// thread. A failure in doInBackground2 is rethrown as a RuntimeException that
				// carries its cause.
				try {
					get();
				} catch (InterruptedException e) {
					task.onInterrupted();
					postCancel(task);
					Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
					e.printStackTrace();
				} catch (ExecutionException e) {
					Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
					e.printStackTrace();
					throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
				} catch (CancellationException e) {
					task.onInterrupted();
					postCancel(task);
					Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
					e.printStackTrace();
				}
			}
		};
		executor.execute(futureTask);
		return futureTask;
	}

	private <T> T postResult(final Task<T> task, final T result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				task.onPostExecute(result);
			}
		});
		return result;
	}

	private void postCancel(final Task task) {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				task.onCancelled();
			}
		});
	}

    public <T> FutureTask<T> submit(Callable<T> callable){
        FutureTask<T> task = new FutureTask<T>(callable);
        // Uses the same shared pool but adds no main-thread callbacks; the caller reads the result
        // from the returned FutureTask.
        executor.execute(task);
        return task;
    }

}
