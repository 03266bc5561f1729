/*
 * A Supplier whose get builds one of three objects, chosen by the type field set at construction.
 * Type 0 assembles an AsyncCollector from a collector factory's providers. Type 1 pairs
 * application info with package info. Any other type reads response data and returns its JSON.
 * Nothing is cached, so each get call builds its result anew.
 */
package ads.internal;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.android.gms.ads.internal.util.zzj;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Provider;

public final class ProviderFactory implements Supplier {
    public final int type;
    public final Provider first;
    public final Object second;

    @Override
    public final Object get() {
        // Only 0 and 1 have their own cases. Every other value, including the 2 set by the
        // two-argument constructor, takes the default branch.
        switch (this.type) {
            case 0:
                // Case 0 reads only first. A new context and collector are built on each call and
                // wrapped with the shared default TaskRunner.
                CollectorFactory collectorFactory = (CollectorFactory) this.first;
                CollectorSource source = (CollectorSource) collectorFactory.sourceProvider.get();
                ContextFactory contextFactory = (ContextFactory) collectorFactory.contextFactory;
                CollectorConfig config = ((ConfigProvider) contextFactory.configProvider).get();
                zzj util = ((UtilProvider) contextFactory.utilProvider).get();
                CollectorContext context = new CollectorContext(config, util);
                Collector collector = new Collector(source, context);
                TaskRunner runner = TaskRunners.DEFAULT;
                NullChecks.checkNotNull(runner);
                return new AsyncCollector(collector, runner);
            case 1:
                ApplicationInfoProvider applicationInfoProvider = (ApplicationInfoProvider) this.first;
                // Case 1 needs second to be a Provider, so it can only come from the
                // three-argument constructor.
                Provider packageInfoProvider = (Provider) this.second;
                return new AppPackageInfo(applicationInfoProvider.get(), (PackageInfo) packageInfoProvider.get());
            default:
                ResponseDataFactory responseFactory = (ResponseDataFactory) this.first;
                ResponseData responseData = (ResponseData) responseFactory.responseDataProvider.get();
                NullChecks.checkNotNull(responseData);
                JSONObject json = responseData.json;
                // An already parsed json object is returned as is. Otherwise response.jsonText is
                // parsed again on every call, and the result is not stored back.
                if (json == null) {
                    try {
                        return new JSONObject(responseData.response.jsonText);
                    } catch (JSONException e) {
                        // Malformed text gives null instead of an exception, so callers of the
                        // default branch must handle null.
                        return null;
                    }
                } else {
                    return json;
                }
        }
    }

    public ProviderFactory(Dependency dependency, ResponseDataFactory responseFactory) {
        // Type 2 is handled by the default branch of get.
        this.type = 2;
        this.second = dependency;
        this.first = responseFactory;
    }

    /**
     * Any int is accepted. With a value other than 0 or 1, first must be a ResponseDataFactory or
     * get fails on the cast.
     */
    public ProviderFactory(Provider provider, Provider provider2, int type) {
        this.type = type;
        this.first = provider;
        this.second = provider2;
    }
}
