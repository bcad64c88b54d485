/*
 * Hands queued completion listeners the task one at a time, polling under the lock and calling
 * them outside it. The running flag keeps a single drain active, so an overlapping call returns at
 * once.
 */
package app.tasks;

import java.util.Queue;

public final class CallbackQueue<TResult> {
	public final Object lock = new Object();
	public Queue<CompleteListener<TResult>> listeners;
	public boolean running;

	public final void drain(final PendingTask<TResult> task) {
		synchronized (lock) {
			// A null queue means nothing to deliver.
			if (listeners == null || running) {
				return;
			}
			running = true;
		}

		while (true) {
			CompleteListener<TResult> listener;
			synchronized (lock) {
				listener = listeners.poll();
				if (listener == null) {
					running = false;
					return;
				}
			}
			// Called outside the lock, so a listener that triggers drain again sees running and
			// returns instead of blocking.
			listener.onComplete(task);
		}
	}
}
