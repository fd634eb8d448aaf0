/*
 * Creates threads for background tasks. Each is named "AsyncTask #n" from a counter that starts at
 * 1 and runs one step below normal priority.
 */
package me.garsavio.G7Annotation.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread factory.
 *
 */
final class AsyncTaskThreadFactory implements ThreadFactory {

	private final AtomicInteger threadCounter = new AtomicInteger(1);

	@Override
	public final Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "AsyncTask #" + threadCounter.getAndIncrement());
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		return thread;
	}
}
