/*
 * Shows a bottom-sheet confirmation for a purchase. Callers fill in product and price texts and
 * the two button listeners through chained setters before showing, and onCreateView copies
 * whatever was set into the inflated layout. The setters only store values in fields read once
 * during view creation, so a call made after the view exists changes nothing on screen. A null
 * discount hides the whole discount row, while the other null texts leave the layout's own text in
 * place.
 */
package com.galritec.chatomat.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppInitializer;

public class ConfirmPaymentDialog extends BottomSheetDialogFragment {
    /**
     * All six fields start as null and are read only in onCreateView.
     */
    private String product = null;
    private String mainPrice = null;
    private String discountPrice = null;
    private String totalPrice = null;
    private View.OnClickListener confirmButtonListener = null;
    private View.OnClickListener cancelButtonListener = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the locale call with App.language happens before any view
        // or string is inflated.
        AppInitializer.setLocale(getContext(), App.language);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Design_BottomSheetDialog);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View dialog = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_payment, null, false);
        // Hides the keyboard for whichever view has focus in the host activity; requireActivity
        // throws if the fragment is not attached.
        App.hideKeyboard(getActivity(), requireActivity().getCurrentFocus());

        // get views from layout
        FrameLayout discountFrame = dialog.findViewById(R.id.discount_price_frame);

        TextView productTV = dialog.findViewById(R.id.product_text_view);
        TextView mainPriceTV = dialog.findViewById(R.id.main_price_text_view);
        TextView discountPriceTV = dialog.findViewById(R.id.discount_price_text_view);
        TextView totalPriceTV = dialog.findViewById(R.id.total_price_text_view);

        Button confirm_button = dialog.findViewById(R.id.btn_confirm);
        Button cancel_button = dialog.findViewById(R.id.btn_cancel);

        // set value
        if (product != null) productTV.setText(product);
        if (mainPrice != null) mainPriceTV.setText(mainPrice);
        // A null discount sets the frame to GONE so it takes no space, whereas null product, main
        // or total prices just keep the layout's default text.
        if (discountPrice != null) discountPriceTV.setText(discountPrice);
        else discountFrame.setVisibility(View.GONE);
        if (totalPrice != null) totalPriceTV.setText(totalPrice);

        // set click listeners
        confirm_button.setOnClickListener(confirmButtonListener);
        // With a null listener a button does nothing on click; the dialog never dismisses itself
        // here, so closing it after a tap is up to the listeners.
        cancel_button.setOnClickListener(cancelButtonListener);

        return dialog;
    }

    /**
     * Each setter returns this so calls can be chained before show.
     */
    public ConfirmPaymentDialog setCancelButton(View.OnClickListener listener) {
        this.cancelButtonListener = listener;
        return this;
    }

    public ConfirmPaymentDialog setConfirmButton(View.OnClickListener listener) {
        this.confirmButtonListener = listener;
        return this;
    }

    public ConfirmPaymentDialog setDiscount(String discount) {
        this.discountPrice = discount;
        return this;
    }

    public ConfirmPaymentDialog setMainPrice(String price) {
        this.mainPrice = price;
        return this;
    }

    public ConfirmPaymentDialog setProduct(String product) {
        this.product = product;
        return this;
    }

    public ConfirmPaymentDialog setTotalPrice(String price) {
        this.totalPrice = price;
        return this;
    }

    /**
     * Commits with commitAllowingStateLoss so showing after the activity saved its state does not
     * throw; an IllegalStateException from the transaction is printed and the dialog is not shown.
     */
    @Override
    public void show(FragmentManager mgr, String tag) {
        try {
            FragmentTransaction transaction = mgr.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
