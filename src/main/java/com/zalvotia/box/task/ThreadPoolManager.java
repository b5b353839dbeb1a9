/*
 * Runs PriorityFutureTask instances on one lazily created shared pool whose workers take waiting
 * tasks from a priority queue ordered by compareTo. dispatch chooses between that pool and an
 * extra cached pool. The main pool's beforeExecute and afterExecute hooks call each task's onStart
 * and notifyCompletion, so only tasks run there get start and result callbacks. removeTask stops a
 * task and takes it off the queue if it is still waiting, and threads come from
 * DefaultThreadFactory with numbered names.
 */
package com.zalvotia.box.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

	private PriorityBlockingQueue<Runnable> taskQueue;
	private ThreadFactory threadFactory;
	private ExecutorService cachedExecutor;
	private ThreadPoolExecutor executor;

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	private static final int MAX_POOL_SIZE = CPU_COUNT + 5;

	/**
	 * volatile lets the double-checked locking in getInstance see a fully built manager.
	 */
	private static volatile ThreadPoolManager instance;

	private ThreadPoolManager() {
		taskQueue = new PriorityBlockingQueue<Runnable>();
		threadFactory = new DefaultThreadFactory();
		// The queue is unbounded, so the pool keeps at most CPU_COUNT threads and surplus tasks
		// wait in priority order instead of growing the pool.
		executor = new TaskThreadPoolExecutor(CPU_COUNT, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, taskQueue, threadFactory);
	}

	public static ThreadPoolManager getInstance() {

		if (instance == null) {
			synchronized (ThreadPoolManager.class) {
				if (instance == null) {
					instance = new ThreadPoolManager();
				}
			}
		}
		return instance;
	}

	public int getFreeThreadCount() {
		return executor.getCorePoolSize() - executor.getActiveCount();
	}

	public int getQueueSize() {
		return taskQueue.size();
	}

	public ExecutorService createSingleThreadExecutor(String tag) {

		return Executors.newSingleThreadExecutor(new DefaultThreadFactory("sample-single-thread-" + tag));
	}

	public boolean removeTask(PriorityFutureTask task) {
		if (task == null) {
			return false;
		}
		// Stopping first means that a task a worker takes before the removal still returns from
		// run without executing; remove returns true only if the task was still queued.
		task.stop();
		if (taskQueue.size() > 0) {
			return taskQueue.remove(task);
		}
		return false;
	}

	public PriorityFutureTask submit(Runnable r) {
		return submitWithPriority(r, 0);
	}

	public PriorityFutureTask submitWithPriority(Runnable r, int priority) {
		if (r == null) {
			return null;
		}
		PriorityFutureTask task = new PriorityFutureTask(r, priority);
		dispatch(task);
		return task;
	}

	public void dispatch(PriorityFutureTask task) throws IllegalStateException {
		if (task == null) {
			return;
		}
		if (task.isDone()) {
			throw new IllegalStateException(
					"task has done, can not submit same task,"
							+ " you can use method submit(Runnable) to submit same Runnable");
		}
		// Example with 8 CPUs: below 8 active workers every task goes to the main pool; at 8, a
		// priority 50 task queues there, while one of priority 100 or more goes to the cached pool
		// and starts at once.
		if (executor.getActiveCount() < CPU_COUNT) {
			executor.execute(task);
		} else {
			if (task.getPriority() < PriorityFutureTask.PRIORITY_LOW) {
				executor.execute(task);
			} else {
				if (cachedExecutor == null) {
					cachedExecutor = Executors.newCachedThreadPool(threadFactory);
				}
				cachedExecutor.execute(task);
			}
		}
	}

	private static class TaskThreadPoolExecutor extends ThreadPoolExecutor {

		public TaskThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
				BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
			super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
		}

		public TaskThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
				BlockingQueue<Runnable> workQueue) {
			super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		}

		@Override
		protected void afterExecute(Runnable r, Throwable t) {
			super.afterExecute(r, t);
			if (r instanceof PriorityFutureTask) {
				Integer resultCode = null;
				PriorityFutureTask task = (PriorityFutureTask) r;
				// FutureTask.run catches the body's exceptions, so t is normally null and a
				// failure shows up as an ExecutionException from get, which is called only once
				// the task is done and so does not block.
				if (t == null && task.isDone()) {
					try {
						resultCode = task.get();
					} catch (CancellationException e) {
						t = e;
						e.printStackTrace();
					} catch (ExecutionException e) {
						t = e;
						e.printStackTrace();
					} catch (InterruptedException e) {
						t = e;
						e.printStackTrace();
					}
				}
				task.notifyCompletion(resultCode, t);
			}
		}

		@Override
		protected void beforeExecute(Thread t, Runnable r) {
			super.beforeExecute(t, r);
			if (r instanceof PriorityFutureTask) {
				PriorityFutureTask task = (PriorityFutureTask) r;
				task.onStart(t);
			}

		}

		@Override
		protected void terminated() {
			super.terminated();
		}
	}

	private static class DefaultThreadFactory implements ThreadFactory {
		private static final AtomicInteger poolSequence = new AtomicInteger(1);

		private final AtomicInteger threadSequence = new AtomicInteger(1);
		private final String namePattern;

		private final ThreadGroup group;

		DefaultThreadFactory() {
			this("sample-common-thread");
		}

		DefaultThreadFactory(String prefix) {
			SecurityManager s = System.getSecurityManager();
			group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
			namePattern = prefix + "-pool-%1$d-" + "thread-%2$d";
		}

		@Override
		public Thread newThread(Runnable r) {
			// poolSequence is static and advances on every thread, so the first thread made is
			// named sample-common-thread-pool-1-thread-1 and the pool number changes from thread
			// to thread; a stack size of 0 leaves it to the VM.
			Thread t = new Thread(group, r, String.format(namePattern, poolSequence.getAndIncrement(),
					threadSequence.getAndIncrement()), 0);
			// New threads inherit daemon status and priority from the creating thread; resetting
			// both keeps workers non-daemon at normal priority.
			if (t.isDaemon()) {
				t.setDaemon(false);
			}
			if (t.getPriority() != Thread.NORM_PRIORITY) {
				t.setPriority(Thread.NORM_PRIORITY);
			}
			return t;
		}
	}

}
