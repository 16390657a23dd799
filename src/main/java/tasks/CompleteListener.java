/*
 * Called with the Task once it completes.
 */
package tasks;

public interface CompleteListener {
    void onComplete(Task task);
}
