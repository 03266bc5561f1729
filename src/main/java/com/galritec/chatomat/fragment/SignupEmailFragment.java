/*
 * Runs the email step of signup. It asks for an address, validates it against a regular expression
 * and, on success, stores it in App.signupEmail and replaces itself with SignupPasswordFragment,
 * passing the username and email. The username must come in the fragment's arguments; without them
 * the back stack is popped. Errors from later steps arrive through receiveData and are kept in
 * errorText so they survive the view being rebuilt.
 */
package com.galritec.chatomat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

import app.util.AppInitializer;

public class SignupEmailFragment extends Fragment {
    private FragmentActivity activityContext;

    public Button progressContinueButton;
    public EditText userEmailEt;
    public TextView userEmailErrorTv;
    public Context context = null;

    public String errorText = "";
    public String username;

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
        View view = inflater.inflate(R.layout.signup_email_fragment_layout, mainContainer, false);

        // The activity is cast to AppCompatActivity below, so this step expects to be hosted in
        // one.
        if (activityContext != null) {
            context = activityContext;
        } else {
            context = requireActivity();
        }
        ((AppCompatActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        userEmailEt = view.findViewById(R.id.user_email_et);
        userEmailErrorTv = view.findViewById(R.id.user_email_error_tv);
        progressContinueButton = view.findViewById(R.id.progress_continue_button);

        // An error set by receiveData before this view existed is shown as soon as the view is
        // built.
        if (!errorText.equals("")) {
            userEmailErrorTv.setVisibility(View.VISIBLE);
            userEmailErrorTv.setText(errorText);
        }

        // signupEmail holds the last email that passed validation, so coming back from the
        // password step refills the field.
        if (App.signupEmail != null && !App.signupEmail.equals("")) {
            userEmailEt.setText(App.signupEmail);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            username = bundle.getString("username");
        } else {
            ((AppCompatActivity) context).getSupportFragmentManager().popBackStack();
        }

        progressContinueButton.setOnClickListener(this::onContinueClicked);
        return view;
    }

    /**
     * Shows the error on the step's error line, now if its view exists and on the next
     * onCreateView.
     */
    public void receiveData(String strtext) {
        errorText = strtext;
        if (userEmailErrorTv != null) {
            userEmailErrorTv.setVisibility(View.VISIBLE);
            userEmailErrorTv.setText(errorText);
        }
    }

    private void onContinueClicked(View v) {
        continueButtonClickMethod();
    }

    /**
     * Bridge for TermsSignupClickListener's default kind: the continue button's action.
     */
    public static void forwardContinueClick(SignupEmailFragment fragment, View v) {
        fragment.onContinueClicked(v);
    }

    //This method check user inputs in EditTexts
    private void continueButtonClickMethod() {
        try {
            boolean error;
            error = false;
            String usernamePattern = "(?i)^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$";
            String userMail = userEmailEt.getText().toString();

            // The empty check comes first so a blank field gets the "required" message; a field
            // holding only spaces is not empty and gets the format message.
            if (userMail.isEmpty()) {
                error = true;
                userEmailErrorTv.setVisibility(View.VISIBLE);
                userEmailErrorTv.setText(R.string.progress_error_sign_in_email_required);
            } else {
                Boolean emailValidation = userMail.matches(usernamePattern);
                if (emailValidation) {
                    userEmailErrorTv.setVisibility(View.GONE);
                } else {
                    error = true;
                    userEmailErrorTv.setVisibility(View.VISIBLE);
                    userEmailErrorTv.setText(R.string.progress_error_sign_in_email_wrong_format);
                }
            }

            // The next step opens only when the address passed; otherwise the error line keeps the
            // message set above.
            if (!error)
                continueProgress(username, userMail);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Pass data to second fragment and replace current fragment with it
    private void continueProgress(String username, String userMail) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("email", userMail);
        // Saved before navigating so onCreateView can refill the field when the user comes back.
        App.signupEmail = userMail;
        SignupPasswordFragment secondFragmentObj = new SignupPasswordFragment();
        secondFragmentObj.setArguments(bundle);
        FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().
                beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so going back plays the
        // slide in reverse.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.signup_fragment_container, secondFragmentObj);
        // Adding the transaction to the back stack lets the back action return to this step rather
        // than leaving signup.
        fragmentTransaction.addToBackStack("signPassword");
        fragmentTransaction.commit();
    }
}
