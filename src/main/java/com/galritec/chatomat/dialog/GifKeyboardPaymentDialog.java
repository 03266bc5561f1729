/*
 * Shows a bottom sheet that previews a Gif and offers its price with confirm and cancel actions,
 * all set through chained setters before show. For the preview it looks in local storage first:
 * the full webp if present, else the png thumbnail, else it downloads the thumbnail with
 * PRDownloader. A thumbnail that displays then starts the full gif download through
 * ThumbLoadListener, and once that completes the webp is loaded through GifLoadListener. Files go
 * in a Chatomat Gifs folder with a Thumbs subfolder under AppUtils.getStoragePath, and both fall
 * back to that root when the folders cannot be created.
 */
package com.galritec.chatomat.dialog;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.Gif;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.AppInitializer;
import app.util.AppUtils;

import java.io.File;
import app.api.RetrofitProvider;



public class GifKeyboardPaymentDialog extends BottomSheetDialogFragment {

    /**
     * Gif to preview; when it is null the sheet shows the attach-image placeholder and skips all
     * file work.
     */
    private Gif gifItem = null;

    /**
     * Display strings; both must be set for the price views to be filled.
     */
    private String mainPrice = null, totalPrice = null;

    /**
     * Values above 2 switch the sheet to information-only mode with just an OK button.
     */
    private int paymentMethode = 1;

    /**
     * Set by the chained setters; without a confirm listener the confirm button is hidden.
     */
    private View.OnClickListener confirmButtonListener = null, cancelButtonListener = null;

    public static void resetProgress(ProgressBar progressBar) {

        progressBar.setProgress(View.INVISIBLE);
    }

    public static void updateDownloadProgress(ProgressBar progressBar, Progress progress) {

        final Progress downloadProgress = progress;

        // Percent done from byte counts, computed as a long before the cast: 512 of 2048 bytes
        // gives 51200 / 2048 = 25.
        int x = (int) (downloadProgress.currentBytes * 100 / downloadProgress.totalBytes);

        progressBar.setProgress(x);
    }

    /**
     * Spin animation for the download bar, loaded in onCreateView and also used by
     * GifLoadListener.
     */
    public Animation rotate;
    /**
     * Assigned in onCreateView, so setConfirmBtnPbVisibility works only after the view exists.
     */
    public Button confirmBtn;
    public ProgressBar confirmBtnPb;

    /**
     * Folders for full gifs and thumbnails; they are set in onCreateView and read by the download
     * and load methods.
     */
    public String gifsStorage, gifThumbsStorage;
    public Context context;

    /**
     * True only if a file exists at storage + "/" + fileName.
     */
    private boolean checkFileExitInLocalStorage(String storage, String fileName) {

        File file = new File(storage + "/" + fileName);
        return file.exists(); // check if filePath exist or not
    }

    public GifKeyboardPaymentDialog() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppInitializer.setLocale(getContext(), App.language);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme);

    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_gif_keyboard_pay_dialog, null, false);

        // Hides the soft keyboard for whichever view has focus in the host activity.
        App.hideKeyboard(getActivity(), requireActivity().getCurrentFocus());

        context = getContext();

        String path = AppUtils.getStoragePath(getContext());

        // With a root P, gifs go to P/Chatomat Gifs and thumbnails to P/Chatomat Gifs/Thumbs;
        // mkdirs creates both levels in one call.
        File gifThumbsFolder = new File(path + "/" + "Chatomat Gifs", "Thumbs");

        gifThumbsStorage = path + "/" + "Chatomat Gifs" + "/" + "Thumbs";

        gifsStorage = path + "/" + "Chatomat Gifs";

        if (!gifThumbsFolder.exists()) {

            if (!gifThumbsFolder.mkdirs()) {

                // If the folders cannot be created, both kinds of file are kept directly in the
                // root.
                gifsStorage = path;
                gifThumbsStorage = path;
            }
        }
        rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);

        ImageView gifImage = view.findViewById(R.id.gif_item_iv);

        ProgressBar downloadGifProgresss = view.findViewById(R.id.link_dl_pb);

        FrameLayout priceBefore = view.findViewById(R.id.main_price_cl);

        TextView mainPriceTv = view.findViewById(R.id.main_price_tv);

        TextView totalPriceTv = view.findViewById(R.id.total_price_tv);
        LinearLayout paymentLayout = view.findViewById(R.id.payment_ll);

        TextView paymentMethodeLabel = view.findViewById(R.id.payment_methode_label);

        Button cancelBtn = view.findViewById(R.id.cancel_btn);

        confirmBtn = view.findViewById(R.id.confirm_btn);

        confirmBtnPb = view.findViewById(R.id.btn_pb);

        if (gifItem != null) {

            // The full gif is already on disk, so it is loaded and the bar is hidden without any
            // download.
            if (checkFileExitInLocalStorage(gifsStorage, gifItem.getName() + App.webpExtension)) {

                loadGifFromLocal(gifsStorage, gifItem, gifImage, downloadGifProgresss);

                downloadGifProgresss.setProgress(View.INVISIBLE);
                downloadGifProgresss.clearAnimation();
                downloadGifProgresss.setVisibility(View.GONE);

            } else if (checkFileExitInLocalStorage(gifThumbsStorage, gifItem.getName() + App.pngExtension)) {

                // Only the thumbnail is local, so the bar spins while it loads and
                // ThumbLoadListener then fetches the full gif.
                downloadGifProgresss.setProgress(View.INVISIBLE);
                downloadGifProgresss.startAnimation(rotate);
                downloadGifProgresss.setVisibility(View.VISIBLE);

                loadGifThumbFromLocal(gifThumbsStorage, gifItem, gifImage, downloadGifProgresss);
            } else {

                // Nothing is stored locally, so the bar spins and the thumbnail is downloaded
                // first.
                downloadGifProgresss.setProgress(View.INVISIBLE);
                downloadGifProgresss.startAnimation(rotate);
                downloadGifProgresss.setVisibility(View.VISIBLE);

                downloadGifThumbFromServer(gifItem, gifImage, downloadGifProgresss);

            }

        } else {

            Glide.with(context).load(R.drawable.ic_attach_image)
                    .into(gifImage);
        }

        // In information-only mode the payment rows and the confirm button are hidden, and cancel
        // reads OK.
        if (paymentMethode > 2) {

            paymentLayout.setVisibility(View.GONE);
            paymentMethodeLabel.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.GONE);
            cancelBtn.setText(context.getString(R.string.ok));

        } else {

            paymentLayout.setVisibility(View.VISIBLE);
            paymentMethodeLabel.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.VISIBLE);
        }

        // Equal prices mean there is no reduction, so the frame holding the main price is hidden.
        if (mainPrice != null && totalPrice != null) {

            if (mainPrice.equals(totalPrice)) {

                priceBefore.setVisibility(View.GONE);
            }

            totalPriceTv.setText(totalPrice);
            mainPriceTv.setText(mainPrice);

            // A total equal to the localized free text relabels the confirm button.
            if (totalPrice.equals(context.getString(R.string.free))) {

                confirmBtn.setText(context.getString(R.string.confirm));

            }
        }

        // Without a confirm listener the button stays hidden, even outside information-only mode.
        if (confirmButtonListener == null) {

            confirmBtn.setVisibility(View.GONE);

        } else {

            confirmBtn.setOnClickListener(confirmButtonListener);
        }

        // A null cancel listener leaves the button with no click action.
        cancelBtn.setOnClickListener(cancelButtonListener);

        return view;
    }

    /**
     * Downloads the full gif as <name>.webp into gifsStorage and drives the bar through
     * resetProgress and updateDownloadProgress. It then shows the file, or on error hides the bar
     * and shows the placeholder.
     */
    final void downloadGifFromServer(final Gif gif, final ImageView giferImageView,
                                     final ProgressBar downloadGifProgresss) {

        // The Gif's file path is appended to the base address that RetrofitProvider.serverUrl
        // returns.
        final String downloadURL = RetrofitProvider.serverUrl("https://files.example") + "/" + gif.getFileUrl();

        final DownloadRequestBuilder request = PRDownloader.download(downloadURL, gifsStorage, gif.getName() + App.webpExtension);

        DownloadRequest task = request.build();

        task.setOnStartOrResumeListener(() -> {

            resetProgress(downloadGifProgresss);
        });

        task.setOnProgressListener((progress) -> {

            updateDownloadProgress(downloadGifProgresss, progress);

        });

        task.start(new OnDownloadListener() {

            @Override
            public final void onDownloadComplete() {

                // update progress bar
                downloadGifProgresss.setProgress(View.INVISIBLE);

                downloadGifProgresss.clearAnimation();
                downloadGifProgresss.setVisibility(View.GONE);

                // Loads from the dialog's gifItem field, the same item that onCreateView started
                // with.
                loadGifFromLocal(gifsStorage, gifItem, giferImageView, downloadGifProgresss);

            }

            @Override
            public final void onError(Error event) {

                downloadGifProgresss.setProgress(View.INVISIBLE);

                downloadGifProgresss.clearAnimation();
                downloadGifProgresss.setVisibility(View.GONE);

                giferImageView.setImageResource(R.drawable.ic_attach_image);

            }
        });
    }

    /**
     * Downloads the thumbnail as <name>.png into gifThumbsStorage; no progress listener is set, so
     * the bar just spins until the result arrives.
     */
    final void downloadGifThumbFromServer(final Gif gif, final ImageView giferImageView,
                                          final ProgressBar downloadGifProgresss) {

        final String downloadURL = RetrofitProvider.serverUrl("https://files.example") + "/" + gif.getThumbImageUrl();

        final DownloadRequestBuilder request = PRDownloader.download(downloadURL, gifThumbsStorage, gif.getName() + App.pngExtension);

        DownloadRequest task = request.build();

        task.start(new OnDownloadListener() {

            @Override
            public final void onDownloadComplete() {

                // The downloaded thumbnail is shown through ThumbLoadListener, which then starts
                // the full gif download.
                loadGifThumbFromLocal(gifThumbsStorage, gif, giferImageView, downloadGifProgresss);

            }

            @Override
            public final void onError(Error event) {

                downloadGifProgresss.clearAnimation();
                downloadGifProgresss.setVisibility(View.GONE);

                // Glide is used only while the activity is alive, since this callback can arrive
                // after the host is gone.
                if (AppUtils.isActivityAlive(context)) {

                    Glide.with(context).load(R.drawable.ic_attach_image)
                            .into(giferImageView);
                }
            }
        });
    }

    /**
     * Loads the local png only while the activity is alive; ThumbLoadListener falls back to a
     * download on failure and starts the full gif download on success.
     */
    final void loadGifThumbFromLocal(String filePath, Gif gif, ImageView giferImageView, ProgressBar loaderPb) {

        if (AppUtils.isActivityAlive(getContext())) {

            // Created on the calling thread's looper and passed to the listener, which posts its
            // fallback work through it.
            final Handler handler = new Handler();

            Glide.with(getContext())
                    .load(filePath + "/" + gif.getName() + App.pngExtension)
                    .listener(new ThumbLoadListener(handler, giferImageView, loaderPb, this, gif))
                    .into(giferImageView);
        }
    }

    /**
     * Loads the local webp; on failure GifLoadListener posts a thumbnail fallback, and on success
     * Glide shows the gif.
     */
    private void loadGifFromLocal(String filePath, Gif gif, ImageView giferImageView, ProgressBar loaderPb) {

        if (AppUtils.isActivityAlive(getContext())) {

            final Handler handler = new Handler();

            Glide.with(getContext())
                    .load(filePath + "/" + gif.getName() + App.webpExtension)
                    .listener(new GifLoadListener(handler, giferImageView, loaderPb, this, gif))
                    .into(giferImageView);
        }
    }

    /**
     * These setters only store values and must run before show, since onCreateView reads each of
     * them once.
     */
    public GifKeyboardPaymentDialog setConfirmButton(View.OnClickListener listener) {

        confirmButtonListener = listener;

        return this;

    }

    public GifKeyboardPaymentDialog setCancelButton(View.OnClickListener listener) {

        cancelButtonListener = listener;

        return this;

    }

    public GifKeyboardPaymentDialog setGifItem(Gif gifItem) {
        this.gifItem = gifItem;
        return this;
    }

    public GifKeyboardPaymentDialog setPaymentMethode(int paymentMethode) {
        this.paymentMethode = paymentMethode;
        return this;
    }

    public GifKeyboardPaymentDialog setMainPrice(String mainPrice) {

        this.mainPrice = mainPrice;
        return this;

    }

    public GifKeyboardPaymentDialog setTotalPrice(String totalPrice) {

        this.totalPrice = totalPrice;
        return this;

    }

    /**
     * Disables confirm while its progress bar is visible and enables it for any other visibility.
     */
    public void setConfirmBtnPbVisibility(int visibility) {

        confirmBtn.setEnabled(visibility != View.VISIBLE);

        confirmBtnPb.setVisibility(visibility);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with state loss allowed and prints an IllegalStateException instead of letting
        // it propagate.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
