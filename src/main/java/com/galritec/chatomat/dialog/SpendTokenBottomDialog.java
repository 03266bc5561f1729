/*
 * Bottom sheet that asks the user to confirm spending tokens and hands the decision to the hosting
 * context, which must implement SpendTokenListener because onAttach casts it. Cost, message,
 * balance and action come either from the fragment arguments read in onCreateView or later through
 * changeDialogData. Pressing pay shows a progress bar, disables the button and reports action,
 * cost and balance to the listener. The caller re-enables the button with setBtnLoadingInvisible
 * and removes the loading overlay with setLoadingInvisible.
 */
package com.galritec.chatomat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppInitializer;

public class SpendTokenBottomDialog extends BottomSheetDialogFragment  {

    /**
     * Created with the no-argument constructor, so delayed retries run on the looper of the thread
     * that constructed the dialog.
     */
    public Handler handler = new Handler();
    public TextView tokenSpendValueTv, tokenSpendMessageTv;
    public FrameLayout payTokenBtn;
    public View loadingDataLayout;
    public ProgressBar loadingResponse;
    /**
     * Cost and balance passed back to the listener on pay; they are set from arguments or
     * changeDialogData and stay 0 until then.
     */
    public int required = 0;
    public int available = 0;
    public String action;

    public interface SpendTokenListener {
        public void onSpendTokenButtonClicked(String action, int cost, int available);
    }

    private SpendTokenListener eventListener;

    /**
     * The button stays unclickable after this until setBtnLoadingInvisible re-enables it, so
     * repeated taps don't report again in the meantime.
     */
    private void onPayClicked(View v) {
        loadingResponse.setVisibility(View.VISIBLE);
        payTokenBtn.setClickable(false);
        eventListener.onSpendTokenButtonClicked(action, required, available);
    }

    private void hideLoadingData() {
        if (loadingDataLayout != null) {
            loadingDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The fields update immediately. If the views don't exist yet, the texts are applied once
     * after 500ms if the views exist by then, with no further retry.
     */
    public void changeDialogData(String message, String value, int required, int available, String action) {
        this.action = action;
        this.required = required;
        this.available = available;
        if (tokenSpendMessageTv != null && tokenSpendValueTv != null) {
            tokenSpendValueTv.setText(value);
            // Long values get a smaller font: "1000" is shown at 24 sp and "250" at 32 sp. value
            // must not be null here.
            if (value.length() > 3) {
                tokenSpendValueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            } else {
                tokenSpendValueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f);
            }
            tokenSpendMessageTv.setText(message);
            return;
        }
        // views are not created yet, retry later
        handler.postDelayed(() -> {
            if (tokenSpendValueTv == null || tokenSpendMessageTv == null) {
                return;
            }
            tokenSpendValueTv.setText(value);
            if (value.length() > 3) {
                tokenSpendValueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            } else {
                tokenSpendValueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f);
            }
            tokenSpendMessageTv.setText(message);
        }, 500L);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host context implements SpendTokenListener.
        eventListener = (SpendTokenListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle b) {
        super.onCreate(b);
        AppInitializer.setLocale(getContext(), App.language);
        // Called in onCreate because the style must be set before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates with the fragment's own context and no parent, ignoring the inflater and
        // container passed in.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.spend_token_btm_dialog, null, false);


        loadingDataLayout = view.findViewById(R.id.loadingDataLayout);
        tokenSpendValueTv = view.findViewById(R.id.tokenSpendValueTv);
        tokenSpendMessageTv = view.findViewById(R.id.tokenSpendMessageTv);
        payTokenBtn = view.findViewById(R.id.payTokenBtn);
        loadingResponse = view.findViewById(R.id.loadingResponse);

        String valueStr = null;
        CharSequence description = null;

        // Arguments override anything changeDialogData stored before the view existed. A missing
        // int key reads as 0, and a missing "actionType" becomes the text "null" through
        // String.valueOf.
        if (getArguments() != null) {
            description = getArguments().getCharSequence("message");
            valueStr = String.valueOf(getArguments().getInt("tokenCost"));
            required = getArguments().getInt("tokenCost");
            available = getArguments().getInt("tokenAvailable");
            action = String.valueOf(getArguments().getCharSequence("actionType"));
        }

        // With no arguments valueStr stays null, so the loading overlay stays visible until
        // setLoadingInvisible hides it.
        if (valueStr != null) {
            loadingDataLayout.setVisibility(View.GONE);
            tokenSpendValueTv.setText(valueStr);
            if (valueStr.length() > 3) {
                tokenSpendValueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            } else {
                tokenSpendValueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f);
            }
            tokenSpendMessageTv.setText(description);
        }

        payTokenBtn.setOnClickListener(v -> onPayClicked(v));
        return view;
    }

    public void setBtnLoadingInvisible() {
        loadingResponse.setVisibility(View.GONE);
        payTokenBtn.setClickable(true);

    }

    /**
     * If the view isn't created yet, this retries once after 500 ms through hideLoadingData, which
     * does nothing if the layout still doesn't exist.
     */
    public void setLoadingInvisible() {
        if(loadingDataLayout != null) {
            loadingDataLayout.setVisibility(View.GONE);
        } else {
            handler.postDelayed(() -> hideLoadingData(), 500);
        }


    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same pay flow as a button press, for code outside the class.
     */
    public static void handlePayClick(SpendTokenBottomDialog dialog, View v) {
        dialog.onPayClicked(v);
    }
}
