/*
 * Shows the user's cars in a RecyclerView and opens an edit screen for one of them.
 * onBindViewHolder copies each MyCarRecyclerModel's values into the row's views. When a row's
 * button is tapped, its listener reads those same views back, writes them into the
 * "local_mycars_details" preferences and starts MyCarsEdit for a result through the hosting
 * Activity. The preferences and editor fields belong to the adapter and are shared by every
 * holder. The context given to the constructor must be an Activity, because each holder casts it
 * when it is created.
 */
package velrenix.umapp.exia.umapp.Main.Profile.MyCarsRecyclerUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.Main.Profile.MyCarsEdit;
import velrenix.umapp.exia.umapp.R;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;

public class MyCarRecyclerAdapter extends RecyclerView.Adapter<MyCarRecyclerAdapter.MyCarViewHolder>
{
    /**
     * The caller's list itself is kept, so the row count and bound values follow whatever that
     * list holds when the RecyclerView asks.
     */
    private ArrayList<MyCarRecyclerModel> recyclerModels;
    /**
     * Shared by all holders: each new holder reassigns it, always to the same preferences file.
     */
    private SharedPreferences SharedPref_MyCarDetails;
    /**
     * A fresh editor is taken on every click, so no pending edits carry over between taps.
     */
    private SharedPreferences.Editor MyCar_Editor;
    private Context mContext;

    public MyCarRecyclerAdapter(ArrayList<MyCarRecyclerModel> recyclerModels, Context ctx)
    {
        this.recyclerModels = recyclerModels;
        this.mContext = ctx;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("MyAdapter", "onActivityResult");
    }

    @Override
    public MyCarRecyclerAdapter.MyCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycar_item_content,parent,false);
        return new MyCarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyCarViewHolder holder, int position)
    {
        // Every value set here is what the click listener later stores, so the views act as the
        // row's data source on tap.
        holder.ID_Holder.setText(recyclerModels.get(position).getID());
        holder.mycar_brand.setText(recyclerModels.get(position).getCarBrand());
        holder.mycar_model.setText(recyclerModels.get(position).getCarModel());
        holder.mycar_regno.setText(recyclerModels.get(position).getCarRegNo());
        holder.Ins_Holder.setText(recyclerModels.get(position).getCarInsurance());
        holder.Roadtax_Holder.setText(recyclerModels.get(position).getCarRoadtax());
        holder.createdat_Holder.setText(recyclerModels.get(position).getCreatedAt());
        holder.updatedat_Holder.setText(recyclerModels.get(position).getUpdatedAt());
        // The model holds an int rating, so the bar only ever shows whole values from this source.
        holder.mycar_rating.setRating(recyclerModels.get(position).getCarRating());
    }

    @Override
    public int getItemCount()
    {
        return recyclerModels.size();
    }

    class MyCarViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mycar_brand, mycar_model, mycar_regno, ID_Holder, Ins_Holder, Roadtax_Holder, createdat_Holder, updatedat_Holder;
        private SimpleRatingBar mycar_rating;
        private Button viewCar_btn;

        MyCarViewHolder(View view)
        {
            super(view);

            // Cast once per holder and kept final so the click listener can capture it; a
            // non-Activity context throws ClassCastException here.
            final Activity activity = (Activity) mContext;
            // All rows write to one file under the same keys, so each tap overwrites the previous
            // car's values.
            SharedPref_MyCarDetails = view.getContext().getSharedPreferences("local_mycars_details", Context.MODE_PRIVATE);

            ID_Holder = view.findViewById(R.id.ID_Holder);
            mycar_brand = view.findViewById(R.id.mycar_brand_lbl);
            mycar_model = view.findViewById(R.id.mycar_model_lbl);
            mycar_regno = view.findViewById(R.id.mycar_regno_lbl);
            mycar_rating = view.findViewById(R.id.mycar_rating);
            Ins_Holder = view.findViewById(R.id.Ins_Holder);
            Roadtax_Holder = view.findViewById(R.id.Roadtax_Holder);
            createdat_Holder = view.findViewById(R.id.createdat_Holder);
            updatedat_Holder = view.findViewById(R.id.updatedat_Holder);
            viewCar_btn = view.findViewById(R.id.viewCar_btn);

            // The listener reads the views at click time, so after recycling it reports whichever
            // row is bound now, not the one bound at creation.
            viewCar_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    MyCar_Editor = SharedPref_MyCarDetails.edit();
                    MyCar_Editor.putString("mc_id", ID_Holder.getText().toString());
                    MyCar_Editor.putString("mc_make", mycar_brand.getText().toString());
                    MyCar_Editor.putString("mc_model", mycar_model.getText().toString());
                    MyCar_Editor.putString("mc_regno", mycar_regno.getText().toString());
                    MyCar_Editor.putString("mc_insurance", Ins_Holder.getText().toString());
                    MyCar_Editor.putString("mc_roadtax", Roadtax_Holder.getText().toString());
                    MyCar_Editor.putString("mc_createdat", createdat_Holder.getText().toString());
                    MyCar_Editor.putString("mc_updatedat", updatedat_Holder.getText().toString());
                    // The float rating is truncated to a whole number before storing, e.g. 3.7
                    // becomes "3".
                    MyCar_Editor.putString("mc_ratings", String.valueOf((int) mycar_rating.getRating()));
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so readers in the same process see the values right away.
                    MyCar_Editor.apply();

                    Intent intent = new Intent(v.getContext(), MyCarsEdit.class);
                    // The edit request code lets the hosting activity tell the result of the edit screen
                    // apart from other results.
                    activity.startActivityForResult(intent, Constants.EDIT_REQUEST_CODE);
                }
            });
        }
    }
}
