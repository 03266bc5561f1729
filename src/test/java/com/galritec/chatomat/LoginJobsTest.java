/*
 * Drives the login and sign-up screens under Robolectric against the test server that
 * ServerFixture starts before each test. It presses the same views a user would, then asserts on
 * the activity started next, on toasts and on the session fields kept statically in App. Server
 * answers arrive off the main thread, so each step either idles the main looper for work already
 * posted or polls with TestSupport.waitFor until a condition holds. Members are made through the
 * REST sign-up endpoint under unique names, and codes the server prints, such as captcha answers
 * and reset codes, are read back from its console by regular expression.
 */
package com.galritec.chatomat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galritec.chatomat.activity.LoginActivity;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.SignUpActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.ChangeLanguageBottomDialog;
import com.galritec.chatomat.dialog.ForgotPasswordBottomDialog;
import com.galritec.chatomat.dialog.LoginCaptchaDialog;
import com.galritec.chatomat.dialog.OTPPasswordBottomDialog;
import com.galritec.chatomat.dialog.ResetPasswordBottomDialog;
import com.galritec.chatomat.dialog.TermsOfServiceDialog;
import com.galritec.chatomat.fragment.GuestLoginFragment;
import com.galritec.chatomat.fragment.MembersLoginFragment;
import com.galritec.chatomat.fragment.SignupEmailFragment;
import com.galritec.chatomat.fragment.SignupPasswordFragment;
import com.galritec.chatomat.fragment.SignupUsernameFragment;

import java.time.Duration;
import java.util.Locale;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in jobs beside StartTest's: guest, member with captcha, sign-up wizard, forgotten password, language. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Every member made here signs up with this password, the wizard tests type it too, and the
     * later sign-ins check against it.
     */
    private static final String PASSWORD = "secret123";

    @Before
    public void server() throws Exception {
        // Each test talks to the server, either through the app or through the REST helpers at the
        // bottom, so it is started before each one.
        ServerFixture.start();
    }

    @Test
    public void aGuestFillsTheFormAcceptsTheTermsAndEntersMain() {
        // setup() takes the activity through create, start and resume, so the pager's fragments
        // are attached before find looks for them.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GuestLoginFragment guest = find(activity, GuestLoginFragment.class);
        guest.nameEditText.setText("Mina");
        pickBirthDate(guest);
        // The girl button is what later shows up as App.userSex equal to 2.
        guest.girlRadioButton.performClick();
        guest.registerButton.performClick();
        // Idling lets the click's posted work run, so the terms dialog is attached before find
        // looks for it.
        idle();
        TermsOfServiceDialog terms = find(activity, TermsOfServiceDialog.class);
        // The primary button of the terms dialog accepts them; only after this does the test
        // expect the main screen to start.
        terms.getDialog().findViewById(R.id.common_primary_button_b).performClick();

        // peek looks without consuming the started intent, so the next line can still take it with
        // getNextStartedActivity.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login screen finishes itself, and the session is left in App's static fields: the
        // typed name, sex 2 and a token.
        assertTrue(activity.isFinishing());
        assertEquals("Mina", App.userName);
        assertEquals(2, App.userSex);
        assertNotNull(App.authToken);
    }

    @Test
    public void theGuestFormNamesAnEmptyNameAndAMissingSex() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GuestLoginFragment guest = find(activity, GuestLoginFragment.class);
        // Nothing is filled in, and the toast expected is the one for the empty name, compared by
        // its raw resource id.
        guest.registerButton.performClick();
        assertEquals(activity.getString(2131952557), ShadowToast.getTextOfLatestToast());

        guest.nameEditText.setText("Mina");
        pickBirthDate(guest);
        // Name and birth date are now set but no sex is chosen, so the latest toast must change to
        // the missing-sex message.
        guest.registerButton.performClick();
        assertEquals(activity.getString(2131952559), ShadowToast.getTextOfLatestToast());
        // A rejected form leaves the button enabled, so the user can correct the form and press it
        // again.
        assertTrue(guest.registerButton.isEnabled());
    }

    @Test
    public void aWrongPasswordIsToldAndTheNextTryAnswersTheCaptcha() throws Exception {
        // newMember signs up through REST with PASSWORD, so the first attempt below is wrong and
        // the second is right.
        String username = newMember("cap");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MembersLoginFragment member = memberTab(activity);
        member.nameEditText.setText(username);
        member.passwordEditText.setText("wrong9999");
        member.loginButton.performClick();
        // The button's return to enabled marks the answer to the wrong attempt having come back,
        // after which the toast is read.
        TestSupport.waitFor(() -> member.loginButton.isEnabled());
        assertEquals(activity.getString(2131952069), ShadowToast.getTextOfLatestToast());

        member.passwordEditText.setText(PASSWORD);
        // With a wrong attempt before it, the right password brings up the captcha dialog instead
        // of going straight to the main screen.
        member.loginButton.performClick();
        idle();
        LoginCaptchaDialog captcha = find(activity, LoginCaptchaDialog.class);
        // Keeping the first captcha's id lets the reload be checked for producing a new one.
        String first = member.userCaptchaDataId;
        captcha.getDialog().findViewById(R.id.reload_captcha_btn).performClick();
        // The reload spinner going away marks the new captcha having arrived.
        TestSupport.waitFor(() -> captcha.captchaReloadingPb.getVisibility() == View.GONE);
        assertNotEquals(first, member.userCaptchaDataId);
        // The server prints each captcha's answer keyed by its id; scanning from console index 0
        // still finds only the current one, since the id was just shown to be new.
        String code = ServerFixture.awaitConsole(0, "captcha " + member.userCaptchaDataId + ": (\\w+)");
        captcha.captchaCodeEt.setText(code);
        captcha.progressLoginButton.performClick();

        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestSignsUpThroughTheWizard() throws Exception {
        // The wizard runs on a guest's session; the second item newGuest returns is used as the
        // token.
        App.authToken = TestSupport.newGuest("Other")[1];
        String username = uniqueName("new");
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        passUsernameStep(activity, username);
        // The e-mail is built from the unique username, so it is unique as well.
        SignupPasswordFragment passwordStep = passEmailStep(activity, username + "@mail.test");
        passwordStep.passwordET.setText(PASSWORD);
        passwordStep.repeatPasswordET.setText(PASSWORD);
        passwordStep.progressSignupButton.performClick();

        // The wizard finishing is the success signal; the stored e-mail and a later sign-in with
        // the new credentials show the account exists on the server.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(username + "@mail.test", App.userEmail);
        assertEquals(MainActivity.class.getName(), TestSupport.signIn(username, PASSWORD).getComponent().getClassName());
    }

    @Test
    public void anAddressWithCapitalsPassesTheEmailStep() throws Exception {
        App.authToken = TestSupport.newGuest("Other")[1];
        String username = uniqueName("cap");
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        passUsernameStep(activity, username);
        // A mixed-case address counts as passing when the password step shows up in the container,
        // so a non-null result is the whole check.
        assertNotNull(passEmailStep(activity, "Ab" + username + "@Mail.test"));
    }

    @Test
    public void aUsernameTakenMeanwhileSendsItsErrorBackToTheUsernameStep() throws Exception {
        App.authToken = TestSupport.newGuest("Other")[1];
        String username = uniqueName("race");
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        SignupUsernameFragment usernameStep = passUsernameStep(activity, username);
        SignupPasswordFragment passwordStep = passEmailStep(activity, username + "@mail.test");
        // Another device takes the same username after the username step reported it free and
        // before this wizard submits, so the conflict appears only at the final submission.
        signUp(TestSupport.newGuest("Other")[1], username, "other" + username + "@mail.test");
        passwordStep.passwordET.setText(PASSWORD);
        passwordStep.repeatPasswordET.setText(PASSWORD);
        passwordStep.progressSignupButton.performClick();

        // The wizard must go back: the username step is resumed again with its error shown, and
        // the activity stays open.
        TestSupport.waitFor(() -> usernameStep.isResumed() && usernameStep.usernameErrorTv.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.username_length_error_message), usernameStep.usernameErrorTv.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmailTakenMeanwhileSendsItsErrorBackToTheEmailStep() throws Exception {
        App.authToken = TestSupport.newGuest("Other")[1];
        String username = uniqueName("mail");
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        passUsernameStep(activity, username);
        // The e-mail step is fetched by tag before moving on, keeping a reference to the instance
        // the error is later shown on.
        SignupEmailFragment emailStep = (SignupEmailFragment) activity.getSupportFragmentManager().findFragmentByTag("signEmail");
        SignupPasswordFragment passwordStep = passEmailStep(activity, username + "@mail.test");
        // A different username with this test's e-mail, so only the e-mail collides.
        signUp(TestSupport.newGuest("Other")[1], "other" + username, username + "@mail.test");
        passwordStep.passwordET.setText(PASSWORD);
        passwordStep.repeatPasswordET.setText(PASSWORD);
        passwordStep.progressSignupButton.performClick();

        TestSupport.waitFor(() -> emailStep.userEmailErrorTv.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.wrong_email_must_be_at_least_5_characters), emailStep.userEmailErrorTv.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetByMailedCodeAndTheNewOneSignsIn() throws Exception {
        String username = newMember("fgt");
        // Keeping the controller lets the test move the activity through pause, stop and restart
        // itself.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = login.get();
        memberTab(activity).forgetPasswordTv.performClick();
        idle();
        ForgotPasswordBottomDialog forgot = find(activity, ForgotPasswordBottomDialog.class);
        forgot.userEmailEt.setText(username + "@mail.test");
        // The console size taken before the request makes awaitConsole match only a reset code
        // printed after it, not one from an earlier test.
        int mark = ServerFixture.consoleSize();
        forgot.progressSendButton.performClick();
        // Here and below the answer arrives while the screen is in the background; the sheet still closes.
        login.pause().stop();
        String code = ServerFixture.awaitConsole(mark, "password reset code (\\d+)");

        TestSupport.waitFor(() -> find(activity, OTPPasswordBottomDialog.class) != null);
        // The forgot-password sheet must be gone once the OTP sheet has appeared, even though the
        // activity is stopped.
        assertNull(find(activity, ForgotPasswordBottomDialog.class));
        // Back in the foreground before the mailed code is typed.
        login.restart().resume();
        OTPPasswordBottomDialog otp = find(activity, OTPPasswordBottomDialog.class);
        otp.otpView.setText(code);
        otp.progressContinueButton.performClick();
        TestSupport.waitFor(() -> find(activity, ResetPasswordBottomDialog.class) != null);
        ResetPasswordBottomDialog reset = find(activity, ResetPasswordBottomDialog.class);
        reset.newPasswordEt.setText("renewed42");
        reset.repeatNewPasswordEt.setText("renewed42");
        reset.progressResetButton.performClick();
        // Stopped again, so the success toast below arrives while the screen is in the background.
        login.pause().stop();
        TestSupport.waitFor(() -> activity.getString(R.string.you_are_login_now).equals(ShadowToast.getTextOfLatestToast()));

        // Signing in with the new password must lead to the main screen.
        assertEquals(MainActivity.class.getName(), TestSupport.signIn(username, "renewed42").getComponent().getClassName());
    }

    @Test
    public void theLanguageSheetOpensTheLoginScreenAgainInTheChosenLanguage() {
        // The language sheet can change the process default locale, so it is saved here and
        // restored in finally for the tests that follow.
        Locale before = Locale.getDefault();
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            activity.changeLanguageBtn.performClick();
            idle();
            find(activity, ChangeLanguageBottomDialog.class).persianLnRb.performClick();
            idle();

            // Choosing a language finishes this login screen and starts a new one rather than
            // recreating it in place.
            assertTrue(activity.isFinishing());
            Intent again = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
            // Robolectric does not start activities on its own, so the captured intent is launched
            // by hand.
            LoginActivity reopened = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
            // Persian is checked both as the resource locale and as right-to-left layout on the
            // window.
            assertEquals("fa", reopened.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals(View.LAYOUT_DIRECTION_RTL, reopened.getWindow().getDecorView().getLayoutDirection());
        } finally {
            Locale.setDefault(before);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock, unlike idleFor
        // in passUsernameStep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the activity's top-level fragments are searched; when several match, the last in the
     * manager's list wins, and null means none, which the reset test uses to check a sheet has
     * closed.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    private static MembersLoginFragment memberTab(LoginActivity activity) {
        ((ViewPager) activity.findViewById(R.id.login_view_pager)).setCurrentItem(1);
        idle();
        return find(activity, MembersLoginFragment.class);
    }

    /** Picks 5 March 1990 in the date picker the age label opens. */
    private static void pickBirthDate(GuestLoginFragment guest) {
        guest.yourAgeTv.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 2 is March.
        picker.updateDate(1990, 2, 5);
        // The positive button hands the date to the fragment's listener, and the idle runs
        // whatever that posts.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types a free username, waits for the server's check after the typing pause, and continues. */
    private static SignupUsernameFragment passUsernameStep(SignUpActivity activity, String username) {
        // Wizard steps are found by the tags the activity gives them.
        SignupUsernameFragment step = (SignupUsernameFragment) activity.getSupportFragmentManager().findFragmentByTag("signUsername");
        step.usernameEt.setText(username);
        // Moves the main looper's clock 600 ms ahead, so work posted with a delay up to that runs
        // and the availability check is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        String available = activity.getString(R.string.username_available);
        // The error text view also carries the status line; it shows the available message once
        // the server's answer lands.
        TestSupport.waitFor(() -> available.equals(step.usernameErrorTv.getText().toString()));
        step.progressContinueButton.performClick();
        idle();
        return step;
    }

    private static SignupPasswordFragment passEmailStep(SignUpActivity activity, String email) {
        SignupEmailFragment step = (SignupEmailFragment) activity.getSupportFragmentManager().findFragmentByTag("signEmail");
        step.userEmailEt.setText(email);
        step.progressContinueButton.performClick();
        idle();
        // After continuing, the container must hold the password step; the cast fails if the
        // e-mail step rejected the address and stayed.
        return (SignupPasswordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.signup_fragment_container);
    }

    private static String uniqueName(String prefix) {
        // The modulus is 36 to the sixth power, so the suffix is at most six base-36 characters
        // taken from nanoTime, making names from two calls differ.
        return prefix + Long.toString(System.nanoTime() % 2176782336L, 36);
    }

    /** A fresh member made as another device would: a guest who signs up; returns the username (e-mail username@mail.test). */
    private static String newMember(String prefix) throws Exception {
        String username = uniqueName(prefix);
        // The sign-up uses a new guest's own token, apart from App.authToken, so the app's session
        // is not touched.
        signUp(TestSupport.newGuest("Other")[1], username, username + "@mail.test");
        return username;
    }

    private static void signUp(String token, String username, String email) throws Exception {
        JSONObject body = new JSONObject().put("username", username).put("email", email).put("password", PASSWORD);
        // The account exists on the server before any screen under test is built.
        TestSupport.rest("POST", "auth/signup", token, body.toString());
    }
}
