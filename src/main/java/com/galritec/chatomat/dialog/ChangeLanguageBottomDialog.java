/*
 * A bottom sheet that lets the user pick one of three languages from radio buttons, with the
 * current App.language checked on open. Picking a language writes a preference, updates
 * App.language and App.languageName, applies the locale, tells the host through
 * LanguageChangeListener, and then closes the sheet. The host context must implement that
 * interface, because onAttach casts to it.
 */
package com.galritec.chatomat.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppInitializer;
import app.prefs.PreferenceStore;

public class ChangeLanguageBottomDialog extends BottomSheetDialogFragment {

    public RadioGroup languageListRadioGroup;
    public RadioButton persianLnRb, englishLnRb, arabicLnRb;
    /**
     * The host context, cast in onAttach and called once per language change.
     */
    private LanguageChangeListener eventListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the attaching context does not implement
        // LanguageChangeListener.
        eventListener = (LanguageChangeListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle saved) {
        super.onCreate(saved);
        // setStyle has to run here, before the dialog is created, for the bottom sheet theme to
        // apply; the locale is set first so the sheet inflates in the current language.
        AppInitializer.setLocale(getContext(), App.language);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @SuppressLint({"NonConstantResourceId", "InflateParams"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater inflter = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams")
        final View dialogWidget = inflter.inflate(R.layout.change_language_dialog_widget, null, false);
        languageListRadioGroup = dialogWidget.findViewById(R.id.cld_language_list_radio_group);
        persianLnRb = dialogWidget.findViewById(R.id.cld_persian_radio_button);
        englishLnRb = dialogWidget.findViewById(R.id.cld_english_radio_button);
        arabicLnRb = dialogWidget.findViewById(R.id.cld_arabic_radio_button);

        // There is no default case, so a language code other than these three leaves every button
        // unchecked.
        switch (App.language) {
            case "fa": persianLnRb.setChecked(true); break;
            case "en": englishLnRb.setChecked(true); break;
            case "ar": arabicLnRb.setChecked(true); break;
        }

        // The listener is attached only after the initial check is set, so marking the current
        // language does not count as a change.
        languageListRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            PreferenceStore.putString(getContext(), "language", App.language);
            if(persianLnRb.isChecked()) {
                App.language = "fa";
            }
            else if (englishLnRb.isChecked()) {
                App.language = "en";
            }
            else if (arabicLnRb.isChecked()) {
                App.language = "ar";
            }
            // The display name is taken from the label of the checked button, so it is the text
            // shown in the locale that was active when the sheet was inflated.
            App.languageName = ((RadioButton) group.findViewById(checkedId)).getText().toString();
            // The new locale is applied before the host is notified, so the host sees the updated
            // language when it reacts.
            AppInitializer.setLocale(getContext(), App.language);
            eventListener.onLanguageChanged();
            this.dismiss();
        });
        return dialogWidget;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction tx = manager.beginTransaction();
            tx.add(this, tag);
            tx.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host context so it can refresh its UI after App.language has changed.
     */
    public interface LanguageChangeListener {
        void onLanguageChanged();
    }
}
