/*
 * Shows a bottom sheet that fetches shop sections from the server and lays out the items of
 * sections with type 1 as a grid of gifts for one recipient. Creating the view starts the request
 * at once. The Retrofit callback hides the loading layout and then either fills giftItemsList and
 * hands it to setAdapter, or shows the failure layout. The recipient id must be set through
 * setUserIdForGift before the response arrives, because setAdapter checks it and treats a null or
 * empty id like a failed load. The list, the adapter and the three views are fields shared by the
 * callback and setAdapter.
 */
package com.galritec.chatomat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.ShopSectionItemAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.ShopItem;
import com.galritec.chatomat.model.ShopSection;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.util.AppInitializer;
import app.util.AppUtils;

public class GiftListBottomDialog extends BottomSheetDialogFragment {

    /**
     * Filled only by the response callback, and the adapter receives this same list; each failure
     * path clears it.
     */
    public List<ShopItem> giftItemsList = new ArrayList<>();
    public String userIdForGift;
    public ShopSectionItemAdapter adapter;

    public ConstraintLayout giftListFailed;
    public ConstraintLayout loadingDataLayout;
    public RecyclerView giftItemsRv;

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getContext();
        // Applies the app's language to the context before the style and views are set up.
        AppInitializer.setLocale(context, App.language);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyleTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Context context = getContext();
        // Inflated with no parent, so the layout is not attached here; the fragment attaches the
        // returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gift_list_bottom, null, false);

        loadingDataLayout = view.findViewById(R.id.loading_data_layout);
        giftListFailed = view.findViewById(R.id.gift_list_failed);
        giftItemsRv = view.findViewById(R.id.gift_items_rv);

        // Runs on every view creation, so recreating the view fetches the sections again.
        getGiftItemsList(context);

        return view;
    }

    private void getGiftItemsList(final Context context) {
        ChatService service = RetrofitProvider.getRetrofit(context).create(ChatService.class);
        Call<List<ShopSection>> call = service.getShopItems();

        // enqueue returns at once. One of the two callbacks below runs later and decides which of
        // the loading, failure and list views stays visible.
        call.enqueue(new Callback<List<ShopSection>>() {
            @Override
            public void onResponse(Call<List<ShopSection>> call, Response<List<ShopSection>> response) {
                try {
                    loadingDataLayout.setVisibility(View.GONE);
                    giftListFailed.setVisibility(View.GONE);

                    if (response.isSuccessful()) {
                        // A successful response with a null or empty body is shown as a failure,
                        // the same as an HTTP error.
                        if (response.body() != null && response.body().size() > 0) {
                            giftItemsRv.setVisibility(View.VISIBLE);
                            // Cleared first so a repeated load does not append to items from an
                            // earlier response.
                            giftItemsList.clear();
                            for (ShopSection s : response.body()) {
                                // Only sections whose type is 1 contribute items. setAdapter runs
                                // once per matching section, so with two such sections a new
                                // adapter is built after each one, and the last holds the items of
                                // both. With no matching section the list stays empty and the
                                // failure layout stays hidden.
                                if (s.getType() == 1) {
                                    giftItemsList.addAll(s.getItems());
                                    setAdapter(context);
                                }
                            }
                        } else {
                            giftItemsList.clear();
                            giftListFailed.setVisibility(View.VISIBLE);
                            giftItemsRv.setVisibility(View.GONE);
                        }
                    } else {
                        giftItemsList.clear();
                        giftListFailed.setVisibility(View.VISIBLE);
                        giftItemsRv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    giftItemsList.clear();
                    giftListFailed.setVisibility(View.VISIBLE);
                    giftItemsRv.setVisibility(View.GONE);
                    Toast.makeText(context, context.getString(R.string.problem_with_server), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<ShopSection>> call, Throwable t) {
                try {
                    loadingDataLayout.setVisibility(View.GONE);
                    giftItemsList.clear();
                    giftListFailed.setVisibility(View.VISIBLE);
                    giftItemsRv.setVisibility(View.GONE);
                    Toast.makeText(context, getString(R.string.connection_not_established), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void setAdapter(Context context){
        int columnCount;
        try {
            // Columns are derived from a 140 unit item width and the context. If that throws, the
            // grid falls back to 3 columns.
            columnCount = AppUtils.calculateColumnCount(140.0F, context);
        } catch (Exception e) {
            e.printStackTrace();
            columnCount = 3;
        }
        // The adapter needs the recipient id. Without one the gifts are discarded and the failure
        // layout is shown instead of the grid.
        if (userIdForGift != null && !userIdForGift.equals("")) {
            adapter = new ShopSectionItemAdapter(context, giftItemsList, userIdForGift);
            GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount);
            giftItemsRv.setVisibility(View.VISIBLE);
            giftItemsRv.setHasFixedSize(true);
            giftItemsRv.setLayoutManager(layoutManager);
            giftItemsRv.setAdapter(adapter);
            // Removing the item animator turns off RecyclerView's change and move animations for
            // this grid.
            giftItemsRv.setItemAnimator(null);
        } else {
            giftItemsList.clear();
            giftListFailed.setVisibility(View.VISIBLE);
            giftItemsRv.setVisibility(View.GONE);
        }
    }

    public void setUserIdForGift(String userIdForGift) {
        this.userIdForGift = userIdForGift;
    }
}
