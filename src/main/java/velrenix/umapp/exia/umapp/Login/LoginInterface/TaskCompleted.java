package velrenix.umapp.exia.umapp.Login.LoginInterface;

/**
 * Callback for when a task finishes; it receives the result text and the Firebase ID token.
 */
public interface TaskCompleted {
    void onTaskComplete (String result, String idToken);
}
