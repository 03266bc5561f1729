package com.galritec.chatomat.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.ListUsersAdapter;
import com.galritec.chatomat.app.App;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppInitializer;
import app.util.AppUtils;

import java.util.List;

// A bottom sheet dialog that displays a list of users
public class ShowListBottomDialog extends BottomSheetDialogFragment implements ListUsersAdapter.ListEventListener {

    public RecyclerView showListRv; // RecyclerView that displays the list of users
    public View loadingDataLayout; // Layout that shows a loading indicator while data is being fetched
    public TextView dialogTitleTv; // TextView that displays the title of the dialog

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Apply the app language and set the dialog style
        AppInitializer.setLocale(getContext(), App.language);
        setStyle(STYLE_NORMAL, R.style.MaterialDialogsTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for the dialog and find the views by ID
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.show_list_bottom_sheet_dialog_layout, null, false);

        loadingDataLayout = contentView.findViewById(R.id.loadingDataLayout);
        dialogTitleTv = contentView.findViewById(R.id.dialogTitleTv);
        showListRv = contentView.findViewById(R.id.showListRv);

        CharSequence bottomDialogTitle = getString(R.string.show_list);
        // When arguments exist, "listOfData" and "dialogTitle" replace the defaults. If the title
        // key is missing, the title becomes null and the title view shows empty text.
        List list = null;
        if (getArguments() != null) {
            list = getArguments().getParcelableArrayList("listOfData");
            bottomDialogTitle = getArguments().getCharSequence("dialogTitle");
        }

        // If the list of users is not empty, hide the loading indicator
        if (list != null && list.size() > 0)
            loadingDataLayout.setVisibility(View.GONE);

        // Initialize the RecyclerView adapter with the list of users and set it as the adapter for
        // the RecyclerView
        ListUsersAdapter listUsersAdapter = new ListUsersAdapter(getContext(), list, 1, this);
        int columnCount;
        try {
            // Any failure in the column calculation falls back to 3 columns.
            columnCount = AppUtils.calculateColumnCount(140f, requireContext());
        } catch (Exception e) {
            e.printStackTrace();
            columnCount = 3;
        }
        GridLayoutManager newGridLayoutManager = new GridLayoutManager(getContext(), columnCount);
        showListRv.setVisibility(View.VISIBLE);
        showListRv.setHasFixedSize(true);
        showListRv.setLayoutManager(newGridLayoutManager);
        showListRv.setAdapter(listUsersAdapter);
        showListRv.setItemAnimator(null);

        dialogTitleTv.setText(bottomDialogTitle);

        return contentView;
    }

    /**
     * Lets the caller hide the loading indicator, for example when an empty list is final. It must
     * be called only after onCreateView has run.
     */
    public void setLoadingInvisible() {
        loadingDataLayout.setVisibility(View.GONE);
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

    @Override
    public void itemOnClick(Context c, Intent i) {
        // The item's intent is started from the adapter's context, and then the sheet closes.
        c.startActivity(i);
        dismiss();
    }

    @Override
    public void itemOnUnblockClick(String profileId) {

    }
}
