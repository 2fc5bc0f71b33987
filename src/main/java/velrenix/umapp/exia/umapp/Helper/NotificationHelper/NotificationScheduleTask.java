/*
 * Background service that reports local notifications still marked unread to the backend and, when
 * the server confirms, updates their read flags in the Room database. onCreate loads the database,
 * the signed-in user and the stored device UUID and name, then posts sendTokenForReadListener to
 * the main-thread handler. That method obtains a fresh Firebase ID token and starts
 * SendReadListener, which builds a JSON list of unread IDs, POSTs it and updates the database on
 * status "1". onPostExecute then sets or clears the resend flag, broadcasts an update on success,
 * and each outcome it handles ends with stopSelf.
 */
package velrenix.umapp.exia.umapp.Helper.NotificationHelper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import velrenix.umapp.exia.umapp.Helper.BundleStorage;
import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMNotification;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the read status of the locally read notifications to the backend server.
 * Started when the network comes back and a resend is needed.
 */

public class NotificationScheduleTask extends Service {

    private FirebaseAuth auth;
    private FirebaseUser user;
    /**
     * Created during construction of the service, which happens on the main thread, so work posted
     * here runs there.
     */
    private Handler mHandler = new Handler();
    private CarDatabase carDb;
    private MainHelper mainHelper;
    //Local device UUID and device name
    private SharedPreferences SharedPref_DeviceUUID,
            SharedPref_DeviceName;
    /**
     * Read once in onCreate and sent later as request headers by SendReadListener; both default to
     * "-" when no value was stored.
     */
    private String getstored_deviceName,
            getstored_deviceuuid;

    @Override
    public void onCreate() {
        //Get room database instance
        carDb = CarDatabase.getDatabase(this);

        auth = FirebaseAuth.getInstance();
        // The user is captured once at start; a sign-in or sign-out after onCreate is not seen by
        // this run.
        user = auth.getCurrentUser();


        SharedPref_DeviceUUID = getSharedPreferences("local_device_uuid", Context.MODE_PRIVATE);
        SharedPref_DeviceName = getSharedPreferences("local_device_name", Context.MODE_PRIVATE);

        getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid", "-");//Get devices uuid value
        getstored_deviceName = SharedPref_DeviceName.getString("device_name", "-");//Get devices name value

        mainHelper = new MainHelper();

        Log.i("NotificationService","Started");

        // run() is called directly instead of being scheduled on a Timer, so it executes once,
        // immediately, and only posts the real work to mHandler.
        new TimeDisplayTimerTask().run();


    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Used only as a Runnable wrapper; no Timer schedules it here.
     */
    class TimeDisplayTimerTask extends TimerTask {

        @Override
        public void run() {

            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    sendTokenForReadListener(user);// posted to the handler's thread
                }
            });
        }
    }



    /**
     * Passing true forces a new ID token. If the task completes without success, the complete
     * listener does nothing and the failure listener stops the service.
     */
    public void sendTokenForReadListener(FirebaseUser user){

        //No signed in user, nothing to send
        if (user == null) {
            stopSelf();
            return;
        }

        user.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            // The network work moves to the AsyncTask's worker thread; the service
                            // stays alive until onPostExecute calls stopSelf.
                            new SendReadListener(idToken).execute();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                //Stop service when failed to get idToken
                stopSelf();
            }
        });

    }



    public void notifyMainActivity(){

        //Notify mainactivity
        Intent intent = new Intent("UpdateNotification");
        Bundle bundle = new Bundle();
        // Receivers of "UpdateNotification" get BundleStorage.IS_NOTNOTIFY under ReadNotification;
        // this is sent only after a confirmed sync.
        bundle.putBoolean("ReadNotification",BundleStorage.IS_NOTNOTIFY);

        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    public class SendReadListener extends AsyncTask<String, Void, String> {

        /*
         Posts the read status of the notifications to the backend server.
        */

        private String mToken,//idtoken
                    JSONResponse = "";
        /**
         * Parallel arrays: entry i of arrOfflineId is paired with entry i of arrOfflineRead in the
         * JSON body.
         */
        private String[] arrOfflineId, arrOfflineRead;
        /**
         * Number of rows whose Read column equals Constants.IS_UNREAD; it bounds both loops that
         * build the body.
         */
        private int numOfUnreadNotify;
        private UMNotification umNotification;


        public SendReadListener(String mToken){
            this.mToken = mToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            Log.i("SendReadListener","Started");

            try {

                // The count comes from a separate query before the list is fetched, and the loops
                // below index the filtered list up to this count, so both queries must agree on
                // the unread rows.
                numOfUnreadNotify = carDb.daoAccessNotification().getReadLenght(Constants.IS_UNREAD);//fetch value from column - Read

                URL url = new URL("https://api.example:8080/backend/web/1/notificationlistener");
                //open a URL connection
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // setDoOutput(true) allows a request body, which is written to the output stream
                // further down.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("X-Access-Token",mToken);
                connection.setRequestProperty("Content-Type","application/json");
                connection.setRequestProperty("device_uuid",getstored_deviceuuid);
                connection.setRequestProperty("device_name",getstored_deviceName);
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);


                //get all data from room database including id and is read, then keep the unread rows whose ids are sent
                List<UMNotification> notificationList = carDb.daoAccessNotification().fetchAllNotificationDESC();
                // Walking backwards removes rows without shifting the indices still to be visited;
                // what remains are the unread rows in the DAO's descending order.
                for(int i=notificationList.size()-1;i>=0;i--){
                    if(!Constants.IS_UNREAD.equals(notificationList.get(i).getRead())) notificationList.remove(i);
                }

                String allreadstatus = "",
                       allarrOfflineId = "";

                // For three unread rows with ids 7, 5 and 2, this builds "7,5,2" and three IS_READ
                // values joined the same way; a comma is added only while i is below the last
                // index, so there is no trailing one.
                for(int i=0;i<numOfUnreadNotify;i++){


                    allarrOfflineId += notificationList.get(i).getId();//generate 'id' values
                    allreadstatus +=Constants.IS_READ;//generate "read" values


                    if(i<numOfUnreadNotify -1){
                        allarrOfflineId +=",";
                    }
                    if(i<numOfUnreadNotify -1){
                        allreadstatus +=",";
                    }


                }
                // With zero unread rows the split yields one empty string, but the loop below runs
                // zero times, so the body becomes {"data":[]}.
                arrOfflineId = allarrOfflineId.split(",");//convert string into array
                arrOfflineRead= allreadstatus.split(",");//convert string into array


                JSONObject json2 = new JSONObject();
                JSONArray jsonArr = new JSONArray();

                for (int i=0; i<numOfUnreadNotify; i++) {

                    JSONObject json = new JSONObject();

                    // Every entry reports is_read as Constants.IS_READ, so each listed ID is sent
                    // as read.
                    json.put("id", arrOfflineId[i]);
                    json.put("is_read", arrOfflineRead[i]);

                    jsonArr.put(json);

                }

                // The resulting body has the shape {"data":[{"id":...,"is_read":...}, ...]}.
                json2.put("data",jsonArr);


                // Closing the writer finishes the body before getResponseCode waits for the reply.
                BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
                wr.write(json2.toString());
                wr.close();


                int HttpResult = connection.getResponseCode();

                if ((HttpResult == HttpURLConnection.HTTP_OK)) {

                    Log.i("HTTPRESPONSE", "Response is"+connection.getResponseMessage());

                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    JSONResponse = sb.toString();

                    try {

                        // Parsing happens here on the worker thread so the Room update can run off
                        // the main thread; onPostExecute repeats the same check to decide the
                        // resend flag.
                        String status = mainHelper.getSubFromJSONString(JSONResponse,"status");
                        // Only status "1" changes the database; any other value leaves the rows as
                        // they are.
                        if(status.equals("1")){

                            //Update the read flags in the room database
                            carDb.daoAccessNotification().updateIsRead(Constants.IS_READ,Constants.IS_UNREAD);

                        }else if(status.equals("0")){

                            //Nothing is updated on failure

                        }

                    } catch(Exception e) {

                        // A parse failure here only skips the update; the body is still returned
                        // and judged again in onPostExecute.
                        e.printStackTrace();
                    }

                } else if (HttpResult == HttpURLConnection.HTTP_BAD_REQUEST) {

                    // For 400, 504 and 408 the error body becomes the return value, so
                    // onPostExecute parses it instead of treating the attempt as empty.
                    InputStream errorStream = connection.getErrorStream();

                    //HttpResult (ie, 400)
                    String error = "";
                    String strCurrentLine;
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
                    while ((strCurrentLine = br.readLine()) != null) {
                        error += strCurrentLine;

                    }
                    br.close();

                    Log.i("BAD REQUEST", "HttpURLConnection Response: "+error);
                    JSONResponse = error;

                }else if(HttpResult == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){

                    InputStream errorStream = connection.getErrorStream();

                    String error = "";
                    String strCurrentLine;
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
                    while ((strCurrentLine = br.readLine()) != null) {

                        error += strCurrentLine;

                    }
                    br.close();

                    Log.i("REQUEST TIMEOUT", "HttpURLConnection Response: "+error);
                    JSONResponse = error;

                }else if(HttpResult == HttpURLConnection.HTTP_CLIENT_TIMEOUT){

                    InputStream errorStream = connection.getErrorStream();

                    String error = "";
                    String strCurrentLine;
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
                    while ((strCurrentLine = br.readLine()) != null) {

                        error += strCurrentLine;

                    }
                    br.close();
                    Log.i("CLIENT TIMEOUT", "HttpURLConnection Response: "+error);
                    JSONResponse = error;

                }else{

                    // Any other status code logs the error body but leaves JSONResponse empty,
                    // which onPostExecute treats as a failed send and answers by flagging a
                    // resend.
                    InputStream errorStream = connection.getErrorStream();

                    String error = "";
                    String strCurrentLine;
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
                    while ((strCurrentLine = br.readLine()) != null) {

                        error += strCurrentLine;


                    }
                    br.close();

                    Log.i("BAD REQUEST", "HttpURLConnection Response: "+error);

                    connection.connect();

                }
                connection.disconnect();




            }  catch (IOException e) {


                // An I/O failure before any reply is stored also returns an empty string and so
                // leads to the resend flag.
                e.printStackTrace();
            }

            catch (Exception e) {

                e.printStackTrace();
            }


            return JSONResponse;
        }



        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            // The condition holds only for an empty string, the one case that sets
            // is_resend_needed to true for NetworkStateReceiver to act on at the next connection.
            if(s.equals("") && s.isEmpty()){

                Log.i("SendReadListener", "Notification Read has failed. Resend Notification = true");
                mainHelper.setIsResendNotificationNeeded(NotificationScheduleTask.this, true);
                stopSelf();//stop service
            }else {

                try {

                    // A status other than "1" stops the service without touching the resend flag,
                    // so its earlier value stays.
                    String status = mainHelper.getSubFromJSONString(s,"status");
                    if(status.equals("1")){

                        Log.i("SendReadListener", "Notification Read update is successful");
                        // Clearing the flag keeps NetworkStateReceiver from starting this service
                        // again on reconnect.
                        mainHelper.setIsResendNotificationNeeded(NotificationScheduleTask.this, false);
                        //Send broadcast to main activity
                        notifyMainActivity();
                        //Stop service
                        stopSelf();

                    }else{

                        Log.i("SendReadListener", "Notification Read has failed");
                        stopSelf();//stop service

                    }

                } catch(Exception e) {

                    e.printStackTrace();
                    // A reply that cannot be parsed still ends the service, again leaving the
                    // resend flag unchanged.
                    stopSelf();//stop service
                }

            }



        }
    }


}
