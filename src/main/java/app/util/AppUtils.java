/*
 * Static helpers for an Android app that build and show dialogs, format times, sizes and counts,
 * work with files and folders, run small view animations, and check runtime permissions. Each
 * dialog helper either fills an arguments Bundle or chains setters on a new dialog, then shows it
 * through the support fragment manager, so the Context or Activity passed in must be a
 * FragmentActivity. Wallet counts live in App's static fields and in PreferenceStore, and
 * saveTokenCount keeps both in step. showSuspensionOrFineDialog builds a SpendTokenBottomDialog
 * and returns it. fetchAvailableTokens takes such a dialog, turns off its button loading state
 * once the network call ends, and stores the refreshed token count.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.fragment.app.FragmentActivity;

import com.galritec.chatomat.activity.AppToastUtils;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.DismissClickListener;
import com.galritec.chatomat.activity.RecordVoiceClickListener;
import com.galritec.chatomat.activity.DismissDialogClickListener;
import com.galritec.chatomat.activity.SettingsRedirectClickListener;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.ReportBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.dialog.SuspensionDialog;
import com.galritec.chatomat.model.CustomResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import app.api.ChatService;
import app.api.RetrofitProvider;

import jalali.MessageDate;

import app.prefs.PreferenceStore;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final class of static methods that keeps no fields; the state it touches lives in App and
 * PreferenceStore.
 */
public final class AppUtils {
    public static void showPermissionDialog(Activity activity){
        SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
        // Each listener receives the dialog so it can act on it, and the secondary button gets a
        // DismissClickListener.
        smallPrimaryDialog.setDialogTypeIcon(R.drawable.icon_warning_dialog).setTitle(activity.getString(R.string.permissionDialogTitle)).setDescription(activity.getString(R.string.permissionDialogDescription)).setPrimaryButton(activity.getString(R.string.goToSettingsBtnText), new SettingsRedirectClickListener(activity, smallPrimaryDialog, 1)).setFillSecondaryButton(activity.getString(R.string.cancelBtn), new DismissClickListener(smallPrimaryDialog, 1));
        // The cast throws ClassCastException if the activity is not a FragmentActivity.
        smallPrimaryDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), null);
    }

    /**
     * Shows a spend sheet whose text, cost, balance and action type reach the dialog only through
     * its arguments Bundle, and returns the dialog so the caller can keep updating it.
     */
    @SuppressWarnings("ConstantConditions")
    public static SpendTokenBottomDialog showSpendTokenDialog(Context context, String dialogDescription, int tokenCost, int coinInWallet, String spendTokenActionType) {
        SpendTokenBottomDialog tokenBottomDialog = new SpendTokenBottomDialog();
        Bundle b = new Bundle();
        b.putCharSequence("message", dialogDescription);
        b.putInt("tokenCost", tokenCost);
        b.putInt("tokenAvailable", coinInWallet);
        b.putCharSequence("actionType", spendTokenActionType);
        tokenBottomDialog.setArguments(b);
        tokenBottomDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
        return tokenBottomDialog;
    }

    @SuppressWarnings("ConstantConditions")
    public static SpendTokenBottomDialog showSuspensionOrFineDialog(Context context, Boolean suspension, long suspensionTime, int fineCoinRequired, int coinInWallet){
        SuspensionDialog suspensionDialog = new SuspensionDialog();
        suspensionDialog.setDialogTypeIcon(R.drawable.icon_suspension).setTitle(context.getString(R.string.paySuspensionFineTitle)).setSuspension(suspension).setSuspensionTime(suspensionTime);

        SpendTokenBottomDialog tokenBottomDialog = null;
        if (fineCoinRequired > 0){
            // With a fine of 3, every "coin" in the formatted text becomes "coins"; a fine of 1
            // leaves the text unchanged.
            String paySuspensionFineDescription = (suspension ? pluralize(fineCoinRequired, context.getString(R.string.paySuspensionFine, fineCoinRequired), "coin") : pluralize(fineCoinRequired, context.getString(R.string.payFineDescription, fineCoinRequired), "coin"));
            String fillCoinDialogText = pluralize(fineCoinRequired, context.getString(R.string.fillWalletDescription, fineCoinRequired), "coin");

            // This sheet is not shown here: it is handed to PayFineClickListener and also returned
            // to the caller.
            tokenBottomDialog = new SpendTokenBottomDialog();
            Bundle b = new Bundle();
            b.putCharSequence("message", fillCoinDialogText);
            b.putInt("tokenCost", fineCoinRequired);
            b.putInt("tokenAvailable", coinInWallet);
            b.putCharSequence("actionType", "payFine");
            tokenBottomDialog.setArguments(b);

            suspensionDialog.setDescription(paySuspensionFineDescription).setPrimaryButton(context.getString(R.string.iPayBtn), new PayFineClickListener(suspensionDialog, tokenBottomDialog, context)).setFillSecondaryButton(context.getString(R.string.cancelBtnText), new DismissDialogClickListener(suspensionDialog, 3));
        }
        else if (suspension){
            // Suspended with no fine due, so the dialog gets only a close button and no pay
            // button.
            suspensionDialog.setDescription(context.getString(R.string.paySuspensionFine2)).setFillSecondaryButton(context.getString(R.string.closeBtn), new DismissDialogClickListener(suspensionDialog, 3));
        }
        suspensionDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
        // Returns null whenever fineCoinRequired is 0 or less, so callers must check for null
        // before using the result.
        return tokenBottomDialog;
    }

    /** Returns how long ago the given time in milliseconds was, as a count followed by its unit. */
    public static String formatTimeAgo(long dateTime, Context context){
        Date currentDateTime = new Date();
        // diff is negative for a time in the future; every unit below is then negative or zero,
        // and the method returns the "just now" text.
        long diff = (currentDateTime.getTime() - dateTime);

        // TimeUnit truncates, so 119 seconds gives 1 minute and 47 hours gives 1 day.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        long hours = TimeUnit.MILLISECONDS.toHours(diff);
        long days = TimeUnit.MILLISECONDS.toDays(diff);

        // Months are 30-day blocks and years 365-day blocks, checked largest first: 400 days gives
        // 1 year, 45 days gives 1 month, 20 days gives 20 days.
        if (days > 0){
            int month = (int) (days/30);
            int year = (int) (days/365);
            if (year > 0){
                return year+" "+context.getString(R.string.YearTimeAgo);
            }
            else if (month > 0){
                return month+" "+context.getString(R.string.MonthTimeAgo);
            }
            return days+" "+context.getString(R.string.DayTimeAgo);
        }
        else if (hours > 0){
            // Reached only when days is 0, so hours is at most 23 here.
            return Math.min(24, hours)+" "+context.getString(R.string.HourTimeAgo);
        }
        else if (minutes > 0){
            return Math.min(60, minutes)+" "+context.getString(R.string.MinuteTimeAgo);
        }
        // Reached for any difference under one minute, and for any time in the future.
        return context.getString(R.string.JustNowTimeAgo);
    }


    // vibrate the device
    public static void vibrate(Context context){
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The waveform pattern waits 0 ms, vibrates 30 ms, then pauses 5 ms, and -1 means it does
        // not repeat.
        long[] vibratePattern = new long[]{0, 30, 5};
        // API 29 and up plays the predefined tick effect, API 26 to 28 plays the waveform, and
        // older releases use the long[] overload with the same pattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                v.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK));
            } else
                v.vibrate(VibrationEffect.createWaveform(vibratePattern, -1));
        } else {
            v.vibrate(vibratePattern, -1);
        }
    }

    public static String generateFileName(String dirPath, String fileExt){
        IdGenerator.Builder builder = new IdGenerator.Builder();
        builder.upperCase = true;
        builder.useDigits = true;
        IdGenerator generator = new IdGenerator(builder);
        // Keeps only the last five characters of dirPath, so dirPath must be at least five
        // characters long or substring throws StringIndexOutOfBoundsException.
        String filePath = (dirPath.substring(dirPath.length() - 5));
        if (fileExt.equals("")){
            // The name is those five characters, ten generated characters, then the current epoch
            // milliseconds; an empty fileExt adds no dot.
            return  filePath+generator.generate(10)+new Date().getTime();
        }else {
            return  filePath+generator.generate(10)+new Date().getTime() + "."+fileExt;
        }
    }

    public static void showWithAnimation(Context context, View targetView, int animation){
        Animation appear = AnimationUtils.loadAnimation(context, animation);
        // The view is made visible before the animation starts, so the animation is drawn on a
        // view that is already shown.
        targetView.setVisibility(View.VISIBLE);
        targetView.startAnimation(appear);
    }

    public static void hideWithAnimation(Context context, View targetView){
        // Uses the default fade-out animation.
        hideWithAnimation(context, targetView, R.anim.fade_out_custom);
    }

    public static void hideWithAnimation(Context context, View targetView, int animation){
        Animation appear = AnimationUtils.loadAnimation(context, animation);
        // The view becomes GONE at once, and the animation is then started on it.
        targetView.setVisibility(View.GONE);
        targetView.startAnimation(appear);
    }


    public static void showWithFadeIn(Context context, View targetView){
        Animation appear = AnimationUtils.loadAnimation(context, R.anim.fade_in_custom);
        targetView.setVisibility(View.VISIBLE);
        targetView.startAnimation(appear);
    }

    public static void makeInvisibleWithAnimation(Context context, FrameLayout targetView, int animation){
        Animation appear = AnimationUtils.loadAnimation(context, animation);
        targetView.setVisibility(View.INVISIBLE);
        targetView.startAnimation(appear);
    }

    /**Output [0] = formatted file size, [1] = size unit */
    public static String[] formatFileSize(long sizeInBytes)
    {
        // Units step by 1024 each time. 1536 gives {"1.50", KB}, 2048 gives {"2", KB} and 3145728
        // gives {"3", MB}. String.format uses the default locale, so the decimal separator can
        // differ from a dot.
        String[] fileSizeStringArr = new String[2];
        String fileSizeFormat;
        if (sizeInBytes >= 1024 && sizeInBytes < 1048576)
        {
            double fileSize = (double) sizeInBytes/1024;
            // A whole quotient (fileSize % 1.0 == 0) is printed with no decimals; any other is
            // printed with two.
            fileSizeFormat = (fileSize % 1.0 == 0 ? "%.0f" : "%.2f");
            fileSizeStringArr[0] = String.format(fileSizeFormat, fileSize);
            fileSizeStringArr[1] = App.instance.getApplicationContext().getString(R.string.kbText);
        }
        else if (sizeInBytes >= 1048576 && sizeInBytes < (1024L * 1024L * 1024L))
        {
            double fileSize = (double) sizeInBytes/(1024L*1024L);
            fileSizeFormat = (fileSize % 1.0 != 0 ? "%.2f" : "%.0f");
            fileSizeStringArr[0] = String.format(fileSizeFormat, fileSize);
            fileSizeStringArr[1] = App.instance.getApplicationContext().getString(R.string.Mb);
        }
        else if (sizeInBytes >= (1024L * 1024L * 1024L) && sizeInBytes < (1024L * 1024L * 1024L * 1024L))
        {
            double fileSize = (double) sizeInBytes/(1024L*1024L*1024L);
            fileSizeFormat = (fileSize % 1.0 != 0 ? "%.2f" : "%.0f");
            fileSizeStringArr[0] = String.format(fileSizeFormat, fileSize);
            fileSizeStringArr[1] = App.instance.getApplicationContext().getString(R.string.GbText);
        }
        else if (sizeInBytes >= 1024L * 1024L * 1024L * 1024L)
        {
            double fileSize = (double) sizeInBytes/(1024L*1024L*1024L*1024L);
            fileSizeFormat = (fileSize % 1.0 != 0 ? "%.2f" : "%.0f");
            fileSizeStringArr[0] = String.format(fileSizeFormat, fileSize);
            fileSizeStringArr[1] = App.instance.getApplicationContext().getString(R.string.TbText);
        }
        else
        {
            // Sizes below 1024 bytes, including 0 and negatives, still show in KB: 512 gives
            // {"0.50", KB} and 0 gives {"0", KB}.
            double fileSize = (double) sizeInBytes/1024;
            fileSizeFormat = (fileSize % 1.0 != 0 ? "%.2f" : "%.0f");
            fileSizeStringArr[0] = String.format(fileSizeFormat, fileSize);
            fileSizeStringArr[1] = App.instance.getApplicationContext().getString(R.string.kbText);
        }
        return fileSizeStringArr;
    }

    /**
     * Counts whole years: the year difference, less one when today's day of year is
     * still before the timestamp's, so a date one year and one day back gives 1 and one year less
     * a day gives 0.
     */
    public static int yearsSince(long timestamp) {
        // Subtracts the two MessageDate year fields, then the check below takes one away when the
        // anniversary in this year is still ahead.
        int initialYears = (new MessageDate().year - new MessageDate(timestamp).year);
        if (new MessageDate().dayOfYear() < new MessageDate(timestamp).dayOfYear()){
            return initialYears - 1;
        }
        return initialYears;
    }

    /**
     * Works out how many cells of dpWidth fit across the screen, rounded to the nearest whole
     * number.
     */
    public static int calculateColumnCount(float dpWidth, Context ctx) {
        int columnCount;
        try
        {
            DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
            float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
            // Adding 0.5 before truncating rounds to nearest: a 360 dp screen with dpWidth 100
            // gives 3.6 + 0.5 = 4.1, so 4 columns. A dpWidth of 0 does not throw here, since float
            // division gives Infinity and the cast yields Integer.MAX_VALUE.
            columnCount = (int) ((screenWidthDp / dpWidth) + 0.5);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            // Fallback column count when the display metrics cannot be read.
            columnCount = 3;
        }
        return columnCount;
    }

    public static void saveBlitCount(int blitCount, Context context){
        // Updates the in-memory count first, then stores it under the "blitCount" key so the value
        // is also written to preferences.
        App.blitCount = blitCount;
        PreferenceStore.putInt(context, blitCount, "blitCount");
    }

    public static void saveTokenCount(int tokenCount, Context context){
        // Same pattern as saveBlitCount, under the "tokenCount" key; fetchAvailableTokens calls
        // this after a successful refresh.
        App.tokenCount = tokenCount;
        PreferenceStore.putInt(context, tokenCount, "tokenCount");
    }

    /**
     * Shows the report sheet for the given id (sent back as its "messageId"). The activity must
     * implement ReportBottomDialog.ReportEventListener, which receives the chosen reason. The
     * third argument is not used.
     */
    public static void showSmallReportDialog(Activity activity, String id, boolean unused){
        ReportBottomDialog reportBottomDialog = new ReportBottomDialog();
        Bundle b = new Bundle();
        b.putCharSequence("messageId", id);
        reportBottomDialog.setArguments(b);
        reportBottomDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), null);
    }

    public static String pluralize(int count, String text, String word){
        // A count of 0 or 1 leaves the text unchanged. Otherwise String.replace changes every
        // occurrence of word, including occurrences inside longer words.
        if(count > 1) {
            // it's more than one
            return text.replace(word, word+"s");
        } else {
            // it's not more than one
            return text;
        }
    }

    public static int dpToPx(float dp, Context context){
        // The cast truncates: at density 1.5, 10.3 dp gives 15.45, which becomes 15 px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Used to get the name of a file from its path (e.g. /user/file/something would return "something").
     * @param fullFilePath The entire path of the file.
     * @return Returns the name of the file.
     */
    public static String getFileName(String fullFilePath) {
        // split drops trailing empty pieces, so "a/b/" gives "b". "" gives "", but "/" gives an
        // empty array, and the index below then throws ArrayIndexOutOfBoundsException.
        String[] splitStr = fullFilePath.split("/");
        return splitStr[splitStr.length - 1];
    }

    /**
     * Used to calculate the size of a folder.
     * @param filePath The path of the folder to get the size from.
     * @return The lengths of all files inside it, subfolders included, added together.
     */
    public static long getFolderSize(String filePath) {
        // listFiles returns null when the path is not a directory or cannot be read; such a path
        // adds 0 to the total.
        File[] files = new File(filePath).listFiles();
        long length = 0;
        if (files != null)
        {
            for (File file : files)
            {
                if (file.isFile())
                    length += file.length();
                else
                    length += getFolderSize(file.getPath());
            }
        }
        return length;
    }

    public static String getStoragePath(Context context){
        try
        {
            String SDCardMainPath = "/";
            String SDCardSecondaryPath="";
            // The external storage state decides which app-specific directory is used.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))//Sd kart takıldıysa
            {
                // Takes the first directory from getExternalFilesDirs. If that entry is null, the
                // NullPointerException is caught below and the internal files directory is
                // returned instead.
                SDCardSecondaryPath = ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null)[0].getAbsolutePath();
                SDCardMainPath = SDCardSecondaryPath;
            }
            else //SD kart takılmadıysa dahili hafıza boşluğunu döndürelim..
                SDCardMainPath = context.getApplicationContext().getFilesDir().getAbsolutePath();


            return SDCardMainPath;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only after an exception, and returns the same internal path that the unmounted
        // branch uses.
        return context.getApplicationContext().getFilesDir().getAbsolutePath();
    }

    public static void addScaleTouchAnimation(View view){
        // Both springs target a 0.9 scale, and SpringTouchListener receives both of them together
        // with the view.
        SpringAnimation animX = new SpringAnimation(view, DynamicAnimation.SCALE_X, 0.9f);
        SpringAnimation animY = new SpringAnimation(view, DynamicAnimation.SCALE_Y, 0.9f);
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener(new SpringTouchListener(animX, animY, view));
    }


    public static boolean isValidJson(String jsonString) {
        //return true if the string is a json object or array
        try {
            // An object is tried first, then an array. Bare values such as "5" or "\"x\"" fail
            // both parses and give false.
            new JSONObject(jsonString);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(jsonString);
                return true;
            } catch (JSONException e1) {
                return false;
            }
        }
    }

    public static boolean isActivityAlive(Context context) {
        if (context == null)
            return false;

        // Only Activity contexts are checked for finishing or destroyed. Any other non-null
        // context, such as the application context, counts as alive.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    public static void ensureDirectory(File directory) {
        if (!directory.exists()) {
            // mkdirs also creates any missing parent directories. Its boolean result is ignored,
            // so a failure to create the directory passes silently.
            directory.mkdirs();
        }
    }

    public static JSONObject toJsonObject(Object input) {
        try {
            // A String is parsed as JSON text. Any other input is cast: null returns null, and a
            // non-JSONObject throws ClassCastException.
            if (input instanceof String) return new JSONObject(input.toString());
            return (JSONObject) input;
        }
        catch (JSONException err) {
            // Turns the checked parse error into an unchecked one, so callers need no try block.
            throw new RuntimeException(err);
        }
    }


    public static void showNotEnoughMaterialDialog(Context context, int showAd, int spinWheel, String dialogTitle) {
        NotEnoughMaterialDialog notEnoughMaterialDialog = new NotEnoughMaterialDialog();
        Bundle b = new Bundle();
        // The icon, the two int flags and the title reach the dialog only through these Bundle
        // keys.
        b.putInt("dialogTypeIcon", R.drawable.icon_warning_dialog);
        b.putInt("showAd", showAd);
        b.putInt("spinWheel", spinWheel);
        b.putCharSequence("dialogTitle", dialogTitle);
        notEnoughMaterialDialog.setArguments(b);
        notEnoughMaterialDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }


    /**
     * tokenBottomDialog must not be null, because both callbacks call setBtnLoadingInvisible on it
     * before doing anything else.
     */
    public static void fetchAvailableTokens(Context context, SpendTokenBottomDialog tokenBottomDialog){
        try {
            // Calls the payTheFine endpoint, and a successful body carries the new available token
            // count. If building or enqueuing the call throws, the catch below only prints it, and
            // neither callback runs.
            RetrofitProvider.getRetrofit(context).create(ChatService.class).payTheFine().enqueue(new Callback<CustomResponseBody>() {
                @Override
                public void onFailure(Call<CustomResponseBody> originCall, Throwable t) {
                    tokenBottomDialog.setBtnLoadingInvisible();
                    AppToastUtils.showToast(context, R.string.somethingWentWrong, context, Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(Call<CustomResponseBody> originCall, Response<CustomResponseBody> response) {
                    try {
                        tokenBottomDialog.setBtnLoadingInvisible();
                        if (response.isSuccessful() && response.body() != null) {
                            // A null data object throws here; the catch below then shows the
                            // generic error toast.
                            int availableToken = response.body().getData().getAvailableToken();
                            // Saves the new balance to App.tokenCount and to preferences in one
                            // step.
                            AppUtils.saveTokenCount(availableToken, context);
                            Toast.makeText(context, context.getString(R.string.refreshed), Toast.LENGTH_SHORT).show();
                        }
                        else{
                            // The 406 branch also needs response.errorBody() to be present; without it the
                            // generic error toast is shown.
                            if (response.code() == 405){
                                // A 405 response shows its own error text.
                                Toast.makeText(context, context.getString(R.string.somethingWentWrong2), Toast.LENGTH_SHORT).show();
                            }else if (response.code() == 406 && response.errorBody() != null){
                                // A 406 response with an error body opens the "not enough" dialog
                                // with showAd 0 and spinWheel 1.
                                showNotEnoughMaterialDialog(context, 0, 1, context.getString(R.string.showAdAndSpinWheel));
                            }
                            else{
                                Toast.makeText(context, context.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e){
                        Toast.makeText(context, context.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Used to delete every file inside a directory recursively; the directories themselves are kept.
     * @param filePath The path of the folder to clear.
     */
    public static void deleteRecursively(String filePath) {
        // Only files are deleted. Folders are descended into and left in place, so the folder tree
        // remains.
        File[] files = new File(filePath).listFiles();
        if (files != null)
            for (File file : files) {
                if (file.isFile())
                    file.delete();
                else
                    deleteRecursively(file.getPath());
            }
    }

    public static void showSuspensionDialog(long suspensionTime, Context context){
        SuspensionDialog suspensionDialog = new SuspensionDialog();
        // This dialog always sets suspension to true. Its close button is wired to a
        // RecordVoiceClickListener bound to this dialog.
        suspensionDialog.setDialogTypeIcon(R.drawable.icon_suspension).setTitle(context.getString(R.string.suspensionDialogTitle)).setSuspension(true).setSuspensionTime(suspensionTime).setDescription(context.getString(R.string.suspensionDialogDescription)).setFillSecondaryButton(context.getString(R.string.closeBtn), new RecordVoiceClickListener(suspensionDialog, 1));
        suspensionDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    public static void setCappedText(TextView textView, int textLength){
        // Values above 999999 show as "+999999". Everything else, including negatives, is shown as
        // is.
        if (textLength > 999999){
            textView.setText("+999999");
        }
        else{
            textView.setText(String.valueOf(textLength));
        }
    }

    /**
     * Returns true only when access is already granted. Otherwise it starts a system request with
     * code 6836 or shows the settings dialog, then returns false, so the caller must check again
     * once the result arrives.
     */
    public static boolean hasStoragePermission(final Activity activity) {
        // On API 33 and up only READ_MEDIA_IMAGES is checked; 0 is the value of
        // PackageManager.PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT >= 33){
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_MEDIA_IMAGES) == 0) {
                // You can use the API that requires the permission.
                return true;
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                        6836);

            } else {
                // When no rationale is due, the settings-redirect dialog is shown instead of the
                // system prompt.
                showPermissionDialog(activity);

            }

        }
        else{
            // Below API 33, both read and write storage must be granted for the method to return
            // true.
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                // Permission is granted.
                return true;

            } else {

                // Only the write permission's rationale flag decides between the system prompt and
                // the settings dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, },
                            6836);

                } else {

                    showPermissionDialog(activity);

                }
            }
        }
        // Every path that does not return true above ends here.
        return false;
    }


}
