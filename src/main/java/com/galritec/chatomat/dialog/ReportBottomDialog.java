/*
 * Shows a bottom sheet where the user picks a reason to report a message and sends it to the
 * hosting activity. The message id comes from the fragment's "messageId" argument. Checking a
 * radio button maps that reason to a numeric report type. The send button reports the id and type
 * through ReportEventListener, which the host activity must implement.
 */
package com.galritec.chatomat.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.PasswordToggleClickListener;
import com.galritec.chatomat.app.App;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppInitializer;

public class ReportBottomDialog extends BottomSheetDialogFragment {

  public CharSequence messageId = null;
  /**
   * Defaults to 3, the profanity code, so a report sent without changing the selection uses that
   * type.
   */
  public int reportType = 3;
  private ReportEventListener eventListener;

  public RadioGroup reportItemRadioGroup;
  public RadioButton pornographyRb, profanityRb, personalRb, politicRb, otherRb;
  public FrameLayout sendReportBtn;
  public ProgressBar loadingResponse;

  public ReportBottomDialog() {
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Throws ClassCastException if the host activity does not implement ReportEventListener.
    this.eventListener = (ReportBottomDialog.ReportEventListener) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppInitializer.setLocale(this.getContext(), App.language);
    // 0 is DialogFragment.STYLE_NORMAL.
    this.setStyle(0, R.style.BottomSheetDialogReportTheme);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Context context = this.getContext();
    @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.report_bottom_dialog, (ViewGroup) null, false);

    this.reportItemRadioGroup = rootView.findViewById(R.id.reportRadioGroup);
    this.sendReportBtn = rootView.findViewById(R.id.sendReportBtn);
    this.loadingResponse = rootView.findViewById(R.id.loadingResponse);
    this.profanityRb = rootView.findViewById(R.id.profanityRb);
    this.politicRb = rootView.findViewById(R.id.politicRb);
    this.personalRb = rootView.findViewById(R.id.personalRb);
    this.pornographyRb = rootView.findViewById(R.id.pornographyRb);
    this.otherRb = rootView.findViewById(R.id.otherRb);

    // Without arguments messageId stays null.
    if (getArguments() != null) {
      this.messageId = getArguments().getCharSequence("messageId");
    }

    // Codes: politic 1, pornography 2, profanity 3, personal 4, other 5. If none is checked, the
    // last value is kept.
    this.reportItemRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
      if (profanityRb.isChecked()) {
        reportType = 3;
      } else if (politicRb.isChecked()) {
        reportType = 1;
      } else if (personalRb.isChecked()) {
        reportType = 4;
      } else if (pornographyRb.isChecked()) {
        reportType = 2;
      } else if (otherRb.isChecked()) {
        reportType = 5;
      }
    });

    this.sendReportBtn.setOnClickListener(new PasswordToggleClickListener(this, 2));

    return rootView;
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // Adds the dialog with commitAllowingStateLoss so it can be shown after the host saved state;
    // an IllegalStateException is caught and printed.
    try {
      FragmentTransaction ft = manager.beginTransaction();
      ft.add(this, tag);
      ft.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  public static void onSendReportClick(ReportBottomDialog obj, View v) {
    {
      // String.valueOf turns a null messageId into the text "null", so the listener always gets a
      // non-null string.
      obj.eventListener.onSendReportButtonClicked(String.valueOf(obj.messageId), obj.reportType);
    }
  }

  public interface ReportEventListener {

    void onSendReportButtonClicked(String messageId, int reportType);
  }

}
