/*
 * Exercises the token flows of the shop, spin wheel, offer wall and daily reward, and the
 * private-chat banners, against the local server. Most tests sign in a new guest on its own device
 * id, so the balance starts at exactly NEW_USER_TOKENS. Activities are built from the intent that
 * sign-in returns. Progress comes from idling the main looper, either until a condition holds or,
 * in waitForAnswers, until the app's OkHttp dispatcher has nothing running or queued. Rewards are
 * checked against the fixed payouts the server is seeded with, with SECTORS indexed by the spin
 * result the server sent.
 */
package com.galritec.chatomat;

import static com.galritec.chatomat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.activity.SpinWheelActivity;
import com.galritec.chatomat.adapter.ShopSectionAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.ConfirmPaymentDialog;
import com.galritec.chatomat.dialog.DailyRewardedDialog;
import com.galritec.chatomat.dialog.OfferWallDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ShopFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.RetrofitProvider;
import app.prefs.PreferenceStore;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TokenJobsTest {
    /** The wheel's slices as the stand-in server's seed pays them (seed.json config.spinWheel.sectors). */
    private static final int[] SECTORS = {25, 1, 10, 1, 5, 15, 2, 10, 5, 1};
    /** What a new account starts with on the stand-in server (config.newUserTokens). */
    private static final int NEW_USER_TOKENS = 20;

    @Test
    public void theShopSellsThroughThePaymentLinkAndAnUnpaidOrderCreditsNothing() throws Exception {
        // A guest on its own device id gets a new account holding NEW_USER_TOKENS, so the balance
        // checks below do not depend on other tests.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, TestSupport.signInGuest("token-Shopper", "Shopper")).setup();
        ShopFragment shop = openShop(controller.get());
        // Shop section 1 holds a nested item list; item 1 of that list is the product whose order
        // summary is checked.
        RecyclerView items = ((ShopSectionAdapter.ViewHolder) shop.shopSectionRv.findViewHolderForAdapterPosition(1)).shopSectionItemRv;
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        View summary = shown(controller.get(), ConfirmPaymentDialog.class).requireView();
        // The summary must show the product and the price figures: 200,000 less a 20,000 discount
        // gives the 180,000 total.
        assertEquals("50", text(summary, R.id.product_text_view));
        assertEquals("200,000 Blit", text(summary, R.id.main_price_text_view));
        assertEquals("20,000 Blit", text(summary, R.id.discount_price_text_view));
        assertEquals("180,000 Blit", text(summary, R.id.total_price_text_view));

        summary.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Uri link = shadowOf(controller.get()).getNextStartedActivity().getData();
        // Confirming starts a VIEW intent whose URI is the server's /pay/ path followed by the
        // payment id that ShopFragment keeps.
        assertEquals(System.getProperty("app.server") + "/pay/" + ShopFragment.paymentId, link.toString());

        // Nothing is paid in the browser; the gateway sends the user back through the return link.
        controller.pause().stop();
        // While MainActivity is stopped, the return link carrying the gateway id from the payment
        // link's last segment is delivered through newIntent, as the browser would do.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("appscheme://payment?gatewayid=" + link.getLastPathSegment())));
        controller.restart().resume();
        waitForAnswers();
        // The unpaid order is cleared: paymentId is null, no result dialog is shown, and both the
        // balance and its counter stay at NEW_USER_TOKENS.
        assertNull(ShopFragment.paymentId);
        assertTrue(dialogTitles(controller.get()).isEmpty());
        assertEquals(NEW_USER_TOKENS, App.tokenCount);
        assertEquals(String.valueOf(NEW_USER_TOKENS), MainActivity.tokenCountTv.getText().toString());
        // Section 2 may not be bound until it is scrolled to; after idling, its holder exists and
        // must show App's blit count.
        shop.shopSectionRv.scrollToPosition(2);
        idle();
        ShopSectionAdapter.ViewHolder blitSection = (ShopSectionAdapter.ViewHolder) shop.shopSectionRv.findViewHolderForAdapterPosition(2);
        assertEquals("Blit", blitSection.sectionTitleTv.getText().toString());
        assertEquals(String.valueOf(App.blitCount), blitSection.blitCountShopSectionTv.getText().toString());
    }

    @Test
    public void theShopStopsListeningToTheSocketWhenTheMainScreenCloses() throws Exception {
        // A seeded member is enough here, since only the socket listeners are counted and no
        // balance is checked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, TestSupport.signIn("reza", "reza1234")).setup();
        openShop(controller.get());
        Socket socket = ((App) controller.get().getApplication()).getSocket();
        // ShopFragment's "mejoined" listeners are recognised by a class-name prefix, which also
        // matches its nested and lambda classes; destroying MainActivity must remove exactly one,
        // for example 1 before and 0 after.
        int listening = shopListeners(socket);
        controller.pause().stop().destroy();
        assertEquals(listening - 1, shopListeners(socket));
    }

    @Test
    public void aWatchedAdSpinsTheWheelOntoTheServersRewardAndCreditsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.signInGuest("token-Spinner", "Spinner")).setup().get();
        ShopFragment shop = openShop(main);
        ((ShopSectionAdapter.ViewHolder) shop.shopSectionRv.findViewHolderForAdapterPosition(0)).goToSpinWheelBtn.performClick();
        // The button's click only records the intent, and the wheel is built here from
        // MainActivity's next started intent.
        SpinWheelActivity wheel = Robolectric.buildActivity(SpinWheelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(String.valueOf(NEW_USER_TOKENS), wheel.tokenCountTv.getText().toString());

        wheel.showAddVideoBtn.performClick();
        // randomGenerateNumberFromServer stays negative until the server's result arrives. Its
        // value indexes SECTORS, and the reward is credited before the wheel turns: index 0 pays
        // 25, making 45 tokens.
        waitFor(() -> wheel.randomGenerateNumberFromServer >= 0);
        int reward = SECTORS[wheel.randomGenerateNumberFromServer];
        assertEquals(NEW_USER_TOKENS + reward, App.tokenCount);

        wheel.spinWheelBtn.performClick();
        // 7.2 s of looper time lets the spin finish and the winning window show the reward; 2 more
        // seconds let the counter update and the spin button hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7200));
        assertEquals(View.VISIBLE, wheel.floatBackgroundWindowFL.getVisibility());
        assertEquals(String.valueOf(reward), wheel.valueOfWinningTokenTv.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(String.valueOf(NEW_USER_TOKENS + reward), wheel.tokenCountTv.getText().toString());
        assertEquals(View.GONE, wheel.spinWheelBtn.getVisibility());
        wheel.backButtonIv.performClick();
        assertTrue(wheel.isFinishing());
    }

    @Test
    public void aBlitSpinSpendsOneBlitAndCreditsTheReward() throws Exception {
        Robolectric.buildActivity(MainActivity.class, TestSupport.signInGuest("token-Blitter", "Blitter")).setup();
        // Waiting until MainActivity's requests are answered gives App.blitCount the server's
        // value before it is read.
        waitForAnswers();
        int blit = App.blitCount;
        SpinWheelActivity wheel = Robolectric.buildActivity(SpinWheelActivity.class).setup().get();
        wheel.spinWithBlitBtn.performClick();
        idle();
        // The blit button first asks for confirmation in a small dialog, and pressing its primary
        // button sends the spin.
        shown(wheel, SmallPrimaryDialog.class).getDialog().findViewById(R.id.primaryButton).performClick();
        waitFor(() -> wheel.randomGenerateNumberFromServer >= 0);
        int reward = SECTORS[wheel.randomGenerateNumberFromServer];
        // Exactly one blit is spent, both in App and in the wheel's counter, and the sector's
        // reward is credited.
        assertEquals(blit - 1, App.blitCount);
        assertEquals(String.valueOf(blit - 1), wheel.blitCountTv.getText().toString());
        assertEquals(NEW_USER_TOKENS + reward, App.tokenCount);
    }

    @Test
    public void anAdiveryAdSpinsOnceThoughTheWheelWasOpenedBeforeAndTheNextAdLoads() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.signInGuest("token-Revisit", "Revisit")).setup().get();
        waitForAnswers();
        // After sign-in the stored choice of rewarded ad source is 1.
        assertEquals(1, PreferenceStore.getInt(main, "whichRewardedAdToLoad"));
        App.defaultFlag = false; // AdMob's rewarded ad did not fill: the remote config's Adivery is used
        // A wheel is opened and destroyed first, then a second one is opened; one watched ad on it
        // must still credit exactly one sector's reward.
        Robolectric.buildActivity(SpinWheelActivity.class).setup().pause().stop().destroy();
        SpinWheelActivity wheel = Robolectric.buildActivity(SpinWheelActivity.class).setup().get();
        wheel.showAddVideoBtn.performClick();
        waitFor(() -> wheel.randomGenerateNumberFromServer >= 0);
        waitForAnswers();
        assertEquals(NEW_USER_TOKENS + SECTORS[wheel.randomGenerateNumberFromServer], App.tokenCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(wheel.showAddVideoBtn.isEnabled()); // the next Adivery ad is ready after the cool-down
        // After the spin, 9 s of looper time must bring the status back to the prepare_spin text.
        wheel.spinWheelBtn.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(wheel.getString(R.string.prepare_spin), wheel.spinStatusTv.getText().toString());
    }

    @Test
    public void theOfferWallCreditsTokensForAWatchedAdAndTheCounterShowsThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.signInGuest("token-Offered", "Offered")).setup().get();
        ShopFragment shop = openShop(main);
        ((ShopSectionAdapter.ViewHolder) shop.shopSectionRv.findViewHolderForAdapterPosition(0)).goToOfferWallBtn.performClick();
        idle();
        OfferWallDialog wall = shown(main, OfferWallDialog.class);
        // Waits until the offer button is enabled before pressing it.
        waitFor(() -> wall.offer10Coin.isEnabled());
        wall.offer10Coin.performClick();
        idle();
        // The offer's confirmation dialog, held in showOfferAd, starts the ad; the server then
        // credits the offer's tokens, which the balance and the counter must show.
        wall.showOfferAd.getDialog().findViewById(R.id.primaryButton).performClick();
        // Offer 2 pays 3 tokens on the stand-in server (config.offerWall).
        waitFor(() -> App.tokenCount == NEW_USER_TOKENS + 3);
        assertEquals(String.valueOf(NEW_USER_TOKENS + 3), MainActivity.tokenCountTv.getText().toString());
        // A small dialog titled offer_wall_won must be among those on screen.
        assertTrue(dialogTitles(main).contains(main.getString(R.string.offer_wall_won)));
    }

    @Test
    public void theDailyRewardMarksTodayAndTakingItCreditsTheTokens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.signInGuest("token-Daily", "Daily")).setup().get();
        // The daily reward dialog opens by itself after sign-in, and for a new account day 1 is
        // labelled with the today2 string.
        waitFor(() -> shown(main, DailyRewardedDialog.class) != null);
        DailyRewardedDialog daily = shown(main, DailyRewardedDialog.class);
        assertEquals(main.getString(R.string.today2), ((TextView) daily.getDialog().findViewById(R.id.day_1_text_view)).getText().toString());
        daily.getDialog().findViewById(R.id.take_btn).performClick();
        // Day 1 pays 2 tokens on the stand-in server (config.dailyReward).
        waitFor(() -> App.tokenCount == NEW_USER_TOKENS + 2);
        assertEquals(String.valueOf(NEW_USER_TOKENS + 2), MainActivity.tokenCountTv.getText().toString());
        // Taking the reward closes the dialog, so no DailyRewardedDialog fragment remains.
        assertNull(shown(main, DailyRewardedDialog.class));
    }

    @Test
    public void thePrivateChatShowsTheBannersAndReportsADedicatedBannerClick() throws Exception {
        Intent afterLogin = TestSupport.signInGuest("token-Reader", "Reader");
        // A second guest is created over REST only to give the chat a partner id.
        String friendId = TestSupport.newGuest("Writer")[0];
        MainActivity main = Robolectric.buildActivity(MainActivity.class, afterLogin).setup().get();
        // Waiting for the dedicated banner flag shows the remote config has been stored, so the
        // three flags set next are not overwritten by it.
        waitFor(() -> PreferenceStore.getInt(main, "dedicatedStandardBanner320x50") == 1);
        // The stand-in server's remote config shows only the dedicated banner; the ad networks' ones as it would turn them on.
        PreferenceStore.putInt(main, 1, "tapsellNativeBannerInPv");
        PreferenceStore.putInt(main, 1, "tapsellStandardBanner320x50");
        PreferenceStore.putInt(main, 1, "adiveryStandardBanner320x50");
        Intent open = new Intent(main, PrivateChatActivity.class).putExtra("friendId", friendId)
                .putExtra("friendName", "Writer").putExtra("friendSex", 2).putExtra("messageCount", "0");
        PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class, open).setup().get();
        // bannerId is set once the dedicated banner's data arrives, and the image is set once it
        // loads.
        waitFor(() -> chat.bannerId != null);
        waitFor(() -> chat.dedicatedStandardBanner.getDrawable() != null);
        assertEquals(View.VISIBLE, chat.admobeBanner.getVisibility());
        assertEquals(1, chat.admobeBanner.getChildCount());
        assertEquals(1, chat.adiveryStandardBanner.getChildCount());
        assertEquals(1, chat.adContainer.getChildCount());
        // Closing the native ad hides its container.
        chat.closeNativeAdIV.performClick();
        assertEquals(View.GONE, chat.adContainer.getVisibility());
        // An AdMob banner that fails to load hands its place to Tapsell's standard banner.
        ReflectionHelpers.<AdListener>getField(chat.admobeBanner, "adListener").onAdFailedToLoad(new LoadAdError(3, "No fill", "stand-in"));
        // The failure callback is invoked directly on the AdMob view's listener, read by
        // reflection; the fallback container must then hold one child.
        waitFor(() -> ((ViewGroup) chat.findViewById(R.id.tapsell_ad)).getChildCount() == 1);

        // The console line count is taken before the click, so awaitConsole reads only the lines
        // printed after it.
        int mark = ServerFixture.consoleSize();
        chat.dedicatedStandardBanner.performClick();
        assertEquals("https://example.org/", shadowOf(chat).getNextStartedActivity().getData().toString());
        // The server logs the click with the banner id and the user id, and group 1 of the pattern
        // must equal bannerId.
        assertEquals(chat.bannerId, ServerFixture.awaitConsole(mark, "banner (\\S+) clicked by " + App.userId));
    }


    /** Turns to the shop tab as the token counter does and waits for its sections. */
    private static ShopFragment openShop(MainActivity main) {
        // Clicking the token counter turns to the shop tab. The wait needs more than one section
        // and a bound holder for section 1, then all REST answers before returning.
        main.tokenCountView.performClick();
        waitFor(() -> {
            ShopFragment shop = shown(main, ShopFragment.class);
            return shop != null && shop.shopSectionList.size() > 1
                    && shop.shopSectionRv.findViewHolderForAdapterPosition(1) != null;
        });
        waitForAnswers();
        // The fragment is looked up again after the answers, so the current ShopFragment instance
        // is returned.
        return shown(main, ShopFragment.class);
    }

    private static int shopListeners(Socket socket) {
        int count = 0;
        for (Emitter.Listener listener : socket.listeners("mejoined")) {
            if (listener.getClass().getName().startsWith(ShopFragment.class.getName())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Keeps the last match rather than the first, so a fragment re-added later wins; returns null
     * when there is none.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    /** The titles of the small dialogs on screen. */
    private static List<String> dialogTitles(FragmentActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only SmallPrimaryDialog fragments whose dialog exists are counted, and their titles
            // are read from titleTv.
            if (fragment instanceof SmallPrimaryDialog && ((DialogFragment) fragment).getDialog() != null) {
                titles.add(((TextView) ((DialogFragment) fragment).getDialog().findViewById(R.id.titleTv)).getText().toString());
            }
        }
        return titles;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app's REST calls have all been answered and their callbacks have run. */
    private static void waitForAnswers() {
        // Reads the dispatcher of the client the app built, so RetrofitProvider.retrofit must
        // already be set by sign-in. Once nothing is running or queued, idle runs the callbacks
        // those calls posted.
        Dispatcher dispatcher = ((OkHttpClient) RetrofitProvider.retrofit.callFactory()).dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        idle();
    }
}
