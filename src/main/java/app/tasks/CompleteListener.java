/*
 * Callback given the finished PendingTask when CallbackQueue drains.
 */
package app.tasks;

public interface CompleteListener<TResult> {
	void onComplete(PendingTask<TResult> task);
}
