/*
 * Lists incoming friend requests, each row showing the requester's thumbnail, name and time sent,
 * with accept and deny buttons. Either button opens a SmallPrimaryDialog; confirming disables both
 * buttons, shows that action's progress bar, records the state on the FriendRequest and passes the
 * requester id with 1 for accept or 2 for deny to FriendRequestListener. Because the pending state
 * lives on the model, bind restores it whenever a row is redrawn. The caller later ends it either
 * with removeProgressBar, which returns the row to idle, or with removeItem, which drops the row;
 * addItem appends new requests at the end.
 */
package com.galritec.chatomat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galritec.chatomat.R;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.model.FriendRequest;

import app.util.AppUtils;

import java.util.List;
import app.api.RetrofitProvider;

public class UserActivityAdapter extends RecyclerView.Adapter<UserActivityAdapter.ViewHolder> {

    private final Context context;
    /**
     * Public and changed in place by addItem, removeItem and removeProgressBar, each of which
     * sends the matching notify call for the index it touched.
     */
    public List<FriendRequest> activityListItems;
    /**
     * Receives the requester id and 1 or 2 only after the user confirms in the dialog.
     */
    private final FriendRequestListener listEventListener;

    public UserActivityAdapter(Context context, List<FriendRequest> activityListItems, FriendRequestListener listEventListener) {
        this.context = context;
        this.activityListItems = activityListItems;
        this.listEventListener = listEventListener;
    }



    @Override
    public int getItemCount() {
        return activityListItems.size();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only one view type exists, so every row uses the request layout.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_request_friend, parent, false);
        return new ViewHolder(rootView);
        
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView userProfileIv;
        public TextView userNameTv;
        public TextView timeSendTv;

        public Button acceptRequestBtn;
        public Button deniedRequestBtn;

        public ProgressBar acceptRequestPb;
        public ProgressBar deniedRequestPb;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.userProfileIv = itemView.findViewById(R.id.userProfileIv);
            this.userNameTv = itemView.findViewById(R.id.userNameTv);
            this.timeSendTv = itemView.findViewById(R.id.timeSendTv);

            this.acceptRequestBtn = itemView.findViewById(R.id.acceptRequestBtn);
            this.deniedRequestBtn = itemView.findViewById(R.id.deniedRequestBtn);

            this.acceptRequestPb = itemView.findViewById(R.id.acceptRequestPb);
            this.deniedRequestPb = itemView.findViewById(R.id.deniedRequestPb);

        }



        /**
         * Values are read into locals so the dialog lambdas keep this request's requester id. Any
         * exception is printed and the row is left with whatever had been set up before it was
         * thrown.
         */
        public void bind(FriendRequest friendRequest){

            try {

                String requestedId = friendRequest.getRequestedId();
                String requesterId = friendRequest.getRequesterId();
                String requesterName = friendRequest.getRequesterName();
                String requesterAge = friendRequest.getRequesterAge();
                String requesterImageUrl = friendRequest.getRequesterImageUrl();
                String requesterThumbImageUrl = friendRequest.getRequesterThumbImageUrl();
                int requesterSex = friendRequest.getRequesterSex();
                long time = friendRequest.getTime();

                // As on the profile cards, a null path or the text "null" means no image; here the
                // thumbnail path is used, and the clear before the default drawable stops a
                // pending load from a recycled row overwriting it.
                if (requesterThumbImageUrl != null && !requesterThumbImageUrl.equals("null")) {
                    Glide.with(UserActivityAdapter.this.context)
                            .load(RetrofitProvider.serverUrl("https://media.service.example") + "/" + requesterThumbImageUrl)
                            .placeholder(R.drawable.dynamic_loading_angel_rewinded)
                            .into(this.userProfileIv);
                } else {
                    Glide.with(UserActivityAdapter.this.context).clear(this.userProfileIv);
                    if (requesterSex == 1) {
                        this.userProfileIv.setImageResource(R.drawable.thumb_profile_male_default);
                    }else if(requesterSex == 2) {
                        this.userProfileIv.setImageResource(R.drawable.thumb_profile_female_default);
                    }else {
                        this.userProfileIv.setImageResource(R.drawable.thumb_profile_anymous_default);
                    }
                }

                this.userNameTv.setText(requesterName);
                this.timeSendTv.setText(AppUtils.formatTimeAgo(time,UserActivityAdapter.this.context));

                // A value of 0 means idle with both buttons enabled; any other value disables
                // both, with 1 showing the accept spinner and every other value the deny spinner.
                // Since this runs on every bind, a row scrolled away mid-request comes back in the
                // same state.
                if (friendRequest.getProgressBarVisibility() == 0) {
                   this.acceptRequestPb.setVisibility(View.GONE);
                   this.deniedRequestPb.setVisibility(View.GONE);
                   this.acceptRequestBtn.setEnabled(true);
                   this.deniedRequestBtn.setEnabled(true);
                } else {
                    this.acceptRequestBtn.setEnabled(false);
                    this.deniedRequestBtn.setEnabled(false);
                    if (friendRequest.getProgressBarVisibility() == 1) {
                        this.acceptRequestPb.setVisibility(View.VISIBLE);
                        this.deniedRequestPb.setVisibility(View.GONE);
                    }else {
                        this.deniedRequestPb.setVisibility(View.VISIBLE);
                        this.acceptRequestPb.setVisibility(View.GONE);
                    }
                }

                // Nothing is sent on the first tap; the response goes out only from the dialog's
                // confirm button, and the cancel button just dismisses the dialog.
                this.acceptRequestBtn.setOnClickListener(v -> {

                    SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                    smallPrimaryDialog.setDialogTypeIcon(R.drawable.icon_help_message_emoji_one)
                            .setTitle(context.getString(R.string.accept_request_title))
                            .setDescription(context.getString(R.string.accept_request_error))
                            .setPrimaryButton(context.getString(R.string.confirm_dialog_button),view -> {
                                // The views change right away and the model is set to 1 as well,
                                // so a later rebind shows the same pending state without needing a
                                // notify call.
                                this.acceptRequestBtn.setEnabled(false);
                                this.deniedRequestBtn.setEnabled(false);
                                this.acceptRequestPb.setVisibility(View.VISIBLE);
                                friendRequest.setProgressBarVisibility(1);
                                (UserActivityAdapter.this.listEventListener).responseToFriendRequest(requesterId,1);
                                smallPrimaryDialog.dismiss();
                            }).setFillSecondaryButton(context.getString(R.string.text_dialog_cancel_button),view -> onCancelDialogClicked(smallPrimaryDialog, view));
                    // The context must be a FragmentActivity, or this cast throws
                    // ClassCastException when the button is tapped.
                    smallPrimaryDialog.show(((FragmentActivity) UserActivityAdapter.this.context).getSupportFragmentManager(),null);

                });

                this.deniedRequestBtn.setOnClickListener(v -> {

                    SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                    smallPrimaryDialog.setDialogTypeIcon(R.drawable.icon_help_message_emoji_one)
                            .setTitle(context.getString(R.string.deny_request_title))
                            .setDescription(context.getString(R.string.deny_request_error))
                            .setPrimaryButton(context.getString(R.string.deny_request_button),view -> {
                                this.acceptRequestBtn.setEnabled(false);
                                this.deniedRequestBtn.setEnabled(false);
                                this.deniedRequestPb.setVisibility(View.VISIBLE);
                                // Deny stores 2, which bind maps to the deny spinner.
                                friendRequest.setProgressBarVisibility(2);
                                (UserActivityAdapter.this.listEventListener).responseToFriendRequest(requesterId,2);
                                smallPrimaryDialog.dismiss();
                            }).setFillSecondaryButton(context.getString(R.string.text_dialog_cancel_button),view -> onDismissDialogClicked(smallPrimaryDialog, view));
                    smallPrimaryDialog.show(((FragmentActivity) UserActivityAdapter.this.context).getSupportFragmentManager(),null);

                });


            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cancel bridges of the accept and deny dialogs, also called by the switch-dispatch listeners.
        public static void onCancelDialogClicked(SmallPrimaryDialog dialog, View view) {
            // Only closes the dialog; buttons and model state stay untouched.
            dialog.dismiss();
        }

        public static void onDismissDialogClicked(SmallPrimaryDialog dialog, View view) {
            dialog.dismiss();
        }
    }


    public interface FriendRequestListener {

        void responseToFriendRequest(String requesterId, int isAccept);

    }

    /**
     * Appends and notifies at the new last index; for example, a list of two grows to three and
     * position 2 is reported as inserted.
     */
    public void addItem(FriendRequest friend) {

        this.activityListItems.add(friend);
        notifyItemInserted(this.activityListItems.size() - 1);

    }

    /**
     * Removes the first request with this requester id. itemIndex advances once per entry visited,
     * so for [A, B, C] and B it goes -1, 0, then 1 at the match. Without a match it ends at size
     * minus one, and the check below re-reads that entry and returns because its id differs; an
     * empty list leaves -1. Entry ids must be non-null since equals is called on them.
     */
    public void removeItem(String requesterId) {

        int itemIndex = -1;

        for (FriendRequest friend : this.activityListItems) {
            if (friend.getRequesterId().equals(requesterId)) {
                itemIndex = itemIndex + 1;
                break;
            }
            itemIndex = itemIndex + 1;
        }

        if (itemIndex == -1 || !this.activityListItems.get(itemIndex).getRequesterId().equals(requesterId)) {
            return;
        }

        this.activityListItems.remove(itemIndex);
        notifyItemRemoved(itemIndex);

    }

    /**
     * Puts the first request whose non-null requester id equals the given one back to idle and
     * redraws it, so bind re-enables both buttons and hides both spinners.
     */
    public void removeProgressBar(String requesterId){

        int itemIndex = 0;

        for (FriendRequest request: this.activityListItems) {
            if (request.getRequesterId() != null) {
                if (request.getRequesterId().equals(requesterId)) {
                    break;
                }
            }
            itemIndex = itemIndex + 1;
        }

        // With no match the loop leaves itemIndex equal to the list size, which this check
        // excludes. For example, three entries with no match give 3, and an empty list gives 0.
        if(itemIndex < activityListItems.size()) {
            this.activityListItems.get(itemIndex).setProgressBarVisibility(0);
            notifyItemChanged(itemIndex);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes straight into activityListItems, so the list must not change
        // without a matching notify call.
        holder.bind(activityListItems.get(position));
    }

}
