/*
 * Feeds a RecyclerView with one card per Group: the adapter inflates item_list_group rows and
 * hands each Group from the shared list to ViewHolder.bind, which fills the row. Binding sets the
 * group image and name. When the online count is positive it also sets the count text, up to four
 * member avatars from getTenOnlineUsers, a fifth overflow card, and a button that opens
 * ShowListBottomDialog with that list. Tapping the row starts ChatroomActivity with the group's
 * fields as extras. Holders are recycled, so bind rewrites the visibility of the count, button and
 * member area in both branches of the online check instead of relying on an earlier bind.
 */
package com.galritec.chatomat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.ChatroomActivity;
import com.galritec.chatomat.dialog.ShowListBottomDialog;
import com.galritec.chatomat.model.Group;

import app.listeners.ViewInflater;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import app.api.RetrofitProvider;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {

    /**
     * Used for Glide requests, string lookups, starting ChatroomActivity and, through a cast, the
     * fragment manager, so it must be a FragmentActivity whenever the member button can be tapped.
     */
    private final Context context;

    /**
     * The list is held by reference, not copied.
     */
    public List<Group> groupListItems;

    /**
     * getItemCount and onBindViewHolder read the passed list directly, so changes the owner makes
     * to it appear only after a notify call on this adapter.
     */
    public GroupListAdapter(Context context, List<Group> groupListItems) {
        this.context = context;
        this.groupListItems = groupListItems;
    }

    @Override
    public int getItemCount() {
        return groupListItems.size();
    }

    @Override
    public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_list_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // All row content comes from bind, so a recycled holder is refilled from the Group at this
        // position.
        holder.bind(groupListItems.get(position));

    }

    /**
     * Non-static inner class so bind can reach the adapter's context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView groupImageIv;
        public TextView groupTitleTv;
        public TextView groupMemberCountTv;
        public TextView groupMemberCountPreviewTv;
        public ImageView firstThumpIv;
        public ImageView secondThumpIv;
        public ImageView thirdThumpIv;
        public ImageView fourthThumpIv;
        public Button showListOfGroupMember;
        /**
         * cardView1 to cardView4 are toggled together with the first to fourth avatar, and
         * cardView5 with the overflow text in groupMemberCountPreviewTv.
         */
        public CardView cardView1;
        public CardView cardView2;
        public CardView cardView3;
        public CardView cardView4;
        public CardView cardView5;
        public ConstraintLayout memberDetailView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            groupImageIv = itemView.findViewById(R.id.groupImageIv);
            groupTitleTv = itemView.findViewById(R.id.groupTitleTv);
            memberDetailView = itemView.findViewById(R.id.memberDetailView);
            groupMemberCountTv = itemView.findViewById(R.id.groupMemberCountTv);
            groupMemberCountPreviewTv = itemView.findViewById(R.id.groupMemberCountPreviewTv);
            cardView1 = itemView.findViewById(R.id.cardView1);
            cardView2 = itemView.findViewById(R.id.cardView2);
            cardView3 = itemView.findViewById(R.id.cardView3);
            cardView4 = itemView.findViewById(R.id.cardView4);
            cardView5 = itemView.findViewById(R.id.cardView5);
            firstThumpIv = itemView.findViewById(R.id.firstThumpIv);
            secondThumpIv = itemView.findViewById(R.id.secondThumpIv);
            thirdThumpIv = itemView.findViewById(R.id.thirdThumpIv);
            fourthThumpIv = itemView.findViewById(R.id.fourthThumpIv);
            showListOfGroupMember = itemView.findViewById(R.id.showListOfGroupMember);

            // Added once in the constructor, so a recycled row keeps it without reapplying it on
            // each bind.
            AppUtils.addScaleTouchAnimation(itemView);

        }

        /**
         * Fills the row from one Group and replaces the row listener, plus the member button
         * listener when members are online, so each listener captures this group rather than one
         * from an earlier bind.
         */
        public void bind(Group group) {

            // The image URL is the serverUrl result, a slash, then the group's thumb path;
            // document_image shows while it loads.
            Glide.with(context).load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + group.getThumbImageUrl())
                    .placeholder(R.drawable.document_image).into(groupImageIv);

            groupTitleTv.setText(group.getName());

            // A zero or negative online count takes the final else branch, which hides the count,
            // the member area and the button together.
            if (group.getOnlineCount() > 0) {

                groupMemberCountTv.setVisibility(View.VISIBLE);
                showListOfGroupMember.setVisibility(View.VISIBLE);

                // A positive count with an empty list hides the avatar area but still shows the
                // count text and the button.
                if (group.getTenOnlineUsers().size() == 0)
                    memberDetailView.setVisibility(View.GONE);
                else
                    memberDetailView.setVisibility(View.VISIBLE);

                // groupMembers is a format string filled with the online count.
                groupMemberCountTv.setText(context.getString(R.string.groupMembers, group.getOnlineCount()));

                // Worked example: 3 users show three avatars and no fifth card. 5 to 9 users show
                // four avatars plus the "+4" card. 10 users show "+9". INVISIBLE,
                // unlike GONE, keeps the fifth slot's space.
                if(group.getTenOnlineUsers().size() > 4) {
                    cardView5.setVisibility(View.VISIBLE);
                    // a full list of ten shows "+9" in the preview
                    if(group.getTenOnlineUsers().size() > 9) {
                        // The Group's own list is left whole, so the member dialog below receives
                        // every member.
                        groupMemberCountPreviewTv.setText("+9");
                    } else {
                        groupMemberCountPreviewTv.setText("+4");
                    }

                } else {
                    cardView5.setVisibility(View.INVISIBLE);
                }

                // Slot N is shown only when the list has at least N entries; otherwise INVISIBLE
                // keeps its place in the layout, so an empty slot does not move the others.
                if (group.getTenOnlineUsers().size() >= 1) {
                    cardView1.setVisibility(View.VISIBLE);
                    // Clearing first cancels any Glide load started for this recycled view by an
                    // earlier bind; such a load could finish later and overwrite the drawable set
                    // below.
                    Glide.with(context).clear(firstThumpIv);
                    // A thumb path that is Java null or the literal text "null" falls back to a
                    // drawable chosen by getSex: 1 gives man_priv_img, 2 woman_priv_img, any other
                    // value unisex_priv_img. For example, sex 2 with path "null" shows
                    // woman_priv_img.
                    if ((group.getTenOnlineUsers().get(0).getThumbImageUrl() != null
                            && !group.getTenOnlineUsers().get(0).getThumbImageUrl().equals("null"))) {
                        Glide.with(context).load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + group.getTenOnlineUsers().get(0).getThumbImageUrl())
                                .placeholder(R.drawable.man_priv_img).into(firstThumpIv);
                    } else if (group.getTenOnlineUsers().get(0).getSex() == 1) {
                        firstThumpIv.setImageResource(R.drawable.man_priv_img);
                    } else if (group.getTenOnlineUsers().get(0).getSex() == 2) {
                        firstThumpIv.setImageResource(R.drawable.woman_priv_img);
                    } else {
                        firstThumpIv.setImageResource(R.drawable.unisex_priv_img);
                    }
                } else {
                    cardView1.setVisibility(View.INVISIBLE);
                }

                // Same steps as slot one but reading index 1; slots three and four below read
                // indices 2 and 3.
                if (group.getTenOnlineUsers().size() >= 2) {
                    cardView2.setVisibility(View.VISIBLE);
                    Glide.with(context).clear(secondThumpIv);
                    if ((group.getTenOnlineUsers().get(1).getThumbImageUrl() != null
                            && !group.getTenOnlineUsers().get(1).getThumbImageUrl().equals("null"))) {
                        Glide.with(context).load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + group.getTenOnlineUsers().get(1).getThumbImageUrl())
                                .placeholder(R.drawable.man_priv_img).into(secondThumpIv);
                    } else if (group.getTenOnlineUsers().get(1).getSex() == 1) {
                        secondThumpIv.setImageResource(R.drawable.man_priv_img);
                    } else if (group.getTenOnlineUsers().get(1).getSex() == 2) {
                        secondThumpIv.setImageResource(R.drawable.woman_priv_img);
                    } else {
                        secondThumpIv.setImageResource(R.drawable.unisex_priv_img);
                    }
                } else {
                    cardView2.setVisibility(View.INVISIBLE);
                }

                if (group.getTenOnlineUsers().size() >= 3) {
                    cardView3.setVisibility(View.VISIBLE);
                    Glide.with(context).clear(thirdThumpIv);
                    if ((group.getTenOnlineUsers().get(2).getThumbImageUrl() != null
                            && !group.getTenOnlineUsers().get(2).getThumbImageUrl().equals("null"))) {
                        Glide.with(context).load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + group.getTenOnlineUsers().get(2).getThumbImageUrl())
                                .placeholder(R.drawable.man_priv_img).into(thirdThumpIv);
                    } else if (group.getTenOnlineUsers().get(2).getSex() == 1) {
                        thirdThumpIv.setImageResource(R.drawable.man_priv_img);
                    } else if (group.getTenOnlineUsers().get(2).getSex() == 2) {
                        thirdThumpIv.setImageResource(R.drawable.woman_priv_img);
                    } else {
                        thirdThumpIv.setImageResource(R.drawable.unisex_priv_img);
                    }
                } else {
                    cardView3.setVisibility(View.INVISIBLE);
                }

                if (group.getTenOnlineUsers().size() >= 4) {
                    cardView4.setVisibility(View.VISIBLE);
                    Glide.with(context).clear(fourthThumpIv);
                    if ((group.getTenOnlineUsers().get(3).getThumbImageUrl() != null
                            && !group.getTenOnlineUsers().get(3).getThumbImageUrl().equals("null"))) {
                        Glide.with(context).load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + group.getTenOnlineUsers().get(3).getThumbImageUrl())
                                .placeholder(R.drawable.man_priv_img).into(fourthThumpIv);
                    } else if (group.getTenOnlineUsers().get(3).getSex() == 1) {
                        fourthThumpIv.setImageResource(R.drawable.man_priv_img);
                    } else if (group.getTenOnlineUsers().get(3).getSex() == 2) {
                        fourthThumpIv.setImageResource(R.drawable.woman_priv_img);
                    } else {
                        fourthThumpIv.setImageResource(R.drawable.unisex_priv_img);
                    }
                } else {
                    cardView4.setVisibility(View.INVISIBLE);
                }

                // The dialog receives the whole online list under listOfData, and the lastSeen
                // string as its title, through its fragment arguments.
                showListOfGroupMember.setOnClickListener(view -> {
                    ShowListBottomDialog showListBottomDialog = new ShowListBottomDialog();
                    Bundle bundle = new Bundle();
                    // The cast needs getTenOnlineUsers to return an ArrayList of Parcelable
                    // elements; any other List type throws ClassCastException when the button is
                    // tapped.
                    bundle.putParcelableArrayList("listOfData", (ArrayList<? extends Parcelable>) group.getTenOnlineUsers());
                    bundle.putCharSequence("dialogTitle", context.getString(R.string.lastSeen));
                    showListBottomDialog.setArguments(bundle);
                    // Casting context to FragmentActivity throws if the adapter was built with any
                    // other kind of Context.
                    showListBottomDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
                });
            } else {
                groupMemberCountTv.setVisibility(View.GONE);
                memberDetailView.setVisibility(View.GONE);
                showListOfGroupMember.setVisibility(View.GONE);
            }

            // Extras are read from the captured Group when the row is tapped: id, thumb and full
            // image paths, name, required tokens and online count.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, ChatroomActivity.class);
                intent.putExtra("groupId", group.getGroupId());
                intent.putExtra("groupThumbImage", group.getThumbImageUrl());
                intent.putExtra("groupImage", group.getImageUrl());
                intent.putExtra("groupName", group.getName());
                intent.putExtra("groupRequiredToken", group.getRequiredTokens());
                intent.putExtra("groupMember", group.getOnlineCount());
                context.startActivity(intent);
            });
        }
    }
}
