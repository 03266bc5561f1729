/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus main-thread poster (one class, two names: TaskRunner.post == r_2.b)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus;

import admob.NativeAdLoadTask;
import admob.NativeBannerAttachTask;
import app.adnetwork.AdFilledRunnable;
import app.adnetwork.UnsupportedNetworkRunnable;
import app.dispatch.AdColonyBannerTask;
import app.dispatch.BannerLoadRunnable;
import app.dispatch.BannerRunnable;
import app.dispatch.LifecycleRunnable;
import app.dispatch.TaskRunnable;
import com.galritec.chatomat.activity.PrivateChatOrFriendRunnable;

public class r_2 {
    public Object SearchBar;

    public static void b(UnsupportedNetworkRunnable p0) {}

    public static void b(TaskRunnable p0) {}

    public static void b(BannerLoadRunnable p0) {}

    public static void b(NativeBannerAttachTask p0) {}

    public static void b(BannerRunnable p0) {}

    public static void b(AdFilledRunnable p0) {}

    public static void b(NativeAdLoadTask p0) {}

    public static void a(LifecycleRunnable p0) {}

    public static void b(Object p0) {}

    public static void b(AdColonyBannerTask p0) {}

    public static void b(PrivateChatOrFriendRunnable p0) {}

    public static class SearchBar {
    }
}
