/*
 * Shows a list of service appointment records in a RecyclerView: each row displays one record's
 * fields as text, with a status icon tinted by the exact status string. When a row is tapped, its
 * holder copies the text now shown in its views into the "local_myservices_details" preferences
 * file and opens ViewBottomSheetFragment, which reads those same keys back. The keys written here
 * and the keys read by the sheet must stay in step. The Context given to the constructor must be a
 * FragmentActivity, because the click handler casts it to reach the support fragment manager.
 */
package velrenix.umapp.exia.umapp.Main.MyServiceTracker.EndlessRecyclerUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Main.MyServiceTracker.ViewBottomSheetFragment;
import velrenix.umapp.exia.umapp.R;

import java.util.ArrayList;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class RecyclerAdapterEndless extends RecyclerView.Adapter<RecyclerAdapterEndless.MyViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up after the
     * matching notify call.
     */
    private ArrayList<RecyclerModel> recyclerModels;
    /**
     * Set again by every holder's constructor. Each holder opens the same named file, so any of
     * them can be used for the write.
     */
    private SharedPreferences SharedPref_MyServicesDetails;
    private SharedPreferences.Editor MyService_Editor;

    /**
     * mContext is later cast to FragmentActivity on each row tap, so another Context type causes a
     * ClassCastException there.
     */
    public RecyclerAdapterEndless(ArrayList<RecyclerModel> myservices, Context mContext) {
        this.recyclerModels = myservices;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params, while leaving
        // the RecyclerView to add the view itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.myservice_item_content, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.service_type.setText(recyclerModels.get(position).getServiceType());
        holder.appointed_at.setText(recyclerModels.get(position).getAppointedAt());
        holder.appointed_time.setText(recyclerModels.get(position).getAppointedTime());
        holder.appointed_status.setText(recyclerModels.get(position).getAppointedStatus());
        // The status must be non-null, or equals throws. Matching is exact and case-sensitive. A
        // status outside these four leaves the icon with whatever colour this recycled holder last
        // had.
        if (recyclerModels.get(position).getAppointedStatus().equals("PENDING CONFIRMATION"))
            holder.status_icon.setColorResource(R.color.pending_color);
        else if (recyclerModels.get(position).getAppointedStatus().equals("CONFIRM"))
            holder.status_icon.setColorResource(R.color.confirm_color);
        else if (recyclerModels.get(position).getAppointedStatus().equals("ATTENDED"))
            holder.status_icon.setColorResource(R.color.attended_color);
        else if (recyclerModels.get(position).getAppointedStatus().equals("CANCELLED"))
            holder.status_icon.setColorResource(R.color.cancel_color);

        // The remaining fields are copied as-is. Null values reach setText unchanged.
        holder.appointment_location.setText(recyclerModels.get(position).getCarLocation());
        holder.car_model.setText(recyclerModels.get(position).getCarModel());
        holder.car_regno.setText(recyclerModels.get(position).getCarRegNo());
        holder.make_Holder.setText(recyclerModels.get(position).getAppointedMake());
        holder.contact_Holder.setText(recyclerModels.get(position).getAppointedPerson());
        holder.phone_Holder.setText(recyclerModels.get(position).getAppointedPhone());
        holder.remarks_Holder.setText(recyclerModels.get(position).getAppointedRemarks());
    }

    @Override
    public int getItemCount() {
        return recyclerModels.size();
    }

    /**
     * Finds its views once, when created. The click listener is attached here rather than in
     * onBindViewHolder, so each holder registers it once and it then serves every row bound to
     * that holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout myservice_item_container;
        private TextView service_type, appointed_at, appointed_time, appointed_status, appointment_location,
                car_model, car_regno, make_Holder, contact_Holder, phone_Holder, remarks_Holder;
        private MaterialIconView status_icon;

        MyViewHolder(final View itemView) {
            super(itemView);

            // Initializing SharedPreferences
            SharedPref_MyServicesDetails = itemView.getContext().getSharedPreferences("local_myservices_details", Context.MODE_PRIVATE);

            myservice_item_container = itemView.findViewById(R.id.myservice_item_container);
            service_type = itemView.findViewById(R.id.service_type);
            appointed_at = itemView.findViewById(R.id.appointed_at);
            appointed_time = itemView.findViewById(R.id.appointed_time);
            appointed_status = itemView.findViewById(R.id.appointed_status);
            status_icon = itemView.findViewById(R.id.status_icon);
            appointment_location = itemView.findViewById(R.id.appointed_car_location);
            car_model = itemView.findViewById(R.id.appointed_car_model);
            car_regno = itemView.findViewById(R.id.appointed_car_regno);
            make_Holder = itemView.findViewById(R.id.make_Holder);
            contact_Holder = itemView.findViewById(R.id.contact_Holder);
            phone_Holder = itemView.findViewById(R.id.phone_Holder);
            remarks_Holder = itemView.findViewById(R.id.remarks_Holder);

            // Reads the values from the views, not from the model, so the stored values are
            // whatever was last bound to this holder.
            myservice_item_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Use this localdata to populate bottomsheet
                    MyService_Editor = SharedPref_MyServicesDetails.edit();
                    // The date and time are stored exactly as displayed. The sheet strips dashes
                    // from ms_date and slices fixed positions, and it parses the first two
                    // characters of ms_time as an hour.
                    MyService_Editor.putString("ms_servicetype", service_type.getText().toString());
                    MyService_Editor.putString("ms_date", appointed_at.getText().toString());
                    MyService_Editor.putString("ms_time", appointed_time.getText().toString());
                    MyService_Editor.putString("ms_status", appointed_status.getText().toString());
                    MyService_Editor.putString("ms_branch", appointment_location.getText().toString());
                    MyService_Editor.putString("ms_regno", car_regno.getText().toString());
                    MyService_Editor.putString("ms_make", make_Holder.getText().toString());
                    MyService_Editor.putString("ms_model", car_model.getText().toString());
                    MyService_Editor.putString("ms_person", contact_Holder.getText().toString());
                    MyService_Editor.putString("ms_phone", phone_Holder.getText().toString());
                    MyService_Editor.putString("ms_remarks", remarks_Holder.getText().toString());
                    // apply updates the in-memory values at once and writes to disk later, so the
                    // sheet created next reads the new values.
                    MyService_Editor.apply();

                    // A new sheet is created on every tap. It gets no arguments, because all its
                    // data travels through the preferences written above.
                    ViewBottomSheetFragment bottomSheet = new ViewBottomSheetFragment();
                    bottomSheet.show(((FragmentActivity) mContext).getSupportFragmentManager(), bottomSheet.getTag());
                }
            });
        }
    }
}
