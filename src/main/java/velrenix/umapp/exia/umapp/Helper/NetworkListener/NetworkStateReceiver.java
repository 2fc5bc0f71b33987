/*
 * Watches connectivity broadcasts and, when a network becomes connected while a pending resend is
 * flagged in preferences, starts NotificationScheduleTask to push the stored read states to the
 * backend. The flag is re-read from the local_notification preferences on every broadcast, so the
 * receiver keeps no state between events.
 */
package velrenix.umapp.exia.umapp.Helper.NetworkListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.NotificationHelper.NotificationScheduleTask;

/**
 * NetworkStateReceiver is a class that always listening to network state change(connected/disconnected).
 */

public class NetworkStateReceiver extends BroadcastReceiver {


    //sharepreferences
    SharedPreferences sharedPref_notifyFlag;
    MainHelper mainHelper;

    private Boolean isResendNeeded_flag;

    @Override
    public void onReceive(Context context, Intent intent) {


        mainHelper = new MainHelper();

        sharedPref_notifyFlag = context.getSharedPreferences("local_notification", Context.MODE_PRIVATE);
        // Defaults to false, so nothing is resent until is_resend_needed has been stored as true.
        isResendNeeded_flag = sharedPref_notifyFlag.getBoolean("is_resend_needed", false);


        Log.i("NetworkStateReceiver", "Network connectivity change");

        if(intent.getExtras()!=null) {

            NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Only the CONNECTED state triggers a resend; connecting or disconnected states fall
            // through.
            if(ni!=null && ni.getState()==NetworkInfo.State.CONNECTED) {

                 //Resend data
                if(isResendNeeded_flag)
                    context.startService(new Intent(context, NotificationScheduleTask.class));

            }
            // Loss of connectivity is only logged and changes nothing.
            if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,Boolean.FALSE)) {
                Log.i("NetworkStateReceiver", "There's no network connectivity");

            }
        }

    }

}
