/*
 * Shows Friend users in one of three row layouts, chosen once at construction: a grid card, a
 * horizontal current-chat item or a blocked-user item. Every row reports the single viewType
 * field. onCreateViewHolder inflates the matching layout, and onBindViewHolder sends the row to
 * bind, horizontalBind or blockUserBind. A row tap builds a PrivateChatActivity intent but hands
 * it to the ListEventListener instead of starting it, and blocked rows also report unblock
 * requests by friend id. removeItem deletes the first entry with a given id and animates its
 * removal.
 */
package com.galritec.chatomat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.model.Friend;

import app.listeners.ViewInflater;

import app.util.AppUtils;

import java.util.List;
import app.api.RetrofitProvider;

public class ListUsersAdapter extends RecyclerView.Adapter<ListUsersAdapter.ListUsersHolder> {

    /**
     * The allowed viewType values; each one selects a layout in onCreateViewHolder and a bind
     * method in onBindViewHolder.
     */
    private static final int GRID_VIEW = 1;
    private static final int HORIZONTAL_VIEW = 2;
    private static final int BLOCK_USER = 3;

    private final Context context;
    /**
     * Holds the caller's list by reference, so removeItem also shortens the caller's list.
     */
    public List<Friend> chatUserList;
    /**
     * Fixed for the adapter's life, so one adapter never mixes layouts.
     */
    private int viewType;

    private final ListEventListener listEventListener;

    public ListUsersAdapter(Context context, List<Friend> chatUserList, int viewType, ListEventListener listEventListener) {
        this.context = context;
        this.chatUserList = chatUserList;
        this.listEventListener = listEventListener;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return chatUserList.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // Every position reports the constructor's viewType, whatever the item.
        return viewType;
    }

    @Override
    public @NonNull ListUsersHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == GRID_VIEW) {
            View view = ViewInflater.inflate(parent, R.layout.item_list_user, parent, false);
            return new ListUsersHolder(view);
        } else if (viewType == HORIZONTAL_VIEW) {
            View view = ViewInflater.inflate(parent, R.layout.item_list_current_chat, parent, false);
            return new ListUsersHolder(view);
        } else if (viewType == BLOCK_USER) {
            View view = ViewInflater.inflate(parent, R.layout.item_list_block_user, parent, false);
            return new ListUsersHolder(view);

        } else
            return null;
    }

    /**
     * Scans from the start and removes only the first Friend whose id equals senderId, then
     * notifies that index so the row animates out. Null entries are skipped, and an unknown id
     * changes nothing. Example: ids [a, b, c] with senderId b removes index 1 and leaves [a, c].
     */
    public void removeItem(String senderId) {
        for (int i = 0;i<chatUserList.size();i++) {
            if (chatUserList.get(i) != null && chatUserList.get(i).getId().equals(senderId)) {
                chatUserList.remove(i);
                notifyItemRemoved(i);
                // Stopping here limits removal to one entry; any later entries with the same id
                // stay in the list.
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ListUsersHolder holder, int position) {

        try {

            // Dispatches on the holder's type; anything that is not grid or horizontal, including
            // 3, goes to blockUserBind.
            if (holder.getItemViewType() == GRID_VIEW) {

                // Applied on every grid bind, so a recycled grid holder receives it again each
                // time it is reused.
                AppUtils.addScaleTouchAnimation(holder.itemView);


                holder.bind(chatUserList.get(position));

            } else if (holder.getItemViewType() == HORIZONTAL_VIEW) {
                holder.horizontalBind(chatUserList.get(position));

            } else
                holder.blockUserBind(chatUserList.get(position));

        } catch (Exception e) {
            // A failing bind only prints the stack trace, and the row keeps whatever it showed
            // before, possibly another user's data.
            e.printStackTrace();
        }
    }

    /**
     * One holder type serves all three layouts; any field whose id is missing from the inflated
     * layout is null.
     */
    public class ListUsersHolder extends RecyclerView.ViewHolder {
        public TextView name_single;
        public TextView age_single;
        public ImageView image_single;
        public ImageView unblockMenuIv;
        public ImageView sexStatusIv;
        public ConstraintLayout user_complete;

        public ListUsersHolder(@NonNull View itemView) {
            super(itemView);
            name_single = itemView.findViewById(R.id.name_single);
            age_single = itemView.findViewById(R.id.age_single);
            image_single = itemView.findViewById(R.id.image_single);
            sexStatusIv = itemView.findViewById(R.id.sexStatusIv);
            user_complete = itemView.findViewById(R.id.user_complete);
            unblockMenuIv = itemView.findViewById(R.id.unblockMenuIv);
        }

        /**
         * Grid row: sets name, age and avatar, and hides sexStatusIv when present. The tap
         * listener is replaced on every bind and uses the values copied into locals here.
         */
        public void bind(Friend listUsersModel) {

            try {

                String friendId = listUsersModel.getId();
                String friendName = listUsersModel.getName();
                String friendAge = listUsersModel.getAge();
                String friendImageUrl = listUsersModel.getImageUrl();
                String friendThumbImageUrl = listUsersModel.getThumbImageUrl();
                int friendSex = listUsersModel.getSex();

                // findViewById returns null when the inflated layout lacks this id, hence the
                // check.
                if (sexStatusIv != null) {
                    sexStatusIv.setVisibility(View.GONE);
                }

                name_single.setText(friendName);

                age_single.setText(friendAge);

                // A path that is null or the literal "null" clears any pending Glide load for this
                // recycled view, then shows a drawable by sex: 1 gives man_priv_img, 2
                // woman_priv_img, anything else unisex_priv_img.
                if (friendThumbImageUrl != null && !friendThumbImageUrl.equals("null")) {
                    Glide.with(context).load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + friendThumbImageUrl)
                            .placeholder(R.drawable.social_male).into(image_single);
                } else {
                    Glide.with(context).clear(image_single);
                    if (friendSex == 1)
                        image_single.setImageResource(R.drawable.man_priv_img);
                    else if (friendSex == 2)
                        image_single.setImageResource(R.drawable.woman_priv_img);
                    else
                        image_single.setImageResource(R.drawable.unisex_priv_img);

                }


                user_complete.setOnClickListener((view) -> {

                    Intent intent = new Intent(context, PrivateChatActivity.class);
                    intent.putExtra("friendId", friendId);
                    intent.putExtra("friendName", friendName);
                    intent.putExtra("friendImageUrl", friendImageUrl);
                    intent.putExtra("friendThumbImageUrl", friendThumbImageUrl);
                    intent.putExtra("friendSex", friendSex);
                    // messageCount is sent as the String "0", not as an int.
                    intent.putExtra("messageCount", "0");
                    // The listener receives the ready intent and decides whether to start it.
                    listEventListener.itemOnClick(context, intent);

                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Blocked-user row: sets the name, the avatar, a name color by sex, the unblock icon, a
         * long-press unblock and the same chat-opening tap. Unlike the other two binds it has no
         * try/catch of its own, so an exception here reaches the catch in onBindViewHolder.
         */
        public void blockUserBind(Friend listUsersModel) {
            String friendId = listUsersModel.getId();
            String friendName = listUsersModel.getName();
            String friendImageUrl = listUsersModel.getImageUrl();
            String friendThumbImageUrl = listUsersModel.getThumbImageUrl();
            int SEX = listUsersModel.getSex();

            name_single.setText(friendName);

            if (friendThumbImageUrl != null && !friendThumbImageUrl.equals("null")) {
                Glide.with(context).load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + friendThumbImageUrl)
                        .placeholder(R.drawable.my_pic_pro).into(image_single);
            } else {
                Glide.with(context).clear(image_single);
                if (SEX == 1)
                    image_single.setImageResource(R.drawable.man_priv_img);
                else if (SEX == 2)
                    image_single.setImageResource(R.drawable.woman_priv_img);
                else
                    image_single.setImageResource(R.drawable.unisex_priv_img);

            }

            // Name color by sex: 2 gives woman_name, 1 man_name, any other value unisex_name.
            if (listUsersModel.getSex() == 2) {
                name_single.setTextColor(ContextCompat.getColor(context, R.color.woman_name));
            } else if (listUsersModel.getSex() == 1) {
                name_single.setTextColor(ContextCompat.getColor(context, R.color.man_name));
            } else {
                name_single.setTextColor(ContextCompat.getColor(context, R.color.unisex_name));
            }

            // The icon and the long press below both end in itemOnUnblockClick with this row's
            // friendId.
            unblockMenuIv.setOnClickListener(view -> unblockClick(friendId, view));

            // Returning true consumes the long press.
            user_complete.setOnLongClickListener(view -> {
                listEventListener.itemOnUnblockClick(friendId);
                return true;
            });

            user_complete.setOnClickListener(view -> {
                Intent intent = new Intent(context, PrivateChatActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("friendName", friendName);
                intent.putExtra("friendImageUrl", friendImageUrl);
                intent.putExtra("friendThumbImageUrl", friendThumbImageUrl);
                intent.putExtra("friendSex", SEX);
                intent.putExtra("messageCount", "0");
                listEventListener.itemOnClick(context, intent);
            });


        }

        /**
         * Current-chat row: the same steps as bind plus the sex-based name color, with my_pic_pro
         * as the loading placeholder instead of social_male.
         */
        public void horizontalBind(Friend listUsersModel) {

            try {

                String friendId = listUsersModel.getId();
                String friendName = listUsersModel.getName();
                String friendAge = listUsersModel.getAge();
                String friendImageUrl = listUsersModel.getImageUrl();
                String friendThumbImageUrl = listUsersModel.getThumbImageUrl();
                int friendSex = listUsersModel.getSex();

                if (sexStatusIv != null) {
                    sexStatusIv.setVisibility(View.GONE);
                }

                name_single.setText(friendName);

                age_single.setText(friendAge);

                if (friendThumbImageUrl != null && !friendThumbImageUrl.equals("null")) {
                    Glide.with(context).load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + friendThumbImageUrl)
                            .placeholder(R.drawable.my_pic_pro).into(image_single);
                } else {
                    Glide.with(context).clear(image_single);
                    if (friendSex == 1)
                        image_single.setImageResource(R.drawable.man_priv_img);
                    else if (friendSex == 2)
                        image_single.setImageResource(R.drawable.woman_priv_img);
                    else
                        image_single.setImageResource(R.drawable.unisex_priv_img);

                }


                if (listUsersModel.getSex() == 2) {
                    name_single.setTextColor(ContextCompat.getColor(context, R.color.woman_name));
                } else if (listUsersModel.getSex() == 1) {
                    name_single.setTextColor(ContextCompat.getColor(context, R.color.man_name));
                } else {
                    name_single.setTextColor(ContextCompat.getColor(context, R.color.unisex_name));
                }

                user_complete.setOnClickListener((view) -> {

                    Intent intent = new Intent(context, PrivateChatActivity.class);
                    intent.putExtra("friendId", friendId);
                    intent.putExtra("friendName", friendName);
                    intent.putExtra("friendImageUrl", friendImageUrl);
                    intent.putExtra("friendThumbImageUrl", friendThumbImageUrl);
                    intent.putExtra("friendSex", friendSex);
                    intent.putExtra("messageCount", "0");
                    listEventListener.itemOnClick(context, intent);

                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Bridge the switch-dispatch listener calls; the unblock icon calls the instance method.
        public static void unblockClick(ListUsersHolder holder, String friendId, View view) {
            holder.unblockClick(friendId, view);
        }

        private void unblockClick(String friendId, View view) {
            // Passes only the id on; the listener decides what unblocking does.
            listEventListener.itemOnUnblockClick(friendId);
        }
    }

    /**
     * Implemented by the owning screen. itemOnClick receives a PrivateChatActivity intent that
     * already carries the row's friend extras, and itemOnUnblockClick receives a blocked row's
     * friend id.
     */
    public interface ListEventListener {
        void itemOnClick(Context context, Intent intent);

        void itemOnUnblockClick(String friendId);
    }
}
