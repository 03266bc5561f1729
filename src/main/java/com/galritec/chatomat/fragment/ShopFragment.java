/*
 * Shows the shop as a vertical list of sections and checks the result of a payment order. Sections
 * are fetched over HTTP in getShopSections on every resume and every "mejoined" socket event, and
 * the reply is written into the shared shopSectionList that the adapter renders. A pending order
 * id in the static paymentId is checked once by checkOrderConfirmation and then cleared. That
 * check stores the returned token and blit counts and opens a dialog for pending or completed
 * orders. The socket listener is added in onCreateView and removed in onDestroy through the same
 * field, so the two calls must pair up.
 */
package com.galritec.chatomat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.activity.AppToastUtils;

import com.applovin.sdk.AppLovinSdkUtils;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.PrivateChatTokenDismissClickListener;
import com.galritec.chatomat.activity.DismissDialogClickListener;
import com.galritec.chatomat.adapter.ShopSectionAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.model.ShopSection;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import app.api.ChatService;
import app.api.RetrofitProvider;
import okhttp3.ResponseBody;
import app.util.AppInitializer;
import app.util.AppUtils;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; onCreateView prefers it and falls back to
     * requireActivity() when it is null.
     */
    private FragmentActivity activityContext;
    private Socket mSocket;

    public RecyclerView shopSectionRv;
    public ProgressBar shopFragmentPb;
    public ShopSectionAdapter shopSectionAdapter;
    public List<ShopSection> shopSectionList = new ArrayList<>();
    /**
     * Static, so every instance shares it. onCreateView clears it, and onResume and the socket
     * handler check the order and then null it so each id is checked once.
     */
    public static String paymentId;
    /**
     * Fixed once in onCreateView; every network callback and dialog later uses it.
     */
    public Context context = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activityContext = (FragmentActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityContext = null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup mainContainer,
                             final Bundle savedInstanceState) {
        AppInitializer.setLocale(getContext(), App.language);
        View view = inflater.inflate(R.layout.shop_fragment_layout, mainContainer, false);

        paymentId = null;
        shopSectionRv = view.findViewById(R.id.shop_section_rv);
        shopFragmentPb = view.findViewById(R.id.shop_fragment_pb);
        if (activityContext != null) {
            context = activityContext;
        } else {
            context = requireActivity();
        }
        // Calling off before on keeps a recreated view from registering onMeJoined twice, because
        // the listener field is the same object each time.
        mSocket = ((App) requireActivity().getApplication()).getSocket();
        mSocket.off("mejoined", onMeJoined);
        mSocket.on("mejoined", onMeJoined);
        // The list always starts with a null entry, and getShopSections puts one back at index 0
        // on every HTTP response it handles.
        shopSectionList.add(null);
        shopSectionRv.setHasFixedSize(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        shopSectionRv.setLayoutManager(linearLayoutManager);
        shopSectionAdapter = new ShopSectionAdapter(context, shopSectionList, shopSectionRv);
        shopSectionRv.setAdapter(shopSectionAdapter);
        // With no item animator, notifyDataSetChanged redraws the rows in place instead of
        // animating each change.
        shopSectionRv.setItemAnimator(null);
        initScrollListener();

        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A scroll offset of 0 means the list is at its top, so the app bar stays flat; anywhere
        // lower it gets elevation 50, which matches the scroll listener.
        if (shopSectionRv.computeVerticalScrollOffset() == 0) {
            MainActivity.mainAppBarLayout.setElevation(0);
        } else {
            MainActivity.mainAppBarLayout.setElevation(50);
        }
        getShopSections();
        // The adapter's blit count is refreshed from local state at once, before the section
        // request returns.
        shopSectionAdapter.changeBlitCount();
        if (paymentId != null) {
            checkOrderConfirmation(paymentId, context);
            paymentId = null;
        }
    }

    /**
     * Reads "gatewayId" from the bundle and checks that order only while no pending paymentId is
     * set; otherwise the call does nothing.
     */
    public void putArgument(Bundle bundle, Context context) {
        String strtext = bundle.getString("gatewayId");
        if (paymentId == null) {
            checkOrderConfirmation(strtext, context);
            paymentId = null;
        }
    }

    private void initScrollListener() {
        shopSectionRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true whenever rows sit above the viewport, meaning
                // the list is not at its top.
                if (shopSectionRv.canScrollVertically(-1)) {
                    MainActivity.mainAppBarLayout.setElevation(50);
                } else {
                    MainActivity.mainAppBarLayout.setElevation(0);
                }
            }
        });
    }

    private void onMeJoinedReceived(Object[] args) {
        // Socket events arrive off the main thread, so all view and adapter work is moved onto the
        // UI thread; any exception is only printed.
        AppLovinSdkUtils.runOnUiThread(() -> {
            try {
                // Records the socket's current id on App before it reruns the same refresh that
                // onResume does.
                App.socketId = mSocket.id();
                getShopSections();
                shopSectionAdapter.changeBlitCount();
                if (paymentId != null) {
                    checkOrderConfirmation(paymentId, context);
                    paymentId = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Kept in a field so onCreateView and onDestroy pass the same object to mSocket.on and off; a new
     * method reference would be a different instance.
     */
    private final Emitter.Listener onMeJoined = this::onMeJoinedReceived;

    /**
     * Runs asynchronously; the callbacks replace shopSectionList's contents and notify the
     * adapter, hiding the progress bar in each case.
     */
    private void getShopSections() {
        RetrofitProvider.getRetrofit(context).create(ChatService.class)
                .getShopItems().enqueue(new Callback<List<ShopSection>>() {

            @Override
            public void onFailure(Call<List<ShopSection>> call, Throwable throwable) {
                try {
                    shopFragmentPb.setVisibility(View.GONE);
                    shopSectionList.clear();
                    // Here the list holds only the error section with id 0 and no null head, and a
                    // toast reports no connection.
                    shopSectionList.add(new ShopSection(0, context.getString(R.string.progress_something_went_wrong),
                            context.getString(R.string.progress_error_cannot_get_shop_items)));
                    shopSectionAdapter.notifyDataSetChanged();

                    Toast.makeText(context, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<List<ShopSection>> call, Response<List<ShopSection>> response) {
                try {
                    shopFragmentPb.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // A null body and an empty list both fall through to the generic error
                        // section.
                        if (response.body() != null && response.body().size() > 0) {
                            shopSectionRv.setVisibility(View.VISIBLE);
                            shopSectionList.clear();
                            shopSectionList.add(null);
                            // Sections with no items are dropped. For example, a reply of three
                            // sections where the second is empty gives [null, first, third]; if
                            // every section is empty the list is just [null].
                            for (ShopSection shopSection : response.body()) {
                                if (shopSection.getItems().size() > 0)
                                    shopSectionList.add(shopSection);
                            }
                        } else {
                            shopSectionList.clear();
                            shopSectionList.add(null);
                            shopSectionList.add(new ShopSection(0,
                                    context.getString(R.string.progress_something_went_wrong), context.getString(R.string.progress_error_cannot_get_shop_items)));
                        }
                        shopSectionAdapter.notifyDataSetChanged();
                    } else if (response.code() == 405) {
                        shopSectionList.clear();
                        shopSectionList.add(null);
                        shopSectionList.add(new ShopSection(0, context.getString(R.string.progress_error_shop_is_closed_title), context.getString(R.string.progress_error_shop_is_closed)));
                        shopSectionAdapter.notifyDataSetChanged();
                    } else {
                        shopSectionList.clear();
                        shopSectionList.add(null);
                        shopSectionList.add(new ShopSection(0, context.getString(R.string.progress_something_went_wrong),
                                context.getString(R.string.progress_error_cannot_get_shop_items)));
                        shopSectionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception while handling the reply, such as a section whose getItems()
                    // is null, replaces the list with the error section and shows an application
                    // error toast.
                    shopSectionList.clear();
                    shopSectionList.add(new ShopSection(0,
                            context.getString(R.string.progress_something_went_wrong), context.getString(R.string.progress_error_cannot_get_shop_items)));
                    shopSectionAdapter.notifyDataSetChanged();
                    Toast.makeText(context, context.getString(R.string.application_error), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queries the order by id. On success it saves availableToken and availableBlit locally before
     * any dialog, so the counts update even when no dialog is shown.
     */
    private void checkOrderConfirmation(String orderId, Context ctx) {
        RetrofitProvider.getRetrofit(ctx).create(ChatService.class)
                .checkOrder(orderId).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                AppToastUtils.showToast(ctx, R.string.no_internet_connection, ctx,
                        Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // getInt throws JSONException when a key is missing or not numeric; that
                        // lands in the catch below and shows the application error toast.
                        int orderStatus = jsonObject.getInt("orderStatus");
                        int itemCount = jsonObject.getInt("itemCount");
                        int orderType = jsonObject.getInt("orderType");
                        int availableToken = jsonObject.getInt("availableToken");
                        int availableBlit = jsonObject.getInt("availableBlit");
                        
                        AppUtils.saveTokenCount(availableToken, ctx);
                        AppUtils.saveBlitCount(availableBlit, ctx);
                        final SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();

                        // Only statuses 2 (pending) and 3 (completed) open a dialog; any other
                        // status just keeps the saved counts.
                        switch (orderStatus) {
                            case 2:
                                smallPrimaryDialog.setDialogTypeIcon(R.drawable.ic_order_pending).
                                        setTitle(ctx.getString(R.string.progress_error_order_pending_title)).
                                        setDescription(ctx.getString(R.string.progress_error_order_pending)).setFillSecondaryButton(ctx.getString(R.string.ash_fa_close),
                                                new DismissDialogClickListener(smallPrimaryDialog, 2));
                                // ctx must be a FragmentActivity for the dialog to show; otherwise
                                // the cast throws into the catch.
                                smallPrimaryDialog.show(((FragmentActivity) ctx).getSupportFragmentManager(), null);
                                break;
                            case 3:
                                if (shopSectionAdapter != null)
                                    shopSectionAdapter.changeBlitCount();
                                String itemType;
                                // orderType 1 labels the purchase as tokens; every other value
                                // labels it as blits.
                                if (orderType == 1) {
                                    itemType = ctx.getString(R.string.button_token);
                                } else {
                                    itemType = ctx.getString(R.string.button_blit);
                                }

                                String finalItemType = itemType;
                                String formatter;

                                // Both branches format the same string with itemCount and the item
                                // label; only non-"fa" languages then pass it through
                                // AppUtils.pluralize.
                                if (App.language.equals("fa")) {
                                    formatter = ctx.getString(R.string.ash_fa_order_successful_description, itemCount, finalItemType);
                                } else {
                                    formatter = ctx.getString(R.string.ash_fa_order_successful_description, itemCount, finalItemType);
                                    formatter = AppUtils.pluralize(itemCount, formatter, finalItemType);
                                }

                                String finalFormatter = formatter;

                                smallPrimaryDialog.setDialogTypeIcon(R.drawable.ic_shop_selected).
                                        setTitle(ctx.getString(R.string.ash_fa_order_successful)).
                                        setDescription(finalFormatter).setFillSecondaryButton(ctx.getString(R.string.ash_fa_close),
                                                new PrivateChatTokenDismissClickListener(smallPrimaryDialog, 1));

                                smallPrimaryDialog.show(((FragmentActivity) ctx).getSupportFragmentManager(), null);
                                break;
                        }

                    } else {
                        // A 404 means the server has no such order; every other failed status gets
                        // the generic toast.
                        if (response.code() == 404) {
                            Toast.makeText(ctx, ctx.getString(R.string.ash_fa_cant_find_order), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ctx, ctx.getString(R.string.progress_something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(ctx, ctx.getString(R.string.application_error), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes exactly the listener object registered in onCreateView.
        mSocket.off("mejoined", onMeJoined);
    }

    /**
     * Static entry point that lets other classes hand a "mejoined" payload straight to the
     * fragment's private handler.
     */
    public static void forwardMeJoined(ShopFragment fragment, Object[] args) {
        fragment.onMeJoinedReceived(args);
    }
}
