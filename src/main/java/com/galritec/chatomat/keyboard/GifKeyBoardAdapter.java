/*
 * Shows a pack of GIFs as a RecyclerView grid, keeps a local copy of each GIF, and sells locked
 * ones. For each GIF a PNG thumbnail is downloaded first; its completion then starts the WEBP file
 * download, both through PRDownloader into the folders chosen by getDirPath. Download callbacks
 * never touch views directly: they record state in the shared itemProgress map and download list,
 * then call notifyItemChanged with a string payload that the payload-aware onBindViewHolder turns
 * into view changes. Owned items pass clicks to the GifEventListener and manage favourites on long
 * press, while priced items open a payment dialog whose confirm path calls the unlock endpoint and
 * marks the GIF owned. getDirPath must run before any file check, which onCreateViewHolder and
 * startDownloadGif both ensure.
 */
package com.galritec.chatomat.keyboard;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.GifKeyboardPaymentDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.model.Gif;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.db.ChatDatabase;
import app.listeners.ViewInflater;
import app.util.AppUtils;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;




import gifload.GifReloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class GifKeyBoardAdapter extends RecyclerView.Adapter<GifKeyBoardAdapter.ViewHolder> {

    /**
     * View types returned by getItemViewType; FREE_GIF covers owned items as well as items with an
     * unrecognised payment type.
     */
    private static final int FREE_GIF = 1, COIN_GIF = 2, BLIT_GIF = 3, MONEY_GIF = 4;
    /**
     * Folder paths for full GIFs and thumbnails; they stay null until getDirPath runs, and every
     * existence check and download target depends on them.
     */
    public String gifsStorage, gifThumbsStorage;
    public Context context;
    public List<Gif> keyBoardGifList;
    public String packId;
    private final GifEventListener gifEventListener;
    /**
     * Payload tags passed to notifyItemChanged and matched with equals in onBindViewHolder(holder,
     * position, payloads); each one stands for one kind of partial update.
     */
    public static final String GIF_DOWNLOADED = "GIF_DOWNLOADED";
    public static final String GIF_DOWNLOADED_ERROR = "GIF_DOWNLOADED_ERROR";
    public static final String THUMB_DOWNLOADED = "THUMB_DOWNLOADED";
    public static final String THUMB_DOWNLOAD_ERROR = "THUMB_DOWNLOAD_ERROR";
    public static final String SERVER_DOWNLOAD = "SERVER_DOWNLOAD";
    public static final String UPDATE_PROGRESS = "UPDATE_PROGRESS";
    /**
     * The most recently opened payment dialog; payGifPayment and the dismiss helpers all act on
     * this field, so opening a new dialog replaces the one they control.
     */
    public GifKeyboardPaymentDialog paymentDialog;
    /**
     * Spinner animation shared by every holder; each ViewHolder constructor reloads it, so it is
     * set as soon as the first holder exists.
     */
    public Animation rotate;

    /**
     * Names whose full-GIF download has been started and not yet completed; binds use it to decide
     * whether stored progress is meaningful, and the error path uses it to decide whether to
     * retry.
     */
    private final List<String> download = new ArrayList<>();
    /**
     * Progress per GIF name: 4 is the starting or reset value, 0 to 100 is the live percent, and
     * 120 or more means the file finished downloading.
     */
    private final Map<String, Integer> itemProgress = new HashMap<>();
    /**
     * PRDownloader ids of every started download, kept so stopDownloadGif can pause them all.
     */
    private final List<Integer> downloadId = new ArrayList<>();

    public interface GifEventListener {
        void itemOnClick(Gif gif);
    }

    /**
     * Stores the list by reference, so later removals and ownership changes made here are visible
     * to whoever passed the list in.
     */
    public GifKeyBoardAdapter(Context context, List<Gif> keyBoardGifList, String packId, GifEventListener gifEventListener) {
        super();
        this.context = context;
        this.keyBoardGifList = keyBoardGifList;
        this.packId = packId;
        this.gifEventListener = gifEventListener;
    }

    /**
     * Joins the folder and file name with a slash; true only if that exact path exists on disk.
     */
    private boolean checkFileExitInLocalStorage(String store, String name) {
        File file = new File(store + "/" + name);
        return file.exists();
    }

    /**
     * Downloads the full GIF into gifsStorage as name plus the WEBP extension, from the server
     * base URL joined to fileUrl. Callers add the name to download themselves after this returns.
     */
    private void downloadGifFromServer(String gifName, String fileUrl) {
        final DownloadRequestBuilder downloadRequest = PRDownloader.download(
                RetrofitProvider.serverUrl("https://app.example") + "/" + fileUrl,
                gifsStorage,
                gifName + App.webpExtension);

        DownloadRequest downloadTask = downloadRequest.build();

        // The start listener resets progress to 4 and the progress listener stores a percent, and
        // each then sends UPDATE_PROGRESS for the matching row.
        downloadTask.setOnStartOrResumeListener(() -> markDownloadStarted(gifName));
        downloadTask.setOnProgressListener(progress -> updateDownloadProgress(gifName, progress));

        // start returns the download id, which is kept so the download can be paused later.
        downloadId.add(downloadTask.start(new OnDownloadListener() {
            @Override
            public void onError(Error event) {
                // Reset the progress and, if the gif isn't tracked yet, retry through the SERVER_DOWNLOAD payload
                itemProgress.put(gifName, 4);
                // Positions are looked up by name at callback time because the list can shift
                // while the download runs; an unknown name gets no update.
                final int gifItemIndex = findNamePositionInList(gifName);
                if (gifItemIndex != -1) {
                    notifyItemChanged(gifItemIndex, UPDATE_PROGRESS);
                    // SERVER_DOWNLOAD is handled in the payload bind by starting the download
                    // again and adding the name to download. The callers shown here add the name
                    // right after starting, so this retry runs only once the name has left the
                    // list, for example after stopDownloadGif cleared it.
                    if (!download.contains(gifName)) {
                        notifyItemChanged(gifItemIndex, SERVER_DOWNLOAD);
                    }
                }
            }

            @Override
            public void onDownloadComplete() {
                // Removing the name ends its in-flight state, so later binds stop showing stored
                // progress for it.
                download.remove(gifName);
                // 120 marks a finished download
                itemProgress.put(gifName, 120);
                final int gifItemIndex = findNamePositionInList(gifName);
                if (gifItemIndex != -1) {
                    // UPDATE_PROGRESS reads 120 and hides the spinner, then GIF_DOWNLOADED loads
                    // the new file into the image view.
                    notifyItemChanged(gifItemIndex, UPDATE_PROGRESS);
                    notifyItemChanged(gifItemIndex, GIF_DOWNLOADED);
                }
            }
        }));
    }

    /**
     * Downloads the thumbnail into gifThumbsStorage as name plus the PNG extension; only a
     * successful thumbnail download goes on to start the full GIF download.
     */
    private void downloadGifThumbFromServer(String gifName, String thumbUrl, String fileUrl) {
        final DownloadRequestBuilder downloadRequest = PRDownloader.download(
                RetrofitProvider.serverUrl("https://app.example") + "/" + thumbUrl,
                gifThumbsStorage,
                gifName + App.pngExtension);

        DownloadRequest downloadTask = downloadRequest.build();

        downloadId.add(downloadTask.start(new OnDownloadListener() {
            @Override
            public void onError(Error event) {
                // A failed thumbnail shows the placeholder image, and no full GIF download is
                // started for that name from here.
                final int gifItemIndex = findNamePositionInList(gifName);
                if (gifItemIndex != -1) {
                    notifyItemChanged(gifItemIndex, THUMB_DOWNLOAD_ERROR);
                }
            }

            @Override
            public void onDownloadComplete() {
                // THUMB_DOWNLOADED makes the row load the new thumbnail before the full download
                // begins.
                final int gifItemIndex = findNamePositionInList(gifName);
                if (gifItemIndex != -1) {
                    notifyItemChanged(gifItemIndex, THUMB_DOWNLOADED);
                }
                // Progress is seeded to 4 before the full download starts, so an UPDATE_PROGRESS
                // sent early still finds a value to read.
                itemProgress.put(gifName, 4);
                downloadGifFromServer(gifName, fileUrl);
                download.add(gifName);
            }
        }));
    }

    /**
     * Linear search returning the first index whose non-null Gif has this exact name, or -1 when
     * no entry matches.
     */
    private int findNamePositionInList(String name) {
        for (int i = 0; i < keyBoardGifList.size(); i++) {
            if (keyBoardGifList.get(i) != null &&
                    name.equals(keyBoardGifList.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets both storage paths under the host path and creates the thumbnail folder; mkdirs also
     * creates its parent, so one call makes both folders. For a host path of /s, GIFs go to
     * /s/<folder> and thumbnails to /s/<folder>/Thumbs.
     */
    private void getDirPath() {

        String hostPath = AppUtils.getStoragePath(context);

        File gifsDir = new File(hostPath + "/" + "Pixmo Gifs" + "/" + "Thumbs");
        gifsStorage = hostPath + "/" + "Pixmo Gifs";
        gifThumbsStorage = hostPath + "/" + "Pixmo Gifs" + "/" + "Thumbs";

        // Fall back to the base storage path when the folders can't be created
        if (!gifsDir.exists()) {
            if (!gifsDir.mkdirs()){
                gifsStorage = hostPath;
                gifThumbsStorage = hostPath;
            }
        }
    }

    /**
     * Static forms of the two download callbacks; each one just calls the instance method on the
     * given adapter.
     */
    public static void markDownloadStarted(GifKeyBoardAdapter adapter, String name) { adapter.markDownloadStarted(name); }

    public static void updateDownloadProgress(GifKeyBoardAdapter adapter, String name, Progress progress) { adapter.updateDownloadProgress(name, progress); }

    /**
     * Resets the stored progress to 4 and refreshes the row's progress bar, if the name is still
     * in the list.
     */
    private void markDownloadStarted(String name) {
        itemProgress.put(name, 4);
        final int gifItemIndex = findNamePositionInList(name);
        if (gifItemIndex != -1) {
            notifyItemChanged(gifItemIndex, UPDATE_PROGRESS);
        }
    }

    private void updateDownloadProgress(String name, Progress progress) {
        // Long arithmetic keeps the product from overflowing for large files; for 512 of 2048
        // bytes, 512 * 100 / 2048 gives 25.
        final int progressPercent = (int) (progress.currentBytes * 100L / progress.totalBytes);
        itemProgress.put(name, progressPercent);
        final int gifItemIndex = findNamePositionInList(name);
        if (gifItemIndex != -1) {
            notifyItemChanged(gifItemIndex, UPDATE_PROGRESS);
        }
    }

    /**
     * Handler for the retry frame: it restarts the full download for the bound position, records
     * the name once, hides the retry frame and shows the spinner again at 4.
     */
    private void startGifDownloadOnClick(int position, @NonNull GifKeyBoardAdapter.ViewHolder holder, View v) {
        downloadGifFromServer(keyBoardGifList.get(position).getName(), keyBoardGifList.get(position).getFileUrl());
        if (!download.contains(keyBoardGifList.get(position).getName())) {
            download.add(keyBoardGifList.get(position).getName());
        }
        holder.uploadDownloadPbFrame.setVisibility(View.GONE);
        holder.gifKeyboardPb.setProgress(4);
        holder.gifKeyboardPb.startAnimation(rotate);
        holder.gifKeyboardPb.setVisibility(View.VISIBLE);
    }

    public static void startGifDownloadOnClick(GifKeyBoardAdapter gifKeyBoardAdapter, int position, GifKeyBoardAdapter.ViewHolder viewHolder, View view) {
        gifKeyBoardAdapter.startGifDownloadOnClick(position, viewHolder, view);
    }

    /**
     * Dialog button handlers; each one only dismisses the dialog it is given.
     */
    public static void dismissDialogConfirm(SmallPrimaryDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissDialogCancel(SmallPrimaryDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissDialogNotice(SmallPrimaryDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Closes the current payment dialog; the static forms below let a caller pass the adapter
     * explicitly.
     */
    private void dismissPaymentOnCancel(View v) {
        paymentDialog.dismiss();
    }

    public static void dismissPaymentOnCancel(GifKeyBoardAdapter gifKeyBoardAdapter, View view) {
        gifKeyBoardAdapter.dismissPaymentOnCancel(view);
    }

    private void dismissPaymentOnBack(View v) {
        paymentDialog.dismiss();
    }

    public static void dismissPaymentOnBack(GifKeyBoardAdapter gifKeyBoardAdapter, View view) {
        gifKeyBoardAdapter.dismissPaymentOnBack(view);
    }

    private void dismissPaymentOnClose(View v) {
        paymentDialog.dismiss();
    }

    public static void dismissPaymentOnClose(GifKeyBoardAdapter gifKeyBoardAdapter, View view) {
        gifKeyBoardAdapter.dismissPaymentOnClose(view);
    }

    /**
     * Loads the stored WEBP into the image view, but only while the activity is alive. On a failed
     * decode it deletes the file, marks the row with GIF_DOWNLOADED_ERROR so the retry frame
     * appears, and posts a GifReloadTask.
     */
    private void loadGifFromLocal(String gifStore, String gifName, String gifFileUrl, String gifThumbUrl, ImageView gifKeyboardIv, ProgressBar gifKeyboardPb) {
        if (AppUtils.isActivityAlive(context)) {
            // The Handler is bound to the looper of the calling thread, which is the bind thread
            // here, so the reload task runs there after the failure callback returns.
            Handler handler = new Handler();
            // The listener extends GifLoadListener so the reload task can reach this adapter
            // through the listener it receives.
            Glide.with(context).load(gifStore + "/" + gifName +App.webpExtension).listener(new GifLoadListener(this) {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    removeFileFromStorage(gifStore, gifName + App.webpExtension);
                    final int gifItemIndex = findNamePositionInList(gifName);
                    if (gifItemIndex != -1) {
                        notifyItemChanged(gifItemIndex, GIF_DOWNLOADED_ERROR);
                    }
                    if (gifName != null) {
                        handler.post(new GifReloadTask(this, gifName, gifFileUrl, gifThumbUrl, gifKeyboardIv, gifKeyboardPb));
                    } else {
                        gifKeyboardIv.setImageResource(R.drawable.static_gif_placeholder);
                    }
                    // Returning false lets Glide go on with its normal failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(gifKeyboardIv);
        }
    }

    /**
     * Loads the stored thumbnail into the image view while the activity is alive; if it fails and
     * the GIF has no thumbnail URL, the placeholder is shown instead.
     */
    public final void loadGifThumbFromLocal(String gifThumbStore, String gifName, String gifFileUrl, String gifThumbUrl, ImageView gifKeyboardIv, ProgressBar gifKeyboardPb) {
        if (AppUtils.isActivityAlive(context)) {
            Glide.with(context).load(gifThumbStore + "/" + gifName +App.pngExtension).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (gifThumbUrl == null) {
                        gifKeyboardIv.setImageResource(R.drawable.static_gif_placeholder);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // For a name with no download running, progress is seeded to 4 so a later
                    // UPDATE_PROGRESS bind finds an entry to unbox.
                    if (!download.contains(gifName)) {
                        itemProgress.put(gifName, 4);
                    }
                    return false;
                }
            }).into(gifKeyboardIv);
        }
    }

    /**
     * Sends {"defaultGifId": id} to the unlock endpoint asynchronously. Every outcome, including
     * thrown exceptions and network failure, hides the confirm-button progress and closes the
     * current payment dialog, so the dialog never stays open after an answer arrives.
     */
    private void payGifPayment(Gif gif) {
        JsonObject params = new JsonObject();
        params.addProperty("defaultGifId", gif.getId());
        RetrofitProvider.getRetrofit(context).create(ChatService.class).unlockDefaultGif(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {

                        JSONObject object = new JSONObject(response.body().string());

                        // A successful body carries the new token and blit balances, which are
                        // saved before the ownership change.
                        int token = object.getInt("availableToken");
                        int blit = object.getInt("availableBlit");

                        AppUtils.saveTokenCount(token, context);
                        AppUtils.saveBlitCount(blit, context);

                        ChatDatabase chatDatabase = new ChatDatabase(context);
                        // Ownership 1 is what getItemViewType treats as owned, so the full rebind
                        // from notifyItemChanged turns the row into FREE_GIF and hides its lock.
                        gif.setOwnershipStatus(1);
                        // The single-GIF row is updated only when it already exists, while
                        // updateAllGifOwnership is called in every case.
                        if (chatDatabase.getGif(gif.getId()) != null) {
                            chatDatabase.updateGifItemOwnership(gif);
                        }
                        chatDatabase.updateAllGifOwnership(gif);
                        keyBoardGifList.get(keyBoardGifList.indexOf(gif)).setOwnershipStatus(1);
                        notifyItemChanged(keyBoardGifList.indexOf(gif));
                        paymentDialog.setConfirmBtnPbVisibility(View.GONE);
                        paymentDialog.dismiss();
                        Toast.makeText(context, R.string.gif_purchased, Toast.LENGTH_SHORT).show();

                    } else {
                        switch (response.code()) {
                            // 406 is handled as already owned, with the same local ownership
                            // update as a success but a different toast.
                            case 406:
                                ChatDatabase chatDatabase = new ChatDatabase(context);
                                gif.setOwnershipStatus(1);
                                if (chatDatabase.getGif(gif.getId()) != null) {
                                    chatDatabase.updateGifItemOwnership(gif);
                                }
                                chatDatabase.updateAllGifOwnership(gif);
                                keyBoardGifList.get(keyBoardGifList.indexOf(gif)).setOwnershipStatus(1);
                                notifyItemChanged(keyBoardGifList.indexOf(gif));
                                paymentDialog.setConfirmBtnPbVisibility(View.GONE);
                                paymentDialog.dismiss();
                                Toast.makeText(context, R.string.you_already_own_this_gif, Toast.LENGTH_SHORT).show();
                                break;
                            // 408 and 409 read the remaining balance from data in the error body
                            // and show the shortage dialog; 408 passes 1 with the token message
                            // and 409 passes 2 with the blit message.
                            case 408:
                                try {
                                    paymentDialog.setConfirmBtnPbVisibility(View.GONE);
                                    paymentDialog.dismiss();

                                    JSONObject object = new JSONObject(response.errorBody().string());
                                    JSONObject jsonObject = object.getJSONObject("data");

                                    int token = jsonObject.getInt("availableToken");
                                    AppUtils.saveTokenCount(token, context);

                                    AppUtils.showNotEnoughMaterialDialog(context, 0, 1, context.getString(R.string.not_enough_token_gif));
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case 409:
                                try {
                                    paymentDialog.setConfirmBtnPbVisibility(View.GONE);
                                    paymentDialog.dismiss();

                                    JSONObject object = new JSONObject(response.errorBody().string());
                                    JSONObject jsonObject = object.getJSONObject("data");

                                    int blit = jsonObject.getInt("availableBlit");
                                    AppUtils.saveBlitCount(blit, context);

                                    AppUtils.showNotEnoughMaterialDialog(context, 0, 2, context.getString(R.string.not_enough_blit_gif));
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            // 414 shows the shop-unavailable toast; any other code shows the
                            // generic error toast.
                            case 414:
                                Toast.makeText(context, R.string.shop_unavailable, Toast.LENGTH_SHORT).show();
                                paymentDialog.setConfirmBtnPbVisibility(View.GONE);
                                paymentDialog.dismiss();
                                break;
                            default:
                                Toast.makeText(context, R.string.something_went_wrong_toast, Toast.LENGTH_SHORT).show();
                                paymentDialog.setConfirmBtnPbVisibility(View.GONE);
                                paymentDialog.dismiss();
                                break;
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.something_went_wrong_toast, Toast.LENGTH_SHORT).show();
                    paymentDialog.setConfirmBtnPbVisibility(View.GONE);
                    paymentDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, R.string.server_connection_failed, Toast.LENGTH_SHORT).show();
                paymentDialog.setConfirmBtnPbVisibility(View.GONE);
                paymentDialog.dismiss();
            }
        });
    }

    /**
     * A price of 0 becomes the localised free label; otherwise the number and currency label are
     * joined by a space, so 50 with a label L gives "50 L".
     */
    private String priceBeauty(int price, String currencyType) {
        if (price == 0) {
            return context.getString(R.string.free);
        } else {
            return price + " " + currencyType;
        }
    }

    /**
     * The result of delete is not read, so a file that is already missing changes nothing.
     */
    private void removeFileFromStorage(String store, String name) {
        File file = new File(store, name);
        file.delete();
    }

    @Override
    public int getItemCount() {
        return keyBoardGifList.size();
    }

    /**
     * Ownership is checked first, so an owned item is FREE_GIF whatever its payment type;
     * otherwise payment types 3, 2 and 1 map to money, blit and coin. A GIF with ownership 0 and
     * payment type 2 gives BLIT_GIF.
     */
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        if (keyBoardGifList.get(position).getOwnershipStatus() == 1) {
            return FREE_GIF;
        }
        if (keyBoardGifList.get(position).getPaymentType() == 3) {
            return MONEY_GIF;
        }
        if (keyBoardGifList.get(position).getPaymentType() == 2) {
            return BLIT_GIF;
        }
        if (keyBoardGifList.get(position).getPaymentType() == 1) {
            return COIN_GIF;
        }
        return FREE_GIF;
    }

    /**
     * Starts downloads for the whole list in two passes. The first pass handles GIFs with neither
     * file and starts thumbnail downloads, which chain into the full download. The second pass
     * handles GIFs that already have a thumbnail but no full file and starts the full download
     * directly. GIFs whose full file exists are skipped by both passes.
     */
    public void startDownloadGif() {

        getDirPath();

        for (Gif gif : keyBoardGifList) {
            if (!checkFileExitInLocalStorage(
                    gifsStorage,
                    gif.getName() + App.webpExtension
            ) && !checkFileExitInLocalStorage(
                    gifThumbsStorage,
                    gif.getName() + App.pngExtension
            )) {
                downloadGifThumbFromServer(
                        gif.getName(),
                        gif.getThumbImageUrl(),
                        gif.getFileUrl());
            }
        }

        for (Gif gif : keyBoardGifList) {
            if (!checkFileExitInLocalStorage(
                    gifsStorage,
                    gif.getName() + App.webpExtension
            ) && checkFileExitInLocalStorage(
                    gifThumbsStorage,
                    gif.getName() + App.pngExtension
            )) {
                downloadGifFromServer(
                        gif.getName(),
                        gif.getFileUrl());
                download.add(gif.getName());
            }
        }
    }

    /**
     * Pauses every recorded download and forgets the ids and in-flight names; itemProgress keeps
     * its last values.
     */
    public void stopDownloadGif() {
        for (int id : downloadId) {
            PRDownloader.pause(id);
            Log.i("TAGGGG", "stopDownloadGif: " + id);
        }
        downloadId.clear();
        download.clear();
    }

    @NonNull
    @Override
    public GifKeyBoardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Setting the storage paths here guarantees they are available before the first full bind
        // checks files on disk.
        getDirPath();
        View view = ViewInflater.inflate(parent, R.layout.gif_keyboard_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Re-syncs the spinner with disk state when a row comes back on screen, using the same three
     * cases as the full bind but without loading any image.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAbsoluteAdapterPosition();
        if (checkFileExitInLocalStorage(
                gifsStorage,
                keyBoardGifList.get(position).getName()+App.webpExtension
        )) {
            holder.gifKeyboardPb.setProgress(4);
            holder.gifKeyboardPb.clearAnimation();
            holder.gifKeyboardPb.setVisibility(View.GONE);
        } else if (checkFileExitInLocalStorage(
                gifThumbsStorage,
                keyBoardGifList.get(position).getName()+App.pngExtension
        )) {
            // Stored progress is shown only for a name with a download in flight that has a
            // recorded value; every other case shows 4.
            if (download.contains(keyBoardGifList.get(position).getName()) && itemProgress.get(keyBoardGifList.get(position).getName()) != null) {
                holder.gifKeyboardPb.setProgress(itemProgress.get(keyBoardGifList.get(position).getName()));
            } else {
                holder.gifKeyboardPb.setProgress(4);
            }
            holder.gifKeyboardPb.startAnimation(rotate);
            holder.gifKeyboardPb.setVisibility(View.VISIBLE);
        } else {
            holder.gifKeyboardPb.setProgress(4);
            holder.gifKeyboardPb.startAnimation(rotate);
            holder.gifKeyboardPb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the partial updates sent by the download and load callbacks. Several payloads can
     * arrive together and are handled in order, and an empty list falls through to the default
     * behaviour, which performs the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull GifKeyBoardAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload.equals(THUMB_DOWNLOADED) && holder.gifKeyboardIv != null) {
                    loadGifThumbFromLocal(
                            gifThumbsStorage,
                            keyBoardGifList.get(position).getName(),
                            keyBoardGifList.get(position).getFileUrl(),
                            keyBoardGifList.get(position).getThumbImageUrl(),
                            holder.gifKeyboardIv, holder.gifKeyboardPb);
                } else if (payload.equals(THUMB_DOWNLOAD_ERROR) && holder.gifKeyboardIv != null) {
                    Glide.with(context).load(R.drawable.static_gif_placeholder).into(holder.gifKeyboardIv);
                } else if (payload.equals(UPDATE_PROGRESS) && holder.gifKeyboardPb != null) {
                    // Unboxes the stored value; each sender of UPDATE_PROGRESS here stores the
                    // name's progress before notifying.
                    int currentProgress = itemProgress.get(keyBoardGifList.get(position).getName());
                    holder.gifKeyboardPb.setProgress(currentProgress);
                    // 120 is the finished marker set on download completion, so the bar is reset
                    // and hidden instead of showing a value above 100.
                    if (currentProgress >= 120) {
                        holder.gifKeyboardPb.setProgress(4);
                        holder.gifKeyboardPb.clearAnimation();
                        holder.gifKeyboardPb.setVisibility(View.GONE);
                    }
                } else if (payload.equals(GIF_DOWNLOADED) && holder.gifKeyboardPb != null) {
                    holder.gifKeyboardPb.setProgress(4);
                    holder.gifKeyboardPb.clearAnimation();
                    holder.gifKeyboardPb.setVisibility(View.GONE);
                    loadGifFromLocal(
                            gifsStorage,
                            keyBoardGifList.get(position).getName(),
                            keyBoardGifList.get(position).getFileUrl(),
                            keyBoardGifList.get(position).getThumbImageUrl(),
                            holder.gifKeyboardIv, holder.gifKeyboardPb);
                } else if (payload.equals(GIF_DOWNLOADED_ERROR) && holder.gifKeyboardIv != null) {
                    // After a failed load the image stops taking clicks and the retry frame
                    // appears; tapping the frame calls startGifDownloadOnClick.
                    holder.gifKeyboardIv.setClickable(false);
                    holder.uploadDownloadPbFrame.setVisibility(View.VISIBLE);
                    holder.gifKeyboardPb.setProgress(4);
                    holder.gifKeyboardPb.clearAnimation();
                    holder.gifKeyboardPb.setVisibility(View.GONE);
                } else if (payload.equals(SERVER_DOWNLOAD) && holder.gifKeyboardIv != null) {
                    // Retry path requested by the download error callback: start the full download
                    // again and mark the name as in flight.
                    downloadGifFromServer(keyBoardGifList.get(position).getName(), keyBoardGifList.get(position).getFileUrl());
                    download.add(keyBoardGifList.get(position).getName());
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Full bind, with three cases by disk state: a stored GIF is loaded and the spinner hidden; a
     * thumbnail alone is shown with a spinner at the stored progress; with neither, only the
     * spinner shows until THUMB_DOWNLOADED arrives.
     */
    @Override
    public void onBindViewHolder(@NonNull GifKeyBoardAdapter.ViewHolder holder, int position) {
        if (checkFileExitInLocalStorage(
                gifsStorage,
                keyBoardGifList.get(position).getName()+App.webpExtension
        )) {
            loadGifFromLocal(
                    gifsStorage,
                    keyBoardGifList.get(position).getName(),
                    keyBoardGifList.get(position).getFileUrl(),
                    keyBoardGifList.get(position).getThumbImageUrl(),
                    holder.gifKeyboardIv, holder.gifKeyboardPb);
            holder.gifKeyboardPb.setProgress(4);
            holder.gifKeyboardPb.clearAnimation();
            holder.gifKeyboardPb.setVisibility(View.GONE);
        } else if (checkFileExitInLocalStorage(
                gifThumbsStorage,
                keyBoardGifList.get(position).getName()+App.pngExtension
        )) {
            if (download.contains(keyBoardGifList.get(position).getName()) && itemProgress.get(keyBoardGifList.get(position).getName()) != null) {
                holder.gifKeyboardPb.setProgress(itemProgress.get(keyBoardGifList.get(position).getName()));
            } else {
                holder.gifKeyboardPb.setProgress(4);
            }
            holder.gifKeyboardPb.startAnimation(rotate);
            holder.gifKeyboardPb.setVisibility(View.VISIBLE);
            loadGifThumbFromLocal(
                    gifThumbsStorage,
                    keyBoardGifList.get(position).getName(),
                    keyBoardGifList.get(position).getFileUrl(),
                    keyBoardGifList.get(position).getThumbImageUrl(),
                    holder.gifKeyboardIv, holder.gifKeyboardPb);
        } else {
            holder.gifKeyboardPb.setProgress(4);
            holder.gifKeyboardPb.startAnimation(rotate);
            holder.gifKeyboardPb.setVisibility(View.VISIBLE);
        }

        // The bind-time position is captured, which is why removals below also send
        // notifyItemRangeChanged so that later rows rebind with current positions.
        holder.uploadDownloadPbFrame.setOnClickListener(v -> startGifDownloadOnClick(position, holder, v));

        // The view type decides the click behaviour: owned items send the GIF to the listener, and
        // priced items open the payment dialog with prices in the matching currency label.
        if (holder.getItemViewType() == FREE_GIF) {
            holder.gifLockSign.setVisibility(View.GONE);
            holder.gifKeyboardIv.setOnClickListener(v -> {
                gifEventListener.itemOnClick(keyBoardGifList.get(position));
            });

            holder.gifKeyboardIv.setOnLongClickListener(v -> {
                ChatDatabase chatDatabase = new ChatDatabase(context);
                // Inside the favourites pack a long press can only remove an item; in any other
                // pack it offers to add or remove the GIF depending on whether it is already a
                // favourite.
                if (!Objects.equals(packId, "favorite")) {
                    if (chatDatabase.isGifFavorite(keyBoardGifList.get(position).getId())) {
                        SmallPrimaryDialog primaryDialog = new SmallPrimaryDialog();
                        primaryDialog.setDialogTypeIcon(R.drawable.ic_dialog_delete)
                                .setTitle(context.getString(R.string.remove_gif_favorite_title))
                                .setDescription(context.getString(R.string.remove_gif_favorite_description))
                                .setPrimaryButton(context.getString(R.string.remove), v1 -> {
                                    chatDatabase.deleteFavoriteGif(keyBoardGifList.get(position).getId());
                                    primaryDialog.dismiss();
                                })
                                .setFillSecondaryButton(context.getString(R.string.cancel), v1 -> dismissDialogConfirm(primaryDialog, v1));
                        primaryDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
                    } else {
                        SmallPrimaryDialog primaryDialog = new SmallPrimaryDialog();
                        primaryDialog.setDialogTypeIcon(R.drawable.ic_dialog_question)
                                .setTitle(context.getString(R.string.add_gif_favorite_title))
                                .setDescription(context.getString(R.string.add_gif_favorite_description))
                                .setPrimaryButton(context.getString(R.string.add_gif_favorite_button), v1 -> {
                                    // Writes a favourites row straight into FAVORITEGIF_TABLE with
                                    // the GIF's fields; the row id returned by insert is not read.
                                    Gif gif = keyBoardGifList.get(position);
                                    SQLiteDatabase sqLiteDatabase = chatDatabase.getWritableDatabase();
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("GIFID", gif.getId());
                                    contentValues.put("GIFTYPE", gif.getType());
                                    contentValues.put("GIFNAME", gif.getName());
                                    contentValues.put("GIFURL", gif.getFileUrl());
                                    contentValues.put("GIFTHUMBURL", gif.getThumbImageUrl());
                                    contentValues.put("GIFMAINPRICE", gif.getMainPrice());
                                    contentValues.put("GIFCURRENTPRICE", gif.getCurrentPrice());
                                    contentValues.put("GIFPAYMENTTYPE", gif.getPaymentType());
                                    contentValues.put("GIFPACKID", gif.getDefaultFilePackId());
                                    contentValues.put("OWNERSHIPSTATUS", gif.getOwnershipStatus());
                                    contentValues.put("UPDATETime", gif.getUpdateTime());
                                    sqLiteDatabase.insert("FAVORITEGIF_TABLE", null, contentValues);
                                    primaryDialog.dismiss();
                                })
                                .setFillSecondaryButton(context.getString(R.string.cancel), v1 -> dismissDialogCancel(primaryDialog, v1));
                        primaryDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
                    }
                } else {
                    SmallPrimaryDialog primaryDialog = new SmallPrimaryDialog();
                    primaryDialog.setDialogTypeIcon(R.drawable.ic_dialog_delete)
                            .setTitle(context.getString(R.string.remove_gif_favorite_title))
                            .setDescription(context.getString(R.string.remove_gif_favorite_description))
                            .setPrimaryButton(context.getString(R.string.remove), v1 -> {
                                // Deletes the favourite, then removes it from the shared list and
                                // tells the adapter which rows moved, so the remaining rows rebind
                                // with their new positions.
                                chatDatabase.deleteFavoriteGif(keyBoardGifList.get(position).getId());
                                keyBoardGifList.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, keyBoardGifList.size());
                                primaryDialog.dismiss();
                            })
                            .setFillSecondaryButton(context.getString(R.string.cancel), v1 -> dismissDialogNotice(primaryDialog, v1));
                    primaryDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
                }
                // Returning true consumes the long press, so the click listener does not also
                // run when the finger lifts.
                return true;
            });

        } else if (holder.getItemViewType() == COIN_GIF) {
            // Coin items show the lock and current price. Confirming turns on the button's
            // progress bar and then sends the unlock request for the item at the captured
            // position.
            holder.gifLockSign.setVisibility(View.VISIBLE);
            String mainPrice = priceBeauty(keyBoardGifList.get(position).getMainPrice(), context.getString(R.string.coin_label));
            String totalPrice = priceBeauty(keyBoardGifList.get(position).getCurrentPrice(), context.getString(R.string.coin_label));
            holder.gifPriceTv.setText(totalPrice);

            holder.gifKeyboardIv.setOnClickListener(v -> {
                paymentDialog = new GifKeyboardPaymentDialog();
                paymentDialog.setGifItem(keyBoardGifList.get(position))
                        .setMainPrice(mainPrice)
                        .setTotalPrice(totalPrice)
                        .setPaymentMethode(keyBoardGifList.get(position).getPaymentType())
                        .setCancelButton(v1 -> dismissPaymentOnBack(v1))
                        .setConfirmButton(v1 -> {
                            paymentDialog.setConfirmBtnPbVisibility(View.VISIBLE);
                            payGifPayment(keyBoardGifList.get(position));
                        });
                paymentDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
            });

        } else if (holder.getItemViewType() == BLIT_GIF) {
            // Blit items use the same dialog with ticket prices; confirming sends the unlock
            // request for the item at the captured position.
            holder.gifLockSign.setVisibility(View.VISIBLE);
            String mainPrice = priceBeauty(keyBoardGifList.get(position).getMainPrice(), context.getString(R.string.ticket));
            String totalPrice = priceBeauty(keyBoardGifList.get(position).getCurrentPrice(), context.getString(R.string.ticket));
            holder.gifPriceTv.setText(totalPrice);

            holder.gifKeyboardIv.setOnClickListener(v -> {
                paymentDialog = new GifKeyboardPaymentDialog();
                paymentDialog.setGifItem(keyBoardGifList.get(position))
                        .setMainPrice(mainPrice)
                        .setTotalPrice(totalPrice)
                        .setPaymentMethode(keyBoardGifList.get(position).getPaymentType())
                        .setCancelButton(v1 -> dismissPaymentOnClose(v1))
                        .setConfirmButton(v1 -> {
                            payGifPayment(keyBoardGifList.get(position));
                        });
                paymentDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
            });

        } else if (holder.getItemViewType() == MONEY_GIF) {
            // Money items open the payment dialog with prices and a cancel handler that closes it.
            holder.gifLockSign.setVisibility(View.VISIBLE);
            String mainPrice = priceBeauty(keyBoardGifList.get(position).getMainPrice(), context.getString(R.string.toman));
            String totalPrice = priceBeauty(keyBoardGifList.get(position).getCurrentPrice(), context.getString(R.string.toman));
            holder.gifPriceTv.setText(totalPrice);

            holder.gifKeyboardIv.setOnClickListener(v -> {
                paymentDialog = new GifKeyboardPaymentDialog();
                paymentDialog.setGifItem(keyBoardGifList.get(position))
                        .setMainPrice(mainPrice)
                        .setTotalPrice(totalPrice)
                        .setPaymentMethode(keyBoardGifList.get(position).getPaymentType())
                        .setCancelButton(v1 -> dismissPaymentOnCancel(v1));
                paymentDialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
            });

        }
    }

    /**
     * Looks up the row's child views once so binds can reach them without searching again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView gifKeyboardIv;
        public ProgressBar gifKeyboardPb;
        public FrameLayout uploadDownloadPbFrame;
        public LinearLayout gifLockSign;
        public TextView gifPriceTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Reloads the shared spinner animation into the adapter field, so every holder uses
            // the instance loaded by the latest construction.
            rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_loading);
            gifKeyboardIv = itemView.findViewById(R.id.gif_keyboard_iv);
            gifKeyboardPb = itemView.findViewById(R.id.gif_keyboard_pb);
            uploadDownloadPbFrame = itemView.findViewById(R.id.upload_download_pb_frame);
            gifLockSign = itemView.findViewById(R.id.gif_lock_sign);
            gifPriceTv = itemView.findViewById(R.id.gif_price_tv);
        }
    }

    // Bridges the switch-dispatch listeners call.
    public static void onDialogActionClick(SmallPrimaryDialog dialog, View v) {
        dismissDialogCancel(dialog, v);
    }

    /**
     * Static entry point that closes the given dialog through dismissDialogNotice.
     */
    public static void onDialogButtonClick(SmallPrimaryDialog dialog, View v) {
        dismissDialogNotice(dialog, v);
    }

    /**
     * Named base of the stored-GIF load listener; GifReloadTask reads the adapter through adapter.
     */
    public abstract static class GifLoadListener implements RequestListener<Drawable> {
        public final GifKeyBoardAdapter adapter;

        /**
         * Package-private, so subclasses are created inside this package, as loadGifFromLocal does
         * with its anonymous listener.
         */
        GifLoadListener(GifKeyBoardAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
