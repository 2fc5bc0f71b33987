/*
 * Receives FCM messages, turns their data payload into a system notification, and forwards new FCM
 * tokens to the backend. onMessageReceived stores the signed-in user in a field and pulls the
 * title, text and target from the data map. sendNotification then builds the notification, which
 * opens MyNotificationClass when tapped only if a user is signed in. It also sends a local
 * broadcast telling the app a notification arrived and posts the notification on CHANNEL_ID. Token
 * changes are handed to MyFirebaseInstanceIDService's send path.
 */
package velrenix.umapp.exia.umapp.Helper.FCMhelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import velrenix.umapp.exia.umapp.Helper.BundleStorage;
import velrenix.umapp.exia.umapp.Main.MyNotification.MyNotificationClass;
import velrenix.umapp.exia.umapp.R;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * A custom firebase messaging service class. This class listens to incoming notifications
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "FirebaseMessageService";
    private static final String CHANNEL_ID = "umapp_notifications";
    private FirebaseAuth auth;
    /**
     * Set on each incoming message and read by sendNotification to decide whether the notification
     * gets a tap action.
     */
    private FirebaseUser currentUser;
    private PendingIntent pendingIntent;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Only logged; the data map is read below regardless, and a missing key yields null.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        String mTitle = remoteMessage.getData().get("Title");//get value from data payload with key name 'Title'
        String mMessage = remoteMessage.getData().get("Message");//get value from data payload with key name 'Message'
        String AnotherActivity = remoteMessage.getData().get("MyServices");//get value from data payload with key name 'MyServices'


        // Only the data payload is shown; a notification payload's body is logged but never
        // displayed.
        sendNotification(mTitle, mMessage, AnotherActivity);

    }



    private void sendNotification(String mTitle, String mMessage, String mActivity){

        // A signed-out user gets a notification with no content intent, so tapping it opens
        // nothing.
        if(currentUser != null){
            Intent intent = new Intent(this, MyNotificationClass.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("AnotherActivity",mActivity);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse one PendingIntent
            // whose AnotherActivity extra is replaced by the newest value; FLAG_ONE_SHOT lets it
            // fire once.
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = null;
        }


        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The vibration pattern {1000, 1000} waits one second, then vibrates for one second; title
        // and text may be null if the keys were absent.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon_v4new)
                .setContentTitle(mTitle)
                .setContentText(mMessage)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000})
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        // The in-app broadcast goes out before the system notification is posted.
        notifyMainActivity();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification shows only on an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not change its importance, so the
            // settings from the first creation persist.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // A fixed ID of 0 makes each new message replace the previous notification instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }



    public void notifyMainActivity(){

        //Notify mainactivity
        Intent intent = new Intent("IncomingNotification");

        Bundle bundle = new Bundle();
        // Receivers registered for "IncomingNotification" through LocalBroadcastManager get
        // BundleStorage.IS_NOTIFY under the UnreadNotification key.
        bundle.putBoolean("UnreadNotification",BundleStorage.IS_NOTIFY);
                    /*
                    true --> Unread notification
                    false --> Not unread notification

                    */
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onNewToken(String refreshedToken) {
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }


    private void sendRegistrationToServer(final String fcmtoken){
        // A plain new instance is created only to reuse its method; this service is passed as the
        // Context because that instance was never attached to one.
        new MyFirebaseInstanceIDService().sendRegistrationToServer(this, fcmtoken);
    }

}
