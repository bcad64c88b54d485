/*
 * Holds one PendingTask, created with the holder and exposed as a final field.
 */
package app.tasks;

public class TaskHolder<TResult> {
	public final PendingTask<TResult> task = new PendingTask<>();
}
