/*
 * Shows a captcha image in a dialog, collects the typed code for a login and passes button presses
 * to the hosting activity. The SVG text is handed in with setSvgCaptcha before the dialog is
 * created and is rendered into the image view; a later captcha replaces it through
 * changeCaptchaImage. A login press checks that the field is not empty, puts the button in its
 * loading state and calls CaptchaListener.onLoginButtonClicked. The host then answers with
 * errorCode to show a message and re-enable the button. A reload press shows the spinner and asks
 * the host for a new captcha, and changeCaptchaImage hides the spinner again.
 */
package com.galritec.chatomat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.ProgressButton;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import app.util.AppInitializer;

import java.io.ByteArrayInputStream;

public class LoginCaptchaDialog extends DialogFragment {

    /**
     * Set in onAttach from the host context; the click handlers call it without a null check.
     */
    private CaptchaListener listener;
    public ConstraintLayout dialogWindow;

    public ImageView captchaSvgIv;
    public ProgressBar captchaReloadingPb;

    public EditText captchaCodeEt;
    public TextView captchaCodeErrorTv;

    public View progressLoginButton;
    public ProgressButton progressButton;

    /**
     * SVG text stored by setSvgCaptcha and rendered once in onCreateDialog. It stays null if the
     * setter was never called, which leaves the image empty.
     */
    private String svgCaptcha = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement CaptchaListener, otherwise the cast throws ClassCastException
        // when the dialog attaches.
        listener = (CaptchaListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Context context = getContext();
        AppInitializer.setLocale(context, App.language);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_login_captcha_dialog, null, false);
        builder.setView(view);
        // Hides the soft keyboard for whatever view currently has focus in the host activity.
        App.hideKeyboard(getActivity(), requireActivity().getCurrentFocus());

        dialogWindow = view.findViewById(R.id.dialog_window);
        captchaSvgIv = view.findViewById(R.id.captcha_svg_iv);
        captchaReloadingPb = view.findViewById(R.id.captcha_reloading_pb);
        Button reloadCaptchaBtn = view.findViewById(R.id.reload_captcha_btn);
        captchaCodeEt = view.findViewById(R.id.captcha_code_et);
        captchaCodeErrorTv = view.findViewById(R.id.captcha_code_error_tv);

        progressLoginButton = view.findViewById(R.id.progress_login_btn);
        TextView progressLoginButtonTv = progressLoginButton.findViewById(R.id.progress_btn_tv);
        progressLoginButtonTv.setText(getString(R.string.continue_f));
        // ProgressButton wraps the included button view so it can switch between its normal text
        // and a loading state.
        progressButton = new ProgressButton(getContext(),  progressLoginButton);

        // Must come after the views are bound, since rendering writes into captchaSvgIv and clears
        // captchaCodeEt.
        changeCaptchaImage(svgCaptcha);

        // The handlers are static and take the dialog as a parameter, so the lambdas pass this.
        progressLoginButton.setOnClickListener(v -> onLoginClick(this, v));

        reloadCaptchaBtn.setOnClickListener(v -> onReloadCaptchaClick(this, v));

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = requireContext();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        float screenPercentWidth = 30;
        float maximumWidth = 550;

        // Width in dp is the screen width less 30 dp, capped at 550 dp, then converted back to
        // pixels. For 1080 px at density 2.75: 1080 / 2.75 = 392.7 dp, minus 30 gives 362.7, which
        // is below 550, and times 2.75 gives 997 px. For 2560 px at density 2: 1280 - 30 = 1250,
        // capped to 550, giving 1100 px.
        float width = Math.min((metrics.widthPixels / metrics.density) - screenPercentWidth , maximumWidth);
        ViewGroup.LayoutParams layoutParams = dialogWindow.getLayoutParams();
        layoutParams.width = (int) (width * metrics.density);
    }

    /**
     * Returns this so the SVG can be set in a chain right after construction, before show.
     */
    public LoginCaptchaDialog setSvgCaptcha(String svgCaptcha) {
        this.svgCaptcha = svgCaptcha;
        return this;
    }

    /**
     * Null input leaves the image and spinner as they are. Only SVGParseException is caught and turned
     * into a toast.
     */
    public void changeCaptchaImage(String svgCaptcha) {
        if (svgCaptcha != null) {
            try {
                // The reload spinner is hidden and the old input cleared before parsing, so both
                // happen even when the new SVG fails to parse.
                captchaReloadingPb.setVisibility(View.GONE);
                captchaCodeEt.setText("");
                // The SVG text becomes bytes in the platform default charset. AndroidSVG parses
                // it, and the result is recorded into a Picture for the image view.
                ByteArrayInputStream svgStream = new ByteArrayInputStream(svgCaptcha.getBytes());
                SVG svg = SVG.getFromInputStream(svgStream);

                Picture picture = svg.renderToPicture();
                PictureDrawable drawable = new PictureDrawable(picture);
                captchaSvgIv.setImageDrawable(drawable);
            } catch (SVGParseException e) {
                Toast.makeText(getContext(), getString(R.string.captcha_load_failed), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the host when the submitted code was rejected. It returns the button from loading
     * to its normal text, enables it and shows the given message under the field.
     */
    public void errorCode(String message) {
        progressLoginButton.setEnabled(true);
        progressButton.buttonFinished(getString(R.string.continue_f));
        captchaCodeErrorTv.setVisibility(View.VISIBLE);
        captchaCodeErrorTv.setText(message);
    }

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

    /**
     * Implemented by the hosting activity; every login or reload press in the dialog ends in one
     * of these calls.
     */
    public interface CaptchaListener {
        void onReloadCaptchaButtonClicked();
        void onLoginButtonClicked(String captcha);
    }

    public static void onLoginClick(LoginCaptchaDialog dialog, View v) {
        String captcha = dialog.captchaCodeEt.getText().toString();
        // An empty field shows the validation message and sends nothing. Whitespace alone counts
        // as input.
        if (captcha.isEmpty()) {
            dialog.captchaCodeErrorTv.setVisibility(View.VISIBLE);
            dialog.captchaCodeErrorTv.setText(dialog.getString(R.string.validation_data));
        } else {
            dialog.captchaCodeErrorTv.setVisibility(View.GONE);
            // Disabling the button stops repeated submissions until errorCode enables it again.
            dialog.progressLoginButton.setEnabled(false);
            dialog.progressButton.buttonActivated(dialog.getString(R.string.loading_wait));
            dialog.listener.onLoginButtonClicked(captcha);
        }
    }

    public static void onReloadCaptchaClick(LoginCaptchaDialog dialog, View v) {
        // The spinner stays visible until the host passes a non-null SVG to changeCaptchaImage.
        dialog.captchaReloadingPb.setVisibility(View.VISIBLE);
        dialog.captchaCodeEt.setText("");
        dialog.listener.onReloadCaptchaButtonClicked();
    }
}
