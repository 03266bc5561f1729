/*
 * Builds the shop screen as a vertical list of sections, each with its own layout. getItemViewType
 * maps a position to one of three view types, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it in. The first row holds the spin-wheel and offer-wall buttons, closed
 * sections show only a title and description, and open sections show a nested grid driven by a
 * ShopSectionItemAdapter. The nested adapters are built with a null gift user, so their purchases
 * go through the non-gift payment link. Type-2 sections also show a blit count read from shared
 * preferences, and changeBlitCount re-binds those rows after the count changes.
 */
package com.galritec.chatomat.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.SpinWheelActivity;
import com.galritec.chatomat.dialog.OfferWallDialog;
import com.galritec.chatomat.model.ShopSection;

import app.listeners.ViewInflater;

import app.util.AppUtils;

import java.util.List;

public class ShopSectionAdapter extends RecyclerView.Adapter<ShopSectionAdapter.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType. They are separate from ShopSection.getType(),
     * where 0 means closed and 2 means the section shows the blit count.
     */
    private static final int FREE_TOKEN = 1;
    private static final int LIST_OF_SECTION = 2;
    private static final int SHOP_CLOSED = 3;

    private final Context context;
    public List<ShopSection> shopSectionList;
    public RecyclerView mRecyclerView;
    /**
     * This field and layoutManager are overwritten on every bind of an open section, so they refer
     * to whichever section was bound last, not to a particular row.
     */
    public ShopSectionItemAdapter shopSectionItemAdapter;
    public GridLayoutManager layoutManager;

    public ShopSectionAdapter(Context context, List<ShopSection> shopSectionList,RecyclerView mRecyclerView) {
        this.context = context;
        this.shopSectionList = shopSectionList;
        this.mRecyclerView=mRecyclerView;
    }


    //refreshes the sections that show the blit count
    public void changeBlitCount() {
        // Starts at 1 because position 0 is always bound as the free-token row, whatever its type.
        // Only type-2 rows are re-bound, which re-reads the stored count.
        for(int i=1;i<shopSectionList.size();i++){
            if(shopSectionList.get(i).getType()==2)
               notifyItemChanged(i);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout goToSpinWheelBtn;
        public FrameLayout goToOfferWallBtn;
        public FrameLayout blitCountShopSection;
        public RecyclerView shopSectionItemRv;
        public TextView sectionTitleTv;
        public TextView sectionDescriptionTv;
        public TextView blitCountShopSectionTv;
        public TextView shopClosedTitleTv;
        public TextView shopClosedDescriptionTv;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.goToSpinWheelBtn= itemView.findViewById(R.id.goToSpinWheelBtn);
            this.goToOfferWallBtn= itemView.findViewById(R.id.goToOfferWallBtn);
            this.blitCountShopSection = itemView.findViewById(R.id.blitCountShopSection);
            this.shopSectionItemRv= itemView.findViewById(R.id.shopSectionItemRv);
            this.sectionTitleTv = itemView.findViewById(R.id.sectionTitleTv);
            this.sectionDescriptionTv = itemView.findViewById(R.id.sectionDescriptionTv);
            this.blitCountShopSectionTv = itemView.findViewById(R.id.blitCountShopSectionTv);
            this.shopClosedTitleTv = itemView.findViewById(R.id.shopClosedTitleTv);
            this.shopClosedDescriptionTv = itemView.findViewById(R.id.shopClosedDescriptionTv);

        }
    }


    @Override
    public int getItemCount() {
        return shopSectionList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is the free-token row regardless of the section's own type. At other
        // positions, type 0 gives the closed layout and every other type, including 1 and 2, gives
        // the open grid layout.
        if(position==0){
            return FREE_TOKEN;
        }else {
            if(shopSectionList.get(position).getType()==0){
                return SHOP_CLOSED;
            }else
                return LIST_OF_SECTION;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v;
        if (viewType == FREE_TOKEN) {
            v = ViewInflater.inflate(parent, R.layout.item_free_token, parent, false);
        }else if(viewType == SHOP_CLOSED){
            v = ViewInflater.inflate(parent, R.layout.item_shop_closed_section, parent, false);
        } else {
            v = ViewInflater.inflate(parent, R.layout.item_shop_section, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so the row can be left partly
        // filled instead of crashing the list.
        try {
            if (holder.getItemViewType() == FREE_TOKEN) {
                AppUtils.addScaleTouchAnimation(holder.goToSpinWheelBtn);
                AppUtils.addScaleTouchAnimation(holder.goToOfferWallBtn);

                holder.goToSpinWheelBtn.setOnClickListener(v -> startSpinWheel(this, v));
                holder.goToOfferWallBtn.setOnClickListener(v -> showOfferWall(this, v));

            } else if (holder.getItemViewType()==LIST_OF_SECTION){
                String description = shopSectionList.get(position).getDescription();
                holder.sectionTitleTv.setText(shopSectionList.get(position).getTitle());
                // A null or empty description hides the view.
                if (description!=null&&!description.equals("")) {
                    holder.sectionDescriptionTv.setVisibility(View.VISIBLE);
                    holder.sectionDescriptionTv.setText(description);
                } else {
                    holder.sectionDescriptionTv.setVisibility(View.GONE);
                }
                // The count comes from the "blitCount" preference and is 0 if it was never stored.
                // The bar is hidden for other types because holders are reused across sections.
                if(shopSectionList.get(position).getType()==2){
                    holder.blitCountShopSection.setVisibility(View.VISIBLE);
                    SharedPreferences prefs =   context.getSharedPreferences("MyPrefsFile",  Context.MODE_PRIVATE);
                    int count= prefs.getInt("blitCount",0);
                    AppUtils.setCappedText(holder.blitCountShopSectionTv,count);
                } else {
                    holder.blitCountShopSection.setVisibility(View.GONE);
                }
                // Fits as many 110dp cells as the width minus 42dp allows, at most 4. For example,
                // 1080 px at density 2.75 is about 392.7dp, and (392.7 - 42) / 110 = 3.19, which
                // truncates to 3 columns. A 720dp-wide screen gives 6, which is capped to 4. If
                // reading the metrics throws, the default of 3 is kept.
                int columns = 3; //default column count
                try {
                    DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
                    float density = outMetrics.density;
                    float dpWidth = outMetrics.widthPixels / density;
                    int padding = 42; //in dp
                    int itemWidth = 110; //item dimension
                    columns = Math.min(4,(int) ((dpWidth - padding) / itemWidth));
                } catch (Exception x) {
                    x.printStackTrace();
                }
                // The grid is set up only when this holder has no adapter yet, so the column count
                // above takes effect only on that first bind. Later binds swap in this section's items.
                shopSectionItemAdapter = new ShopSectionItemAdapter(context, shopSectionList.get(position).getItems(), null);
                if (holder.shopSectionItemRv.getAdapter() == null) {
                    holder.shopSectionItemRv.setHasFixedSize(true);
                    layoutManager = new GridLayoutManager(context, columns);
                    holder.shopSectionItemRv.setLayoutManager(layoutManager);
                }
                holder.shopSectionItemRv.setAdapter(shopSectionItemAdapter);

            }else{
                // Closed sections set the title and description as given, without the empty check
                // used for the open layout.
                holder.shopClosedTitleTv.setText(shopSectionList.get(position).getTitle());
                holder.shopClosedDescriptionTv.setText(shopSectionList.get(position).getDescription());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Bridges the switch-dispatch listeners call; the free-token buttons call them too.
    public static void startSpinWheel(ShopSectionAdapter adapter, View v) {
        // Starts SpinWheelActivity from the adapter's context. The clicked view is not used.
        adapter.context.startActivity(new Intent(adapter.context, SpinWheelActivity.class));
    }

    public static void showOfferWall(ShopSectionAdapter adapter, View v) {
        // The cast requires the adapter to have been built with a FragmentActivity context; any
        // other context throws ClassCastException here.
        FragmentManager ft = ((FragmentActivity) adapter.context).getSupportFragmentManager();
        OfferWallDialog offerWallDialog;
        offerWallDialog = new OfferWallDialog();
        offerWallDialog.show(ft.beginTransaction().remove(offerWallDialog), null);
    }
}
