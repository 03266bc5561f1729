/*
 * Wires a fixed graph of ad-loading collaborators in one constructor. It takes application-wide
 * objects from appComponent and combines them with the options, verification loader, client
 * config, ad context, pane manager and header-bidding object passed in. Construction runs in
 * dependency order: shared basics (cache, session, clock, fetcher), then signal and listener sets,
 * a settings registry, a 35-member signal set joined into a load task, the reward loader, a keyed
 * map of app-open renderers, and finally the interstitial loader that draws on most of them. The
 * overridden accessors read the finished fields back, casting provider results to the types the
 * base class declares.
 */
package ads.internal;

import executors.ExecutorModule;
import factories.AdOptions;
import factories.ClientReports_Factory;
import factories.ProvidersClockFactory;
import factories.ProvidersExecutorFactory;
import factories.ProvidersGcmFactory;
import factories.RendererConfigFactory;
import factories.SignalSourceFactory;
import inject.SetProviderBuilder;

/**
 * Every field is final and assigned exactly once in the constructor, and the overridden methods
 * only read them, so the graph cannot change after construction.
 */
public final class AdComponent extends MediationAdLoader {
    /**
     * Self reference used in two places: createAdSession passes it to each AdSession, and
     * FixedProvider.of wraps it for the RTB, first-party and third-party app-open factories. That
     * wrapper is made partway through the constructor, so at that moment it refers to an object
     * whose later fields are not yet assigned.
     */
    public final AdComponent adComponent = this;
    /**
     * Source of the shared collaborators (gmsaLoader, configManager, eventLog, executors,
     * settings) that most factories below take; it is also handed unchanged to every AdSession.
     */
    public final AppComponent appComponent;
    /**
     * Read directly by getAdUnitInfo, and fed to the component cache, ad-unit source, ad-unit info
     * and context-info factories.
     */
    public final AdContext adContext;
    /**
     * Backs getRequestOptions, and is the only input of many listener objects built near the end
     * of the constructor.
     */
    public final ClientConfig clientConfig;
    /**
     * One cache instance, created before any factory that needs it, is shared by the fetcher,
     * request builder, response parser, debug monitor, many signal factories and the interstitial
     * loader.
     */
    public final ComponentCache componentCache;
    /**
     * getSessionManager casts this provider's result to SessionManager; the same provider also
     * feeds the request builder, signal joiner, cache session, app-open loader, video ad and
     * native template factories.
     */
    public final Provider sessionService;
    public final Provider clock;
    public final Provider adFetcher;
    /**
     * Kept as a field because the interstitial loader receives it as its first input.
     */
    public final RequestBuilder requestBuilder;
    /**
     * One Throttle shared by the bid handler behind adVerifier and by the load task.
     */
    public final Throttle throttle;
    public final Provider dispatcher;
    /**
     * Bid handler provider reused by the signal router, the parallel-signal factory and the
     * first-party loader.
     */
    public final Provider adVerifier;
    public final Provider adPresenter;
    public final Provider adAdapter;
    /**
     * Async pipeline that routes through the stage map; it goes into the first signal set as a
     * collection, not as a single member.
     */
    public final Provider signalPipeline;
    public final Provider eventPublisher;
    public final Provider dispatchTracker;
    public final Provider listenerBinding;
    public final Provider eventDispatcher;
    public final Provider serviceProvider;
    public final Provider adTemplates;
    public final RendererOptionsFactory rendererOptions;
    public final Provider templateRenderer;
    /**
     * One of the most shared providers: the state monitor, load task, RTB and third-party app-open
     * renderers, app-open loader, native overlay and template factories and the interstitial
     * loader all take it.
     */
    public final Provider executionService;
    /**
     * Built from adContext and gmsaLoader and read by cookie settings, ad state, device, latency
     * and request signals, the bid request, the RTB, first-party and third-party sessions and the
     * media ad factory.
     */
    public final Provider adContextInfo;
    public final Provider contentUrlOptOut;
    public final AppSettingsRegistry appSettingsRegistry;
    public final Provider policyViolations;
    public final Provider clientRequest;
    public final Provider installReferrerService;
    public final ProviderWrapper installReferrerWrapper;
    /**
     * Fan-out point for six later providers: signal task, header signal, external event, signal
     * collector, event signal and impression signal all wrap this same provider.
     */
    public final Provider parallelSignals;
    public final Provider signalTask;
    public final Provider adFetchTask;
    public final Provider requestTracker;
    public final Provider requestLifecycle;
    public final LoadListenerFactory loadListener;
    public final ClientListenerFactory clientListener;
    public final Provider debugMonitor;
    public final MonitorTaskFactory monitorTask;
    public final Provider adState;
    public final Provider adStateMonitor;
    public final Provider responseParser;
    /**
     * Decoder that sits on top of responseParser; the response store, network request, ad-response
     * and options signals, visibility and window reporters, ad-unit signal and impression reporter
     * all read from it.
     */
    public final Provider responseDecoder;
    public final ResponseStore responseStore;
    public final Provider adFormat;
    public final Provider sdkInfo;
    /**
     * Kept as a field because both the banner renderer and the interstitial loader take this same
     * load task.
     */
    public final LoadTaskFactory loadTask;
    public final Provider rendererTask;
    public final Provider rendererTaskWrapper;
    /**
     * getRewardLoader casts this provider's result to MediationRewardLoader; the app-open loader
     * also receives it.
     */
    public final Provider rewardLoader;
    public final Provider rendererConfig;
    public final Provider bidRequest;
    public final Provider cacheSession;
    public final Provider firstPartyLoader;
    public final Provider rendererSelector;
    public final Provider headerSignal;
    public final Provider listenerComposite;
    public final Provider externalEvent;
    public final Provider adStatus;
    public final Provider adStatusTracker;
    public final Provider requestCompletion;
    public final Provider clickTracker;
    /**
     * getInterstitialLoader casts this provider's result to MediationInterstitialLoader.
     */
    public final Provider interstitialLoader;
    public final AdFormatFactory adFormatListener;
    public final ReadyListener readyListener;
    public final VisibilityReporter visibilityReporter;
    public final NetworkStateFactory networkStateListener;
    public final RequestFilter requestFilter;
    public final WindowReporter windowReporter;
    public final Provider signalCollector;
    public final RequestTracker requestTrackerListener;
    public final VideoWatcher videoWatcher;
    public final ConfigListenerFactory configListener;
    public final AdUnitSignalFactory adUnitSignal;
    public final Provider eventSignal;
    public final UnloadListener unloadListener;
    public final TimeWatcher timeWatcher;
    public final QueueUpdater queueUpdater;
    public final DispatchingFactory dispatchingFactory;
    public final Provider impressionReporter;
    public final Provider impressionSignal;
    public final Provider fetchQueue;
    public final PaidEventTracker paidEventTracker;
    public final ClientQueryListener clientQueryListener;
    public final SessionWatcher sessionWatcher;
    public final Provider serviceTask;
    public final Provider showListeners;
    public final OpenListener openListener;
    public final DismissListener dismissListener;
    public final ReportListener reportListener;
    public final Provider clientEventListeners;
    public final ClickListener clickListener;
    public final PaidListener paidListener;

    /**
     * paneManager and headerBidding are wrapped with FixedProvider.ofNullable, the same call used
     * later with a literal null, so neither is dereferenced here. The other arguments go straight
     * into factories.
     */
    public AdComponent(AppComponent appComponent, AdOptions adOptions, VerificationLoader verificationLoader, ClientConfig clientConfig, AdContext adContext, PaneManager paneManager, HeaderBidding headerBidding) {
        this.appComponent = appComponent;
        this.adContext = adContext;
        this.clientConfig = clientConfig;
        // Created first because the fetcher, request builder and many later factories receive this
        // instance.
        this.componentCache = new ComponentCache(adContext);
        // The RequestFilter type appears twice: here it wraps the app's shared storage and becomes
        // the session provider, while the requestFilter field near the end is built from
        // clientConfig.
        this.sessionService = Graph.provider(new RequestFilter(appComponent.setSharedStorage, 1));
        this.clock = Graph.provider(ProvidersClockFactory.INSTANCE);
        // A single system clock value is reused by the fetcher, request builder, clock signal set,
        // latency, install and request signals, separate from the provider-based clock field
        // above.
        ClockProvider systemClock = ClockModule.systemClock;
        // Needs componentCache and clock assigned above, because the factory receives their
        // current values as constructor arguments.
        this.adFetcher = Graph.provider(new MetricsReporter2(appComponent.requestQueue, appComponent.exoPlayerSingleton, this.componentCache, this.clock, systemClock));
        // Default executor passed by value to every async factory below, from the signal pipeline
        // to the fetch queue.
        TaskExecutor executor = ExecutorModule.defaultExecutor;
        this.requestBuilder = new RequestBuilder(appComponent.settingsManager, appComponent.gmsaLoader, appComponent.configManager, this.componentCache, systemClock, sessionService, adFetcher);
        this.throttle = new Throttle(appComponent.gmsaLoader);
        this.dispatcher = Graph.provider(ProvidersExecutorFactory.INSTANCE);
        // Depends on throttle and dispatcher being built first; ClientReports_Factory.INSTANCE is
        // passed directly rather than through a field.
        this.adVerifier = Graph.provider(new BidHandler(appComponent.gmsaLoader, throttle, appComponent.configManager, ClientReports_Factory.INSTANCE, this.dispatcher));
        this.adPresenter = Graph.provider(ProvidersGcmFactory.INSTANCE);
        this.adAdapter = Graph.provider(CommonProviders.adPool);
        // static read kept for its class-initialization side effect
        int mapLoadMarker = ProviderMap.loadMarker;
        // Two pipeline stages keyed by enum: SIGNALS maps to adPresenter and RENDERER to
        // adAdapter. The builder argument equals the two put calls that follow, as with every
        // ProviderMapBuilder here (1, 8 and 3 further down).
        ProviderMapBuilder pipelineStages = new ProviderMapBuilder(2);
        pipelineStages.put(PipelineStage.SIGNALS, this.adPresenter);
        pipelineStages.put(PipelineStage.RENDERER, this.adAdapter);
        ProviderMap pipelineStageMap = pipelineStages.build();
        // The router pairs the bid handler with the stage map, so the stage providers must exist
        // before this line.
        SignalRouter signalRouter = new SignalRouter(this.adVerifier, pipelineStageMap);
        this.signalPipeline = Graph.provider(new AsyncSignalFactory(executor, signalRouter, 1));
        // static read kept for its class-initialization side effect
        int setLoadMarker = ProviderSet.loadMarker;
        // The two builder arguments equal the numbers of add and addCollection calls that follow,
        // here two and none. The same pairing holds for every SetProviderBuilder in this
        // constructor, for example 35 and 1 for the large signal set, so it moves together with
        // any change to those calls.
        SetProviderBuilder eventListenerBuilder = new SetProviderBuilder(2, 0);
        eventListenerBuilder.add(DefaultListenerFactory.INSTANCE);
        eventListenerBuilder.add(LifecycleListenerFactory.INSTANCE);
        ProviderSet eventListeners = eventListenerBuilder.build();
        // The publisher joins the fetcher, the two default and lifecycle listener factories, and
        // the app event log.
        this.eventPublisher = Graph.provider(new EventPublisherFactory(adFetcher, eventListeners, appComponent.eventLog, 2));
        SetProviderBuilder signalSourceBuilder = new SetProviderBuilder(1, 0);
        signalSourceBuilder.add(SignalSourceFactory.INSTANCE);
        ProviderSet signalSources = signalSourceBuilder.build();
        // dispatchTracker wraps the dispatcher, so dispatcher must already be assigned;
        // requestTracker reuses the same tracker later.
        this.dispatchTracker = Graph.provider(new DispatchingFactory(this.dispatcher, 3));
        this.listenerBinding = Graph.provider(new ListenerBinder(signalSources, this.dispatchTracker, 1));
        // Needs both eventPublisher and listenerBinding, which is why the single-source set and
        // binding are built just above.
        this.eventDispatcher = Graph.provider(new EventDispatcherFactory(this.eventPublisher, listenerBinding));
        this.serviceProvider = Graph.provider(new ServiceFactory(appComponent.storageAccess, appComponent.settingsManager, 0));
        // Added to the signal set below as a collection, unlike the single-member providers around
        // it.
        ListenerSetFactory loadListeners = new ListenerSetFactory(verificationLoader, this.serviceProvider);
        this.adTemplates = Graph.provider(CommonProviders.adTemplates);
        ContextWrapperFactory contextWrapper = new ContextWrapperFactory(appComponent.gmsaLoader);
        // Stored as a field because the banner renderer reuses the same options object much later.
        this.rendererOptions = new RendererOptionsFactory(contextWrapper, appComponent.webViewPool);
        RendererFactory renderer = new RendererFactory(this.rendererOptions, appComponent.packageInfo);
        TemplateRendererFactory templateRendererFactory = new TemplateRendererFactory(this.adTemplates, renderer);
        // The renderer chain runs context wrapper, renderer options, renderer, template renderer,
        // and is finally wrapped with the executor into this provider.
        this.templateRenderer = Graph.provider(new ListenerFactory(templateRendererFactory, executor, 0));
        // Mixes collections and single members: signalPipeline and loadListeners go in through
        // addCollection, the event dispatcher and template renderer through add, giving the (2, 2)
        // arguments.
        SetProviderBuilder signalSetBuilder = new SetProviderBuilder(2, 2);
        signalSetBuilder.addCollection(this.signalPipeline);
        signalSetBuilder.add(this.eventDispatcher);
        signalSetBuilder.addCollection(loadListeners);
        signalSetBuilder.add(templateRenderer);
        ProviderSet signalSet = signalSetBuilder.build();
        SignalSetFactory signalSetFactory = new SignalSetFactory(signalSet);
        // Combines the default executor, the app's scheduled executor and the signal set, so the
        // whole signal-set chain above must be complete first.
        this.executionService = Graph.provider(new ExecutionServiceFactory(executor, appComponent.scheduledExecutor, signalSetFactory, 1));
        MeasurementSettingFactory measurementNpaSetting = new MeasurementSettingFactory(appComponent.measurementSettings, 0);
        ProviderMapBuilder measurementSettingsBuilder = new ProviderMapBuilder(1);
        measurementSettingsBuilder.put("setAppMeasurementNPA", measurementNpaSetting);
        // A one-entry map under the key setAppMeasurementNPA, kept apart from the eight-entry
        // settings map and combined with it only in AppSettingsRegistry.
        ProviderMap measurementSettingMap = measurementSettingsBuilder.build();
        // Built before the settings map because the cookie setting reads it.
        this.adContextInfo = Graph.provider(new AdContextInfoFactory(adContext, appComponent.gmsaLoader));
        CookieSettingFactory cookieSetting = new CookieSettingFactory(this.adContextInfo, 1);
        RenderInBrowserSettingFactory renderInBrowserSetting = new RenderInBrowserSettingFactory(appComponent.browserSettings, 0);
        this.contentUrlOptOut = Graph.provider(new SettingTaskFactory(appComponent.packageInfo, 0));
        ContentVerticalSettingFactory contentVerticalSetting = new ContentVerticalSettingFactory(appComponent.packageInfo, 1);
        ConsentConfigSettingFactory consentConfigSetting = new ConsentConfigSettingFactory(appComponent.gmsaLoader);
        InspectorGestureSettingFactory inspectorGestureSetting = new InspectorGestureSettingFactory(appComponent.debugSettings);
        TestModeSettingFactory testModeSetting = new TestModeSettingFactory(appComponent.debugSettings);
        PolicyViolationSettingFactory policyViolationSetting = new PolicyViolationSettingFactory(appComponent.debugSettings, 0);
        // Eight settings keyed by string; these keys are the identifiers the map carries into
        // AppSettingsRegistry, so renaming one changes what the registry holds under that name.
        ProviderMapBuilder settingsBuilder = new ProviderMapBuilder(8);
        settingsBuilder.put("setCookie", cookieSetting);
        settingsBuilder.put("setRenderInBrowser", renderInBrowserSetting);
        // The content-URL entry is the only one wrapped by Graph.provider and kept in a field; the
        // other seven go in as bare factories.
        settingsBuilder.put("contentUrlOptedOutSetting", contentUrlOptOut);
        settingsBuilder.put("contentVerticalOptedOutSetting", contentVerticalSetting);
        settingsBuilder.put("setAppMeasurementConsentConfig", consentConfigSetting);
        settingsBuilder.put("setInspectorGesture", inspectorGestureSetting);
        settingsBuilder.put("setTestMode", testModeSetting);
        settingsBuilder.put("setPolicyViolations", policyViolationSetting);
        ProviderMap settingMap = settingsBuilder.build();
        // Registry of both setting maps, passed only to the interstitial loader.
        this.appSettingsRegistry = new AppSettingsRegistry(measurementSettingMap, settingMap);
        RequestEnvironmentFactory requestEnvironment = new RequestEnvironmentFactory(appComponent.adapterRegistry, appComponent.networkMonitor, appComponent.userAgent, appComponent.appSettings);
        // Same factory type as the debug-settings policy entry above, but built from the clock;
        // this instance goes to the client request, app-open loader and interstitial loader.
        this.policyViolations = Graph.provider(new PolicyViolationSettingFactory(this.clock, 1));
        // The client request joins clientConfig, the event log, the request environment,
        // policyViolations and the request counter, so policyViolations must be built first.
        this.clientRequest = Graph.provider(new ClientRequestFactory(clientConfig, appComponent.eventLog, requestEnvironment, policyViolations, appComponent.requestCounter));
        this.installReferrerService = Graph.provider(new ServiceFactory(appComponent.gmsaLoader, appComponent.exoPlayerSingleton, 2));
        // Wrapper around the install-referrer provider, added as the first member of the reward
        // listener set.
        this.installReferrerWrapper = new ProviderWrapper(installReferrerService, 0);
        // ofNullable lets a null pane manager through; both parallelSignals and paneSignal read
        // from this one wrapper.
        FixedProvider paneManagerProvider = FixedProvider.ofNullable(paneManager);
        this.parallelSignals = Graph.provider(new ParallelSignalFactory(this.adVerifier, paneManagerProvider, 1));
        this.signalTask = Graph.provider(new SignalTaskFactory(parallelSignals, executor, 2));
        this.adFetchTask = Graph.provider(new AdFetchTaskFactory(adFetcher, appComponent.requestQueue, 1));
        this.requestTracker = Graph.provider(new RequestTrackerFactory(this.dispatchTracker, appComponent.appSettings, appComponent.exoPlayerSingleton, 1));
        // Lifecycle joins the fetch task with the tracker; requestCompletion and fetchQueue later
        // take the same pair.
        this.requestLifecycle = Graph.provider(new RequestLifecycleFactory(adFetchTask, requestTracker));
        // Same verificationLoader and serviceProvider pairing as loadListeners, but kept as a
        // field and added to the reward set as a collection.
        this.loadListener = new LoadListenerFactory(verificationLoader, this.serviceProvider);
        this.clientListener = new ClientListenerFactory(clientConfig);
        this.debugMonitor = Graph.provider(new DebugMonitorFactory(appComponent.debugSettings, this.componentCache, this.clock));
        this.monitorTask = new MonitorTaskFactory(debugMonitor, executor, 1);
        // This local factory is reused three times: inside adState, in the ad-state listener
        // signal and as an input to the load task.
        AdStateFactory adStateFactory = new AdStateFactory(this.adContextInfo);
        this.adState = Graph.provider(new ListenerBinder(this.adContextInfo, adStateFactory, 0));
        // Monitors state through executionService and adContextInfo, both of which must already be
        // assigned.
        this.adStateMonitor = Graph.provider(new AdStateMonitorFactory(this.executionService, this.adContextInfo));
        SettingTaskFactory executorSetting = new SettingTaskFactory(executor, 1);
        // The executor setting feeds this sender, which becomes the one collection in the large
        // signal set.
        SignalSenderFactory signalSender = new SignalSenderFactory(executorSetting, appComponent.scheduledExecutor, 1);
        this.responseParser = Graph.provider(new ResponseParserFactory(appComponent.eventLog, appComponent.exoPlayerSingleton, this.componentCache));
        this.responseDecoder = Graph.provider(new ResponseDecoderFactory(appComponent.eventLog, responseParser));
        // Chain of parser, decoder and store: the store wraps the decoder, and the decoder wraps
        // the parser, so the three lines keep this order.
        this.responseStore = new ResponseStore(responseDecoder);
        NetworkRequestFactory networkRequest = new NetworkRequestFactory(responseStore, appComponent.connectivity, responseDecoder, installReferrerService, this.componentCache, adFetcher);
        RequestMetadataFactory requestMetadata = new RequestMetadataFactory(appComponent.requestMetadata, this.componentCache, appComponent.gmsaLoader, appComponent.deviceState);
        HeaderFactory headers = new HeaderFactory(appComponent.eventLog, this.componentCache);
        // A one-member set holding only the system clock, shared by the clock listeners and the
        // clock config signal.
        SetProviderBuilder clockSetBuilder = new SetProviderBuilder(1, 0);
        clockSetBuilder.add(systemClock);
        ProviderSet clockSet = clockSetBuilder.build();
        ListenerSetFactory clockListeners = new ListenerSetFactory(appComponent.gmsaLoader, clockSet);
        AppInfoFactory appInfo = new AppInfoFactory(appComponent.appInfo, appComponent.displayMetrics, appComponent.installInfo);
        DeviceInfoFactory deviceInfo = new DeviceInfoFactory(this.adContextInfo, executor, 1);
        ConfigListenerFactory clockConfig = new ConfigListenerFactory(clockSet, 2);
        AdUnitSourceFactory adUnitSource = new AdUnitSourceFactory(adContext);
        AdUnitSignalFactory adUnitSignalFactory = new AdUnitSignalFactory(adUnitSource);
        TimeoutSignalFactory timeoutSignal = new TimeoutSignalFactory(appComponent.gmsaLoader, executor, 1);
        ListenerFactory adStateListener = new ListenerFactory(adStateFactory, adState, 1);
        PaneSignalFactory paneSignal = new PaneSignalFactory(paneManagerProvider);
        EnvironmentSignalFactory environmentSignal = new EnvironmentSignalFactory(this.componentCache, appComponent.configManager, appComponent.exoPlayerSingleton);
        SignalCollectorFactory contextSignal = new SignalCollectorFactory(executor, appComponent.gmsaLoader, 3);
        // Wrapped as a provider because the identity signal reads it.
        this.adFormat = Graph.provider(new AdFormatFactory(appComponent.sdkEnvironment, appComponent.gmsaLoader, executor, 0));
        IdentitySignalFactory identitySignal = new IdentitySignalFactory(adFormat, 1);
        LocationSignalFactory locationSignal = new LocationSignalFactory(executor, appComponent.gmsaLoader, appComponent.configManager, 2);
        FeatureSignalFactory featureSignal = new FeatureSignalFactory(executor, appComponent.gmsaLoader, 2);
        PackageSignalFactory packageSignal = new PackageSignalFactory(executor, 2);
        VolumeSignalFactory volumeSignal = new VolumeSignalFactory(appComponent.clickSettings, appComponent.gmsaLoader);
        WindowSignalFactory windowSignal = new WindowSignalFactory(executor, 1);
        BrowserSignalFactory browserSignal = new BrowserSignalFactory(appComponent.browserSettings);
        ReadySignalFactory deviceStateSignal = new ReadySignalFactory(appComponent.deviceState);
        // Kept as a field because both the latency signal and the RTB signal take it.
        this.sdkInfo = Graph.provider(new SdkInfoFactory(appComponent.appInfo, 1));
        LatencySignalFactory latencySignal = new LatencySignalFactory(appComponent.scheduledExecutor, systemClock, appComponent.latencyTracker, this.adContextInfo, this.componentCache, sdkInfo, appComponent.appInfo, appComponent.deviceLocale);
        SignalSenderFactory contextSender = new SignalSenderFactory(executor, appComponent.gmsaLoader, 2);
        // A null headerBidding becomes an empty provider here, so the header-bidding signal is
        // always built.
        FixedProvider headerBiddingProvider = FixedProvider.ofNullable(headerBidding);
        HeaderBiddingSignalFactory headerBiddingSignal = new HeaderBiddingSignalFactory(headerBiddingProvider, 1);
        FrequencySignalFactory frequencySignal = new FrequencySignalFactory(this.dispatcher, this.clock);
        InstallSignalFactory installSignal = new InstallSignalFactory(appComponent.installReferrer, this.componentCache, systemClock);
        DebugSignalFactory debugSignal = new DebugSignalFactory(appComponent.debugSettings);
        RequestSignalFactory requestSignal = new RequestSignalFactory(appComponent.scheduledExecutor, systemClock, this.adContextInfo, this.componentCache, appComponent.settingsManager);
        LocaleSignalFactory localeSignal = new LocaleSignalFactory(executor, this.componentCache, 1);
        NetworkSignalFactory networkSignal = new NetworkSignalFactory(appComponent.gmsaLoader, appComponent.deviceState, appComponent.scheduledExecutor);
        NetworkStateFactory networkStateSignal = new NetworkStateFactory(executor, this.componentCache, appComponent.networkState, 1);
        AppMetadataFactory appMetadata = new AppMetadataFactory(appComponent.gmsaLoader);
        CapabilitySignalFactory capabilitySignal = new CapabilitySignalFactory(appComponent.gmsaLoader, this.componentCache, 0);
        // 35 single signals plus the sender collection. Two members come straight from
        // appComponent, and appComponent.requestMetadata appears both directly and inside the
        // RequestMetadataFactory added earlier in the list.
        SetProviderBuilder allSignalsBuilder = new SetProviderBuilder(35, 1);
        allSignalsBuilder.addCollection(signalSender);
        allSignalsBuilder.add(networkRequest);
        allSignalsBuilder.add(requestMetadata);
        allSignalsBuilder.add(headers);
        allSignalsBuilder.add(clockListeners);
        allSignalsBuilder.add(appInfo);
        allSignalsBuilder.add(deviceInfo);
        allSignalsBuilder.add(clockConfig);
        allSignalsBuilder.add(adUnitSignalFactory);
        allSignalsBuilder.add(timeoutSignal);
        allSignalsBuilder.add(adStateListener);
        allSignalsBuilder.add(paneSignal);
        allSignalsBuilder.add(environmentSignal);
        allSignalsBuilder.add(contextSignal);
        allSignalsBuilder.add(identitySignal);
        allSignalsBuilder.add(locationSignal);
        allSignalsBuilder.add(this.appComponent.requestMetadata);
        allSignalsBuilder.add(featureSignal);
        allSignalsBuilder.add(this.appComponent.persistentSignals);
        allSignalsBuilder.add(packageSignal);
        allSignalsBuilder.add(volumeSignal);
        allSignalsBuilder.add(windowSignal);
        allSignalsBuilder.add(browserSignal);
        allSignalsBuilder.add(deviceStateSignal);
        allSignalsBuilder.add(latencySignal);
        allSignalsBuilder.add(contextSender);
        allSignalsBuilder.add(headerBiddingSignal);
        allSignalsBuilder.add(frequencySignal);
        allSignalsBuilder.add(installSignal);
        allSignalsBuilder.add(debugSignal);
        allSignalsBuilder.add(requestSignal);
        allSignalsBuilder.add(localeSignal);
        allSignalsBuilder.add(networkSignal);
        allSignalsBuilder.add(networkStateSignal);
        allSignalsBuilder.add(appMetadata);
        allSignalsBuilder.add(capabilitySignal);
        ProviderSet allSignals = allSignalsBuilder.build();
        // The joiner combines every signal in allSignals with the gmsa loader, session service and
        // user agent, and is the only consumer of that set.
        SignalJoinerFactory signalJoiner = new SignalJoinerFactory(appComponent.gmsaLoader, allSignals, sessionService, appComponent.userAgent);
        // The load task takes ten inputs built at very different points above (execution service,
        // throttle, ad state and its monitor, dispatcher, signal joiner, cache), so it can only be
        // created this late.
        this.loadTask = new LoadTaskFactory(this.executionService, appComponent.configManager, adStateFactory, throttle, adState, adStateMonitor, appComponent.packageInfo, this.dispatcher, signalJoiner, this.componentCache);
        // Reuses the load task, templates and renderer options rather than building new ones.
        BannerRendererFactory bannerRenderer = new BannerRendererFactory(appComponent.gmsaLoader, loadTask, this.adTemplates, this.rendererOptions, appComponent.packageInfo);
        this.rendererTask = Graph.provider(new RendererTaskFactory(bannerRenderer, appComponent.packageInfo, 1));
        this.rendererTaskWrapper = Graph.provider(new ProviderWrapper(rendererTask));
        // Five single members and two collections: the referrer wrapper, signal task, request
        // lifecycle, monitor task and renderer wrapper, plus the load and client listeners.
        SetProviderBuilder rewardListenerBuilder = new SetProviderBuilder(5, 2);
        rewardListenerBuilder.add(installReferrerWrapper);
        rewardListenerBuilder.add(signalTask);
        rewardListenerBuilder.add(requestLifecycle);
        rewardListenerBuilder.addCollection(loadListener);
        rewardListenerBuilder.addCollection(clientListener);
        rewardListenerBuilder.add(monitorTask);
        rewardListenerBuilder.add(rendererTaskWrapper);
        ProviderSet rewardListeners = rewardListenerBuilder.build();
        // Combines clientConfig with the reward set; the app-open loader below also depends on
        // this provider.
        this.rewardLoader = Graph.provider(new RewardLoaderFactory(clientConfig, rewardListeners));
        AdUnitInfoFactory adUnitInfoFactory = new AdUnitInfoFactory(adContext);
        this.rendererConfig = Graph.provider(RendererConfigFactory.INSTANCE);
        // Needs the client request, response store, context info, ad-unit info and renderer
        // config, all assigned above.
        this.bidRequest = Graph.provider(new BidRequestFactory(clientRequest, appComponent.configManager, responseStore, appComponent.connectivity, this.adContextInfo, adUnitInfoFactory, rendererConfig, appComponent.eventLog, appComponent.sdkEnvironment));
        // FixedProvider.of takes the component itself, and this one wrapper is shared by the RTB
        // session, first-party renderer and third-party session.
        FixedProvider componentProvider = FixedProvider.of(this.adComponent);
        RtbSessionFactory rtbSession = new RtbSessionFactory(this.adContextInfo, componentProvider);
        RtbSignalFactory rtbSignal = new RtbSignalFactory(sdkInfo);
        RtbAppOpenRendererFactory rtbRenderer = new RtbAppOpenRendererFactory(this.executionService, appComponent.rtbAdapters, rtbSession, rtbSignal);
        this.cacheSession = Graph.provider(new CacheSessionFactory(appComponent.gmsaLoader, appComponent.scheduledExecutor, appComponent.cacheHandler, sessionService, 0));
        GlobalTimeoutFactory globalTimeout = new GlobalTimeoutFactory(appComponent.timeoutConfig);
        // The first-party loader reuses adVerifier and the cache session, adding the global
        // timeout built just above.
        this.firstPartyLoader = Graph.provider(new FirstPartyLoaderFactory(this.adContextInfo, appComponent.sdkEnvironment, this.cacheSession, appComponent.configManager, appComponent.loaderConfig, this.adVerifier, globalTimeout));
        FirstPartyAppOpenRendererFactory firstPartyRenderer = new FirstPartyAppOpenRendererFactory(componentProvider, this.adContextInfo, appComponent.firstPartyConfig, this.firstPartyLoader, this.componentCache, appComponent.configManager);
        ThirdPartySessionFactory thirdPartySession = new ThirdPartySessionFactory(this.adContextInfo, componentProvider, executor, 1);
        ThirdPartyAppOpenRendererFactory thirdPartyRenderer = new ThirdPartyAppOpenRendererFactory(this.executionService, appComponent.rtbAdapters, appComponent.thirdPartyAdapters, thirdPartySession);
        // Three app-open renderers keyed by string name; the selector receives this map as its
        // input.
        ProviderMapBuilder appOpenRendererBuilder = new ProviderMapBuilder(3);
        appOpenRendererBuilder.put("RtbRendererAppOpenInterstitial", rtbRenderer);
        appOpenRendererBuilder.put("FirstPartyRendererAppOpenInterstitial", firstPartyRenderer);
        appOpenRendererBuilder.put("ThirdPartyRendererAppOpenInterstitial", thirdPartyRenderer);
        ProviderMap appOpenRenderers = appOpenRendererBuilder.build();
        this.rendererSelector = Graph.provider(new RendererSelectorFactory(appOpenRenderers, 0));
        // The app-open loader gathers the reward loader, bid request, renderer selector and policy
        // provider, and is used only by the interstitial loader.
        AppOpenLoaderFactory appOpenLoader = new AppOpenLoaderFactory(appComponent.gmsaLoader, this.executionService, clientRequest, rewardLoader, this.bidRequest, appComponent.requestCounter, this.rendererSelector, appComponent.scheduledExecutor, policyViolations, sessionService);
        AdResponseSignalFactory adResponseSignal = new AdResponseSignalFactory(responseDecoder);
        this.headerSignal = Graph.provider(new HeaderSignalFactory(parallelSignals, 1));
        // A two-member set of the ad-response signal and header signal, wrapped into the listener
        // composite.
        SetProviderBuilder compositeBuilder = new SetProviderBuilder(2, 0);
        compositeBuilder.add(adResponseSignal);
        compositeBuilder.add(headerSignal);
        ProviderSet compositeSet = compositeBuilder.build();
        this.listenerComposite = Graph.provider(new ListenerCompositeFactory(compositeSet, 1));
        // Built from a literal null and passed to the interstitial loader in the slot after the
        // listener composite.
        FixedProvider emptyProvider = FixedProvider.ofNullable(null);
        HtmlBridgeFactory htmlBridge = new HtmlBridgeFactory(appComponent.gmsaLoader);
        CustomEventFactory customEvent = new CustomEventFactory(appComponent.customEventConfig);
        // The overlay display is shared by the expandable banner and the companion ad; customEvent
        // is also reused by the native video factory.
        OverlayDisplayFactory overlayDisplay = new OverlayDisplayFactory(appComponent.gmsaLoader, appComponent.firstPartyConfig, appComponent.overlayConfig, customEvent, appComponent.overlayRenderer, appComponent.setSharedStorage);
        ExpandableBannerFactory expandableBanner = new ExpandableBannerFactory(htmlBridge, overlayDisplay, appComponent.setSharedStorage, appComponent.gmsaLoader, appComponent.configManager);
        MediaAdFactory mediaAd = new MediaAdFactory(this.adContextInfo);
        CompanionAdFactory companionAd = new CompanionAdFactory(mediaAd, overlayDisplay);
        VideoAdFactory videoAd = new VideoAdFactory(appComponent.gmsaLoader, this.componentCache, companionAd, appComponent.scheduledExecutor, this.adTemplates, sessionService);
        // A list holding only the video ad factory, consumed by the overlay banner.
        ListProviderBuilder videoAdBuilder = new ListProviderBuilder();
        videoAdBuilder.add(videoAd);
        ProviderList videoAds = videoAdBuilder.build();
        ReadySignalFactory adOptionsSignal = new ReadySignalFactory(adOptions, responseDecoder);
        this.externalEvent = Graph.provider(new ExternalEventFactory(parallelSignals, executor, 1));
        this.adStatus = Graph.provider(new AdStatusFactory(appComponent.gmsaLoader, this.componentCache, appComponent.configManager, appComponent.packageInfo, appComponent.displayMetrics, appComponent.setSharedStorage));
        this.adStatusTracker = Graph.provider(new AdStatusTrackerFactory(this.adStatus));
        this.requestCompletion = Graph.provider(new RequestCompletionFactory(adFetchTask, requestTracker));
        RequestTrackerFactory verificationTracker = new RequestTrackerFactory(verificationLoader, this.serviceProvider);
        HandlerFactory clientHandler = new HandlerFactory(clientConfig, 1);
        NotificationSignalFactory notificationSignal = new NotificationSignalFactory(debugMonitor, executor, 2);
        ClickHandlerFactory clickHandler = new ClickHandlerFactory(appComponent.gmsaLoader, appComponent.clickSettings);
        this.clickTracker = Graph.provider(new ClickTrackerFactory(clickHandler));
        // Six single members and two collections; the verification tracker and client handler go
        // in through addCollection.
        SetProviderBuilder interstitialListenerBuilder = new SetProviderBuilder(6, 2);
        interstitialListenerBuilder.add(adOptionsSignal);
        interstitialListenerBuilder.add(this.externalEvent);
        interstitialListenerBuilder.add(this.adStatusTracker);
        interstitialListenerBuilder.add(this.requestCompletion);
        interstitialListenerBuilder.addCollection(verificationTracker);
        interstitialListenerBuilder.addCollection(clientHandler);
        interstitialListenerBuilder.add(notificationSignal);
        interstitialListenerBuilder.add(this.clickTracker);
        ProviderSet interstitialListeners = interstitialListenerBuilder.build();
        // The queue listener wraps the interstitial set and feeds the overlay banner together with
        // the video list.
        QueueListenerFactory queueListener = new QueueListenerFactory(interstitialListeners);
        OverlayBannerFactory overlayBanner = new OverlayBannerFactory(videoAds, queueListener);
        NativeConfigFactory nativeConfig = new NativeConfigFactory(appComponent.gmsaLoader, appComponent.scheduledExecutor);
        NativeJsonFactory nativeJson = new NativeJsonFactory(nativeConfig);
        NativeOverlayFactory nativeOverlay = new NativeOverlayFactory(nativeJson, this.executionService);
        NativeViewFactory nativeView = new NativeViewFactory(appComponent.gmsaLoader, appComponent.scheduledExecutor);
        NativeVideoFactory nativeVideo = new NativeVideoFactory(appComponent.gmsaLoader, appComponent.nativeAssets, appComponent.nativeVideoConfig, customEvent);
        // The native chain builds view and video factories into content, and content into the
        // template factory given to the interstitial loader.
        NativeContentFactory nativeContent = new NativeContentFactory(nativeView, nativeVideo);
        NativeTemplateFactory nativeTemplate = new NativeTemplateFactory(nativeContent, this.executionService, this.componentCache, appComponent.configManager, appComponent.setSharedStorage, sessionService, appComponent.gmsaLoader);
        // The interstitial loader takes thirteen inputs collected across the whole constructor, so
        // it is the last provider that depends on most of the graph.
        this.interstitialLoader = Graph.provider(new InterstitialLoaderFactory(requestBuilder, this.componentCache, this.executionService, appSettingsRegistry, appOpenLoader, this.listenerComposite, emptyProvider, expandableBanner, loadTask, overlayBanner, policyViolations, nativeOverlay, nativeTemplate));
        // The remaining fields are built mostly from clientConfig, the verificationLoader with
        // serviceProvider pair, responseDecoder or parallelSignals, each as a separate instance.
        this.adFormatListener = new AdFormatFactory(verificationLoader, this.serviceProvider);
        this.readyListener = new ReadyListener();
        this.visibilityReporter = new VisibilityReporter(adOptions, responseDecoder);
        this.networkStateListener = new NetworkStateFactory(verificationLoader, this.serviceProvider);
        this.requestFilter = new RequestFilter(clientConfig, 0);
        this.windowReporter = new WindowReporter(responseDecoder);
        this.signalCollector = Graph.provider(new SignalCollectorFactory(parallelSignals, executor, 2));
        this.requestTrackerListener = new RequestTracker(this.serviceProvider);
        this.videoWatcher = new VideoWatcher(clientConfig);
        this.configListener = new ConfigListenerFactory(clientConfig, 1);
        this.adUnitSignal = new AdUnitSignalFactory(adOptions, responseDecoder, 0);
        this.eventSignal = Graph.provider(new EventSignalFactory(parallelSignals, 1));
        this.unloadListener = new UnloadListener(verificationLoader, this.serviceProvider);
        this.timeWatcher = new TimeWatcher(clientConfig, 0);
        this.queueUpdater = new QueueUpdater(clientConfig, 1);
        this.dispatchingFactory = new DispatchingFactory(clientConfig, 2);
        this.impressionReporter = Graph.provider(new ImpressionReporterFactory(responseDecoder));
        this.impressionSignal = Graph.provider(new ImpressionSignalFactory(parallelSignals, 1));
        // The fetch queue reuses the fetch task and request tracker already shared by the
        // lifecycle and completion providers.
        this.fetchQueue = Graph.provider(new FetchQueueFactory(adFetchTask, executor, requestTracker, 1));
        this.paidEventTracker = new PaidEventTracker(this.serviceProvider);
        this.clientQueryListener = new ClientQueryListener(clientConfig, 1);
        this.sessionWatcher = new SessionWatcher(clientConfig, 0);
        // Wraps rendererTask with the executor; it is separate from rendererTaskWrapper in the
        // reward set.
        this.serviceTask = Graph.provider(new ServiceFactory(rendererTask, executor, 1));
        ShowListener showListener = new ShowListener(verificationLoader, this.serviceProvider);
        ImpressionListener impressionListener = new ImpressionListener(clientConfig, 1);
        // No single members and two collections: the show listener and the impression listener.
        SetProviderBuilder showListenerBuilder = new SetProviderBuilder(0, 2);
        showListenerBuilder.addCollection(showListener);
        showListenerBuilder.addCollection(impressionListener);
        ProviderSet showListenerSet = showListenerBuilder.build();
        // The same factory type as the NPA setting, here given the show listener set instead of
        // measurement settings.
        this.showListeners = Graph.provider(new MeasurementSettingFactory(showListenerSet, 1));
        this.openListener = new OpenListener(clientConfig, 1);
        this.dismissListener = new DismissListener();
        this.reportListener = new ReportListener(clientConfig, 2);
        ClientEventListener clientEventListener = new ClientEventListener(clientConfig);
        // A set holding only the client event listener collection, wrapped into the event visitor
        // provider.
        SetProviderBuilder clientEventBuilder = new SetProviderBuilder(0, 1);
        clientEventBuilder.addCollection(clientEventListener);
        ProviderSet clientEventSet = clientEventBuilder.build();
        this.clientEventListeners = Graph.provider(new EventVisitorFactory(clientEventSet, 0));
        this.clickListener = new ClickListener(clientConfig, 1);
        this.paidListener = new PaidListener(clientConfig, 1);
    }

    @Override
    public final AdSession createAdSession(InlineAdMetadata inlineAdMetadata, SessionInfo sessionInfo, RequestContext requestContext) {
        // Builds a new AdSession on every call, passing both components and the three per-call
        // arguments; nothing is stored.
        return new AdSession(appComponent, adComponent, inlineAdMetadata, sessionInfo, requestContext);
    }

    @Override
    public final MediationInterstitialLoader getInterstitialLoader() {
        // Each call asks the provider for its value and casts it; a value of another type would
        // raise ClassCastException here.
        return (MediationInterstitialLoader) interstitialLoader.get();
    }

    @Override
    public final MediationRewardLoader getRewardLoader() {
        return (MediationRewardLoader) rewardLoader.get();
    }

    @Override
    public final Options getRequestOptions() {
        // Returns the options held by clientConfig directly, with no copy or check.
        return clientConfig.requestOptions;
    }

    @Override
    public final AdUnitInfo getAdUnitInfo() {
        // The null check runs on the value read from adContext, so this depends on the context
        // carrying ad-unit info when the method is called.
        AdUnitInfo adUnitInfo = adContext.adUnitInfo;
        ErrorUtil.checkNotNull(adUnitInfo);
        return adUnitInfo;
    }

    @Override
    public final SessionManager getSessionManager() {
        // Cast from the session provider's result, the same provider shared by the request builder
        // and loaders.
        return (SessionManager) sessionService.get();
    }
}
