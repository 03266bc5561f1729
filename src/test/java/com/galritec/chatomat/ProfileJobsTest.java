/*
 * Robolectric tests that drive the profile tab of MainActivity and the screens and dialogs it
 * opens, then check each outcome both in the UI and against the server's HTTP API. Most tests
 * first create a fresh member through raw API calls (newMember, login, call), so the tests do not
 * share accounts. They then open MainActivity with the intent TestSupport.signIn returns and
 * switch to the profile tab. From there a test follows the started activities (next), waits for
 * dialog fragments (dialog, find) and presses their buttons (click), which idles the main looper
 * after each press. Mailed codes and links are read from the server fixture's console after noting
 * its size. Tests that change the language, locale or night mode restore those process-wide
 * settings in finally blocks.
 */
package com.galritec.chatomat;

import static com.galritec.chatomat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.activity.AboutUsActivity;
import com.galritec.chatomat.activity.DeviceManagementActivity;
import com.galritec.chatomat.activity.EditEmailActivity;
import com.galritec.chatomat.activity.EditPasswordActivity;
import com.galritec.chatomat.activity.EditProfileActivity;
import com.galritec.chatomat.activity.EditUsernameActivity;
import com.galritec.chatomat.activity.FineAndRewardActivity;
import com.galritec.chatomat.activity.LoginActivity;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.PrivacyActivity;
import com.galritec.chatomat.activity.SignUpActivity;
import com.galritec.chatomat.activity.SupportActivity;
import com.galritec.chatomat.activity.TermsOfServiceActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.ChangeLanguageBottomDialog;
import com.galritec.chatomat.dialog.ClearDataBottomDialog;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.OTPDeleteAccountBottomDialog;
import com.galritec.chatomat.dialog.ProfileImageTermsDialog;
import com.galritec.chatomat.dialog.SecretMenuDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.dialog.SuspensionDialog;
import com.galritec.chatomat.dialog.TerminateSessionBottomDialog;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.fragment.ProfileFragment;
import com.galritec.chatomat.model.ChatListItem;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;

import app.db.ChatDatabase;
import app.prefs.PreferenceStore;
import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import io.socket.client.Socket;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile tab and the account screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Password that newMember registers with and that login sends, so every created member and
     * every extra session shares it.
     */
    private static final String PASSWORD = "pass1234";
    /**
     * One client is shared by all raw API calls and by the calls that open mailed links.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * A fresh member's profile is read back from the views once the e-mail row becomes visible,
     * which shows that the member data has loaded.
     */
    @Test
    public void theProfileShowsNameAgeEmailAndTheCounts() throws Exception {
        String username = newMember(true);
        ProfileFragment profile = openProfile(TestSupport.signIn(username, PASSWORD));
        waitFor(() -> profile.userEmailAddressTv.getVisibility() == View.VISIBLE);
        assertEquals("Pat", profile.nameTV.getText().toString());
        // The expected age is computed the way Period does, in whole years from the registered
        // birth date to today in UTC, so the test stays right as the years pass.
        int age = Period.between(LocalDate.of(2000, 5, 6), LocalDate.now(ZoneOffset.UTC)).getYears();
        assertEquals(profile.getString(R.string.age_with_word, String.valueOf(age)), profile.ageTV.getText().toString());
        assertEquals(username + "@example.org", profile.userEmailAddressTv.getText().toString());
        // The sign-up row is hidden for a registered member, unlike the guest case further down.
        assertEquals(View.GONE, profile.signUpTV.getVisibility());
        // A fresh member is expected to start with 20 tokens; the picture and fine tests below
        // work out their balances from this.
        waitFor(() -> "20".equals(MainActivity.tokenCountTv.getText().toString()));
        assertEquals(2, App.blitCount);
    }

    /**
     * Logs out through the confirmation dialog and checks three things: the login screen is
     * started, the saved token is removed from preferences, and the server has ended the session.
     */
    @Test
    public void logoutReturnsToLoginWithTheStoreCleared() throws Exception {
        ProfileFragment profile = openProfile(TestSupport.signIn("sara", "sara1234"));
        // The token is captured before logging out so that the ended session can still be probed
        // against the server afterwards.
        String token = App.authToken;
        profile.exitButtonTV.performClick();
        click(dialog(profile.requireActivity(), SmallPrimaryDialog.class), R.id.primaryButton);
        waitFor(() -> shadowOf(profile.requireActivity()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(profile.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(profile.requireActivity().getSharedPreferences("MyPrefsFile", 0).contains("token"));
        assertEquals(401, code("GET", "/feed/myinformation", token));
    }

    /**
     * The first submit changes only the name and sex, and the birth date stays the one newMember
     * registered. The second submit changes only the birth date.
     */
    @Test
    public void editProfileChangesNameSexAndBirthDate() throws Exception {
        String username = newMember(true);
        ProfileFragment profile = openProfile(TestSupport.signIn(username, PASSWORD));
        profile.editProfileTV.performClick();
        EditProfileActivity edit = next(profile.requireActivity(), EditProfileActivity.class);
        waitFor(() -> edit.nameEditText.getText().length() > 0);
        edit.nameEditText.setText("Patty");
        // newMember registered sex 1, so the server reporting 2 afterwards shows that the radio
        // button's choice was sent.
        edit.girlRadioButton.performClick();
        edit.submitView.performClick();
        waitFor(() -> "Patty".equals(App.userName));
        JSONObject me = me(App.authToken);
        assertEquals("Patty", me.getString("name"));
        assertEquals(2, me.getInt("sex"));
        assertTrue(me.getString("birthDate").startsWith("2000-05-06"));

        edit.yourAgeTv.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 6 is July and the date sent is 1995-07-20,
        // which matches the LocalDate used for the expected age.
        picker.updateDate(1995, 6, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        edit.submitView.performClick();
        String newAge = String.valueOf(Period.between(LocalDate.of(1995, 7, 20), LocalDate.now(ZoneOffset.UTC)).getYears());
        waitFor(() -> newAge.equals(App.userAge));
        assertTrue(me(App.authToken).getString("birthDate").startsWith("1995-07-20"));
    }

    /**
     * Walks the username field through its states: being checked, taken by another member,
     * rejected by the local format check, and accepted for a free name, which is then saved.
     */
    @Test
    public void usernameIsCheckedWhileTypingAndChanged() throws Exception {
        String taken = newMember(true);
        String username = newMember(true);
        ProfileFragment profile = openProfile(TestSupport.signIn(username, PASSWORD));
        profile.editUsernameTV.performClick();
        EditUsernameActivity edit = next(profile.requireActivity(), EditUsernameActivity.class);
        waitFor(() -> edit.usernameEt.getText().toString().equals(username));
        // The checking message appears right after the text changes, before any delay has run.
        edit.usernameEt.setText(taken);
        assertEquals(edit.getString(R.string.username_is_being_verified), edit.usernameErrorTv.getText().toString());
        // Advancing the main looper's clock by 500 ms lets a delayed check run; the server's
        // answer then arrives and waitFor polls for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> edit.usernameErrorTv.getText().toString().equals(edit.getString(R.string.username_taken)));
        edit.usernameEt.setText("ab__cd");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // No waitFor is used here, so this error is set while the looper idles and does not depend
        // on a server reply.
        assertEquals(edit.getString(R.string.username_is_invalid), edit.usernameErrorTv.getText().toString());
        // Appending a character to the member's own name gives a name no other account is expected
        // to hold.
        String fresh = username + "x";
        edit.usernameEt.setText(fresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> edit.usernameErrorTv.getText().toString().equals(edit.getString(R.string.username_reserved)));
        edit.progressEditButton.performClick();
        waitFor(() -> edit.getString(R.string.success_edit_username).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(fresh, me(App.authToken).getString("username"));
    }

    /**
     * The first submit breaks two rules at once, and both error labels are checked from the same
     * click. The second submit succeeds, and signing in with the new password proves the server
     * stored it.
     */
    @Test
    public void passwordChangeFollowsTheRulesAndTheNewOneSignsIn() throws Exception {
        String username = newMember(true);
        ProfileFragment profile = openProfile(TestSupport.signIn(username, PASSWORD));
        profile.editPasswordTV.performClick();
        EditPasswordActivity edit = next(profile.requireActivity(), EditPasswordActivity.class);
        edit.oldPasswordEt.setText(PASSWORD);
        edit.newPasswordEt.setText("abcdefgh");
        edit.repeatNewPasswordEt.setText("abcdefgi");
        edit.progressEditButton.performClick();
        assertEquals(edit.getString(R.string.invalid_password_format), edit.newPasswordErrorTv.getText().toString());
        assertEquals(edit.getString(R.string.both_passwords_are_not_the_same), edit.repeatNewPasswordErrorTv.getText().toString());
        edit.newPasswordEt.setText("newpass123");
        edit.repeatNewPasswordEt.setText("newpass123");
        edit.progressEditButton.performClick();
        waitFor(() -> edit.getString(R.string.the_password_changed_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // TestSupport.signIn returns the intent the login screen starts, and MainActivity there
        // means that the new password was accepted.
        assertEquals(MainActivity.class.getName(), TestSupport.signIn(username, "newpass123").getComponent().getClassName());
    }

    /**
     * Uses an unverified member, since the e-mail row is awaited before it is clicked. The address
     * already held by another account is rejected first. The new address then gets a mail, and a
     * resend is sent and puts the button on a timed cooldown. Once the link is followed, a further
     * resend reports that the address is verified and closes the screen.
     */
    @Test
    public void emailIsChangedAndTheConfirmationResentWithACooldown() throws Exception {
        String username = newMember(false);
        ProfileFragment profile = openProfile(TestSupport.signIn(username, PASSWORD));
        waitFor(() -> profile.editEmailTV.getVisibility() == View.VISIBLE);
        profile.editEmailTV.performClick();
        EditEmailActivity edit = next(profile.requireActivity(), EditEmailActivity.class);
        edit.userEmailEt.setText("reza@example.org");
        edit.progressEditButton.performClick();
        waitFor(() -> edit.userEmailErrorTv.getText().toString().equals(edit.getString(R.string.error_already_existed_email)));
        // Recording the console size before each step makes awaitConsole look only at lines
        // printed after it, so a mail from an earlier step cannot match.
        int mark = ServerFixture.consoleSize();
        edit.userEmailEt.setText(username + "@new.example.org");
        edit.progressEditButton.performClick();
        assertNotNull(ServerFixture.awaitConsole(mark, "mail to " + username + "@new.example.org: activation code (\\d+)"));
        mark = ServerFixture.consoleSize();
        edit.sendConfirmationEmailTv.performClick();
        click(dialog(edit, SmallPrimaryDialog.class), R.id.primaryButton);
        assertNotNull(ServerFixture.awaitConsole(mark, "mail to " + username + "@new.example.org: activation code (\\d+)"));
        // The cooldown label ends in a time such as "(01:00)" or "(0:59)". The pattern accepts one
        // or two leading digits and a minute of 0 or 1.
        waitFor(() -> edit.sendConfirmationEmailTv.getText().toString().matches(".* \\(0?[01]:\\d\\d\\)"));
        assertFalse(edit.sendConfirmationEmailTv.isEnabled());
        String link = ServerFixture.awaitConsole(mark, "mail to " + username + "@new.example.org: activation code \\d+, link (\\S+)");
        // Advancing 61 s of looper time takes the countdown past a full minute, after which the
        // button must be enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(edit.sendConfirmationEmailTv.isEnabled());

        // Opening the mailed link marks the new address as verified on the server before the next
        // resend is tried.
        HTTP.newCall(new Request.Builder().url(link).build()).execute().close();
        edit.sendConfirmationEmailTv.performClick();
        click(dialog(edit, SmallPrimaryDialog.class), R.id.primaryButton);
        waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.email_already_verified), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Session list: another device's session is listed and ended on its own, then all other
     * sessions are ended together. The app's own session must outlive both.
     */
    @Test
    public void sessionsAreListedAndTerminatedOneAndAll() throws Exception {
        String username = newMember(true);
        // The second session is opened before the app signs in, so when the app opens the list it
        // already holds it.
        String other = login(username, "Other phone");
        ProfileFragment profile = openProfile(TestSupport.signIn(username, PASSWORD));
        profile.deviceManagementTv.performClick();
        DeviceManagementActivity devices = next(profile.requireActivity(), DeviceManagementActivity.class);
        // A count of 1 with two live sessions shows that the list does not count the app's own
        // session.
        waitFor(() -> devices.activeDeviceRv.getAdapter() != null && devices.activeDeviceRv.getAdapter().getItemCount() == 1);
        // Rows are only created after a layout pass, so the list is laid out before its first row
        // is clicked.
        layOut(devices.activeDeviceRv).getChildAt(0).performClick();
        waitFor(() -> find(devices, TerminateSessionBottomDialog.class) != null);
        click(find(devices, TerminateSessionBottomDialog.class), R.id.terminate_session_button_cl);
        click(dialog(devices, SmallPrimaryDialog.class), R.id.primaryButton);
        waitFor(() -> devices.activeSessionList.isEmpty());
        // The ended session's token now gets 401 from the server.
        assertEquals(401, code("GET", "/feed/myinformation", other));

        String third = login(username, "Third phone");
        devices.terminateDevicesBtn.performClick();
        click(dialog(devices, SmallPrimaryDialog.class), R.id.primaryButton);
        waitFor(() -> devices.getString(R.string.activity_device_all_terminated).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(401, code("GET", "/feed/myinformation", third));
        // Terminating all the other sessions leaves the current token valid, which is shown by the
        // 200.
        assertEquals(200, code("GET", "/feed/myinformation", App.authToken));
    }

    /**
     * Account deletion needs two confirmations and the code the server mails. After it the app
     * returns to login, and the old token is refused.
     */
    @Test
    public void deletingTheAccountTakesTheMailedCodeAndSignsOut() throws Exception {
        String username = newMember(true);
        ProfileFragment profile = openProfile(TestSupport.signIn(username, PASSWORD));
        String token = App.authToken;
        profile.editProfileTV.performClick();
        EditProfileActivity edit = next(profile.requireActivity(), EditProfileActivity.class);
        // The delete row is used only after the screen's loaded e-mail is set.
        waitFor(() -> edit.email != null);
        int mark = ServerFixture.consoleSize();
        edit.deleteAccountTv.performClick();
        click(dialog(edit, SmallPrimaryDialog.class), R.id.primaryButton);
        // The regex group captures the digits of the deletion code, which are then typed into the
        // OTP view.
        String code = ServerFixture.awaitConsole(mark, "account deletion code (\\d+)");
        OTPDeleteAccountBottomDialog otp = dialog(edit, OTPDeleteAccountBottomDialog.class);
        otp.otpView.setText(code);
        click(otp, R.id.progressContinueButton);
        click(dialog(edit, SmallPrimaryDialog.class), R.id.primaryButton);
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals(401, code("GET", "/feed/myinformation", token));
    }

    /**
     * An invalid e-mail with an empty title and an empty message shows all three field errors from
     * a single click. Once the fields are filled, the server logs the message, a dialog appears
     * and the message field is cleared.
     */
    @Test
    public void supportChecksEachFieldAndSendsTheMessage() throws Exception {
        ProfileFragment profile = openProfile(TestSupport.signIn("reza", "reza1234"));
        profile.supportTV.performClick();
        SupportActivity support = next(profile.requireActivity(), SupportActivity.class);
        support.contactEmailEt.setText("not an e-mail");
        support.sendContactMessageBtn.performClick();
        assertEquals(View.VISIBLE, support.findViewById(R.id.contact_support_email_error_tv).getVisibility());
        assertEquals(View.VISIBLE, support.findViewById(R.id.contact_support_title_error_tv).getVisibility());
        assertEquals(View.VISIBLE, support.findViewById(R.id.contact_support_message_error_tv).getVisibility());
        int mark = ServerFixture.consoleSize();
        support.contactEmailEt.setText("reza@example.org");
        support.contactTitleEt.setText("Hello");
        support.contactMessageEt.setText("The shop page is slow");
        support.sendContactMessageBtn.performClick();
        assertNotNull(ServerFixture.awaitConsole(mark, "contact-us message: .*(The shop page is slow)"));
        waitFor(() -> find(support, SmallPrimaryDialog.class) != null);
        assertEquals("", support.contactMessageEt.getText().toString());
    }

    /**
     * Buying the image licence takes 10 tokens, 20 down to 10, and starts the image picker. The
     * test then runs the picker itself with a real PNG file, and hands its result back to
     * MainActivity until the uploaded URL matches the server's.
     */
    @Test
    public void aProfilePictureIsUploadedAfterBuyingTheImageLicence() throws Exception {
        String username = newMember(true);
        ProfileFragment profile = openProfile(TestSupport.signIn(username, PASSWORD));
        FragmentActivity main = profile.requireActivity();
        // Granting the media permission up front lets the click go straight to the licence terms
        // instead of a permission request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        profile.setImageFromGalleryIv.performClick();
        click(dialog(main, ProfileImageTermsDialog.class), R.id.btnPrimary);
        SpendTokenBottomDialog spend = dialog(main, SpendTokenBottomDialog.class);
        // The pay button is pressed only after the dialog's loading layout is hidden.
        waitFor(() -> spend.getView().findViewById(R.id.loadingDataLayout).getVisibility() != View.VISIBLE);
        click(spend, R.id.payTokenBtn);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pickerIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        assertEquals(10, me(App.authToken).getInt("token"));

        // The picker activity is built from the intent MainActivity started, and on setup it
        // starts a gallery request of its own.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap saved as PNG gives the picker a real image file to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the picker's gallery request with the file URI lets the picker finish with its
        // own result code and intent, which the next line forwards to MainActivity.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(main).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // me wraps its checked exceptions, so it can be called inside this condition. The wait
        // ends once the app's image URL and the server's agree.
        waitFor(() -> App.imageUrl != null && App.imageUrl.equals(me(App.authToken).opt("imageUrl")));
    }

    /**
     * A second session joins a room before the app signs in, which leaves the member with 5
     * tokens. That is fewer than the 10 the licence cost in the test above, so paying opens the
     * not-enough dialog and the balance stays at 5.
     */
    @Test
    public void withTooFewTokensTheImageLicenceOffersMoreInstead() throws Exception {
        String username = newMember(true);
        String other = login(username, "Other phone");
        assertEquals(200, code("GET", "/feed/room/join/5a0000000000000000000304", other));
        ProfileFragment profile = openProfile(TestSupport.signIn(username, PASSWORD));
        FragmentActivity main = profile.requireActivity();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Storing the accepted-terms flag skips the terms dialog, so the spend dialog is the first
        // one shown.
        PreferenceStore.putInt(main, 1, "acceptProfileImageTerms");
        profile.setImageFromGalleryIv.performClick();
        SpendTokenBottomDialog spend = dialog(main, SpendTokenBottomDialog.class);
        waitFor(() -> spend.getView().findViewById(R.id.loadingDataLayout).getVisibility() != View.VISIBLE);
        click(spend, R.id.payTokenBtn);
        NotEnoughMaterialDialog notEnough = dialog(main, NotEnoughMaterialDialog.class);
        assertTrue(((TextView) notEnough.requireDialog().findViewById(R.id.blit_count_tv)).getText().toString().contains("2"));
        assertEquals(5, me(App.authToken).getInt("token"));
    }

    /**
     * Another session of the member posts a message, and two newly made members each report it.
     * The member then sees one fine of 5 coins in the list. The next profile submit is met by the
     * suspension dialog, and paying the fine from the starting 20 tokens leaves 15 on both the
     * server and the app.
     */
    @Test
    public void finesAndRewardsListTheFineForAReportedMessageWhichIsPaidWithTokens() throws Exception {
        String username = newMember(true);
        String sender = login(username, "Other phone");
        String messageId;
        try (Response sent = call("POST", "/feed/room/sendmessage", sender,
                "{\"roomId\":\"5a0000000000000000000301\",\"message\":\"buy cheap tokens here\"}")) {
            messageId = new JSONObject(sent.body().string()).getString("_id");
        }
        // Two separate reporters are made, each with its own new account and session, and each
        // report must succeed.
        for (int i = 0; i < 2; i++) {
            String reporter = login(newMember(true), "Reporter phone");
            try (Response report = call("GET", "/feed/room/reportmessage", reporter, null, "messageId", messageId, "reportType", "1")) {
                assertEquals(200, report.code());
            }
        }
        ProfileFragment profile = openProfile(TestSupport.signIn(username, PASSWORD));
        profile.fineAndRewardTV.performClick();
        FineAndRewardActivity fines = next(profile.requireActivity(), FineAndRewardActivity.class);
        waitFor(() -> fines.fineAndRewardList.size() == 1);
        // The list is laid out so that its first row is bound before its labels are read.
        View item = layOut(fines.fineAndRewardRv).getChildAt(0);
        assertEquals(fines.getString(R.string.fine_item_type), ((TextView) item.findViewById(R.id.textView_item_type)).getText().toString());
        assertEquals(fines.getString(R.string.coin, 5), ((TextView) item.findViewById(R.id.textView_fine_and_reward_value)).getText().toString());

        profile.editProfileTV.performClick();
        EditProfileActivity edit = next(profile.requireActivity(), EditProfileActivity.class);
        waitFor(() -> edit.nameEditText.getText().length() > 0);
        // Submitting the profile unchanged is enough to bring up the suspension dialog, since the
        // fine is still unpaid.
        edit.submitView.performClick();
        click(dialog(edit, SuspensionDialog.class), R.id.primaryButton);
        click(dialog(edit, SpendTokenBottomDialog.class), R.id.payTokenBtn);
        waitFor(() -> edit.getString(R.string.refreshed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, me(App.authToken).getInt("token"));
        assertEquals(15, App.tokenCount);
    }

    /**
     * A guest signs in through TestSupport.signInGuest. The profile shows its name and the sign-up
     * row, hides the username and password rows, and starts SignUpActivity from the sign-up row.
     */
    @Test
    public void aGuestIsOfferedSignUpInsteadOfTheAccountRows() throws Exception {
        ProfileFragment profile = openProfile(TestSupport.signInGuest("profile-Mina", "Mina"));
        waitFor(() -> profile.nameTV.getText().toString().equals("Mina"));
        assertEquals(View.VISIBLE, profile.signUpTV.getVisibility());
        assertEquals(View.GONE, profile.editUsernameTV.getVisibility());
        assertEquals(View.GONE, profile.editPasswordTV.getVisibility());
        profile.signUpTV.performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(profile.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A 300 KiB file in the app's image folder must show as about 300 in the clear-data dialog.
     * Clearing images deletes the file and changes the size, and clearing messages empties the
     * stored chat list.
     */
    @Test
    public void clearDataShowsTheSizesAndClearsTheImages() throws Exception {
        ProfileFragment profile = openProfile(TestSupport.signIn("reza", "reza1234"));
        File images = new File(AppUtils.getStoragePath(profile.requireContext()) + "/Chatomat Images");
        images.mkdirs();
        File image = new File(images, "a.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A buffer of 300 times 1024 bytes gives exactly 300 KiB, which is why the size label
            // is expected to start with "300".
            out.write(new byte[300 * 1024]);
        }
        profile.dataStorageManagementTv.performClick();
        ClearDataBottomDialog clear = dialog(profile.requireActivity(), ClearDataBottomDialog.class);
        TextView imageSize = clear.requireDialog().findViewById(R.id.cdd_image_data_used_value_tv);
        assertTrue(imageSize.getText().toString().startsWith("300"));
        click(clear, R.id.cdd_clear_image_data_btn);
        click(dialog(profile.requireActivity(), SmallPrimaryDialog.class), R.id.primaryButton);
        // Two seconds of looper time are advanced before the file and the label are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(image.exists());
        assertFalse(imageSize.getText().toString().startsWith("300"));

        ChatDatabase database = new ChatDatabase(profile.requireContext());
        // A chat row is written straight to the database so that clearing messages has something
        // to remove.
        database.insertChatListItem(chat("Nima"));
        click(clear, R.id.cdd_clear_messages_data_btn);
        click(dialog(profile.requireActivity(), SmallPrimaryDialog.class), R.id.primaryButton);
        assertTrue(database.getChatListPage(profile.requireContext(), 100, 0).isEmpty());
        // The private messages tab's empty-state view is read from a static field, so it reflects
        // the clear without that tab being opened.
        assertEquals(View.VISIBLE, PrivateMessageFragment.messageListEmptyState.getVisibility());
    }

    /**
     * Switching to Persian stores "fa", finishes MainActivity and starts it again, and the
     * restarted profile shows Persian as the active language. Switching dark mode sets the night
     * mode and stores 1.
     */
    @Test
    public void languageAndDarkModeAreSwitchedAndKept() throws Exception {
        ProfileFragment profile = openProfile(TestSupport.signIn("reza", "reza1234"));
        FragmentActivity main = profile.requireActivity();
        // The language, default locale and night mode are process-wide, so they are saved here and
        // restored in finally to keep them from leaking into later tests.
        String language = App.language;
        Locale locale = Locale.getDefault();
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        try {
            assertEquals(main.getString(R.string.english), profile.activeLanguageTv.getText().toString());
            profile.changeLanguageFl.performClick();
            ChangeLanguageBottomDialog languages = dialog(main, ChangeLanguageBottomDialog.class);
            languages.persianLnRb.performClick();
            assertEquals("fa", App.language);
            assertEquals("fa", PreferenceStore.getString(main, "Selected.Language.Timezone"));
            assertTrue(main.isFinishing());
            Intent again = shadowOf(main).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
            // The intent the finished activity started is opened as a new MainActivity to read the
            // restarted profile's language label.
            assertEquals(main.getString(R.string.persian), openProfile(again).activeLanguageTv.getText().toString());

            // Night mode recreates the screens when the looper next runs (Robolectric's recreate
            // fails there), so this is checked last and the looper is not run after it.
            profile.darkModeSwitchBtn.performClick();
            // Checked straight after the click, with no looper run in between.
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertEquals(1, PreferenceStore.getInt(main, "darkModeStatus"));
        } finally {
            // Restored even when an assertion fails, because App.language is static and would
            // otherwise carry into the next test.
            App.language = language;
            Locale.setDefault(locale);
            AppCompatDelegate.setDefaultNightMode(nightMode);
        }
    }

    /**
     * After a language switch the socket stays with the restarted MainActivity: one listener for
     * the event is left when the first screen is destroyed, and none after the restarted one is
     * destroyed.
     */
    @Test
    public void aLanguageChangeHandsTheConnectedSocketToTheRestartedMainScreen() throws Exception {
        // TestSupport.freshProcess is called before this test's sign-in.
        TestSupport.freshProcess();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, TestSupport.signIn("reza", "reza1234")).setup();
        String language = App.language;
        Locale locale = Locale.getDefault();
        try {
            // The screen switch is made only once App.socketId is non-empty.
            waitFor(() -> !App.socketId.isEmpty());
            openProfile(first.get()).changeLanguageFl.performClick();
            dialog(first.get(), ChangeLanguageBottomDialog.class).persianLnRb.performClick();
            // The restarted screen is set up before the first one is torn down, the order of a
            // real restart.
            ActivityController<MainActivity> restarted = Robolectric.buildActivity(MainActivity.class, shadowOf(first.get()).getNextStartedActivity()).setup();
            Socket socket = ((App) first.get().getApplication()).getSocket();
            String event = "another socket connect to this account";
            first.pause().stop().destroy();
            // After the first screen is destroyed, exactly one listener remains, held for the
            // restarted screen.
            assertEquals(1, socket.listeners(event).size());
            restarted.pause().stop().destroy();
            assertEquals(0, socket.listeners(event).size());
        } finally {
            App.language = language;
            Locale.setDefault(locale);
        }
    }

    /**
     * The first long press on the version label only shows a toast. The second opens the secret
     * menu, whose export sends the stored chat list to the server's crash log, and whose clear-all
     * empties the chat database and, after looper time, shows a dialog titled with the
     * delete-chats text.
     */
    @Test
    public void theSecretMenuOpensOnTheSecondLongPressExportsTheChatListAndClearsData() throws Exception {
        ProfileFragment profile = openProfile(TestSupport.signIn("reza", "reza1234"));
        ChatDatabase database = new ChatDatabase(profile.requireContext());
        database.insertChatListItem(chat("Nima"));
        View version = profile.requireView().findViewById(R.id.app_version_tv);
        version.performLongClick();
        assertEquals("SECRET MENU", ShadowToast.getTextOfLatestToast());
        // No menu dialog may exist after the first long press; the second press is what opens it.
        assertEquals(null, find(profile.requireActivity(), SecretMenuDialog.class));
        version.performLongClick();
        SecretMenuDialog menu = dialog(profile.requireActivity(), SecretMenuDialog.class);
        int mark = ServerFixture.consoleSize();
        click(menu, R.id.showSecretChatList);
        click(dialog(profile.requireActivity(), SmallPrimaryDialog.class), R.id.primaryButton);
        // The exported log line must contain the chat row written a few lines earlier.
        assertNotNull(ServerFixture.awaitConsole(mark, "crash log: .*debugPrivateList.*(Nima)"));
        click(menu, R.id.clearAllData);
        assertTrue(database.getChatListPage(profile.requireContext(), 100, 0).isEmpty());
        // A second of looper time is advanced before the final dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        SmallPrimaryDialog done = dialog(profile.requireActivity(), SmallPrimaryDialog.class);
        assertEquals(profile.getString(R.string.delete_chats),
                ((TextView) done.requireDialog().findViewById(R.id.titleTv)).getText().toString());
    }

    /**
     * Each of the three rows must start its own activity; next asserts the class and then builds
     * the activity.
     */
    @Test
    public void termsAboutAndPrivacyPagesOpen() throws Exception {
        ProfileFragment profile = openProfile(TestSupport.signIn("reza", "reza1234"));
        profile.termsOfServiceTV.performClick();
        next(profile.requireActivity(), TermsOfServiceActivity.class);
        profile.aboutUsTV.performClick();
        next(profile.requireActivity(), AboutUsActivity.class);
        profile.privacyTV.performClick();
        next(profile.requireActivity(), PrivacyActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    /** A new member through the server's own sign-up (a guest who registers), with the mailed link followed if asked. */
    private static String newMember(boolean verified) throws Exception {
        ServerFixture.start();
        // The name is "pf" plus the nanosecond clock modulo one billion in base 36, which is at
        // most six digits, so each run gets a new name.
        String username = "pf" + Long.toString(System.nanoTime() % 1000000000L, 36);
        // Members come from a guest who signs up: the guest login gives the token that
        // /auth/signup needs. The DeviceName header reuses the username.
        Response guest = call("PUT", "/auth/login/guest", null, "{\"name\":\"Pat\",\"birthDate\":\"2000-05-06\",\"sex\":1}", "DeviceName", username);
        String token = new JSONObject(guest.body().string()).getString("token");
        int mark = ServerFixture.consoleSize();
        try (Response signUp = call("POST", "/auth/signup", token, "{\"email\":\"" + username + "@example.org\",\"username\":\""
                + username + "\",\"password\":\"" + PASSWORD + "\"}")) {
            assertEquals(200, signUp.code());
        }
        // The activation link is read from the console whether or not it is followed, so sign-up
        // must always print it.
        String link = ServerFixture.awaitConsole(mark, "mail to " + username + "@example.org: activation code \\d+, link (\\S+)");
        if (verified) {
            HTTP.newCall(new Request.Builder().url(link).build()).execute().close();
        }
        // The guest session is ended, so the app later signs in with a session of its own.
        assertEquals(200, code("GET", "/auth/logout", token));
        return username;
    }

    /** A private chat of the signed-in member's list, as the chat screens store it. */
    private static ChatListItem chat(String friendName) {
        // The friend's identifiers are built as "f" plus the name, and both ends of the chat use
        // App.userId, so the row belongs to the member who is signed in when it is made.
        return new ChatListItem(App.userId, false, "f" + friendName, "f" + friendName, App.userId, friendName, null, null,
                "hello", System.currentTimeMillis(), "10:00", "0", 1);
    }


    /** Signs the member in on another device, as a second phone would; returns that session's token. */
    private static String login(String username, String device) throws Exception {
        // The DeviceName header gives the new session the device name the session list shows.
        Response r = call("POST", "/auth/login/member", null, "{\"loginIdentifier\":\"" + username + "\",\"password\":\"" + PASSWORD + "\"}", "DeviceName", device);
        return new JSONObject(r.body().string()).getString("token");
    }

    /**
     * Fetches the member's server record with the given token. Checked exceptions are turned into
     * AssertionError, so callers and lambda conditions need not declare them.
     */
    private static JSONObject me(String token) {
        try {
            try (Response response = call("GET", "/feed/myinformation", token, null)) {
                return new JSONObject(response.body().string());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A call of the server's API as another client makes it; headers are name, value pairs. */
    private static Response call(String method, String path, String token, String json, String... headers) throws Exception {
        // Every path is prefixed with the fixture's base URL and the API version. A null json
        // gives no request body, which OkHttp requires for GET and rejects for PUT or POST.
        Request.Builder request = new Request.Builder().url(ServerFixture.start() + "/api/v3.2" + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            // The token is sent after a "hi " scheme word, and calls with a null token carry no
            // Authorization header at all.
            request.header("Authorization", "hi " + token);
        }
        // Headers are read two at a time, so an odd count runs past the array end on the last
        // name.
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        return HTTP.newCall(request.build()).execute();
    }

    /** Lays a list out so that its rows are bound, as drawing the screen would. */
    private static RecyclerView layOut(RecyclerView list) {
        // Exact specs of 1000 by 2000 pixels give the list a fixed size, so the layout pass that
        // follows can create and bind the visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Returns only the status code, closing the response so that its connection is released.
     */
    private static int code(String method, String path, String token) throws Exception {
        try (Response response = call(method, path, token, null)) {
            return response.code();
        }
    }

    /** Starts MainActivity as the login screen did and turns to the profile tab, as the bottom bar does. */
    private static ProfileFragment openProfile(Intent afterLogin) {
        // buildActivity with setup runs the full create, start and resume sequence before the tab
        // is switched.
        return openProfile(Robolectric.buildActivity(MainActivity.class, afterLogin).setup().get());
    }

    /**
     * Page 4 of the view pager is the profile tab. Passing false switches at once, with no scroll
     * animation, and the wait lasts until the profile fragment is added and has its view.
     */
    private static ProfileFragment openProfile(MainActivity main) {
        main.viewPagerView.setCurrentItem(4, false);
        waitFor(() -> find(main, ProfileFragment.class) != null && find(main, ProfileFragment.class).getView() != null);
        return find(main, ProfileFragment.class);
    }

    /** Starts the activity the given one asked for. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity also removes the intent from the queue, so each started activity
        // can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the last added fragment of that type that is attached and not being removed, or
     * null. Skipping fragments that are being removed stops a dialog that is closing from being
     * taken for the next one.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isRemoving()) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    /** Waits for a dialog of that kind to be shown and returns the newest. */
    private static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        // Polls until a dialog of the type is attached, then returns the newest one.
        waitFor(() -> find(activity, type) != null);
        return find(activity, type);
    }

    /**
     * Clicks the view with that id inside a dialog fragment, then idles the main looper so that
     * whatever the click posted has run.
     */
    private static void click(DialogFragment dialog, int id) {
        // A dialog fragment that builds its dialog directly has no fragment view, so the search
        // falls back to the dialog window's decor view.
        View root = dialog.getView() != null ? dialog.getView() : dialog.requireDialog().getWindow().getDecorView();
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
