/*
 * Lists archived cars in a RecyclerView and lets the user reactivate one of them. Each row's text
 * views are filled from an ArchiveRecyclerModel. When the row's button is pressed, those texts are
 * read back and a confirmation dialog is shown. On confirmation the code fetches a fresh Firebase
 * ID token and starts an AsyncTask, which maps the make and model names to ids through the local
 * Room database and sends a PUT with the car's details and the active flag. The "status" field of
 * the reply then leads either to a success dialog, which sets the host activity's result and
 * finishes it, or to an error dialog.
 */
package velrenix.umapp.exia.umapp.Main.Profile.ArchiveRecyclerUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Helper.MainHelper;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.CarDatabase;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.MakeList;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ModelList;
import velrenix.umapp.exia.umapp.Helper.WebAPILinks;
import velrenix.umapp.exia.umapp.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.vdurmont.emoji.EmojiParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class ArchiveRecyclerAdapter extends RecyclerView.Adapter<ArchiveRecyclerAdapter.MyCarViewHolder> {

    /**
     * Kept by reference and never changed here, so positions given to onBindViewHolder index
     * straight into it.
     */
    private ArrayList<ArchiveRecyclerModel> recyclerModels;
    private Context mContext;
    private MainHelper mHelper;
    private CarDatabase carDb;
    private FirebaseAuth auth;
    private FirebaseUser user;
    /**
     * Read from shared preferences whenever a view holder is created and sent as request headers;
     * both fall back to "-" when nothing is stored.
     */
    private String getstored_deviceuuid, getstored_deviceName;
    private SharedPreferences SharedPref_MyCarDetails, SharedPref_DeviceUUID, SharedPref_DeviceName;
    private SharedPreferences.Editor MyCar_Editor;
    /**
     * Created by the first activation task and reused by later ones, so every activation shows the
     * same dialog instance.
     */
    public ProgressDialog activateProgress;
    /**
     * One builder shared by the confirmation and result dialogs, replaced each time a dialog is
     * built.
     */
    AlertDialog.Builder sDialog;

    public ArchiveRecyclerAdapter(ArrayList<ArchiveRecyclerModel> recyclerModels, Context context, MainHelper helper) {
        this.recyclerModels = recyclerModels;
        this.mContext = context;
        this.mHelper = helper;
    }

    @Override
    public MyCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.archive_item_content, parent, false);
        return new MyCarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyCarViewHolder holder, int position) {
        // The car id is put into a text view so the click handler can read it back from the row
        // itself, without keeping the adapter position.
        holder.ID_Holder.setText(recyclerModels.get(position).getID());
        holder.archive_reg.setText(recyclerModels.get(position).getRegno());
        holder.archive_make.setText(recyclerModels.get(position).getMake());
        holder.archive_model.setText(recyclerModels.get(position).getModel());
        holder.archive_insurance.setText(recyclerModels.get(position).getInsurance());
        holder.archive_roadtax.setText(recyclerModels.get(position).getRoadtax());
        holder.archive_rating.setText(recyclerModels.get(position).getRating());
    }

    @Override
    public int getItemCount() {
        return recyclerModels.size();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d("MyAdapter", "onActivityResult");
    }

    /**
     * Besides finding the row's views, the constructor loads the Firebase user, the database and
     * the device headers into adapter fields, so the values loaded by the most recently created
     * holder are the ones every row uses.
     */
    class MyCarViewHolder extends RecyclerView.ViewHolder {

        private TextView ID_Holder, archive_reg, archive_make, archive_model, archive_insurance, archive_roadtax, archive_rating;
        private Button archive_isactive;

        MyCarViewHolder(View itemView) {
            super(itemView);

            // The adapter's context must be an Activity; any other Context makes this cast throw
            // when the first row is created.
            final Activity activity = (Activity) mContext;
            ID_Holder = itemView.findViewById(R.id.IDarchive_Holder);
            archive_reg = itemView.findViewById(R.id.archive_regno);
            archive_make = itemView.findViewById(R.id.archive_make);
            archive_model = itemView.findViewById(R.id.archive_model);
            archive_insurance = itemView.findViewById(R.id.insurance_Holder);
            archive_roadtax = itemView.findViewById(R.id.roadtax_Holder);
            archive_rating = itemView.findViewById(R.id.rating_Holder);
            archive_isactive = itemView.findViewById(R.id.activate_button);

            auth = FirebaseAuth.getInstance();
            user = auth.getCurrentUser();
            carDb = CarDatabase.getDatabase(activity);
            SharedPref_DeviceUUID = mContext.getSharedPreferences("local_device_uuid", Context.MODE_PRIVATE);
            SharedPref_DeviceName = mContext.getSharedPreferences("local_device_name", Context.MODE_PRIVATE);
            getstored_deviceuuid = SharedPref_DeviceUUID.getString("device_uuid", "-");
            getstored_deviceName = SharedPref_DeviceName.getString("device_name", "-");

            archive_isactive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The values are read from the views at click time, so they belong to whatever
                    // item is bound to this recycled holder at that moment.
                    final String getID = ID_Holder.getText().toString();
                    String getReg = archive_reg.getText().toString();
                    final String getMake = archive_make.getText().toString();
                    final String getModel = archive_model.getText().toString();
                    String getInsurance = archive_insurance.getText().toString();
                    String getRoadtax = archive_roadtax.getText().toString();
                    String getRating = archive_rating.getText().toString();

                    sDialog = new AlertDialog.Builder(activity);
                    sDialog.setTitle("Activate Car?")
                            .setMessage("Do you want to activate this car. Once activate it will be selectable at the appointment service creation.")
                            .setPositiveButton("Yes, Activate this car.",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            // The registration number is sent with emojis removed
                                            // and upper-cased, e.g. "ab 123😀" becomes "AB 123".
                                            sendTokenAndActivate(user, getID, getMake, getModel, EmojiParser.removeAllEmojis(getReg).toUpperCase(), getInsurance, getRoadtax, getRating);
                                        }
                                    })
                            .setNegativeButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setCancelable(false)
                            .setIcon(R.drawable.alert_icon).show();
                }
            });

        }
    }

    /**
     * getIdToken(true) forces a token refresh before every activation; if that fails, only a toast
     * is shown and no request is sent.
     */
    private void sendTokenAndActivate(FirebaseUser user, final String carID, final String make, final String model, final String regno, final String insurance, final String roadtax, final String rating) {
        user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull final Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    String token = task.getResult().getToken();
                    // The argument order must match the indices read in doInBackground: token, id,
                    // make, model, registration, insurance, road tax, rating.
                    new ActivateMyCarAsyntask().execute(token, carID, make, model, regno, insurance, roadtax, rating);
                } else {
                    mHelper.showToast(mContext, "Error, " + task.getException());
                }
            }
        });
    }

    /**
     * Runs the PUT request off the UI thread and reports the outcome through dialogs on the UI
     * thread.
     */
    public class ActivateMyCarAsyntask extends AsyncTask<String, Void, String> {

        /**
         * Stays "" unless a 200 or 400 body is read; onPostExecute treats "" as failure.
         */
        private String JSONResponse = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activateProgress == null) {
                activateProgress = new ProgressDialog(mContext);
                activateProgress.setMessage("Activating Car...");
                activateProgress.setIndeterminate(true);
                activateProgress.setCancelable(false);
            }
            activateProgress.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            String token_access = strings[0];
            String carID = strings[1];
            String Make = strings[2];
            String Model = strings[3];
            String registration_no = strings[4];
            String insurance_date = strings[5];
            String roadtax_date = strings[6];
            String Rating = strings[7];
            String is_active = Constants.IS_ACTIVE;

            HttpURLConnection urlConnection = null;
            // The car id is appended straight onto the edit endpoint to form the resource URL.
            String urlString = WebAPILinks.EDIT_MYCARS + carID;

            try {
                URL url = new URL(urlString);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("PUT");
                urlConnection.setDoOutput(true);
                // The Firebase ID token obtained in sendTokenAndActivate authorises the request.
                urlConnection.setRequestProperty("X-Access-Token", token_access);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("device_uuid", getstored_deviceuuid);
                urlConnection.setRequestProperty("device_name", getstored_deviceName);
                // Both timeouts are 15 seconds; a timeout throws an IOException, which is caught
                // below and leaves the result empty.
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                // Resolve the make and model names to their ids from the local database
                MakeList carMake = carDb.daoAccessMake().fetchMakeIDFromName(Make);
                // Both lookups run here on the background thread, which Room requires for queries
                // by default.
                ModelList carModel = carDb.daoAccessModel().fetchModelIDFromName(Model);

                JSONObject postDataParams = new JSONObject();
                postDataParams.put("make_id", carMake.getId());
                postDataParams.put("model_id", carModel.getId());
                postDataParams.put("registration_no", registration_no);
                postDataParams.put("insurance_expire_date", insurance_date);
                postDataParams.put("road_tax_expire_date", roadtax_date);
                postDataParams.put("rating", Rating);
                // The active flag always comes from Constants.IS_ACTIVE, not from the row's own
                // value.
                postDataParams.put("is_active", is_active);

                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(urlConnection.getOutputStream()));
                // The JSON body is written and the stream closed before getResponseCode, which
                // sends the request and reads the status line.
                writer.write(postDataParams.toString());

                writer.close();

                int response = urlConnection.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK) {
                    Log.i("HTTPRESPONSE", "Response is" + urlConnection.getResponseMessage());
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        // Every line gets a trailing newline, so a one-line body "{...}" comes
                        // back as "{...}\n".
                        sb.append(line + "\n");
                    }
                    br.close();
                    JSONResponse = sb.toString();
                    return JSONResponse;

                } else if (response == HttpURLConnection.HTTP_BAD_REQUEST) {
                    InputStream error = urlConnection.getErrorStream();
                    String line, errorResponse = "";
                    BufferedReader br = new BufferedReader(new InputStreamReader(error));
                    while ((line = br.readLine()) != null) {
                        errorResponse += line;
                    }
                    br.close();
                    Log.i("BAD REQUEST", "HttpURLConnection Response: " + errorResponse);
                    JSONResponse = errorResponse;
                    return JSONResponse;
                }else if(response == HttpURLConnection.HTTP_CLIENT_TIMEOUT || response == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                    InputStream error = urlConnection.getErrorStream();
                    String line, errorResponse = "";
                    BufferedReader br = new BufferedReader(new InputStreamReader(error));
                    while ((line = br.readLine()) != null) {
                        errorResponse += line;
                    }
                    br.close();
                    Log.i("CONNECTION TIMEOUT", "HttpURLConnection Response: " + errorResponse);
                }

                urlConnection.connect();

            } catch (IOException e) {
                // Every failure is swallowed here, and the method then returns whatever
                // JSONResponse holds, "" if nothing was read.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnects on every path, including the early returns inside the try.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

            return JSONResponse;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is dismissed before any result dialog is shown.
            if (activateProgress != null && activateProgress.isShowing()) {
                activateProgress.dismiss();
            }
            if(!s.equals("") && !s.isEmpty()){
                try {
                    // Any exception from reading the status, such as a body that is not JSON, goes
                    // to the catch below and shows the same error dialog.
                    String status_code = mHelper.getSubFromJSONString(s, "status");
                    // Only the exact string "1" counts as success; for example "0" or any other
                    // value leads to the error dialog.
                    if(status_code.equals("1")){
                        ((Activity) mContext).setResult(Constants.ARCHIVE_RESULT_CODE);
                        sDialog = new AlertDialog.Builder(mContext);
                        sDialog.setTitle("Activation Success")
                                .setMessage("You car have been Activated. It is now selectable in the appoitment creation")
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Pressing OK or cancelling the dialog both finish
                                                // the hosting activity.
                                                dialog.dismiss();
                                                ((Activity) mContext).finish();
                                            }
                                        })
                                .setCancelable(false)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        dialogInterface.dismiss();
                                        ((Activity) mContext).finish();
                                    }
                                })
                                .setIcon(R.drawable.success_icon).show();
                    }else{
                        mHelper.showErrorDialog(mContext, "There seems to be a problem. Failed to activate. please try again.");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    mHelper.showErrorDialog(mContext, "There seems to be a problem. Failed to activate. please try again.");
                }
            }else if(s.equals("") || s.isEmpty()){
                mHelper.showErrorDialog(mContext, "There seems to be a problem. Failed to activate. please try again.");
            }

        }
    }

}
