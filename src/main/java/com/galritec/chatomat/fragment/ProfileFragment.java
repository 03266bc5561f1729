/*
 * Drives the profile screen: it shows the user's name, age and picture, fetches them again from
 * the server on each start and on every socket "mejoined" event, and sends each settings row to an
 * activity, dialog or external page. Changing the picture is a chain of steps: storage permission,
 * accepted image terms, a price check, an optional paid image license, then the gallery picker.
 * The picker's result comes back through onActivityResult under request code 206 and is uploaded
 * as multipart bytes. Profile fields, token counts and the image URL are mirrored into App statics
 * and PreferenceStore. The static fields imageUrlOfMe, selectedBigImageIsClickable and
 * bottomDialog are shared with the Glide listeners and the static helpers, so they outlive any
 * single fragment instance.
 */
package com.galritec.chatomat.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.AboutUsActivity;
import com.galritec.chatomat.activity.AppToastUtils;
import com.galritec.chatomat.activity.BlockUsersListActivity;
import com.galritec.chatomat.activity.DeviceManagementActivity;
import com.galritec.chatomat.activity.EditEmailActivity;
import com.galritec.chatomat.activity.EditPasswordActivity;
import com.galritec.chatomat.activity.EditProfileActivity;
import com.galritec.chatomat.activity.EditUsernameActivity;
import com.galritec.chatomat.activity.FineAndRewardActivity;
import com.galritec.chatomat.activity.ImageFullScreenActivity;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.PrivacyActivity;
import com.galritec.chatomat.activity.SignUpActivity;
import com.galritec.chatomat.activity.SupportActivity;
import com.galritec.chatomat.activity.TermsOfServiceActivity;
import com.galritec.chatomat.activity.SignUpOrDismissClickListener;
import com.galritec.chatomat.activity.PrivateChatSecureDismissListener;
import com.galritec.chatomat.activity.PopupSuspensionClickListener;
import com.galritec.chatomat.activity.ActionClickListener;
import com.galritec.chatomat.activity.FriendRequestClickListener;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.BigPrimaryDialog;
import com.galritec.chatomat.dialog.ChangeLanguageBottomDialog;
import com.galritec.chatomat.dialog.ClearDataBottomDialog;
import com.galritec.chatomat.dialog.ProfileImageTermsDialog;
import com.galritec.chatomat.dialog.SecretMenuDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.dialog.SuspensionDialog;
import com.galritec.chatomat.model.CustomResponseBody;
import com.galritec.chatomat.model.Friend;
import com.galritec.chatomat.model.MyInformation;
import com.galritec.chatomat.model.ProfileImage;

import account.AccountLogout;

import app.api.ChatService;
import app.api.RetrofitProvider;

import com.galritec.chatomat.activity.DismissDialogClickListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

import app.model.ByteArrayBody;
import app.model.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import app.prefs.PreferenceStore;

import app.util.AppInitializer;
import app.util.AppUtils;

import io.socket.client.Socket;
import com.google.gson.Gson;
import okhttp3.MultipartBody;
import io.socket.emitter.Emitter;

/**
 * context is assigned in onCreateView, so every method that uses it, network callbacks included,
 * assumes the view has been created at least once.
 */
public class ProfileFragment extends Fragment {
    public ImageView selectedBigImage;
    public Button setImageFromGalleryIv;
    public TextView nameTV, ageTV;
    public TextView editProfileTV, signUpTV, editUsernameTV, editPasswordTV, userEmailAddressTv, userEmailLabelTv;
    public TextView dataStorageManagementTv;
    public TextView deviceManagementTv;
    public ConstraintLayout editEmailTV;
    public FrameLayout changeLanguageFl;
    public SwitchCompat darkModeSwitchBtn;
    public FrameLayout darkModeSwitchLy;
    /**
     * Hold the latest values from getMyInformation. The Glide success listener compares them with
     * App.userName, App.userAge and App.userSex and saves only those that differ.
     */
    public String nameOfMe = "", ageOfMe = "";
    /**
     * 1 selects the male placeholder, 2 the female one, and any other value, such as the default
     * 0, the neutral chooser image.
     */
    public int sexOfMe = 0;
    /**
     * Relative image path sent to ImageFullScreenActivity when the big image is tapped. It is
     * static so that ImageLoadListener and the anonymous Glide listener can write it without a
     * fragment reference.
     */
    public static String imageUrlOfMe = "";
    /**
     * Gates selectedBigImageClicked. onCreateView resets it to false, and it turns true only after
     * a listener-backed Glide load of a server image succeeds, so tapping a placeholder does
     * nothing.
     */
    public static boolean selectedBigImageIsClickable = false;
    public ProgressBar progressBar;
    public NestedScrollView profileItemSv;
    public TextView activeLanguageTv;
    private static final int REQUEST_EXTERNAL_MEDIA_PERMISSION = 6836;
    public TextView blockUserListTV, fineAndRewardTV, termsOfServiceTV, privacyTV, aboutUsTV, supportTV, instagramPageTV, telegramChannelTV, exitButtonTV;
    public TextView donationButtonTv;
    /**
     * Set in onAttach and cleared in onDetach. onCreateView prefers it over requireActivity() when
     * it picks context.
     */
    private FragmentActivity activityContext;
    /**
     * Becomes true on the first long press of the version label and is never set back to false, so
     * every later long press on this instance opens the secret menu.
     */
    private boolean openSecretMenu = false;
    /**
     * Host activity, assigned in onCreateView. Callbacks cast it to FragmentActivity or Activity,
     * which holds because it comes from onAttach or requireActivity().
     */
    public Context context = null;
    /**
     * bottomDialog is the spend dialog of the image-upload flow; checkUploadImagePrice, the 405
     * upload branch and setImageLicense all read or replace it. bottomPaFineDialog holds the fine
     * dialog opened for codes 420, 438 and 440. Both are static so that the static setImageLicense
     * can reach them.
     */
    public static SpendTokenBottomDialog bottomDialog, bottomPaFineDialog;
    /**
     * Application-wide socket taken from App in onCreateView. onDestroy uses it again to remove
     * onMeJoined.
     */
    private Socket mSocket;

    public ProfileFragment() {
    }

    /**
     * The work is posted to the UI thread because loadMyInformation updates views. context must
     * already be set by onCreateView. This one instance is handed to mSocket.on() in onCreateView and
     * to mSocket.off() in onDestroy, so keep both calls on this field.
     */
    private final Emitter.Listener onMeJoined = args -> {
        ((FragmentActivity) context).runOnUiThread(() -> {
            App.socketId = mSocket.id();
            loadMyInformation();
        });
    };

    /**
     * Reads the stream to its end in 1 KB chunks and returns all bytes in one array, so a 300 KB
     * image takes about 300 reads. The caller owns the stream and closes it.
     */
    private byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len;
        // read returns -1 at end of stream. Only the first len bytes of each chunk are valid, so
        // only those are written.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Flattens the main app bar while the list is at its top and raises it to elevation 50 once
     * content has scrolled under it. canScrollVertically(-1) is false only at the top, so the
     * result does not depend on the scroll offsets.
     */
    private void onProfileScroll(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (!profileItemSv.canScrollVertically(-1)) {
            MainActivity.mainAppBarLayout.setElevation(0f);
        } else {
            MainActivity.mainAppBarLayout.setElevation(50f);
        }
    }

    private void initScrollListener() {
        // The cast picks NestedScrollView's own listener type for the method reference.
        profileItemSv.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onProfileScroll);
    }

    /**
     * Stores acceptance as 1, so later taps skip the terms dialog because
     * onSetImageFromGalleryClick tests for -1. It then opens the spend dialog and asks for the
     * price. The dialog must exist first, because checkUploadImagePrice writes into bottomDialog.
     */
    private void acceptImageTerms(ProfileImageTermsDialog dialog, View v) {
        dialog.dismiss();
        PreferenceStore.putInt(context, 1, "acceptProfileImageTerms");
        bottomDialog = new SpendTokenBottomDialog();
        bottomDialog.show(requireActivity().getSupportFragmentManager(), null);
        checkUploadImagePrice();
    }

    /**
     * Declining leaves the terms flag unchanged, so the terms dialog appears again on the next
     * tap. The gallery button is re-enabled because onSetImageFromGalleryClick disabled it.
     */
    private void refuseImageTerms(ProfileImageTermsDialog dialog, View v) {
        dialog.dismiss();
        setImageFromGalleryIv.setClickable(true);
    }

    /**
     * Opens the donation page in whichever app handles ACTION_VIEW for the URI, then closes the
     * dialog.
     */
    private void onOpenIdPayClick(BigPrimaryDialog dialog, View view) {
        Uri uri = Uri.parse("https://idpay.ir/sample-donation");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        dialog.dismiss();
    }

    /**
     * Without storage permission the tap does nothing. Otherwise the button is disabled against
     * repeat taps until checkUploadImagePrice answers or the terms are refused. A stored -1 shows
     * the terms dialog first; any other stored value goes straight to the price check.
     */
    private void onSetImageFromGalleryClick(View v) {
        if (AppUtils.hasStoragePermission(requireActivity())) {
            setImageFromGalleryIv.setClickable(false);
            if (PreferenceStore.getInt(context, "acceptProfileImageTerms") == -1) {
                ProfileImageTermsDialog profileImageTermsDialog = new ProfileImageTermsDialog();
                profileImageTermsDialog.setAcceptTermsButton(
                        view -> acceptImageTerms(profileImageTermsDialog, view)
                );
                profileImageTermsDialog.setRefuseTermsButton(
                        view -> refuseImageTerms(profileImageTermsDialog, view)
                );
                profileImageTermsDialog.show(requireActivity().getSupportFragmentManager(), null);
            } else {
                // The spend dialog is shown before the request, so checkUploadImagePrice can hide
                // its loading state, fill in the price or dismiss it.
                bottomDialog = new SpendTokenBottomDialog();
                bottomDialog.show(requireActivity().getSupportFragmentManager(), null);
                checkUploadImagePrice();
            }
        }
    }

    private void onSelectedImageClick(View v) {
        selectedBigImageClicked();
    }

    private void onEditProfileClick(View v) {
        onEditProfileClicked();
    }

    /**
     * Static entry that runs the private edit-profile handler of the given fragment for callers
     * outside the class.
     */
    public static void onEditProfileClick(ProfileFragment profileFragment, View view) {
        profileFragment.onEditProfileClick(view);
    }

    private void onSignUpClick(View v) {
        onSignUpClicked();
    }

    private void onEditUsernameClick(View v) {
        onEditUsernameClicked();
    }

    private void onEditEmailClick(View v) {
        onEditEmailClicked();
    }

    private void onEditPasswordClick(View v) {
        onEditPasswordClicked();
    }

    private void onDeviceManagementClick(View v) {
        onDeviceManagementClicked();
    }

    private void onDataStorageClick(View v) {
        onDataStorageManagementClicked();
    }

    private void onChangeLanguageClick(View v) {
        onChangeLanguageClicked();
    }

    private void onBlockUserListClick(View v) {
        onBlockUserListClicked();
    }

    private void onFineAndRewardClick(View v) {
        onFineAndRewardClicked();
    }

    private void onTermsOfServiceClick(View v) {
        onTermsOfServiceClicked();
    }

    private void onPrivacyClick(View v) {
        onPrivacyClicked();
    }

    private void onAboutUsClick(View v) {
        onAboutUsClicked();
    }

    private void onSupportClick(View v) {
        onSupportClicked();
    }

    private void onInstagramClick(View v) {
        onInstagramPageClicked();
    }

    private void onTelegramClick(View v) {
        onTelegramChannelClicked();
    }

    /**
     * Passing "regular" makes exitButtonClicked ask for confirmation before logging out. Any other
     * type logs out at once.
     */
    private void onExitClick(View v) {
        exitButtonClicked("regular");
    }

    private void showDonationDialog(View view) {
        // Any exception while the dialog is built or shown is printed and the tap is ignored. One
        // example is getString or requireActivity() throwing when the fragment is detached.
        try {
            BigPrimaryDialog bigPrimaryDialog = new BigPrimaryDialog();
            bigPrimaryDialog.setDrawableImage(R.drawable.ic_heart_in_red_circle)
                    .setTitle(getString(R.string.how_to_donate))
                    .setDescription(getString(R.string.you_can_donate_by_visita))
                    .setPrimaryButton(getString(R.string.donate_now),
                            v -> onOpenIdPayClick(bigPrimaryDialog, v)
                    )
                    .setFillSecondaryButton(getString(R.string.idpay_payment_gateway),
                            v -> dismissBigDialogStatic(bigPrimaryDialog, v)
                    );
            bigPrimaryDialog.show(requireActivity().getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static helpers only dismiss the given dialog. The View parameter is unused and exists
     * so they fit a click-listener lambda.
     */
    private static void dismissBigDialogStatic(BigPrimaryDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissDialog(SmallPrimaryDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissSignUpDialog(SmallPrimaryDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Fetches the profile and refreshes both state and views. On success it saves the email and
     * the verified flag, updates the account rows, then name and age. A usable image URL is loaded
     * with Glide, and only when that load succeeds are changed fields written to App and
     * preferences and the image made clickable. Without a URL, a placeholder chosen by sex is
     * shown. Network failures are ignored and the screen keeps its current values.
     */
    private void loadMyInformation() {
        RetrofitProvider.getRetrofit(context).create(ChatService.class)
                .getMyInformation().enqueue(new Callback<MyInformation>() {
                    @Override
                    public void onFailure(Call<MyInformation> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<MyInformation> call, Response<MyInformation> response) {
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                App.userEmail = response.body().getEmail();
                                // App.isLoggedIn holds the email-verified flag, not just whether
                                // an account exists. onEditEmailClicked and signUpComplete branch
                                // on it.
                                App.isLoggedIn = response.body().isEmailVerified();
                                PreferenceStore.putString(context, "userEmail", App.userEmail);
                                PreferenceStore.putBoolean(context, "userEmailVerified", App.isLoggedIn);
                                accountButtons(App.userEmail);
                                emailAddressVerified(App.isLoggedIn);
                                nameOfMe = response.body().getName();
                                ageOfMe = response.body().getAge();
                                sexOfMe = response.body().getSex();
                                String imageUrl = response.body().getImageUrl();
                                String thumbImageUrl = response.body().getThumbImageUrl();
                                nameTV.setText(nameOfMe);
                                ageTV.setText(context.getString(R.string.age_with_word, ageOfMe));
                                // Both a Java null and the literal string "null" count as no image
                                // and lead to the placeholder branch.
                                if (imageUrl != null && !imageUrl.equals("null")) {
                                    // Glide.with throws for a destroyed activity, so the load is
                                    // skipped when the activity is gone. The placeholder branch is
                                    // not taken either, so the view keeps its earlier image.
                                    if (AppUtils.isActivityAlive(context)) {
                                        Glide.with(context)
                                                .load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + imageUrl)
                                                .listener(
                                                        new RequestListener<Drawable>() {
                                                            @Override
                                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                                selectedBigImageIsClickable = false;
                                                                return false;
                                                            }

                                                            @Override
                                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                                // Objects.equals tolerates a null App.imageUrl. When
                                                                // the URL changed, the thumbnail URL is stored with
                                                                // it and "profileImagePosition" is reset to -2.
                                                                if (!Objects.equals(App.imageUrl, imageUrl)) {
                                                                    PreferenceStore.putString(context, "imageUrl", imageUrl);
                                                                    App.imageUrl = imageUrl;
                                                                    PreferenceStore.putString(context, "thumbImageUrl", thumbImageUrl);
                                                                    PreferenceStore.putInt(context, -2, "profileImagePosition");
                                                                }
                                                                // Each field is written to preferences and App only
                                                                // when it differs. For example, a fetched age of
                                                                // "24" against a stored "24" causes no write.
                                                                if (!App.userName.equals(nameOfMe)) {
                                                                    PreferenceStore.putString(context, "name", nameOfMe);
                                                                    App.userName = nameOfMe;
                                                                }
                                                                if (!App.userAge.equals(ageOfMe)) {
                                                                    PreferenceStore.putString(context, "age", ageOfMe);
                                                                    App.userAge = ageOfMe;
                                                                }
                                                                if (App.userSex != sexOfMe) {
                                                                    PreferenceStore.putInt(context, sexOfMe, "sex");
                                                                    App.userSex = sexOfMe;
                                                                }
                                                                // These two statics are set after persisting, so a
                                                                // tap opens the viewer only for an image that
                                                                // actually drew.
                                                                imageUrlOfMe = imageUrl;
                                                                selectedBigImageIsClickable = true;
                                                                // Returning false lets Glide place the drawable into
                                                                // selectedBigImage as usual.
                                                                return false;
                                                            }
                                                        }
                                                )
                                                .into(selectedBigImage);
                                    }
                                } else {
                                    // Placeholder by sex: 1 gives the man icon, 2 the woman icon,
                                    // anything else the chooser icon.
                                    if (sexOfMe == 1) {
                                        selectedBigImage.setImageResource(R.drawable.ic_profile_man);
                                    } else if (sexOfMe == 2) {
                                        selectedBigImage.setImageResource(R.drawable.ic_profile_female);
                                    } else {
                                        selectedBigImage.setImageResource(R.drawable.ic_choose_male_female);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the handler is printed and the update stops part
                            // way, so fields saved before the throw stay saved.
                            e.printStackTrace();
                        }
                    }
                });
    }

    // Opens the gallery for a square-cropped image of at most 800 KB and 1080x1080
    public static void openGalleryForUploadImage(Activity activityContext) {
        ImagePicker.Builder builder = ImagePicker.with(activityContext);
        builder.galleryOnly();
        builder.crop(1.0F, 1.0F);
        // 800 KB, that is 819,200 bytes.
        builder.compress(800);
        builder.maxResultSize(1080, 1080);
        // Request code 206 is what onActivityResult checks to recognise the picker result, so the
        // two values must match.
        builder.start(206);
    }

    /**
     * Uploads the image as a multipart part named "image" with file name fileName.fileType and
     * content type image/fileType. For example, "IMG_01" with "jpg" becomes "IMG_01.jpg" as
     * image/jpg. The progress bar stays visible until either callback runs. Success stores the new
     * URLs and tokens, each known error code opens its own dialog, and the token counter in
     * MainActivity is refreshed after every HTTP response.
     */
    private void sendUploadRequest(byte[] byteArray, String fileType, String fileName) {
        progressBar.setVisibility(View.VISIBLE);
        ChatService retrofit = RetrofitProvider.getRetrofit(context).create(ChatService.class);
        ByteArrayBody requestFile =
                RequestBody.create(MediaType.parse("image/" + fileType), byteArray);
        retrofit.uploadProfileImage(
                MultipartBody.Part.createFormData("image", fileName + "." + fileType, requestFile)
        ).enqueue(new Callback<ProfileImage>() {

            @Override
            public void onResponse(Call<ProfileImage> call, Response<ProfileImage> response) {
                progressBar.setVisibility(View.INVISIBLE);
                if (response.isSuccessful() && response.body() != null) {
                    // "profileImagePosition" is reset to -2 and the token count is saved whenever
                    // response.isSuccessful() holds and a body is present, even if that body carries no image
                    // URL.
                    PreferenceStore.putInt(context, -2, "profileImagePosition");
                    App app = App.instance;
                    String imageUrl = response.body().getImageUrl();
                    String thumbImageUrl = response.body().getThumbImageUrl();
                    int availableToken = response.body().getAvailableToken();
                    AppUtils.saveTokenCount(availableToken, context);
                    if (imageUrl != null) {
                        PreferenceStore.putString(context, "imageUrl", imageUrl);
                        App.imageUrl = imageUrl;
                        PreferenceStore.putString(context, "thumbImageUrl", thumbImageUrl);
                        if (AppUtils.isActivityAlive(context)) {
                            // ImageLoadListener sets imageUrlOfMe and the clickable flag only
                            // after the new image has drawn.
                            Glide.with(context)
                                    .load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + imageUrl)
                                    .listener(new ImageLoadListener(imageUrl)).into(selectedBigImage);
                        }
                    }
                } else {
                    // Other outcomes are told apart by response.code(). A 405 carries a
                    // CustomResponseBody with the token price. A price of 0 requests the license
                    // directly. A positive price opens a new spend dialog of kind "license" and
                    // stores it in the static bottomDialog. A negative price does nothing.
                    if (response.code() == 405) {
                        try {
                            // The error body is parsed with Gson. A null body or missing data
                            // throws, is caught below and shows a generic error toast.
                            CustomResponseBody customResponse = new Gson().fromJson(response.errorBody().charStream(), CustomResponseBody.class);
                            int requiredToken = customResponse.getData().getRequiredToken();
                            int availableToken = customResponse.getData().getAvailableToken();
                            if (requiredToken == 0) {
                                setImageLicense((Activity) context);
                                // No payment is needed in this case, so the upload flow's spend
                                // dialog is closed while the static setImageLicense continues on
                                // its own.
                                if (bottomDialog != null) {
                                    bottomDialog.dismiss();
                                }
                            } else if (requiredToken > 0) {
                                // The new dialog replaces the static bottomDialog, so
                                // setImageLicense and later price checks act on it instead of the
                                // earlier one.
                                bottomDialog = AppUtils.showSpendTokenDialog(context, AppUtils.pluralize(requiredToken, context.getString(R.string.have_to_spand_tokens, requiredToken), "coin"), requiredToken, availableToken, "license");
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, context.getString(R.string.something_goes_wrong), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else if (response.code() == 406) {
                        // A 406 opens the shared not-enough-tokens dialog.
                        AppUtils.showNotEnoughMaterialDialog(context, 0, 1, context.getString(R.string.not_enough_token));
                    } else if (response.code() == 408) {
                        // A 408 shows a fixed error dialog whose button is handled by
                        // PrivateChatSecureDismissListener with mode 1.
                        SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                        dialog.setDialogTypeIcon(R.drawable.ic_red_x_round)
                                .setTitle(context.getString(R.string.circuit_is_broken))
                                .setDescription(context.getString(R.string.secure_id_is_wrong))
                                .setPrimaryButton(context.getString(R.string.i_understand),
                                        new PrivateChatSecureDismissListener(dialog, 1)
                                );
                        dialog.show(requireActivity().getSupportFragmentManager(), null);
                    } else if (response.code() == 420 && response.errorBody() != null) {
                        try {
                            // An OkHttp body can be consumed only once, and each branch reads it
                            // exactly once with string().
                            JSONObject fineJO = new JSONObject(response.errorBody().string()).getJSONObject("data");
                            long remainingTime = fineJO.getLong("remainingTime");
                            int userFine = fineJO.getInt("userFine");
                            int availableToken = fineJO.getInt("availableToken");
                            if (userFine > 0) {
                                bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog(context, true, remainingTime, userFine, availableToken);
                            } else {
                                AppUtils.showSuspensionDialog(remainingTime, context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 438 && response.errorBody() != null) {
                        try {
                            JSONObject fineJO = new JSONObject(response.errorBody().string()).getJSONObject("data");
                            long remainingTime = fineJO.getLong("remainingBanTime");
                            int userFine = fineJO.getInt("userFine");
                            int availableToken = fineJO.getInt("availableToken");
                            bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog(context, true, remainingTime, userFine, availableToken);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 440 && response.errorBody() != null) {
                        try {
                            JSONObject fineJO = new JSONObject(response.errorBody().string()).getJSONObject("data");
                            int requiredPenaltyToken = fineJO.getInt("requiredToken");
                            int availableTokenToSpand = fineJO.getInt("availableToken");
                            bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog(context, false, 0L, requiredPenaltyToken, availableTokenToSpand);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other failure code, including 420, 438 or 440 without an error body,
                        // ends in a generic toast.
                        Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after every HTTP response, success or error, so the header counter shows
                // the current App.tokenCount. It is not reached when the network call fails.
                AppUtils.setCappedText(MainActivity.tokenCountTv, App.tokenCount);
            }

            @Override
            public void onFailure(Call<ProfileImage> call, Throwable t) {
                // On a network failure only the spinner and a toast are handled, and the token
                // counter is left as it is.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(context, R.string.can_not_reach_server, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Buys or confirms the image license, then opens the gallery. It uses the application context
     * for Retrofit and toasts and activityContext only for strings and the picker, so it needs no
     * fragment instance. Success and 405, license already active, both continue to the picker. 406
     * shows the not-enough-tokens dialog, and anything else shows a generic error.
     */
    public static void setImageLicense(Activity activityContext) {
        RetrofitProvider.getRetrofit(App.instance.getApplicationContext()).create(ChatService.class)
                .setProfileImageLicense()
                .enqueue(new Callback<CustomResponseBody>() {
                    @Override
                    public void onResponse(Call<CustomResponseBody> call, Response<CustomResponseBody> response) {
                        try {
                            // The spend dialog's button spinner is stopped first, for every
                            // response, before the outcome is checked.
                            if (bottomDialog != null) {
                                bottomDialog.setBtnLoadingInvisible();
                            }
                            if (response.isSuccessful() && response.body() != null) {
                                // The server's remaining balance replaces the stored token count
                                // before the picker opens.
                                int availableToken = response.body().getData().getAvailableToken();
                                AppUtils.saveTokenCount(availableToken, App.instance.getApplicationContext());
                                openGalleryForUploadImage(activityContext);
                            } else {
                                if (response.code() == 405 && response.errorBody() != null) {
                                    Toast.makeText(App.instance.getApplicationContext(), activityContext.getString(R.string.image_license_already_active), Toast.LENGTH_SHORT).show();
                                    openGalleryForUploadImage(activityContext);
                                } else if (response.code() == 406 && response.errorBody() != null) {
                                    AppUtils.showNotEnoughMaterialDialog(App.instance.getApplicationContext(), 0, 1, App.instance.getApplicationContext().getString(R.string.not_enough_token));
                                } else {
                                    Toast.makeText(App.instance.getApplicationContext(), activityContext.getString(R.string.something_goes_wrong), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(App.instance.getApplicationContext(), activityContext.getString(R.string.something_goes_wrong), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomResponseBody> call, Throwable t) {
                        if (bottomDialog != null) {
                            bottomDialog.setBtnLoadingInvisible();
                        }
                        Toast.makeText(App.instance.getApplicationContext(), activityContext.getString(R.string.something_goes_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A non-empty email means an account exists, so sign-up is hidden and the username, email and
     * password rows are shown. A null or empty email shows only sign-up.
     */
    public void accountButtons(String userEmail) {
        if (userEmail != null && !userEmail.equals("")) {
            signUpTV.setVisibility(View.GONE);
            editUsernameTV.setVisibility(View.VISIBLE);
            editEmailTV.setVisibility(View.VISIBLE);
            editPasswordTV.setVisibility(View.VISIBLE);
        } else {
            signUpTV.setVisibility(View.VISIBLE);
            editUsernameTV.setVisibility(View.GONE);
            editEmailTV.setVisibility(View.GONE);
            editPasswordTV.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server what a new image costs and moves the flow on; both callers in this class
     * create and show bottomDialog first. On a 2xx, price 0 opens the picker and a positive price
     * turns the dialog into a "newImage" payment. A 405 means no license yet: price 0 acquires one
     * through setImageLicense, and a positive price turns the dialog into a "license" payment. A
     * negative price in either case leaves the dialog open without changes.
     */
    public void checkUploadImagePrice() {
        RetrofitProvider.getRetrofit(context).create(ChatService.class)
                .checkUploadProfileImage().enqueue(new Callback<CustomResponseBody>() {
                    @Override
                    public void onResponse(Call<CustomResponseBody> call, Response<CustomResponseBody> response) {

                        try {
                            // The gallery button is re-enabled on every outcome, which undoes the
                            // disable in onSetImageFromGalleryClick.
                            setImageFromGalleryIv.setClickable(true);
                            if (bottomDialog != null) {
                                bottomDialog.setLoadingInvisible();
                            }
                            if (response.isSuccessful() && response.body() != null) {
                                int requiredToken = response.body().getData().getRequiredToken();
                                int availableToken = response.body().getData().getAvailableToken();
                                if (requiredToken == 0) {
                                    openGalleryForUploadImage((Activity) context);
                                    if (bottomDialog != null) {
                                        bottomDialog.dismiss();
                                    }
                                } else if (requiredToken > 0) {
                                    // For example, requiredToken 3 with availableToken 10 passes
                                    // the text built by pluralize, "3" as the display amount, both
                                    // counts and the kind "newImage".
                                    bottomDialog.changeDialogData(AppUtils.pluralize(requiredToken, context.getString(R.string.have_to_spand_tokens_for_new_image, requiredToken), "coin"), String.valueOf(requiredToken), requiredToken, availableToken, "newImage");
                                }
                            } else {
                                if (response.code() == 405 && response.errorBody() != null) {
                                    CustomResponseBody customResponse = new Gson().fromJson(response.errorBody().charStream(), CustomResponseBody.class);
                                    int requiredToken = customResponse.getData().getRequiredToken();
                                    int availableToken = customResponse.getData().getAvailableToken();
                                    if (requiredToken == 0) {
                                        setImageLicense((Activity) context);
                                        if (bottomDialog != null) {
                                            bottomDialog.dismiss();
                                        }
                                    } else if (requiredToken > 0) {
                                        bottomDialog.changeDialogData(AppUtils.pluralize(requiredToken, context.getString(R.string.have_to_spand_tokens, requiredToken), "coin"), String.valueOf(requiredToken), requiredToken, availableToken, "license");
                                    }
                                } else if (response.code() == 406 && response.errorBody() != null) {
                                    // A 406 here closes the dialog and goes straight to the
                                    // picker, unlike the 406 in sendUploadRequest, which shows the
                                    // not-enough-tokens dialog.
                                    bottomDialog.dismiss();
                                    openGalleryForUploadImage(requireActivity());
                                } else {
                                    Toast.makeText(context, context.getString(R.string.something_goes_wrong), Toast.LENGTH_SHORT).show();
                                    bottomDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            AppToastUtils.showToast(context, R.string.something_goes_wrong, context, Toast.LENGTH_SHORT);
                            bottomDialog.dismiss();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<CustomResponseBody> call, Throwable t) {
                        setImageFromGalleryIv.setClickable(true);
                        AppToastUtils.showToast(context, R.string.something_goes_wrong, context, Toast.LENGTH_SHORT);
                        bottomDialog.dismiss();
                    }
                });
    }

    /**
     * Only true changes the views: the label switches wording and the email is shown. false leaves
     * whatever the layout or an earlier call set.
     */
    public void emailAddressVerified(boolean verifyEmail) {
        if (verifyEmail) {
            userEmailLabelTv.setText(R.string.email_address_text2);
            userEmailAddressTv.setVisibility(View.VISIBLE);
            userEmailAddressTv.setText(App.userEmail);
        }
    }

    /**
     * The exit type is passed unchanged to the logout request. Only "regular" goes through the
     * confirmation dialog.
     */
    public void exitButtonClicked(String typeOfExit) {
        if (typeOfExit.equals("regular")) {
            SmallPrimaryDialog dialog = new SmallPrimaryDialog();
            dialog.setDialogTypeIcon(R.drawable.ic_green_tick_round)
                    .setTitle(context.getString(R.string.logout_account))
                    .setDescription(context.getString(R.string.wanna_logout_account))
                    .setPrimaryButton(context.getString(R.string.ok_greet),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The request is sent before the dialog closes. Its callback
                                    // runs later and uses context, not the dialog.
                                    exitFromAccount(typeOfExit);
                                    dialog.dismiss();
                                }
                            }
                    )
                    .setFillSecondaryButton(context.getString(R.string.cancel),
                            v -> dismissDialog(dialog, v)
                    );
            dialog.show(requireActivity().getSupportFragmentManager(), null);
        } else {
            exitFromAccount(typeOfExit);
        }

    }

    public void onAboutUsClicked() {
        startActivity(new Intent(context, AboutUsActivity.class));
    }

    /**
     * Refreshes the token counter on every result, then handles only the picker's code 206 with
     * RESULT_OK. The picked content URI is read fully into memory and uploaded. Any failure, such
     * as an unreadable URI, is printed and nothing is uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppUtils.setCappedText(MainActivity.tokenCountTv, App.tokenCount);
        if (requestCode == 206 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                try {
                    Uri imageUri = intent.getData();
                    // try-with-resources closes the stream after getBytes has copied it, even if
                    // the upload call throws.
                    try (InputStream imageStream = context.getContentResolver().openInputStream(imageUri)) {
                        String lastSegment = imageUri.getLastPathSegment();
                        // The file name is the last path segment up to its first dot, so
                        // "IMG_01.jpeg" becomes "IMG_01". A segment without a dot is used whole.
                        String fileName = lastSegment.split("\\.")[0];
                        byte[] imageByteArray = getBytes(imageStream);
                        // The type is fixed to "jpg" whatever the picked file's format, so every
                        // upload is named .jpg and sent as image/jpg.
                        String fileType = "jpg";
                        sendUploadRequest(imageByteArray, fileType, fileName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        // ctx is cast to FragmentActivity, so the fragment must be hosted by one.
        activityContext = (FragmentActivity) ctx;
    }

    public void onBlockUserListClicked() {
        startActivity(new Intent(context, BlockUsersListActivity.class));
    }

    public void onChangeLanguageClicked() {
        new ChangeLanguageBottomDialog()
                .show(requireActivity().getSupportFragmentManager(), null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        AppInitializer.setLocale(getContext(), App.language);
        App app = (App) requireActivity().getApplication();
        mSocket = app.getSocket();

        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        darkModeSwitchLy = rootView.findViewById(R.id.dark_mode_switch_ly);
        darkModeSwitchBtn = rootView.findViewById(R.id.dark_mode_switch_btn);
        selectedBigImage = rootView.findViewById(R.id.selected_profile_iv);
        nameTV = rootView.findViewById(R.id.name_tv);
        ageTV = rootView.findViewById(R.id.age_tv);
        setImageFromGalleryIv = rootView.findViewById(R.id.set_image_from_gallery_iv);
        progressBar = rootView.findViewById(R.id.progress_bar);
        profileItemSv = rootView.findViewById(R.id.profile_items_sv);

        // Prefers the activity from onAttach. requireActivity() is the fallback and throws if the
        // fragment is not attached.
        if (activityContext != null) {
            context = activityContext;
        } else {
            context = requireActivity();
        }

        // setting dark mode switch at starting or coming from background
        int darkModeStatus = PreferenceStore.getInt(context, "darkModeStatus");
        // Only 1 counts as dark, so 0, -1 or any other stored value leaves the switch off. It is
        // set before the change listener is attached below, so it does not call
        // setDefaultNightMode again.
        darkModeSwitchBtn.setChecked(darkModeStatus == 1);

        TextView appVersionTV = rootView.findViewById(R.id.app_version_tv);
        appVersionTV.setText("Messenger v2.8.5");
        // A second long press on the version opens the secret menu
        appVersionTV.setOnLongClickListener(v -> {
            if (openSecretMenu) {
                SecretMenuDialog secretMenuDialog = new SecretMenuDialog();
                secretMenuDialog.show(requireActivity().getSupportFragmentManager(), null);
            } else {
                openSecretMenu = true;
                Toast.makeText(context, "SECRET MENU", Toast.LENGTH_SHORT).show();
            }
            // Returning false reports the long press as not consumed.
            return false;
        });

        editProfileTV = rootView.findViewById(R.id.edit_profile_tv);
        signUpTV = rootView.findViewById(R.id.sign_up_tv);
        editUsernameTV = rootView.findViewById(R.id.edit_username_tv);
        editEmailTV = rootView.findViewById(R.id.edit_email_tv);
        userEmailLabelTv = rootView.findViewById(R.id.user_email_label_tv);
        userEmailAddressTv = rootView.findViewById(R.id.user_email_address_tv);
        editPasswordTV = rootView.findViewById(R.id.edit_password_tv);
        deviceManagementTv = rootView.findViewById(R.id.device_management_tv);
        dataStorageManagementTv = rootView.findViewById(R.id.data_storage_management_tv);
        changeLanguageFl = rootView.findViewById(R.id.change_language_ly);
        activeLanguageTv = rootView.findViewById(R.id.active_language_tv);
        donationButtonTv = rootView.findViewById(R.id.donation_btn_tv);
        blockUserListTV = rootView.findViewById(R.id.block_user_list_tv);
        fineAndRewardTV = rootView.findViewById(R.id.fine_and_reward_tv);
        termsOfServiceTV = rootView.findViewById(R.id.terms_of_services_tv);
        privacyTV = rootView.findViewById(R.id.privacy_tv);
        aboutUsTV = rootView.findViewById(R.id.about_us_tv);
        supportTV = rootView.findViewById(R.id.support_tv);
        instagramPageTV = rootView.findViewById(R.id.instagram_page_tv);
        telegramChannelTV = rootView.findViewById(R.id.telegram_channel_tv);
        exitButtonTV = rootView.findViewById(R.id.exit_btn_tv);

        activeLanguageTv.setText(App.languageName);

        // Reset on each view creation. The image becomes clickable again only after a
        // listener-backed load in loadMyInformation or a successful upload.
        selectedBigImageIsClickable = false;
        imageUrlOfMe = App.imageUrl;
        sexOfMe = App.userSex;
        // A null saved URL shows the placeholder for the saved sex. Otherwise the saved image
        // loads at once but without a listener, so it stays unclickable until the fresh load from
        // loadMyInformation completes.
        if (imageUrlOfMe == null) {
            if (sexOfMe == 1) {
                selectedBigImage.setImageResource(R.drawable.ic_profile_man);
            } else if (sexOfMe == 2) {
                selectedBigImage.setImageResource(R.drawable.ic_profile_female);
            } else {
                selectedBigImage.setImageResource(R.drawable.ic_choose_male_female);
            }
        } else {
            // Load the saved image with a request manager bound to this fragment
            RequestManager manager = Glide.with(this);
            // Glide.with(this) ties the request to the fragment's lifecycle, so Glide pauses and
            // clears it along with the fragment.
            manager.load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + App.imageUrl)
                    .into(selectedBigImage);
        }
        nameTV.setText(App.userName);
        ageTV.setText(context.getString(R.string.age_with_word, App.userAge));
        // Paired with mSocket.off() in onDestroy, which receives the same onMeJoined instance.
        mSocket.off("mejoined", onMeJoined);
        // Removing first keeps a single registration when onCreateView runs again for the same
        // fragment instance.
        mSocket.on("mejoined", onMeJoined);
        setImageFromGalleryIv.setOnClickListener(this::onSetImageFromGalleryClick);
        // Each toggle applies the night mode at once and stores 1 or 0, which is read back when
        // the view is next created.
        darkModeSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                PreferenceStore.putInt(context, 1, "darkModeStatus");
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                PreferenceStore.putInt(context, 0, "darkModeStatus");
            }
        });

        selectedBigImage.setOnClickListener(this::onSelectedImageClick);
        editProfileTV.setOnClickListener(this::onEditProfileClick);
        signUpTV.setOnClickListener(this::onSignUpClick);
        editUsernameTV.setOnClickListener(this::onEditUsernameClick);
        editEmailTV.setOnClickListener(this::onEditEmailClick);
        editPasswordTV.setOnClickListener(this::onEditPasswordClick);
        deviceManagementTv.setOnClickListener(this::onDeviceManagementClick);
        dataStorageManagementTv.setOnClickListener(this::onDataStorageClick);
        changeLanguageFl.setOnClickListener(this::onChangeLanguageClick);
        blockUserListTV.setOnClickListener(this::onBlockUserListClick);
        fineAndRewardTV.setOnClickListener(this::onFineAndRewardClick);
        termsOfServiceTV.setOnClickListener(this::onTermsOfServiceClick);
        privacyTV.setOnClickListener(this::onPrivacyClick);
        aboutUsTV.setOnClickListener(this::onAboutUsClick);
        supportTV.setOnClickListener(this::onSupportClick);
        instagramPageTV.setOnClickListener(this::onInstagramClick);
        telegramChannelTV.setOnClickListener(this::onTelegramClick);
        exitButtonTV.setOnClickListener(this::onExitClick);
        donationButtonTv.setOnClickListener(this::showDonationDialog);

        initScrollListener();

        return rootView;
    }

    public void onDataStorageManagementClicked() {
        // This local shadows the static bottomDialog, so the upload flow's dialog is left
        // untouched.
        ClearDataBottomDialog bottomDialog = new ClearDataBottomDialog();
        bottomDialog.show(requireActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSocket.off("mejoined", onMeJoined);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a later onCreateView falls back to requireActivity().
        activityContext = null;
    }

    public void onDeviceManagementClicked() {
        startActivity(new Intent(context, DeviceManagementActivity.class));
    }

    public void onEditEmailClicked() {
        // Only users whose email is not yet verified can open the email editor. For a verified
        // account the tap does nothing.
        if (!App.isLoggedIn) {
            startActivity(new Intent(context, EditEmailActivity.class));
        }
    }

    public void onEditPasswordClicked() {
        startActivity(new Intent(context, EditPasswordActivity.class));
    }

    public void onEditProfileClicked() {
        Intent intent = new Intent(context, EditProfileActivity.class);
        startActivity(intent);
    }

    public void onEditUsernameClicked() {
        startActivity(new Intent(context, EditUsernameActivity.class));
    }

    public void onFineAndRewardClicked() {
        startActivity(new Intent(context, FineAndRewardActivity.class));
    }

    public void onInstagramPageClicked() {
        Uri uri = Uri.parse("https://instagram.com/sample_page");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void onPrivacyClicked() {
        startActivity(new Intent(context, PrivacyActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the account rows from App statics. loadMyInformation, started in onStart, may
        // update them again when its response arrives.
        accountButtons(App.userEmail);
        emailAddressVerified(App.isLoggedIn);
        signUpComplete();
    }

    public void onSignUpClicked() {
        startActivity(new Intent(context, SignUpActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen always fetches the profile again.
        loadMyInformation();
    }

    public void onSupportClicked() {
        startActivity(new Intent(context, SupportActivity.class));
    }

    public void onTelegramChannelClicked() {
        Uri uri = Uri.parse("https://t.me/sample_channel");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void onTermsOfServiceClicked() {
        startActivity(new Intent(context, TermsOfServiceActivity.class));
    }

    /**
     * Opens the full-screen viewer with the relative URL in imageUrlOfMe. It does nothing until
     * selectedBigImageIsClickable has been set.
     */
    public void selectedBigImageClicked() {
        if (selectedBigImageIsClickable) {
            Intent intent = new Intent(context, ImageFullScreenActivity.class);
            intent.putExtra("fullScreenImageUrl", imageUrlOfMe);
            startActivity(intent);
        }
    }

    /**
     * Shows the sign-up-completed prompt at most once. It needs a non-empty email that is not yet
     * verified, and the "signUpComplete" flag is saved before the dialog shows, so the prompt
     * never returns, even if dismissed.
     */
    public void signUpComplete() {
        if (!PreferenceStore.getBoolean(context, "signUpComplete")) {
            if (!App.isLoggedIn) {
                if (App.userEmail != null && !App.userEmail.equals("")) {
                    PreferenceStore.putBoolean(context, "signUpComplete", true);
                    SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                    dialog.setDialogTypeIcon(R.drawable.ic_green_tick_round)
                            .setTitle(context.getString(R.string.sign_up_completed))
                            .setDescription(context.getString(R.string.sign_up_completed_content))
                            .setPrimaryButton(context.getString(R.string.email_confirmation),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            emailConfirmation();
                                            dialog.dismiss();
                                        }
                                    }
                            )
                            .setFillSecondaryButton(getString(R.string.cancel),
                                    v -> dismissSignUpDialog(dialog, v)
                            );
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
                }
            }
        }
    }

    /**
     * On success the send time in milliseconds is stored under "sendEmailTimer". Failures only
     * show a toast.
     */
    private void emailConfirmation() {
        RetrofitProvider.getRetrofit(context).create(ChatService.class)
                .resendActivation()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            long millis = new Date().getTime();
                            PreferenceStore.putLong(context, "sendEmailTimer", millis);
                            Toast.makeText(context, R.string.we_sent_verfication_link_to_your_email, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.something_goes_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(context, R.string.can_not_reach_server, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Logs out when response.isSuccessful() holds and also on 425. A 405 carries "remainingTime" and
     * "deleteAccountStatus" under "data". A positive time shows a suspension dialog, worded for a
     * deleted account or for a self-suspension depending on the flag. Zero or less shows the
     * suspended-account dialog. A missing key throws JSONException, which is only printed, so no
     * dialog appears.
     */
    public void exitFromAccount(String typeOfExit) {
        RetrofitProvider.getRetrofit(context).create(ChatService.class)
                .logout(typeOfExit)
                .enqueue(new ProfileSuspensionHandler(this) {
                    @Override
                    public void onResponse(Call<Friend> call, Response<Friend> response) {
                        if (response.isSuccessful()) {
                            AccountLogout.logout(context);
                        } else if (response.code() == 405) {

                            try {
                                // string() consumes the body, so it is read once into a local.
                                String errorBody = response.errorBody().string();
                                JSONObject jsonObj = new JSONObject(errorBody);
                                JSONObject dataObj = jsonObj.getJSONObject("data");
                                long remainingTime = dataObj.getLong("remainingTime");
                                boolean isDeleted = dataObj.getBoolean("deleteAccountStatus");
                                if (remainingTime > 0) {
                                    SuspensionDialog suspensionDialog = new SuspensionDialog();
                                    if (isDeleted) {
                                        suspensionDialog.setDialogTypeIcon(R.drawable.ic_red_x_round)
                                                .setTitle(context.getString(R.string.suspension_title))
                                                .setSuspension(true)
                                                .setSuspensionTime(remainingTime)
                                                .setDescription(context.getString(R.string.you_can_restore_your_account))
                                                .setPrimaryButton(context.getString(R.string.ok_greet),
                                                        new PopupSuspensionClickListener(2, this, suspensionDialog)
                                                )
                                                .setFillSecondaryButton(context.getString(R.string.need_reconnection),
                                                        new ActionClickListener(2, this, suspensionDialog)
                                                );
                                    } else {
                                        suspensionDialog.setDialogTypeIcon(R.drawable.ic_red_x_round)
                                                .setTitle(context.getString(R.string.suspension_title))
                                                .setSuspension(true)
                                                .setSuspensionTime(remainingTime)
                                                .setDescription(context.getString(R.string.user_have_suspend_yourself_from_public_chat))
                                                .setPrimaryButton(context.getString(R.string.ok_greet),
                                                        new app.listeners.DialogClickListener(1, this, suspensionDialog)
                                                )
                                                .setFillSecondaryButton(context.getString(R.string.cancel),
                                                        new DismissDialogClickListener(suspensionDialog, 4)
                                                );
                                    }
                                    suspensionDialog.show(requireActivity().getSupportFragmentManager(), null);
                                } else {
                                    SmallPrimaryDialog exitDialog = new SmallPrimaryDialog();
                                    exitDialog.setDialogTypeIcon(R.drawable.ic_red_x_round)
                                            .setTitle(context.getString(R.string.suspended_account))
                                            .setDescription(context.getString(R.string.your_account_is_suspended))
                                            .setPrimaryButton(context.getString(R.string.ok_greet),
                                                    new FriendRequestClickListener(this, exitDialog, 2)
                                            )
                                            .setFillSecondaryButton(context.getString(R.string.need_reconnection),
                                                    new SignUpOrDismissClickListener(this, exitDialog, 1)
                                            );
                                    exitDialog.show(requireActivity().getSupportFragmentManager(), null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 425) {
                            AccountLogout.logout(context);
                        } else {
                            Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Friend> call, Throwable t) {
                        // A network failure only shows a toast and leaves the user logged in.
                        Toast.makeText(context, R.string.can_not_reach_server, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // Bridges the switch-dispatch listeners call.
    public static void onProfileActionClick(ProfileFragment fragment, View v) {
        fragment.onSetImageFromGalleryClick(v);
    }

    public static void onProfileOptionClick(ProfileFragment fragment, View v) {
        fragment.onSelectedImageClick(v);
    }

    public static void onProfileViewClick(ProfileFragment fragment, View v) {
        fragment.onSignUpClick(v);
    }

    public static void onProfileViewClicked(ProfileFragment fragment, View v) {
        fragment.onEditUsernameClick(v);
    }

    public static void onProfileButtonClick(ProfileFragment fragment, View v) {
        fragment.onEditEmailClick(v);
    }

    public static void onProfileButtonClicked(ProfileFragment fragment, View v) {
        fragment.onEditPasswordClick(v);
    }

    public static void onSettingsClick(ProfileFragment fragment, View v) {
        fragment.onDeviceManagementClick(v);
    }

    public static void onMenuClick(ProfileFragment fragment, View v) {
        fragment.onDataStorageClick(v);
    }

    public static void onIconClick(ProfileFragment fragment, View v) {
        fragment.onChangeLanguageClick(v);
    }

    public static void onButtonClick(ProfileFragment fragment, View v) {
        fragment.onBlockUserListClick(v);
    }

    public static void onActionClick(ProfileFragment fragment, View v) {
        fragment.onExitClick(v);
    }

    public static void onImageTermsClick(ProfileFragment fragment, ProfileImageTermsDialog dialog, View v) {
        fragment.acceptImageTerms(dialog, v);
    }

    public static void onBigPrimaryDialogClick(ProfileFragment fragment, BigPrimaryDialog dialog, View v) {
        fragment.onOpenIdPayClick(dialog, v);
    }

    public static void onBigDialogButtonClick(BigPrimaryDialog dialog, View v) {
        dismissBigDialogStatic(dialog, v);
    }

    public static void onSmallDialogClick(SmallPrimaryDialog dialog, View v) {
        dismissDialog(dialog, v);
    }

    /**
     * Static entry that forwards scroll events to the fragment's private handler, which ignores
     * the offsets and checks the scroll position itself.
     */
    public static void handleScrollChange(ProfileFragment fragment, NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        fragment.onProfileScroll(v, scrollX, scrollY, oldScrollX, oldScrollY);
    }

    /**
     * Named base of the exitFromAccount callback. The suspension dialogs' listeners read the
     * fragment through this$0 (PopupSuspensionClickListener, ActionClickListener,
     * FriendRequestClickListener) or fragment (SignUpOrDismissClickListener, DialogClickListener).
     */
    public abstract static class ProfileSuspensionHandler implements Callback<Friend> {
        /**
         * Set once, by the constructor called from exitFromAccount, to the fragment that started
         * the logout.
         */
        public final ProfileFragment fragment;

        ProfileSuspensionHandler(ProfileFragment fragment) {
            this.fragment = fragment;
        }
    }
}
