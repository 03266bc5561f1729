/*
 * Shows a swipeable stack of Friend profiles in a RecyclerView. Every position but the last is a
 * profile card, and the last position is an end card with rewind and start-again buttons.
 * onCreateViewHolder picks the layout from getItemViewType, and onBindViewHolder sends each holder
 * to bindUserList or bindEndList by that same type. Card buttons report to the hosting context,
 * which the constructor casts to ItemEventListener, while tapping a card or its message button
 * opens PrivateChatActivity for that Friend. UpdateUserFromList and removeUserFromList change
 * friendList in place by id and notify the matching position, whereas setItems swaps the list
 * without notifying.
 */
package com.galritec.chatomat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.model.Friend;

import java.util.List;
import app.api.RetrofitProvider;

public class SwipeableUserStackAdapter extends RecyclerView.Adapter<SwipeableUserStackAdapter.ViewHolder> {

    private final Context context;
    /**
     * Public and handed out by getItems, so callers share this very list with the adapter;
     * whatever entry sits at the last index is always rendered as the end card, not as a profile.
     */
    public List<Friend> friendList;
    /**
     * View type codes returned by getItemViewType and checked in both onCreateViewHolder and
     * onBindViewHolder; END_OF_LIST is given only to the final position.
     */
    private static final int LIST_OF_USERS = 1;
    private static final int END_OF_LIST = 2;
    private ItemEventListener eventListener;

    public SwipeableUserStackAdapter(Context context, List<Friend> friendList) {
        this.context = context;
        this.friendList = friendList;
        // The context has to implement ItemEventListener, otherwise this cast throws
        // ClassCastException when the adapter is built; the rewind, skip and start-again handlers
        // of every holder go through this reference.
        this.eventListener = (ItemEventListener) context;
    }

    /**
     * Replaces the first entry whose id equals UpdatedFriend's id and redraws only that position.
     * Null entries are skipped, and UpdatedFriend and its id must be non-null because
     * getId().equals is called on it. If no id matches, the list and the display are left
     * unchanged.
     */
    public void UpdateUserFromList(Friend UpdatedFriend){

        for (int x = 0; x< friendList.size(); x++){
            if(friendList.get(x) != null) {
                if (UpdatedFriend.getId().equals(friendList.get(x).getId())) {
                    this.friendList.set(x , UpdatedFriend);
                    notifyItemChanged(x);
                    break;
                }
            }
        }

    }

    @Override
    public int getItemCount() {

        return friendList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // For example, with four entries positions 0 to 2 get LIST_OF_USERS and position 3 gets
        // END_OF_LIST; with a single entry the only position is the end card.
        if (position == friendList.size() - 1) {
            // Return a different view type for the last item
            return END_OF_LIST;
        } else {
            // Return the regular view type for other items
            return LIST_OF_USERS;
        }
    }

    public List<Friend> getItems() {
        return this.friendList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View rootView;
        // ViewHolder looks up the views of both layouts, so in each holder the ids absent from its
        // layout come back null from findViewById, and only the bind method matching its type can
        // be used.
        if(viewType == END_OF_LIST) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_swipe_user_last, parent, false);
        }else {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_swipe_user, parent, false);
        }

        return new ViewHolder(rootView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView userNameTv;
        public TextView userAgeTv;
        public ImageView userProfileIv;
        public ImageButton startMessageBtn;
        public ImageButton rewindItemBtn;
        public ImageButton skipItemBtn;

        public Button startAgainBtn;
        public Button lastRewindItemBtn;

        public ViewHolder(@NonNull View rootView) {
            super(rootView);
            this.userNameTv = rootView.findViewById(R.id.userNameTv);
            this.userAgeTv = rootView.findViewById(R.id.userAgeTv);
            this.startMessageBtn = rootView.findViewById(R.id.startMessageBtn);
            this.skipItemBtn = rootView.findViewById(R.id.skipItemBtn);
            this.rewindItemBtn = rootView.findViewById(R.id.rewindItemBtn);
            this.userProfileIv = rootView.findViewById(R.id.userProfileIv);

            this.startAgainBtn = rootView.findViewById(R.id.startAgainBtn);
            this.lastRewindItemBtn = rootView.findViewById(R.id.lastRewindItemBtn);

        }

        /**
         * Each card button handler forwards to the listener taken from the context; the listener
         * decides what a rewind, skip or start-again means for the stack.
         */
        private void onRewindItemClicked(View view){
            eventListener.onRewindButtonClicked();
        }

        /**
         * Static forwarder that runs the private handler on the given holder, so it can be reached
         * with an explicit holder instead of a bound method reference.
         */
        public static void onRewindItemClicked(SwipeableUserStackAdapter.ViewHolder holder, View view) {
            holder.onRewindItemClicked(view);
        }

        /**
         * The end card's rewind button reports the same onRewindButtonClicked event as the rewind
         * button on a profile card.
         */
        private void onEndRewindClicked(View view){
            eventListener.onRewindButtonClicked();
        }

        public static void onEndRewindClicked(SwipeableUserStackAdapter.ViewHolder holder, View view) {
            holder.onEndRewindClicked(view);
        }

        private void onStartAgainClicked(View view){
            eventListener.onStartAgainButtonClicked();
        }

        public static void onStartAgainClicked(SwipeableUserStackAdapter.ViewHolder holder, View view) {
            holder.onStartAgainClicked(view);
        }



        private void onSkipItemClicked(View view){
            eventListener.onSkipButtonClicked();
        }

        public static void onSkipItemClicked(SwipeableUserStackAdapter.ViewHolder holder, View view) {
            holder.onSkipItemClicked(view);
        }


        /**
         * Opens a private chat with the given Friend, passing its id, name, both image paths and
         * sex as extras, plus messageCount as the string "0" rather than a number.
         */
        private void onStartMessageClicked(String id, String name, String imageUrl, String thumbImageUrl, int sex, View view){

            Intent intent = new Intent(context, PrivateChatActivity.class);
            intent.putExtra("friendId", id);
            intent.putExtra("friendName", name);
            intent.putExtra("friendImageUrl", imageUrl);
            intent.putExtra("friendThumbImageUrl", thumbImageUrl);
            intent.putExtra("friendSex",sex);
            intent.putExtra("messageCount","0");
            context.startActivity(intent);

        }

        public static void onStartMessageClicked(SwipeableUserStackAdapter.ViewHolder holder, String id, String name, String imageUrl, String thumbImageUrl, int sex, View view) {
            holder.onStartMessageClicked(id, name, imageUrl, thumbImageUrl, sex, view);
        }

        /**
         * Listeners are set again on every bind, which replaces whatever a recycled holder carried
         * before.
         */
        public void bindEndList(){
            this.lastRewindItemBtn.setOnClickListener(this::onEndRewindClicked);
            this.startAgainBtn.setOnClickListener(this::onStartAgainClicked);
        }

        /**
         * The Friend's values are read into locals first, so the click lambdas below keep this
         * Friend's data even if friendList changes later.
         */
        public void bindUserList(Friend friend) {

            // Any exception while binding is printed, and the row is then cleared of what a
            // recycled holder held before, including its chat click actions.
            try {

                String id = friend.getId();
                String name = friend.getName();
                String age = friend.getAge();
                String imageUrl = friend.getImageUrl();
                String thumbImageUrl = friend.getThumbImageUrl();
                int sex = friend.getSex();

                this.userNameTv.setText(name);
                this.userAgeTv.setText(context.getString(R.string.age_title, age));

                // A null path and the literal text "null" both count as no image; otherwise the
                // path is appended after a slash to the media base URL and loaded with a loading
                // placeholder.
                if (imageUrl != null && !imageUrl.equals("null")) {
                    Glide.with(SwipeableUserStackAdapter.this.context)
                            .load(RetrofitProvider.serverUrl("https://media.service.example") + "/" + imageUrl)
                            .placeholder(R.drawable.dynamic_loading_angel)
                            .into(this.userProfileIv);
                } else {
                    // Clearing first cancels any Glide request a recycled holder still has
                    // running, so a late image cannot replace the default drawable set next; sex 1
                    // picks the male default, 2 the female one and any other value the anonymous
                    // one.
                    Glide.with(SwipeableUserStackAdapter.this.context).clear(this.userProfileIv);
                    if (sex == 1) {
                        this.userProfileIv.setImageResource(R.drawable.profile_male_default);
                    }else if(sex == 2) {
                        this.userProfileIv.setImageResource(R.drawable.profile_female_default);
                    }else {
                        this.userProfileIv.setImageResource(R.drawable.profile_anymous_default);
                    }
                }

                // Name colour follows the same sex codes: 2 gives rose pink, 1 dodger blue, and
                // anything else seaweed green.
                if (sex == 2) {
                    this.userNameTv.setTextColor(ContextCompat.getColor(SwipeableUserStackAdapter.this.context, R.color.rose_pink));
                }else if (sex == 1){
                    this.userNameTv.setTextColor(ContextCompat.getColor(SwipeableUserStackAdapter.this.context, R.color.dodger_blue));
                }else {
                    this.userNameTv.setTextColor(ContextCompat.getColor(SwipeableUserStackAdapter.this.context, R.color.seaweed_green));
                }

                // A tap anywhere on the card and a tap on startMessageBtn both open the chat with
                // the same extras.
                this.itemView.setOnClickListener(v -> onStartMessageClicked(id, name, imageUrl, thumbImageUrl, sex, v));

                // Builds the same intent as onStartMessageClicked inline instead of calling it.
                this.startMessageBtn.setOnClickListener(v -> {

                    Intent intent = new Intent(context, PrivateChatActivity.class);
                    intent.putExtra("friendId", id);
                    intent.putExtra("friendName", name);
                    intent.putExtra("friendImageUrl", imageUrl);
                    intent.putExtra("friendThumbImageUrl",thumbImageUrl);
                    intent.putExtra("friendSex",sex);
                    intent.putExtra("messageCount","0");
                    context.startActivity(intent);

                });

                this.rewindItemBtn.setOnClickListener(this::onRewindItemClicked);

                this.skipItemBtn.setOnClickListener(this::onSkipItemClicked);

            }catch (Exception e) {
                e.printStackTrace();
                this.itemView.setOnClickListener(null);
                this.startMessageBtn.setOnClickListener(null);
                this.userNameTv.setText(null);
                this.userAgeTv.setText(null);
                Glide.with(SwipeableUserStackAdapter.this.context).clear(this.userProfileIv);
                this.userProfileIv.setImageDrawable(null);
            }
        }



    }


    public interface ItemEventListener {
        void onRewindButtonClicked();
        void onStartAgainButtonClicked();
        void onSkipButtonClicked();
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the rows on screen only
     * change after the caller issues a notify call; getItems returns the new list from then on.
     */
    public void setItems(List<Friend> suggestList) {
        this.friendList = suggestList;
    }

    /**
     * Removes only the first entry whose id matches and notifies that single position; null
     * entries are skipped, and RemovedFriend's id must be non-null because equals is called on it.
     */
    public void removeUserFromList(Friend RemovedFriend){

        for (int x = 0; x< friendList.size(); x++){
            if(friendList.get(x) != null) {
                if (RemovedFriend.getId().equals(friendList.get(x).getId())) {
                    this.friendList.remove(x);
                    notifyItemRemoved(x);
                    break;
                }
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder's type is the one chosen in onCreateViewHolder, so the end card never reaches
        // bindUserList and the Friend at the last index is never bound.
        if (holder.getItemViewType() == END_OF_LIST) {
            // Last item: bind a different item to the view
            holder.bindEndList();
        } else {
            // Other items: bind the regular item to the view
            holder.bindUserList(friendList.get(position));
        }
    }
}
