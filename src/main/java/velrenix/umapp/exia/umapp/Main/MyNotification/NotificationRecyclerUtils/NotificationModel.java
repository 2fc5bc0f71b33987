/*
 * Holds one notification as five strings that are set once by the constructor and then only read,
 * mainly by NotificationAdapterEndless when it binds a row.
 */
package velrenix.umapp.exia.umapp.Main.MyNotification.NotificationRecyclerUtils;

public class NotificationModel {
    private String notification_ID;
    private String notification_title;
    private String notification_message;
    private String notification_createdat;
    /**
     * The read state is kept as a string; the adapter compares it with Constants.IS_READ and
     * Constants.IS_UNREAD.
     */
    private String notification_read;

    /**
     * The argument order is ID, title, message, created-at, read flag. All five are strings, so
     * swapping two still compiles.
     */
    public NotificationModel(String notification_ID, String notification_title, String notification_message, String notification_createdat, String notification_read) {
        this.notification_ID = notification_ID;
        this.notification_title = notification_title;
        this.notification_message = notification_message;
        this.notification_createdat = notification_createdat;
        this.notification_read = notification_read;
    }

    public String getNotificationID() {
        return notification_ID;
    }

    /**
     * The title is also the type key that the adapter matches against string resources.
     */
    public String getNotificationTitle() {
        return notification_title;
    }

    public String getNotificationMessage() {
        return notification_message;
    }

    public String getNotificationCreatedAt() {
        return notification_createdat;
    }

    public String getNotificationRead() {
        return notification_read;
    }
}
