/*
 * Renders the items of one shop section as clickable price cards and starts a purchase from them.
 * bind styles each card by item type, swaps in a server image when one is given, shows a
 * struck-through original price and a percent badge when the current price differs, and attaches a
 * click handler. For payment type 1, the click opens a confirmation dialog. Its confirm button
 * shows a waiting dialog and calls getItemPaymentLink, which asks the server for a payment link
 * and opens it with a view intent. Other payment types get an access-not-granted dialog. getPrice
 * and getItemTypeName turn raw prices and payment types into the displayed amount and unit.
 */
package com.galritec.chatomat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galritec.chatomat.R;
import com.galritec.chatomat.dialog.ConfirmPaymentDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.WaitingDialog;
import com.galritec.chatomat.fragment.ShopFragment;
import com.galritec.chatomat.model.ShopItem;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import app.util.AppUtils;

import app.listeners.ViewInflater;

import app.api.ChatService;
import app.api.RetrofitProvider;

import okhttp3.ResponseBody;

import java.util.List;

import org.json.JSONObject;

public class ShopSectionItemAdapter extends RecyclerView.Adapter<ShopSectionItemAdapter.ViewHolder> {

    private final Context context;
    public List<ShopItem> itemList;
    /**
     * When null, payment links are requested for the buyer's own purchase. Otherwise the gift
     * endpoint is called with this user id.
     */
    public String userIdForGift;
    /**
     * Assigned by the confirm button just before getItemPaymentLink runs, and dismissed by both of
     * its callbacks through this field, so the request must only start after it is set.
     */
    public WaitingDialog waitingForRedirectToBank;

    public ShopSectionItemAdapter(Context context, List<ShopItem> itemList,String userIdForGift) {
        this.context = context;
        this.itemList = itemList;
        this.userIdForGift = userIdForGift;
    }

    /**
     * Non-static so that bind can use the outer context, getPrice and getItemTypeName.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemShopPriceButton, discountPercentView;
        public ImageView itemThumbIv;
        public TextView itemCountTv, paymentTypeTv, itemPriceTv, discountPercentTv, discountPriceTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemShopPriceButton = itemView.findViewById(R.id.shopItemBtn);
            this.discountPercentView = itemView.findViewById(R.id.discountView);
            this.itemThumbIv = itemView.findViewById(R.id.itemThumbIv);
            this.itemCountTv = itemView.findViewById(R.id.itemCountTv);
            this.paymentTypeTv = itemView.findViewById(R.id.paymentTypeTv);
            this.itemPriceTv = itemView.findViewById(R.id.itemPriceTv);
            this.discountPercentTv = itemView.findViewById(R.id.discountPercentTv);
            this.discountPriceTv = itemView.findViewById(R.id.discountPriceTv);
            AppUtils.addScaleTouchAnimation(itemView);

        }

        public void bind(ShopItem item) {

            // Type 1 uses the token icon on a light background with dark text, and type 2 uses the
            // silver coin on the primary gradient with white text. Other types set neither here.
            if (item.getType() == 1) {
                Glide.with(context).load(R.drawable.ic_token).into(itemThumbIv);
                itemShopPriceButton.setBackgroundResource(R.drawable.light_ash_rounded_10_ripple);
                itemCountTv.setTextColor(ContextCompat.getColor(context, R.color.dark_blue));
                paymentTypeTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                itemPriceTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            } else if (item.getType() == 2) {
                Glide.with(context).load(R.drawable.ic_silver_coin).into(itemThumbIv);
                itemShopPriceButton.setBackgroundResource(R.drawable.gradient_primary_color10_ripple);
                itemCountTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                paymentTypeTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                itemPriceTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            // A non-null URL other than the literal text "null" replaces the bundled icon with a
            // server image, keeping the type's icon as the placeholder while it loads.
            if (item.getImageUrl() != null&&!item.getImageUrl().equals("null")){
                if(item.getType()==1)
                    Glide.with(context).load(RetrofitProvider.serverUrl("https://app.example") + "/" + item.getImageUrl())
                            .placeholder(R.drawable.ic_token).into(itemThumbIv);
                else if(item.getType()==2)
                    Glide.with(context).load(RetrofitProvider.serverUrl("https://app.example") + "/" + item.getImageUrl())
                            .placeholder(R.drawable.ic_silver_coin).into(itemThumbIv);
            }
            //if there is an offer, show the main price struck through
            if(item.getMainPrice()==item.getCurrentPrice()){
                discountPercentView.setVisibility(View.GONE);
                discountPriceTv.setVisibility(View.GONE);
            }else{
                discountPercentView.setVisibility(View.VISIBLE);
                discountPriceTv.setVisibility(View.VISIBLE);
                int price = getPrice(item.getMainPrice(), item.getPaymentType());
                String itemTypeName = getItemTypeName(item.getPaymentType());
                // the price unit is drawn smaller than the number
                SpannableString string = new SpannableString(String.format("%,d", price) + " " + itemTypeName);
                string.setSpan(new RelativeSizeSpan(0.8f), string.toString().indexOf(itemTypeName), string.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                discountPriceTv.setText(string);
                // The strike flag is OR'd onto the existing paint flags. Cards without a discount
                // hide this TextView instead of clearing the flag.
                discountPriceTv.setPaintFlags(discountPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Percentage off, computed from the raw prices and truncated. For example, main
                // 300 and current 200 gives 100 / 300 = 0.333, times 100, which is 33.
                int offerRate = (int) (((float) (item.getMainPrice() - item.getCurrentPrice()) / item.getMainPrice()) * 100);
                discountPercentTv.setText(String.valueOf(offerRate));
            }

            itemCountTv.setText(item.getName());
            paymentTypeTv.setText(getItemTypeName(item.getPaymentType()));

            // current price
            itemPriceTv.setText(String.format("%,d", getPrice(
                    item.getCurrentPrice()
                    , item.getPaymentType())));


            // The listener is replaced on every bind, so it always refers to the item currently
            // shown in this holder.
            itemView.setOnClickListener(v -> {
                // Only payment type 1 can be bought here. Any other type shows a dialog that only
                // explains that access is not granted.
                if(item.getPaymentType()==1) {
                    ConfirmPaymentDialog confirmDialog = new ConfirmPaymentDialog();
                    confirmDialog.setProduct(item.getName())
                            .setMainPrice(
                                    String.format("%,d", getPrice(item.getMainPrice(), item.getPaymentType())) + " " + getItemTypeName(item.getPaymentType())

                            )
                            .setTotalPrice((String.format("%,d", getPrice(item.getCurrentPrice(), item.getPaymentType()))) + " " + getItemTypeName(item.getPaymentType()))
                            .setConfirmButton(v2 -> {
                                // The waiting dialog is stored on the adapter before the request
                                // starts because both callbacks dismiss it through that field. It
                                // is not cancelable, so it stays up until a callback runs.
                                waitingForRedirectToBank=new WaitingDialog();
                                waitingForRedirectToBank.setDescription(context.getString(R.string.redirecting_to_bank)).setCancelable(false);
                                waitingForRedirectToBank.show(((FragmentActivity) context).getSupportFragmentManager(), null);
                                getItemPaymentLink(item.getId());
                                confirmDialog.dismiss();
                            })
                            .setCancelButton(v2 -> dismissConfirmDialog(confirmDialog, v2));
                    if (item.getMainPrice() == item.getCurrentPrice()) {
                        confirmDialog.setDiscount(null);
                    } else {
                        // The discount is the price difference scaled like the prices. For
                        // example, main 50000 and current 40000 with payment type 1 gives 10000 /
                        // 10, shown as 1,000 followed by the unit name.
                        confirmDialog.setDiscount((String.format("%,d", getPrice(item.getMainPrice() - item.getCurrentPrice(), item.getPaymentType()))) + " " + getItemTypeName(item.getPaymentType()));
                    }
                    confirmDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
                }else{
                    SmallPrimaryDialog sPd = new SmallPrimaryDialog();
                    sPd.setDialogTypeIcon(R.drawable.verify_idea_illustration)
                            .setTitle(context.getString(R.string.access_not_granted))
                            .setDescription(context.getString(R.string.access_not_granted_description))
                            .setFillSecondaryButton(context.getString(R.string.ok), v2 -> dismissSmallDialog(sPd, v2));
                    sPd.show(((FragmentActivity) context).getSupportFragmentManager(), null);
                }
            });
        }

        // Dismiss bridges the switch-dispatch listeners call; the dialogs in bind call them too.
        public static void dismissConfirmDialog(ConfirmPaymentDialog confirmDialog, View v) {
            confirmDialog.dismiss();
        }

        public static void dismissSmallDialog(SmallPrimaryDialog dialog, View v) {
            dialog.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ViewInflater.inflate(parent, R.layout.item_shop_section_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(itemList.get(position));
    }

    /**
     * Payment types 1, 2 and 3 map to string resources, and any other value gives an empty unit
     * name.
     */
    public String getItemTypeName(int paymentType) {
        switch (paymentType) {
            case 1:
                return context.getString(R.string.blit);
            case 2:
                return context.getString(R.string.silver_medal);
            case 3:
                return context.getString(R.string.toman);
            default:
                return "";
        }
    }


    //calculate pay amount based on the payment type
    public int getPrice(int inputPrice, int paymentType) {
        // Payment type 1 amounts are divided by 10 with integer truncation, so 25005 becomes 2500.
        // Other types pass through unchanged.
        if (paymentType == 1) {
            return (inputPrice / 10);
        } else {
            return inputPrice;
        }
    }


    private void getItemPaymentLink(String itemId){
        ChatService api = RetrofitProvider.getRetrofit(context).create(ChatService.class);

        Call<ResponseBody> paymentLinkCall;

        if (userIdForGift == null){
            paymentLinkCall = api.getPaymentLinkForItem(itemId);
        }else {
            paymentLinkCall = api.getPaymentLink(itemId,userIdForGift);
        }

        // The call runs asynchronously, and Retrofit on Android delivers the callbacks on the main
        // thread, so they can show toasts and start activities directly.
        paymentLinkCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.failure_on_redirect_to_bank), Toast.LENGTH_SHORT).show();
                // On a network failure, shows a toast and then closes the waiting dialog.
                ShopSectionItemAdapter.this.waitingForRedirectToBank.dismiss();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    JSONObject jObj;

                    // Dismissed first so the dialog closes alike on success, on error codes and
                    // when parsing throws.
                    ShopSectionItemAdapter.this.waitingForRedirectToBank.dismiss();
                    if (response.isSuccessful() && response.body() != null) {

                        // The body must be JSON with string fields "id" and "link". A missing
                        // field or an unreadable body throws and ends in the generic toast below.
                        jObj = new JSONObject(response.body().string());
                        String id = jObj.getString("id");
                        String link = jObj.getString("link");

                        // The payment id is kept in ShopFragment's static field, where it outlives
                        // this adapter and its dialogs.
                        ShopFragment.paymentId = id;
                        String url = link;

                        Uri webpage = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        // If no app can handle the ACTION_VIEW intent, startActivity throws and
                        // the catch shows the generic toast.
                        context.startActivity(intent);
                    } else {
                        // A 404 means the server did not find the item. Every other unsuccessful
                        // code, and a successful response with no body, gets the server-error
                        // toast.
                        if (response.code() == 404){
                            Toast.makeText(context, context.getString(R.string.item_not_exits),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, context.getString(R.string.serverSideError), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.something_went_wrong_toast), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }
}
