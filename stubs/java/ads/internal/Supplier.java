/*
 * Stand-in for Google Mobile Ads (internals) (not served): GMA internals: null checks, Supplier, executor holder, ExoPlayer copy (DecoderInputBuffer base, CryptoInfo, UnhandledAudioFormatException)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

import android.content.pm.PackageInfo;
import com.google.android.gms.ads.internal.util.zzj;
import ir.tapsell.plus.TaskRunner;
import org.json.JSONObject;

public interface Supplier {
    default Object get() {
        return null;
    }

    public static class AppPackageInfo {
        public AppPackageInfo(Object p0, PackageInfo p1) {
        }
    }

    public static class ApplicationInfoProvider {
        public Object get() {
            return null;
        }
    }

    public static class AsyncCollector {
        public AsyncCollector(Collector p0, TaskRunner p1) {
        }
    }

    public static class Collector {
        public Collector(CollectorSource p0, CollectorContext p1) {
        }
    }

    public static class CollectorConfig {
    }

    public static class CollectorContext {
        public CollectorContext(CollectorConfig p0, zzj p1) {
        }
    }

    public static class CollectorFactory {
        public Object sourceProvider;

        public Object contextFactory;
    }

    public static class CollectorSource {
    }

    public static class ConfigProvider {
        public CollectorConfig get() {
            return null;
        }
    }

    public static class ContextFactory {
        public Object configProvider;

        public Object utilProvider;
    }

    public static class Dependency {
    }

    public static class Provider {
        public Object get() {
            return null;
        }
    }

    public static class ResponseData {
        public JSONObject json;

        public Object response;
    }

    public static class ResponseDataFactory {
        public Object responseDataProvider;
    }

    public static class UtilProvider {
        public zzj get() {
            return null;
        }
    }
}
