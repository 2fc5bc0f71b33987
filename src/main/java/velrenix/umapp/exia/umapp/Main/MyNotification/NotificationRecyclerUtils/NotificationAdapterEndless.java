/*
 * Binds a list of NotificationModel items into RecyclerView rows built from the
 * mynotification_item_content layout. onCreateViewHolder inflates a row, and MyViewHolder looks up
 * that row's views once. onBindViewHolder then fills in the text. It compares the title with five
 * string resources to pick the title colour and the one type icon to show. It compares the read
 * flag with Constants values to pick the row background and the unread badge. The adapter keeps
 * the list reference it was given and reads it on every call, so the caller must notify the
 * adapter after changing that list.
 */
package velrenix.umapp.exia.umapp.Main.MyNotification.NotificationRecyclerUtils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import velrenix.umapp.exia.umapp.Helper.Constants;
import velrenix.umapp.exia.umapp.R;

import java.util.ArrayList;

import net.steamcrafted.materialiconlib.MaterialIconView;

/**
 * Views are created once per visible slot and rebound as the user scrolls, so every bind must set
 * each property it changes.
 */
public class NotificationAdapterEndless extends RecyclerView.Adapter<NotificationAdapterEndless.MyViewHolder>{
    /**
     * Shared with the caller. getItemCount and every bind read it at call time, so its size must
     * match what the RecyclerView was last told.
     */
    private ArrayList<NotificationModel> recyclerModels;
    /**
     * Used only to resolve string and colour resources while binding.
     */
    private Context mContext;

    public NotificationAdapterEndless(ArrayList<NotificationModel> recyclerModels, Context mContext) {
        this.recyclerModels = recyclerModels;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the root's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mynotification_item_content, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // getNotificationID returns a String, so this is the CharSequence overload of setText and
        // not the resource-id overload.
        holder.IDnotification_Holder.setText(recyclerModels.get(position).getNotificationID());
        holder.notify_title.setText(recyclerModels.get(position).getNotificationTitle());
        holder.notify_message.setText(recyclerModels.get(position).getNotificationMessage());
        // The title doubles as the notification type and is matched exactly against string
        // resources. Each matching branch sets all four type icons, hiding the three it does not
        // use, so a recycled row shows only the icon for its own type.
        if (recyclerModels.get(position).getNotificationTitle().equals(mContext.getResources().getString(R.string.notification_type_approve))){
            holder.notify_title.setTextColor(mContext.getResources().getColor(R.color.noti_confirm_color));
            holder.confirm_icon.setVisibility(View.VISIBLE);
            holder.cancel_icon.setVisibility(View.GONE);
            holder.timechange_icon.setVisibility(View.GONE);
            holder.reminder_icon.setVisibility(View.GONE);
        }else if(recyclerModels.get(position).getNotificationTitle().equals(mContext.getResources().getString(R.string.notification_type_cancel))){
            holder.notify_title.setTextColor(mContext.getResources().getColor(R.color.noti_cancel_color));
            holder.confirm_icon.setVisibility(View.GONE);
            holder.cancel_icon.setVisibility(View.VISIBLE);
            holder.timechange_icon.setVisibility(View.GONE);
            holder.reminder_icon.setVisibility(View.GONE);
        }else if(recyclerModels.get(position).getNotificationTitle().equals(mContext.getResources().getString(R.string.notification_type_time))){
            holder.notify_title.setTextColor(mContext.getResources().getColor(R.color.noti_timechange_color));
            holder.confirm_icon.setVisibility(View.GONE);
            holder.cancel_icon.setVisibility(View.GONE);
            holder.timechange_icon.setVisibility(View.VISIBLE);
            holder.reminder_icon.setVisibility(View.GONE);
        }else if(recyclerModels.get(position).getNotificationTitle().equals(mContext.getResources().getString(R.string.notification_type_reminder))){
            holder.notify_title.setTextColor(mContext.getResources().getColor(R.color.noti_reminder_color));
            holder.confirm_icon.setVisibility(View.GONE);
            holder.cancel_icon.setVisibility(View.GONE);
            holder.timechange_icon.setVisibility(View.GONE);
            holder.reminder_icon.setVisibility(View.VISIBLE);
        }else if(recyclerModels.get(position).getNotificationTitle().equals(mContext.getResources().getString(R.string.notification_type_nextservice))){
            holder.notify_title.setTextColor(mContext.getResources().getColor(R.color.noti_reminder_color));
            holder.confirm_icon.setVisibility(View.GONE);
            holder.cancel_icon.setVisibility(View.GONE);
            holder.timechange_icon.setVisibility(View.GONE);
            holder.reminder_icon.setVisibility(View.VISIBLE);
        }
        // The timestamp string is shown as received, after a fixed prefix.
        holder.notify_createdat.setText("Created at: "+recyclerModels.get(position).getNotificationCreatedAt());
        // Read rows get a transparent background and no badge, and unread rows get the grey
        // background and the badge. Both branches set both properties because rows are recycled.
        if (recyclerModels.get(position).getNotificationRead().equals(Constants.IS_READ)){
            holder.mynotify_item_container.setBackgroundColor(Color.TRANSPARENT);
            holder.unread_icon.setVisibility(View.GONE);
        }else if(recyclerModels.get(position).getNotificationRead().equals(Constants.IS_UNREAD)){
            holder.mynotify_item_container.setBackgroundColor(mContext.getResources().getColor(R.color.greyButtonColor));
            holder.unread_icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return recyclerModels.size();
    }

    /**
     * Caches the row's child views so that binding does not search the hierarchy each time. It is
     * an inner class, so it can reach the adapter's fields.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout mynotify_item_container;
        private MaterialIconView confirm_icon, cancel_icon, timechange_icon, reminder_icon, unread_icon;
        private TextView IDnotification_Holder, notify_title, notify_message, notify_createdat;
        MyViewHolder(View itemView) {
            super(itemView);
            mynotify_item_container = itemView.findViewById(R.id.mynotify_item_container);
            confirm_icon = itemView.findViewById(R.id.confirm_icon);
            cancel_icon = itemView.findViewById(R.id.cancel_icon);
            timechange_icon = itemView.findViewById(R.id.timechange_icon);
            reminder_icon = itemView.findViewById(R.id.reminder_icon);
            IDnotification_Holder = itemView.findViewById(R.id.IDnotification_Holder);
            notify_title = itemView.findViewById(R.id.notify_title);
            notify_message = itemView.findViewById(R.id.notify_message);
            notify_createdat = itemView.findViewById(R.id.notify_createdat);
            unread_icon = itemView.findViewById(R.id.unread_icon);
            mynotify_item_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
