/*
 * RecyclerView adapter for a list of users or friends, where typeUsage picks the row layouts and
 * whether entry 0 is a count header. Binding fills name, age, sex icon, online dot and avatar from
 * each Friend and opens PrivateChatActivity on a row tap; friend rows also get a more-menu button.
 * The more menu is a PopupWindow built by popupDisplay, and opening it records the row's id in
 * userPopupMenuOpenId. The report, ban and remove confirmations later hand that id to the
 * UserActionListener, reached through the static entry points at the end.
 */
package com.galritec.chatomat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.ActionClickListener;
import com.galritec.chatomat.activity.DismissClickListener3;
import com.galritec.chatomat.activity.FriendRequestClickListener;
import com.galritec.chatomat.activity.OnlineUserClickListener2;
import com.galritec.chatomat.activity.OnlineUserDialogClickListener;
import com.galritec.chatomat.activity.OnlineUserDismissClickListener;
import com.galritec.chatomat.activity.PopupSuspensionClickListener;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.model.Friend;

import app.dispatch.DialogClickListener2;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.listeners.DialogClickListener;
import app.listeners.ViewInflater;

import app.util.AppUtils;

import java.util.List;
import app.api.RetrofitProvider;

public class OnlineUserAdapter extends RecyclerView.Adapter<OnlineUserAdapter.ViewHolder> {

    /**
     * View types, also compared against typeUsage: COUNT_OF_USERS is the header row, LIST_OF_USERS
     * the plain user layout with an online dot, LIST_OF_FRIENDS the layout with a more-menu
     * button.
     */
    private static final int COUNT_OF_USERS = 1;
    private static final int LIST_OF_USERS = 2;
    private static final int LIST_OF_FRIENDS = 3;

    private final Context context;
    private final UserActionListener eventListener;
    /**
     * Callers that change this public list directly must send the matching notify calls
     * themselves. When typeUsage is not LIST_OF_FRIENDS, entry 0 stands for the count header and
     * its own data is not displayed.
     */
    public List<Friend> friendList;
    /**
     * Id of the row whose more menu was opened last; the report, remove and ban confirmations send
     * this id, not the id of any row being bound.
     */
    public String userPopupMenuOpenId = null;
    private final int typeUsage;
    /**
     * Rebuilt on each bind of a LIST_OF_FRIENDS row, so it holds the popup made for the most
     * recently bound friend row; openMoreMenu shows whichever popup is stored here.
     */
    private PopupWindow popupWindow;

    /**
     * Report, remove and ban confirmations are sent to the given listener.
     */
    public OnlineUserAdapter(Context context, List<Friend> friendList, int typeUsage, UserActionListener eventListener) {
        this.context = context;
        this.friendList = friendList;
        this.typeUsage = typeUsage;
        this.eventListener = eventListener;
    }

    /**
     * Without a listener the report, remove and ban confirmations only dismiss their dialogs.
     */
    public OnlineUserAdapter(Context context, List<Friend> friendList, int typeUsage) {
        this.context = context;
        this.friendList = friendList;
        this.typeUsage = typeUsage;
        this.eventListener = null;
    }

    /**
     * Replaces the first entry whose id matches the given friend and refreshes just that row; null
     * entries are skipped and nothing changes when no id matches. The given friend needs a
     * non-null id, since its getId is compared against each entry.
     */
    public void UpdateUserFromList(Friend friend) {
        for (int i = 0; i < friendList.size(); i++)
            if (friendList.get(i) != null)
                if (friend.getId().equals(friendList.get(i).getId())) {
                    friendList.set(i, friend);
                    notifyItemChanged(i);
                    break;
                }
    }

    @Override
    public int getItemCount() {
        return friendList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Worked cases: typeUsage LIST_OF_USERS gives the header at 0 and friend layouts below;
        // any other usage except LIST_OF_FRIENDS gives the header and plain user layouts below;
        // LIST_OF_FRIENDS gives no header and the plain user layout at every position.
        if (typeUsage != LIST_OF_FRIENDS)
            return position == 0 ? COUNT_OF_USERS : typeUsage == LIST_OF_USERS ? LIST_OF_FRIENDS : LIST_OF_USERS;
        return LIST_OF_USERS;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Every view type other than COUNT_OF_USERS and LIST_OF_FRIENDS falls to the plain user
        // layout.
        if (viewType == COUNT_OF_USERS)
            itemView = ViewInflater.inflate(parent, R.layout.user_layout_list, parent, false);
        else if(viewType == LIST_OF_FRIENDS)
            itemView = ViewInflater.inflate(parent, R.layout.user_layout_list_friend, parent, false);
        else
            itemView = ViewInflater.inflate(parent, R.layout.user_layout_list_user, parent, false);

        return new ViewHolder(itemView);
    }

    public interface UserActionListener {
        void onRemoveFriendButtonClicked(String friendId);

        void onReportFriendButtonClicked(String friendId);

        void onBanFriendButtonClicked(String friendId);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView countLabelTv, countOfOnlineUserTv, name_single, age_single;
        public ImageView image_single, onlineStatusIv, sexStatusIv;
        public ConstraintLayout user_complete;
        public FrameLayout moreMenu;

        /**
         * Fields whose id is absent from the inflated layout stay null, so binding touches only
         * the views that belong to the row's own view type.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            countLabelTv = itemView.findViewById(R.id.count_label_tv);
            countOfOnlineUserTv = itemView.findViewById(R.id.count_of_online_user_tv);
            name_single = itemView.findViewById(R.id.name_single);
            age_single = itemView.findViewById(R.id.age_single);
            image_single = itemView.findViewById(R.id.image_single);
            onlineStatusIv = itemView.findViewById(R.id.online_status_iv);
            sexStatusIv = itemView.findViewById(R.id.sex_status_iv);
            user_complete = itemView.findViewById(R.id.user_complete);
            moreMenu = itemView.findViewById(R.id.more_menu);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Any exception while binding is printed and not rethrown, which can leave a row partly
        // filled.
        try {
            if (holder.getItemViewType() == COUNT_OF_USERS) {
                // The header label depends on typeUsage, and the count is the list size minus one
                // for the header entry: five entries show four users.
                if (typeUsage == LIST_OF_USERS)
                    holder.countLabelTv.setText(context.getString(R.string.number_of_pv_users));
                else
                    holder.countLabelTv.setText(context.getString(R.string.number_of_online_users));

                holder.countOfOnlineUserTv.setText(
                        AppUtils.pluralize(friendList.size() - 1, context.getString(R.string.count_of_online_users, (friendList.size() - 1)), "user"));

                holder.itemView.setClickable(false);
            } else {
                AppUtils.addScaleTouchAnimation(holder.itemView);

                // Values are copied into locals so the tap lambda below captures what this bind
                // saw, not what the position holds later.
                String friendId = friendList.get(position).getId();
                String friendName = friendList.get(position).getName();
                String friendAge = friendList.get(position).getAge();
                String friendImageUrl = friendList.get(position).getImageUrl();
                String friendThumbImageUrl = friendList.get(position).getThumbImageUrl();
                int friendSex = friendList.get(position).getSex();
                String friendSocketId = friendList.get(position).getSocketId();

                if (holder.getItemViewType() == LIST_OF_FRIENDS) {
                    // A fresh popup replaces the shared field on every friend row bind; the
                    // more-menu button gets a listener built with this adapter and the row id.
                    popupWindow = popupDisplay();
                    holder.moreMenu.setOnClickListener(new OnlineUserClickListener2(1, this, friendId));
                }

                holder.age_single.setText(friendAge);

                // Sex code 2 gives the female icon, 1 the male icon and any other value a neutral
                // icon; the avatar fallback below uses the same codes.
                if (friendSex == 2) {
                    holder.sexStatusIv.setBackgroundResource(R.drawable.ic_female);
                } else if (friendSex == 1) {
                    holder.sexStatusIv.setBackgroundResource(R.drawable.ic_male);
                } else {
                    holder.sexStatusIv.setBackgroundResource(R.drawable.ic_have_not);
                }

                // Only the plain user layout shows the online dot: visible when the friend has a
                // socket id, gone when it is null.
                if (holder.getItemViewType() == LIST_OF_USERS) {
                    if (friendSocketId == null) {
                        holder.onlineStatusIv.setVisibility(View.GONE);
                    } else {
                        holder.onlineStatusIv.setVisibility(View.VISIBLE);
                    }
                }

                holder.name_single.setText(friendName);

                // A thumbnail that is null or the literal text "null" falls back to a bundled
                // avatar chosen by sex; otherwise the path is appended after a slash to the server
                // base and loaded with Picasso, with a placeholder shown until it arrives.
                if (friendThumbImageUrl == null || friendThumbImageUrl.equals("null")) {
                    if (friendSex == 1) {
                        holder.image_single.setImageResource(R.drawable.avatar_male);
                    } else if (friendSex == 2) {
                        holder.image_single.setImageResource(R.drawable.avatar_female);
                    } else {
                        holder.image_single.setImageResource(R.drawable.avatar_not_define);
                    }
                } else {
                    RequestCreator imageRequest = Picasso.get()
                            .load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + friendThumbImageUrl);
                    imageRequest.placeholder(R.drawable.profile_image_pic_loading_bg);
                    imageRequest.into(holder.image_single, null);
                }

                // Tapping the row opens a private chat with this friend's id, name, image paths
                // and sex, and passes the message count as the string "0".
                holder.user_complete.setOnClickListener(view -> {
                    Intent intent = new Intent(context, PrivateChatActivity.class);
                    intent.putExtra("friendId", friendId);
                    intent.putExtra("friendName", friendName);
                    intent.putExtra("friendImageUrl", friendImageUrl);
                    intent.putExtra("friendThumbImageUrl", friendThumbImageUrl);
                    intent.putExtra("friendSex", friendSex);
                    intent.putExtra("messageCount", "0");
                    context.startActivity(intent);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.image_single != null) {
            Picasso imageLoader = Picasso.get();
            ImageView imageView = holder.image_single;
            imageLoader.cancelRequest(imageView);
        }
    }

    /**
     * Removes the first matching entry. With a header, if only the header entry is left, it is
     * removed too.
     * [header, A, B] minus A leaves [header, B] and refreshes the header count to 1. [header, A]
     * minus A leaves an empty list.
     */
    public void removeUserFromList(String userId) {
        for (int i = 0; i < friendList.size(); i++)
            if (friendList.get(i) != null)
                if (userId.equals(friendList.get(i).getId())) {
                    friendList.remove(i);
                    notifyItemRemoved(i);
                    // LIST_OF_FRIENDS lists have no header, so only the other usages drop or
                    // refresh entry 0.
                    if (typeUsage != LIST_OF_FRIENDS && friendList.size() == 1) {
                        friendList.remove(0);
                        notifyItemRemoved(0);
                    } else if (typeUsage != LIST_OF_FRIENDS)
                        notifyItemChanged(0);
                    break;
                }
    }

    /**
     * Builds the more-menu popup with the report, ban and block entries wired, and hides the
     * remove and change-admin entries plus two icons. The report entry closes the popup and opens
     * a confirmation dialog; ban and block go through listener classes given this adapter and the
     * popup.
     */
    public PopupWindow popupDisplay() {
        final PopupWindow popupWindow = new PopupWindow(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_menu_more_friendlist, null);

        View removeMenu = view.findViewById(R.id.menu_remove);
        View reportMenu = view.findViewById(R.id.menu_report);
        View blockMenu = view.findViewById(R.id.menu_block);
        View banMenu = view.findViewById(R.id.menu_ban);
        View changeAdminMenu = view.findViewById(R.id.menu_change_admin);
        View changeAdminMenuIcon = view.findViewById(R.id.change_admin_icon);
        View reportMenuIcon = view.findViewById(R.id.report_icon);

        reportMenu.setVisibility(View.VISIBLE);
        removeMenu.setVisibility(View.GONE);
        changeAdminMenu.setVisibility(View.GONE);
        changeAdminMenuIcon.setVisibility(View.GONE);
        reportMenuIcon.setVisibility(View.GONE);

        reportMenu.setOnClickListener(v -> {
            popupWindow.dismiss();

            SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
            smallPrimaryDialog
                    .setDialogTypeIcon(R.drawable.ic_ban)
                    .setTitle(context.getString(R.string.block_friend_title_dialog))
                    .setDescription(context.getString(R.string.block_friend_description_dialog))
                    .setPrimaryButton(context.getString(R.string.okay_caption), new OnlineUserDialogClickListener(this, smallPrimaryDialog, 1))
                    .setFillSecondaryButton(context.getString(R.string.cancel), new DialogClickListener2(smallPrimaryDialog, 2));
            // The context must be a FragmentActivity here, or the cast throws when the dialog is
            // shown.
            smallPrimaryDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
        });

        banMenu.setOnClickListener(new PopupSuspensionClickListener(1, this, popupWindow));

        blockMenu.setOnClickListener(new ActionClickListener(1, this, popupWindow));

        popupWindow.setFocusable(true);

        // 220 dp converted to pixels for the popup width; the height wraps its content.
        int popupWidth = AppUtils.dpToPx(220, context);
        int popupHeight = WindowManager.LayoutParams.WRAP_CONTENT;

        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);

        // Set content view
        popupWindow.setContentView(view);

        // An empty ColorDrawable background together with outside touch lets a tap outside the
        // popup dismiss it, and focus lets it receive the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return popupWindow;
    }

    /**
     * Saves which friend the menu is for before showing it. For language "fa" the popup shifts
     * right by the anchor width, otherwise left, and up by the anchor height so its top lines up
     * with the anchor's top.
     */
    private void openMoreMenu(String friendId, View view) {
        userPopupMenuOpenId = friendId;
        if (App.language.equals("fa"))
            popupWindow.showAsDropDown(view, view.getWidth(), -view.getHeight());
        else
            popupWindow.showAsDropDown(view, -view.getWidth(), -view.getHeight());
    }

    /**
     * Sends the id saved when the menu was opened to the listener, if there is one, and then
     * always closes the dialog.
     */
    private void reportFriend(SmallPrimaryDialog smallPrimaryDialog, View view) {
        if (eventListener != null) {
            eventListener.onReportFriendButtonClicked(userPopupMenuOpenId);
        }
        smallPrimaryDialog.dismiss();
    }

    private static void dismissReportDialog(SmallPrimaryDialog smallPrimaryDialog, View view) {
        smallPrimaryDialog.dismiss();
    }

    /**
     * Closes the popup before opening the remove confirmation, whose buttons use listener classes
     * given this adapter and the dialog.
     */
    private void showRemoveFriendDialog(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
        smallPrimaryDialog
                .setDialogTypeIcon(R.drawable.ic_red_alert)
                .setTitle(context.getString(R.string.remove_friend_dialog_title))
                .setDescription(context.getString(R.string.remove_friend_dialog_body))
                .setPrimaryButton(context.getString(R.string.okay_caption), new DialogClickListener(0, this, smallPrimaryDialog))
                .setFillSecondaryButton(context.getString(R.string.cancel), new DismissClickListener3(smallPrimaryDialog, 1));
        smallPrimaryDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    private void removeFriend(SmallPrimaryDialog smallPrimaryDialog, View view) {
        if (eventListener != null) {
            eventListener.onRemoveFriendButtonClicked(userPopupMenuOpenId);
        }
        smallPrimaryDialog.dismiss();
    }

    private static void dismissRemoveDialog(SmallPrimaryDialog smallPrimaryDialog, View view) {
        smallPrimaryDialog.dismiss();
    }

    /**
     * Same pattern as the remove dialog, with the ban confirmation routed to banFriend through its
     * listener class.
     */
    private void showBanFriendDialog(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
        smallPrimaryDialog
                .setDialogTypeIcon(R.drawable.ic_red_alert)
                .setTitle(context.getString(R.string.ban_friend_title_dialog))
                .setDescription(context.getString(R.string.ban_friend_description_dialog))
                .setPrimaryButton(context.getString(R.string.okay_caption), new FriendRequestClickListener(this, smallPrimaryDialog, 1))
                .setFillSecondaryButton(context.getString(R.string.cancel), new OnlineUserDismissClickListener(smallPrimaryDialog, 1));
        smallPrimaryDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    private void banFriend(SmallPrimaryDialog smallPrimaryDialog, View view) {
        if (eventListener != null) {
            eventListener.onBanFriendButtonClicked(userPopupMenuOpenId);
        }
        smallPrimaryDialog.dismiss();
    }

    private static void dismissBanDialog(SmallPrimaryDialog smallPrimaryDialog, View view) {
        smallPrimaryDialog.dismiss();
    }

    // Entry points used by the shared click listener classes.
    public static void openRemoveFriendDialog(OnlineUserAdapter adapter, PopupWindow popupWindow, View view) {
        adapter.showRemoveFriendDialog(popupWindow, view);
    }

    public static void confirmReportFriend(OnlineUserAdapter adapter, SmallPrimaryDialog smallPrimaryDialog, View view) {
        adapter.reportFriend(smallPrimaryDialog, view);
    }

    public static void confirmRemoveFriend(OnlineUserAdapter adapter, SmallPrimaryDialog smallPrimaryDialog, View view) {
        adapter.removeFriend(smallPrimaryDialog, view);
    }

    public static void cancelReportDialog(SmallPrimaryDialog smallPrimaryDialog, View view) {
        dismissReportDialog(smallPrimaryDialog, view);
    }

    public static void cancelBanDialog(SmallPrimaryDialog smallPrimaryDialog, View view) {
        dismissBanDialog(smallPrimaryDialog, view);
    }

    public static void cancelRemoveDialog(SmallPrimaryDialog smallPrimaryDialog, View view) {
        dismissRemoveDialog(smallPrimaryDialog, view);
    }

    public static void openBanFriendDialog(OnlineUserAdapter adapter, PopupWindow popupWindow, View view) {
        adapter.showBanFriendDialog(popupWindow, view);
    }

    public static void onMoreMenuClicked(OnlineUserAdapter adapter, String friendId, View view) {
        adapter.openMoreMenu(friendId, view);
    }

    public static void confirmBanFriend(OnlineUserAdapter adapter, SmallPrimaryDialog smallPrimaryDialog, View view) {
        adapter.banFriend(smallPrimaryDialog, view);
    }
}
