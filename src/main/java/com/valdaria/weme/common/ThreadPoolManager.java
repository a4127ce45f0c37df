/*
 * Runs background tasks on one shared static pool. Each task is wrapped so that its exceptions are
 * logged instead of escaping to the worker, while JUnit assertion failures are rethrown.
 */
package com.valdaria.weme.common;

import com.valdaria.weme.WmLog;

import junit.framework.AssertionFailedError;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {

	private static final String TAG = "ThreadPoolManager";
	private static final int CORE_POOL_SIZE = 5;
	private static final int MAX_POOL_SIZE = 10;
	
	/**
	 * The queue is unbounded, so the pool never grows past its five core threads and later tasks
	 * wait in the queue.
	 */
	private static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	
	private ThreadPoolManager() {
	}
	
	public static void run(final Runnable runnable) {
		WmLog.v(TAG, "run: " + runnable);
		
		threadPool.execute(new Runnable() {
			public void run() {
				try {
					runnable.run();
				} catch (AssertionFailedError e) {
					throw e;
				} catch (OutOfMemoryError e) {
					WmLog.e(TAG, "OutOfMemoryError", e);
				} catch (Throwable e) {
					WmLog.e(TAG, e.toString(), e);
				}
			}
		});
	}

}
