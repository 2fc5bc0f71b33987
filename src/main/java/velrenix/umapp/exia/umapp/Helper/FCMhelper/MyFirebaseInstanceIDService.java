/*
 * Pushes the device's FCM registration token to the backend so the server can reach this device.
 * When a token arrives, sendRegistrationToServer loads the stored device UUID and name into
 * fields, and only if a Firebase user is signed in does it ask for a fresh ID token. Once that
 * token arrives, an AsyncTask sends a GET request with the ID token, the device fields and the FCM
 * token as headers. The AsyncTask reads the device fields from the enclosing instance, so they
 * must be filled before sendToken runs. The server's reply is captured but never acted on, and
 * failures are only logged.
 */
package velrenix.umapp.exia.umapp.Helper.FCMhelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * FCM Firebase instance ID
 */

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    private static final String TAG = "MyFirebaseIIDService";
    //Local device UUID and device name
    private SharedPreferences SharedPref_DeviceUUID,
            SharedPref_DeviceName;
    /**
     * Filled by sendRegistrationToServer and read later on the background thread by SendFCMtoken;
     * both default to "-" when no value was stored.
     */
    private String getstored_deviceName,
            getstored_deviceuuid;
    private FirebaseAuth auth;
    private FirebaseUser user;

    @Override
    public void onTokenRefresh() {
        //Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        // Passing this service as the Context lets the shared send method read the device
        // preferences the same way for either caller.
        sendRegistrationToServer(this, refreshedToken);
    }


    // Also sends the token that MyFirebaseMessagingService.onNewToken receives.
    void sendRegistrationToServer(Context context, final String fcmtoken){


        // The user is looked up on every call, so the token is sent only if someone is signed in
        // at this moment.
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        SharedPref_DeviceUUID = context.getSharedPreferences("local_device_uuid", Context.MODE_PRIVATE);
        SharedPref_DeviceName = context.getSharedPreferences("local_device_name", Context.MODE_PRIVATE);

        getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid", "-");//Get devices uuid value
        getstored_deviceName = SharedPref_DeviceName.getString("device_name", "-");//Get devices name value


        // With nobody signed in the token is dropped; nothing here keeps it for a later attempt.
        if (user != null){

            sendToken(user, fcmtoken);

        }

    }


    private void sendToken(FirebaseUser user, final String fcmtoken){
        // Passing true forces a fresh ID token instead of a cached one, so the backend receives
        // one that has not expired.
        user.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        // An unsuccessful task sends nothing; the failure listener below only logs
                        // the exception.
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            // Send token to the backend
                            new SendFCMtoken(idToken, fcmtoken).execute();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "onFailure: ", e);
            }
        });
    }


    /**
     * Runs the HTTP call off the main thread. The constructor captures both tokens, while the
     * device UUID and name are read from the outer instance's fields when it runs; execute()
     * passes no arguments, so the varargs stay empty.
     */
    private class SendFCMtoken extends AsyncTask<String, Void, String> {


        private String idToken;
        private String fcmToken;
        /**
         * Stays empty unless a 200 or 400 reply is read, and that string is what doInBackground
         * returns.
         */
        private String JSONResponse = "";


        private SendFCMtoken(String idToken, String fcmToken){
            this.idToken = idToken;
            this.fcmToken = fcmToken;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {


                URL url = new URL("https://api.example:8080/backend/web/1/tokenlistener");

                //open a URL connection
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // The request carries everything in headers: the ID token as X-Access-Token and
                // the FCM token as FCMtoken; no body is written.
                connection.setRequestMethod("GET");
                connection.setRequestProperty("X-Access-Token",idToken);
                connection.setRequestProperty("Content-Type","application/json");
                connection.setRequestProperty("device_uuid",getstored_deviceuuid);
                connection.setRequestProperty("device_name",getstored_deviceName);
                connection.setRequestProperty("FCMtoken",fcmToken);
                // Each timeout is 15000 ms; hitting one throws an IOException that is caught
                // below, leaving the response empty.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);



                // getResponseCode sends the request and waits for the status, and the branches
                // below choose which stream holds the reply.
                int HttpResult = connection.getResponseCode();

                if ((HttpResult == HttpURLConnection.HTTP_OK)) {

                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        // Each line gets a newline back, so a two-line body "a" and "b" comes out
                        // as "a\nb\n".
                        sb.append(line + "\n");
                    }
                    in.close();
                    JSONResponse = sb.toString();

                } else if (HttpResult == HttpURLConnection.HTTP_BAD_REQUEST) {

                    // On 400 the body comes from the error stream with line breaks dropped and
                    // becomes the return value.
                    InputStream errorStream = connection.getErrorStream();

                    String error = "";
                    String strCurrentLine;
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
                    while ((strCurrentLine = br.readLine()) != null) {
                        error += strCurrentLine;
                    }
                    br.close();
                    JSONResponse = error;

                } else if(HttpResult == HttpURLConnection.HTTP_CLIENT_TIMEOUT || HttpResult == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                    // For 408 and 504 the error body is read but not kept, so the return value
                    // stays empty.
                    InputStream errorStream = connection.getErrorStream();

                    String error = "";
                    String strCurrentLine;
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
                    while ((strCurrentLine = br.readLine()) != null) {
                        error += strCurrentLine;


                    }
                    br.close();

                    connection.connect();

                } else {

                    connection.connect();

                }
                connection.disconnect();


            } catch (IOException e) {
                // Any failure, including a missing error stream, lands here and the method returns
                // whatever JSONResponse already held.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JSONResponse;
        }


        @Override
        protected void onPostExecute(String s) {
            // The returned string is not used.
            super.onPostExecute(s);


        }


    }



}
