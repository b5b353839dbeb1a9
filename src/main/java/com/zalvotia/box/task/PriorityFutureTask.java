/*
 * Wraps a Runnable as a FutureTask that yields 0 on success, carries a priority and a creation
 * serial, and reports progress to an optional TaskListener. Executor hooks drive its state:
 * onStart sets RUNNING, run sets EXECUTING and notifyCompletion sets FINISHED. stop flags the task
 * so that a later run does nothing, and compareTo orders waiting tasks in a priority queue.
 */
package com.zalvotia.box.task;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityFutureTask extends FutureTask<Integer> implements Comparable<PriorityFutureTask> {

	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILURE = -1;

	public static final int PRIORITY_HIGH = 1;
	public static final int PRIORITY_LOW = 100;

	public static final int STATE_WAITING = 1;
	public static final int STATE_RUNNING = 1 << 1;
	public static final int STATE_EXECUTING = 1 << 2;
	public static final int STATE_FINISHED = 1 << 3;

	private static final int DEFAULT_PRIORITY = 0;
	/**
	 * Shared by every instance, so serial numbers rise across all tasks in creation order and
	 * break priority ties in compareTo.
	 */
	final static AtomicInteger sequence = new AtomicInteger(0);

	private int priority;
	private int serialNumber;

	private String taskName;

	private int state = STATE_WAITING;

	private boolean cancelled;

	private TaskListener listener;

	public PriorityFutureTask(Runnable runnable) {
		this(runnable, DEFAULT_PRIORITY);
	}

	public PriorityFutureTask(Runnable runnable, int priority) {
		// The Runnable's own outcome is discarded; get() returns RESULT_SUCCESS (0) when the body
		// finishes without throwing, which notifyCompletion counts as success.
		super(runnable, RESULT_SUCCESS);
		this.priority = priority;
		this.serialNumber = sequence.getAndIncrement();
		this.taskName = "task.No-" + serialNumber;
	}

	protected void notifyCompletion(Integer result, Throwable t) {
		state = STATE_FINISHED;
		if (listener != null) {
			String resultDescription;
			int resultCode;
			if (result == null || t != null) {
				resultCode = PriorityFutureTask.RESULT_FAILURE;
				resultDescription = "task executed failure, result:" + result;
				if (t != null) {
					resultDescription += ", exception:" + t.getMessage();
				} else if (cancelled) {
					resultDescription += ", stopped by user";
				}
			} else {
				resultDescription = "task completed normally";
				resultCode = RESULT_SUCCESS;
			}
			listener.onResult(resultCode, resultDescription);
		}
	}

	// Larger priority values come first; equal priorities keep submission order.
	@Override
	public int compareTo(PriorityFutureTask another) {

		// Example: this priority 5 against another of 2 gives 2 - 5 = -3, so this sorts ahead in
		// the queue's ascending order; with both at 5, serials 3 and 7 give -4, so the older task
		// goes first.
		int result = another.getPriority() - priority;
		if (result == 0) {
			if (this == another) {
				result = 0;
			} else {
				result = this.serialNumber - another.getSerialNumber();
			}
		}
		return result;
	}

	public int getState() {
		return state;
	}

	public String getName() {
		return taskName;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	protected void onStart(Thread t) {
		state = STATE_RUNNING;
		if (listener != null) {
			listener.onStart(t);
		}
	}

	public int getPriority() {
		return priority;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setName(String name) {
		this.taskName = name;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * It interrupts nothing and only sets the flag that run checks, so a task already EXECUTING or
	 * FINISHED ignores the call.
	 */
	public void stop() {
		switch (state) {
		case STATE_WAITING:
		case STATE_RUNNING:
			cancelled = true;
			state = STATE_FINISHED;
			break;
		}
	}

	@Override
	public void run() {
		// Returning here leaves the FutureTask incomplete, so afterExecute sees isDone false and
		// reports a null result as a failure stopped by user.
		if (cancelled) {
			return;
		}
		state = STATE_EXECUTING;
		if (listener != null) {
			listener.onRun();
		}
		super.run();
	}

	public interface TaskListener {
		void onStart(Thread t);

		void onRun();

		void onResult(int code, String resultDescription);
	}
}
