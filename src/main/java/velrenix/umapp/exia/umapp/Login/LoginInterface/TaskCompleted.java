package velrenix.umapp.exia.umapp.Login.LoginInterface;

/**
 * Callback for when a task finishes; it receives the result text and the user ID.
 */
public interface TaskCompleted {
    void onTaskComplete (String result, String userID);
}
