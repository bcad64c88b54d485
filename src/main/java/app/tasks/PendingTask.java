/*
 * One-shot completion flag. Each setter flips completed under the lock at most once, then drains
 * the queued listeners outside it. setResult and setException fail through Preconditions when the
 * task is already complete. trySetResult and trySetException return false instead.
 */
package app.tasks;

import app.util.Preconditions;

public final class PendingTask<TResult>
{
	public final Object		lock			= new Object();
	public final CallbackQueue callbacks	= new CallbackQueue();

	public boolean completed;

	public final void setResult(final TResult result)
	{
		synchronized (lock)
		{
			Preconditions.checkState(! completed, "Task is already complete");
			completed = true;
		}
		// Drain runs after the lock is released, so listeners run without holding it.
		callbacks.drain(this);
	}

	public final boolean trySetResult(final TResult result)
	{
		synchronized (lock)
		{
			if (completed)
			{
				return false;
			}
			completed = true;
		}
		callbacks.drain(this);
		return true;
	}

	public final void setException(final Exception exception)
	{
		// A null exception is rejected before any state changes, so the task stays incomplete.
		Preconditions.checkNotNull(exception, "Exception must not be null");
		synchronized (lock)
		{
			Preconditions.checkState(! completed, "Task is already complete");
			completed = true;
		}
		callbacks.drain(this);
	}

	public final boolean trySetException(final Exception exception)
	{
		Preconditions.checkNotNull(exception, "Exception must not be null");
		synchronized (lock)
		{
			if (completed)
			{
				return false;
			}
			completed = true;
		}
		callbacks.drain(this);
		return true;
	}
}
