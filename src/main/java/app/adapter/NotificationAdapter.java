/*
 * Lists notifications in a RecyclerView, each row with an avatar icon, message, title and date.
 * The icon is drawn by an AvatarBuilder generator from a single letter chosen by the title,
 * together with a value taken from ColorUtils.SessionSettings. The caller's list is read by
 * position on each bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ColorUtils;

import app.avatar.AvatarBuilder;
import app.avatar.AvatarBuilder.AvatarGenerator;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.NotificationModel;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    Context context;
    List<NotificationModel> notifications;

    public NotificationAdapter(Context context, List<NotificationModel> notifications){
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position){

        // The same session value is passed to every avatar, so all rows use it and not anything
        // from the notification itself.
        int nColor = ColorUtils.SessionSettings.getUserId();
        AvatarBuilder avatarBuilder;
        // A new generator is built on each bind; its settings are the same for every row.
        AvatarGenerator avatarGenerator = AvatarBuilder.start().withStyle().withSize(2).withBackground().build();
        // The title of the notification at this position is checked. A "Friend" title gets "F";
        // anything else gets "R".
        String title = notifications.get(position).title;
        // The match ignores case, but the letter is the title's own first character, so "friend"
        // yields "f". A null title fails the match and falls to "R".
        if("Friend".equalsIgnoreCase(title)){
            avatarBuilder =  avatarGenerator.generate(title.substring(0, 1), nColor);
        }else{
            avatarBuilder =  avatarGenerator.generate("R", nColor);
        }
        // The generated AvatarBuilder is set as the icon's drawable.
        holder.iconImage.setImageDrawable(avatarBuilder);
        holder.messageText.setText(notifications.get(position).message);
        holder.titleText.setText(notifications.get(position).title);
        holder.timeText.setText(notifications.get(position).date);

    }

    @Override
    public int getItemCount(){
        return notifications.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder{

        private final ImageView iconImage;
        private TextView messageText;
        private TextView titleText;
        private TextView timeText;

        public NotificationViewHolder(View itemView){
            super(itemView);
            iconImage = itemView.findViewById(R.id.image_notification);
            messageText =  itemView.findViewById(R.id.text_message);
            titleText = itemView.findViewById(R.id.text_title);
            timeText = itemView.findViewById(R.id.text_view_time);
        }
    }
}
