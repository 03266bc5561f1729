/*
 * Lets the user filter members by gender, age range and online status in a bottom sheet, starting
 * from public fields that setData fills before showing. Each control writes its new value straight
 * into those fields as the user changes it. Apply passes the current field values to the
 * FilterListener, while clear passes null, null and false; both then dismiss. The age range is
 * kept as "min-max" text, and a slider listener keeps its two thumbs at least MIN_GAP apart. show
 * commits with state loss allowed and prints any IllegalStateException instead of throwing it.
 */
package com.galritec.chatomat.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.slider.RangeSlider;

import app.util.AppInitializer;

import java.util.List;

public class FilterMemberDialog extends BottomSheetDialogFragment {
    /**
     * May stay null; apply and clear then skip the callback but still dismiss.
     */
    @Nullable
    private FilterListener eventListener;

    /**
     * Smallest allowed distance, in slider units (years), between the two age thumbs.
     */
    private static final float MIN_GAP = 3;

    // save value to prepopulate in next open
    public String gender = null; // male, female or null
    /**
     * Stored min first, for example "25-40"; null means the full 18 to 99 range.
     */
    public String ageRange = null;
    /**
     * Defaults to true, but setData turns a null argument into false.
     */
    public Boolean onlyOnline = true;// on, off

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.setLocale(getContext(), App.language);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Design_BottomSheetDialog);
    }

    /**
     * Must run before the view is created, because onCreateView reads these fields only once.
     */
    public void setData(String gender, String ageRange, Boolean onlyOnline, FilterListener eventListener){
        this.eventListener = eventListener;
        this.gender = gender;
        this.ageRange = ageRange;
        // Avoids a null Boolean, which would throw when unboxed by setChecked in onCreateView.
        if(onlyOnline == null) this.onlyOnline = false;
        else this.onlyOnline = onlyOnline;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View bottomSheet = LayoutInflater.from(getContext()).inflate(R.layout.bottomsheet_filter_member, null, false);

        @SuppressLint("UseSwitchCompatOrMaterialCode")
        SwitchCompat onlyOnlineSwitchCompat = bottomSheet.findViewById(R.id.online_member_switch_compat);
        RangeSlider rangeSlider = bottomSheet.findViewById(R.id.age_range_slider);
        Button applyBtn = bottomSheet.findViewById(R.id.apply_btn);
        Button clearBtn = bottomSheet.findViewById(R.id.clear_btn);
        TextView ageRangeTV  = bottomSheet.findViewById(R.id.age_range_tv);
        RadioGroup genderRG = bottomSheet.findViewById(R.id.gender_rg);
        RadioButton allGenderRBtn = bottomSheet.findViewById(R.id.any_rb);
        RadioButton maleRBtn = bottomSheet.findViewById(R.id.paid_rb);
        RadioButton femaleRBtn = bottomSheet.findViewById(R.id.free_rb);

        // set value prepopulated
        if(gender == null) allGenderRBtn.setChecked(true);
        else {
            // Any gender other than "female" or "male" checks no button here.
            switch (gender) {
                case "female" -> femaleRBtn.setChecked(true);
                case "male" -> maleRBtn.setChecked(true);
            }
        }

        if(ageRange == null) {
            rangeSlider.setValues(18F, 99F);
            // The label shows the larger bound first, while the field keeps the smaller one first.
            ageRangeTV.setText("99 - 18");
        } else {
            // Splits on "-": "25-40" gives min "25" and max "40"; text without a "-" throws
            // ArrayIndexOutOfBoundsException.
            String min = ageRange.split("-")[0], max = ageRange.split("-")[1];
            rangeSlider.setValues(Float.parseFloat(min), Float.parseFloat(max));
            ageRangeTV.setText(max + " - " + min);
        }
        onlyOnlineSwitchCompat.setChecked(onlyOnline);

        // set listener
        genderRG.setOnCheckedChangeListener((bG, i) -> {
            // Reads the checked buttons rather than the id argument; if none is checked, gender
            // keeps its previous value.
            if (allGenderRBtn.isChecked()) gender = null;
            else if (maleRBtn.isChecked()) gender = "male";
            else if (femaleRBtn.isChecked()) gender = "female";
        });

        // keep at least MIN_GAP years between both thumbs
        rangeSlider.addOnChangeListener(new RangeSlider.OnChangeListener() {
            @Override
            public final void onValueChange(@NonNull RangeSlider o, float value, boolean fromUser) {
                RangeSlider slider = o;
                if (slider.getValues().size() == 2) {
                    List<Float> values = slider.getValues();
                    float min = values.get(0), max = values.get(1);
                    // When the active thumb is the min thumb, max is pushed up: min 50 and max 51
                    // become 50 and 53, and a min of 97 pushes max to 99 and pins min at 96. When
                    // the max thumb is active, min is pushed down: 30 and 31 become 28 and 31, and
                    // a min of 18 forces max to 21.
                    if (max - min < MIN_GAP) {
                        if (slider.getActiveThumbIndex() == 0) {
                            max = Math.min(min + MIN_GAP, slider.getValueTo());
                            min = max == 99 ? 96 : min;
                            slider.setValues(min, max);
                        } else {
                            max = min == 18 ? 21 : max;
                            min = Math.max(max - MIN_GAP, slider.getValueFrom());
                            slider.setValues(min, max);
                        }
                    }
                    // Both values are truncated to int, so 24.7 is shown and stored as 24.
                    ageRangeTV.setText((int) max + " - " + (int) min);
                    // Rewritten on every change, corrected or not, so the field always matches the
                    // last slider state.
                    ageRange = (int)min + "-" + (int)max;
                }
            }
        });

        // Written live, like gender and ageRange, so edits persist on this instance even if the
        // sheet closes without apply.
        onlyOnlineSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> onlyOnline = isChecked);

        applyBtn.setOnClickListener(v -> onApplyClicked(this, v));

        clearBtn.setOnClickListener(v -> onClearClicked(this, v));

        return bottomSheet;
    }

    public interface FilterListener {
        void onApplyFilterClicked(String gender, String ageRange, Boolean onlyOnline);
    }

    /**
     * Commits with commitAllowingStateLoss so a show after the activity saved its state does not
     * throw; an IllegalStateException is printed and the sheet is not shown.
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

    /**
     * Passes whatever the fields hold at click time, including values never changed since setData.
     */
    public static void onApplyClicked(FilterMemberDialog dialog, View v) {
        if (dialog.eventListener != null) {
            dialog.eventListener.onApplyFilterClicked(dialog.gender, dialog.ageRange, dialog.onlyOnline);
        }
        dialog.dismiss();
    }

    /**
     * Reports no gender, no age range and onlyOnline false, but leaves this instance's own fields
     * as they were.
     */
    public static void onClearClicked(FilterMemberDialog dialog, View v) {
        if (dialog.eventListener != null) {
            dialog.eventListener.onApplyFilterClicked(null, null, false);
        }
        dialog.dismiss();
    }
}
