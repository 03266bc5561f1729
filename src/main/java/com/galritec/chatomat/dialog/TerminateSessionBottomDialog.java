/*
 * Shows one session's device details in a bottom sheet and, when the session is not the current
 * device, lets the user end it after a confirmation dialog. The caller must call setSession, and
 * setMyDevice if needed, before the sheet's view is created, because onCreateView reads both;
 * without a session the sheet dismisses itself. A confirmed click posts the session id to the
 * server through Retrofit. On success the hosting activity, which must implement
 * OnTerminateSessionListener, is told which session ended. The button's spinner and label are
 * swapped while the request runs and restored on every outcome.
 */
package com.galritec.chatomat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.Session;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.util.AppInitializer;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import okhttp3.ResponseBody;

public class TerminateSessionBottomDialog extends BottomSheetDialogFragment {

    /**
     * Set from the attached context in onAttach; the cast there throws ClassCastException if the
     * host does not implement the interface.
     */
    private OnTerminateSessionListener listener;

    /**
     * Used for Toasts, string lookups and the Retrofit provider inside the network callback, and
     * cast to FragmentActivity to show the confirmation dialog.
     */
    public Context context;

    private Session sessionInfo;
    /**
     * When true, the terminate button is hidden and no click handler is attached.
     */
    private boolean myDevice;

    public TextView deviceNameTv;
    public TextView deviceLocationTv;
    public TextView deviceCreateTimeTv;
    public TextView deviceIpAddressTv;

    public ConstraintLayout terminateSessionBtn;
    public ProgressBar terminateSessionButtonPb;
    public TextView terminateSessionButtonTv;

    public interface OnTerminateSessionListener {
        void onTerminateSession(Session sessionInfo);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;

        listener = (OnTerminateSessionListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app's chosen language before any view is inflated, so strings resolved later
        // use it.
        AppInitializer.setLocale(getContext(), App.language);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.Widget_App_BottomSheet);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_terminate_session, null, false);

        deviceNameTv = view.findViewById(R.id.terminate_dialog_username_tv);
        deviceLocationTv = view.findViewById(R.id.terminate_dialog_location_tv);
        deviceCreateTimeTv = view.findViewById(R.id.terminate_dialog_regist_date_tv);
        deviceIpAddressTv = view.findViewById(R.id.terminate_dialog_ip_address_tv);

        terminateSessionBtn = view.findViewById(R.id.terminate_session_button_cl);
        terminateSessionButtonPb = view.findViewById(R.id.terminate_session_button_pb);
        terminateSessionButtonTv = view.findViewById(R.id.terminate_session_button_tv);

        // sessionInfo is set only through setSession; if the caller skipped it, the sheet closes
        // at once but the inflated view is still returned.
        if (sessionInfo == null) {
            dismiss();
        }
        else {
            deviceNameTv.setText(sessionInfo.getDeviceName());
            deviceLocationTv.setText(sessionInfo.getLocation());
            deviceCreateTimeTv.setText(sessionInfo.getCreatedAt());
            deviceIpAddressTv.setText(sessionInfo.getIp());

            if (myDevice) {
                terminateSessionBtn.setVisibility(View.GONE);
            }
            else {
                terminateSessionBtn.setOnClickListener(v -> onTerminateButtonClicked(v));
            }
        }

        return view;
    }

    private void onTerminateButtonClicked(View view) {

        terminateSessionButtonClickMethod();
    }

    /**
     * Primary-button handler of the confirmation dialog: it starts the request and closes only the
     * confirmation, so this sheet stays open to show the spinner.
     */
    private void confirmTerminate(SmallPrimaryDialog dialog, View v) {
        terminateSession(sessionInfo);
        dialog.dismiss();
    }

    private static void dismissDialog(SmallPrimaryDialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the sheet be added even after the activity has saved its
        // state; an IllegalStateException from the transaction is only logged.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void terminateSession(final Session session) {
        terminateSessionButtonPb.setVisibility(View.VISIBLE);
        terminateSessionButtonTv.setText(getString(R.string.all_loading_progressbar_text));

        // The request body is a JSON object with a single sessionId field.
        JsonObject rp = new JsonObject();
        rp.addProperty("sessionId", session.getId());

        // A ChatService proxy is created for each request from the provider's Retrofit instance,
        // and enqueue runs the call asynchronously.
        ChatService chatService = RetrofitProvider.getRetrofit(context).create(ChatService.class);
        Call<ResponseBody> call = chatService.terminateSession(rp);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure: the button label and spinner are restored and the sheet stays
                // open, so the user can try again.
                terminateSessionButtonPb.setVisibility(View.GONE);
                terminateSessionButtonTv.setText(context.getString(R.string.device_list_terminate_session_button_text));

                Toast.makeText(context, R.string.all_server_connection_fail_toast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> ar) {
                terminateSessionButtonPb.setVisibility(View.GONE);
                terminateSessionButtonTv.setText(context.getString(R.string.device_list_terminate_session_button_text));

                try {
                    // Only a 2xx response with a non-null body counts as success; a 2xx with an
                    // empty body is not 404, so it falls through to the unknown-error toast.
                    if (ar.isSuccessful() && ar.body()!= null) {
                        // The listener decides what happens next; this sheet does not dismiss
                        // itself on success.
                        listener.onTerminateSession(session);
                    }
                    // session no longer exists
                    else if (ar.code() == 404) {
                        Toast.makeText(context, R.string.device_list_terminate_already_toast, Toast.LENGTH_SHORT).show();

                        // A 404 means the session is already gone, so the sheet closes; any other
                        // error code leaves it open.
                        dismiss();
                    }
                    // something wrong
                    else {
                        Toast.makeText(context, R.string.all_server_unknown_error_toast, Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e) {
                    // Any exception thrown by the listener or by the checks above is reported as
                    // an unknown error and logged.
                    Toast.makeText(context, R.string.all_server_unknown_error_toast, Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }
            }
        });

    }

    private void terminateSessionButtonClickMethod() {
        // Builds the confirmation with an alert icon: the primary button ends the session, while
        // the filled secondary button only closes the confirmation.
        SmallPrimaryDialog smallDialog = new SmallPrimaryDialog();
        smallDialog.setDialogTypeIcon(R.drawable.ic_dialog_icon_alert)
                .setTitle(getString(R.string.device_list_terminate_session_button_text))
                .setDescription(getString(R.string.device_list_terminate_dialog_descript_text))
                .setPrimaryButton(getString(R.string.device_list_terminate_dialog_primary_button_text), v -> confirmTerminate(smallDialog, v))
                .setFillSecondaryButton(getString(R.string.all_cancel_button_text), v -> dismissDialog(smallDialog, v));

        // The context must be a FragmentActivity for this cast; the null tag means the dialog is
        // added without a tag.
        smallDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    /**
     * Returns this for chaining; setMyDevice returns void, so call it as a separate statement.
     */
    public TerminateSessionBottomDialog setSession(Session sessionInfo) {
        this.sessionInfo = sessionInfo;
        return this;
    }

    public void setMyDevice(boolean myDevice) {
        this.myDevice = myDevice;
    }

    /**
     * Static forwarders that let outside code trigger the private handlers on a given instance.
     */
    public static void onButtonClick(TerminateSessionBottomDialog dialog, View view) {
        dialog.onTerminateButtonClicked(view);
    }

    public static void onDialogButtonClick(SmallPrimaryDialog dialog, View view) {
        dismissDialog(dialog, view);
    }

    public static void onConfirmTerminateClick(TerminateSessionBottomDialog bottomDialog, SmallPrimaryDialog dialog, View v) {
        bottomDialog.confirmTerminate(dialog, v);
    }
}
