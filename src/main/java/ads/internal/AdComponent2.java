/*
 * Builds and holds the object graph for one ad-loading scope, from a parent component, the client
 * configuration, the ad context, listeners, settings and a source object passed to the
 * constructor. Every object is made from objects created earlier in the constructor, so statement
 * order is dependency order; Java rejects reading a blank final field by simple name before it is
 * assigned, so moving a field's assignment below a read fails to compile. Many objects are wrapped
 * by qv2.b and kept in aw2 fields, while the rest are stored or used directly. Groups are
 * collected through g9.a_2 set builders and tv2 map builders, and the results are passed as single
 * arguments to later objects, chiefly the tr0 pane and the h21 state holder. The overriding
 * methods hand stored objects to callers, casting what an aw2 field's zzb returns, and a builds a
 * zj0 that receives this component.
 */
package ads.internal;

import ads.internal.*;

public final class AdComponent2 extends co0 {
  /**
   * Set by a field initializer, so it already holds this instance when the constructor body runs;
   * sv2.a(self) below and method a both read it.
   */
  public final AdComponent2 self = this;

  /**
   * Parent component whose fields (g, h, k, A, Y and others) feed many objects below, which is why
   * it is assigned first.
   */
  public final yj0 appComponent;
  public final pt0 adContext;
  public final qw0 clientConfig;
  /**
   * One instance built from the ad context and handed to many objects below, so they all share it.
   */
  public final ut0 componentCache;

  /**
   * The same render session is passed to requestBuilder, formatter, the signal collector,
   * loadCoordinator, viewBinding and frameController, and zzh returns it.
   */
  public final aw2 renderSession;
  public final aw2 clockFactory;
  public final aw2 requestFactory;
  public final ab1 requestBuilder;
  public final la1 throttle;
  public final aw2 schedulerProvider;
  public final aw2 loaderProvider;
  public final aw2 signalsProvider;
  public final aw2 rendererProvider;
  public final aw2 bridgeProvider;
  public final aw2 eventProvider;
  public final aw2 storageProvider;
  public final aw2 storageSignalsProvider;
  public final aw2 compositeProvider;
  public final aw2 pageProvider;
  public final aw2 fallbackProvider;
  public final re1 requestQueue;
  public final aw2 adapterProvider;
  public final aw2 consentProvider;
  public final aw2 webViewProvider;
  public final aw2 contentUrlProvider;
  public final cm0 flagsHolder;
  public final aw2 bindingProvider;
  public final aw2 sessionBuilderProvider;
  public final aw2 timerProvider;
  public final ke1 timerFactory;
  public final aw2 clientProvider;
  public final aw2 networkProvider;
  public final aw2 listenerProvider;
  public final aw2 cacheProvider;
  public final aw2 mediaProvider;
  public final on0 overlayProvider;
  public final uw0 configProvider;
  public final aw2 viewProvider;
  public final os0 presenter;
  public final aw2 loadProvider;
  public final aw2 retryProvider;
  public final aw2 pipelineProvider;
  public final aw2 clockFactory2;
  public final st0 bannerProvider;
  public final aw2 handlerProvider;
  public final aw2 sinkProvider;
  public final lt0 reporterProvider;
  public final aw2 prefsProvider;
  public final aw2 logProvider;
  public final aw2 stateHolder;
  public final aw2 linkResolver;
  public final aw2 urlBuilder;
  public final aw2 formatter;
  public final aw2 overlayBuilder;
  public final aw2 connector;
  public final aw2 sizeCalculator;
  public final aw2 timeline;
  public final aw2 lookupTable;
  public final aw2 sizeHolder;
  public final aw2 scrollHelper;
  public final aw2 pathResolver;
  public final aw2 gridProvider;
  public final aw2 paneProvider;
  public final fa1 flushProvider;
  public final rw0 frameBuffer;
  public final vr0 stampProvider;
  public final nn0 frameProvider;
  public final ww0 dimensionProvider;
  public final ur0 counter;
  public final aw2 ratioProvider;
  public final un0 decoder;
  public final tw0 emptyHolder;
  public final wr0 flagSource;
  public final aw2 sharedHelper;
  public final r71 dispatcher;
  public final vw0 overlay;
  public final gl0 openBehavior;
  public final qu0 textView;
  public final jl0 topBarExpand;
  public final aw2 topBarCollapse;
  public final aw2 splitMode;
  public final aw2 topBarCross;
  public final p71 viewHolder;
  public final qn0 consent;
  public final sw0 geoBlockingSetting;
  public final aw2 previewMode;
  public final zw0 debugOverlay;
  public final aw2 contextMenu;
  public final o21 clientOptionsBinding;
  public final dx0 emptyOptionsBinding;
  public final gr0 clientRequestBinding;
  public final aw2 configSetProvider;
  public final kl0 clientListenerBinding;
  public final p21 clientEventBinding;

  /**
   * hostContextParam reaches only requestPipeline, stampProvider and counter; settingsParam and
   * sourceParam enter the graph only through sv2.b at settingsFactory and sourceFactory; listeners
   * is always paired with pageProvider or wrapped in s71.
   */
  public AdComponent2(
      yj0 appComponentParam,
      b3.v1_2 hostContextParam,
      m10 listeners,
      qw0 clientConfigParam,
      pt0 adContextParam,
      ov1 settingsParam,
      ru1 sourceParam) {
    appComponent = appComponentParam;
    adContext = adContextParam;
    clientConfig = clientConfigParam;
    componentCache = new ut0(adContextParam);

    renderSession = qv2.b(new ww0(appComponent.A, 1));

    clockFactory = qv2.b(b3.q0_2.f);
    // A single static instance shared by requestFactory, requestBuilder, the one-element orderSet
    // and the requestSignal, dispatchSignal and requestOrderSignal objects.
    eo0 orderStrategy = b3.d1_2.j;
    requestFactory =
        qv2.b(new e71(appComponent.u, appComponent.Y, componentCache, clockFactory, orderStrategy));

    // Static value reused as the mode argument by many objects in this constructor, from
    // bridgeProvider through topBarCross and previewMode.
    wl0 modeSource = fb.b0.e;
    requestBuilder =
        new ab1(
            appComponent.L,
            appComponent.g,
            appComponent.h,
            componentCache,
            orderStrategy,
            renderSession,
            requestFactory);

    throttle = new la1(appComponent.g);

    schedulerProvider = qv2.b(b3.s0_2.g);

    loaderProvider = qv2.b(
        new l61(
            appComponent.g,
            throttle,
            appComponent.h,
            z22.e,
            schedulerProvider));
    signalsProvider = qv2.b(b3.l0_2.e_4);
    rendererProvider = qv2.b(l10.e);
    int mapMarker = uv2.b;
    // The capacity 2 matches the two nz1-keyed entries added before c() builds the map, which v61
    // then pairs with loaderProvider.
    tv2 rendererMapBuilder = new tv2(2);
    rendererMapBuilder.b(nz1.SIGNALS, signalsProvider);
    rendererMapBuilder.b(nz1.RENDERER, rendererProvider);
    uv2 rendererMap = rendererMapBuilder.c();
    v61 loaderBinding = new v61(loaderProvider, rendererMap);

    bridgeProvider = qv2.b(new ls0(modeSource, loaderBinding, 1));

    int setMarker = yv2.c;
    // The two numbers given to each g9.a_2 builder here match how many b and a calls follow: (2,
    // 0) with two b calls, and the (35, 1) builder further down has 35 b calls and one a call.
    g9.a_2 eventSetBuilder = new g9.a_2(2, 0);
    eventSetBuilder.b(j92.a);
    eventSetBuilder.b(zl.c);
    yv2 eventSet = eventSetBuilder.d();
    // Combines requestFactory with the two-element eventSet; compositeProvider below joins it with
    // the storage signals.
    eventProvider = qv2.b(new it0(requestFactory, eventSet, appComponent.o, 2));

    g9.a_2 storageSetBuilder = new g9.a_2(1, 0);
    storageSetBuilder.b(b3.i0_2.g);
    yv2 storageSet = storageSetBuilder.d();
    // storageProvider also feeds cacheProvider, which mediaProvider, pathResolver and topBarCross
    // read.
    storageProvider = qv2.b(new jl0(schedulerProvider, 3));
    storageSignalsProvider = qv2.b(new ka1(storageSet, storageProvider, 1));
    compositeProvider = qv2.b(new b71(eventProvider, storageSignalsProvider));

    pageProvider = qv2.b(new u71(appComponent.Z, appComponent.L, 0));

    s71 pageBinding = new s71(listeners, pageProvider);

    fallbackProvider = qv2.b(l10.f);
    ne1 queueSource = new ne1(appComponent.g);
    // The same queue goes into queueBinding here and directly into reporterBinding, so both paths
    // share one queue instance.
    requestQueue = new re1(queueSource, appComponent.n);

    xe1 queueBinding = new xe1(requestQueue, appComponent.a0);

    df1 fallbackBinding = new df1(fallbackProvider, queueBinding);

    adapterProvider = qv2.b(new le1(fallbackBinding, modeSource, 0));

    // (2, 2) matches two a calls (bridgeProvider, pageBinding) and two b calls (compositeProvider,
    // adapterProvider); rz1 wraps the set and vs0 adds modeSource and appComponent.k.
    g9.a_2 consentSetBuilder = new g9.a_2(2, 2);
    consentSetBuilder.a(bridgeProvider);
    consentSetBuilder.b(compositeProvider);
    consentSetBuilder.a(pageBinding);
    consentSetBuilder.b(adapterProvider);
    yv2 consentSet = consentSetBuilder.d();
    rz1 consentBinding = new rz1(consentSet);
    // This one instance is handed to retryProvider, reporterProvider, loadCoordinator,
    // frameCoordinator, frameController and paneProvider.
    consentProvider = qv2.b(new vs0(modeSource, appComponent.k, consentBinding, 1));

    rm0 consentManager = new rm0(appComponent.g0, 0);
    // One-entry map kept apart from the eight-entry settings map; both meet in flagsHolder.
    tv2 npaMapBuilder = new tv2(1);
    npaMapBuilder.b("setAppMeasurementNPA", consentManager);
    uv2 npaSettings = npaMapBuilder.c();

    // Built from the ad context and read by cookieSetting, loadProvider, retryProvider, several
    // signals, urlBuilder, overlayBuilder, appOpenRenderer and webViewBinding.
    webViewProvider = qv2.b(new jn0(adContextParam, appComponent.g));
    ry0 cookieSetting = new ry0(webViewProvider, 1);

    pm0 renderInBrowserSetting = new pm0(appComponent.f0, 0);

    contentUrlProvider = qv2.b(new gm0(appComponent.a0, 0));

    e11 contentVerticalSetting = new e11(appComponent.a0, 1);

    nm0 measurementConsentSetting = new nm0(appComponent.g);

    jm0 inspectorGestureSetting = new jm0(appComponent.J);

    um0 testModeSetting = new um0(appComponent.J);

    lm0 policyViolationsSetting = new lm0(appComponent.J, 0);

    // Capacity 8 matches the eight string keys added; contentUrlOptedOutSetting is the only entry
    // whose value is a qv2.b-wrapped field.
    tv2 settingsMapBuilder = new tv2(8);
    settingsMapBuilder.b("setCookie", cookieSetting);
    settingsMapBuilder.b("setRenderInBrowser", renderInBrowserSetting);
    settingsMapBuilder.b("contentUrlOptedOutSetting", contentUrlProvider);
    settingsMapBuilder.b("contentVerticalOptedOutSetting", contentVerticalSetting);
    settingsMapBuilder.b("setAppMeasurementConsentConfig", measurementConsentSetting);
    settingsMapBuilder.b("setInspectorGesture", inspectorGestureSetting);
    settingsMapBuilder.b("setTestMode", testModeSetting);
    settingsMapBuilder.b("setPolicyViolations", policyViolationsSetting);
    uv2 settings = settingsMapBuilder.c();

    // Holds both keyed maps and is passed to paneProvider.
    flagsHolder = new cm0(npaSettings, settings);

    yi1 measurementBinding =
        new yi1(
            appComponent.h0,
            appComponent.p,
            appComponent.Q,
            appComponent.l);

    bindingProvider = qv2.b(new lm0(clockFactory, 1));

    // The same session builder is reused by urlBuilder and loadCoordinator, together with
    // bindingProvider, so all three work from one instance.
    sessionBuilderProvider =
        qv2.b(new cx0(clientConfigParam, appComponent.o, measurementBinding, bindingProvider, appComponent.P));

    // timerProvider feeds timerFactory (a listener-set member) and bannerSignal.
    timerProvider = qv2.b(new u71(appComponent.g, appComponent.Y, 2));
    timerFactory = new ke1(timerProvider, 0);

    // One settingsFactory feeds both clientProvider and settingsSignal; clientProvider in turn
    // feeds networkProvider, sizeCalculator, lookupTable, ratioProvider, sharedHelper and
    // splitMode.
    sv2 settingsFactory = sv2.b(settingsParam);
    clientProvider = qv2.b(new ps0(loaderProvider, settingsFactory, 1));

    networkProvider = qv2.b(new fs0(clientProvider, modeSource, 2));

    listenerProvider = qv2.b(new xs0(requestFactory, appComponent.u, 1));

    cacheProvider =
        qv2.b(new rn0(storageProvider, appComponent.l, appComponent.Y, 1));

    mediaProvider = qv2.b(new a71(listenerProvider, cacheProvider));

    overlayProvider = new on0(listeners, pageProvider);
    configProvider = new uw0(clientConfigParam);

    viewProvider = qv2.b(new kp0(appComponent.J, componentCache, clockFactory));
    presenter = new os0(viewProvider, modeSource, 1);

    // Shared by loadProvider, loadSignal and reporterProvider.
    ia1 webViewHandler = new ia1(webViewProvider);
    loadProvider = qv2.b(new ka1(webViewProvider, webViewHandler, 0));
    retryProvider = qv2.b(new ga1(consentProvider, webViewProvider));

    gm0 modeContent = new gm0(modeSource, 1);
    ss0 modeSourceSignals = new ss0(modeContent, appComponent.k, 1);

    pipelineProvider = qv2.b(new bs0(appComponent.o, appComponent.Y, componentCache));
    // clockFactory2 is shared by bannerProvider, pipelineStage, requestPipeline, stampProvider,
    // counter, flagSource and topBarCollapse.
    clockFactory2 = qv2.b(new ds0(appComponent.o, pipelineProvider));
    bannerProvider = new st0(clockFactory2);

    qn1 bannerSignal =
        new qn1(bannerProvider, appComponent.t, clockFactory2, timerProvider, componentCache, requestFactory);
    rm1 storeSignal = new rm1(appComponent.c0, componentCache, appComponent.g, appComponent.X);
    hm1 cacheSignal = new hm1(appComponent.o, componentCache);

    // One-element set read by both orderSignal and orderSetSignal.
    g9.a_2 orderSetBuilder = new g9.a_2(1, 0);
    orderSetBuilder.b(orderStrategy);
    yv2 orderSet = orderSetBuilder.d();
    s71 orderSignal = new s71(appComponent.g, orderSet);
    an1 deviceSignal = new an1(appComponent.q, appComponent.B, appComponent.d0);
    gj0 webViewSignal = new gj0(webViewProvider, modeSource, 1);
    gl0 orderSetSignal = new gl0(orderSet, 2);
    rt0 contextSource = new rt0(adContextParam);
    ur0 contextSignal = new ur0(contextSource);
    ta0 modeSecuritySignal = new ta0(appComponent.g, modeSource, 1);
    le1 loadSignal = new le1(webViewHandler, loadProvider, 1);
    br1 settingsSignal = new br1(settingsFactory);
    en1 workerSignal = new en1(componentCache, appComponent.h, appComponent.Y);
    gs0 securitySignal = new gs0(modeSource, appComponent.g, 3);

    handlerProvider = qv2.b(new fa1(appComponent.M, appComponent.g, modeSource, 0));
    ir0 handlerSignal = new ir0(handlerProvider, 1);

    l41 workerModeSignal = new l41(modeSource, appComponent.g, appComponent.h, 2);
    fj0 securityModeSignal = new fj0(modeSource, appComponent.g, 2);
    pz0 modeSignal = new pz0(modeSource, 2);
    vq1 networkSignal = new vq1(appComponent.C, appComponent.g);
    wy0 extraModeSignal = new wy0(modeSource, 1);
    hp1 extrasSignal = new hp1(appComponent.f0);
    zr0 storeStateSignal = new zr0(appComponent.X);

    sinkProvider = qv2.b(new zx0(appComponent.q, 1));

    lq1 requestSignal =
        new lq1(
            appComponent.k,
            orderStrategy,
            appComponent.s,
            webViewProvider,
            componentCache,
            sinkProvider,
            appComponent.q,
            appComponent.y);
    ss0 securityModeSignals = new ss0(modeSource, appComponent.g, 2);
    sv2 sourceFactory = sv2.b(sourceParam);
    am0 sourceSignal = new am0(sourceFactory, 1);
    fq1 clockSignal = new fq1(schedulerProvider, clockFactory);
    io1 dispatchSignal = new io1(appComponent.D, componentCache, orderStrategy);
    l21 bindingSignal = new l21(appComponent.J);
    rq1 requestOrderSignal =
        new rq1(appComponent.k, orderStrategy, webViewProvider, componentCache, appComponent.L);
    lj0 cacheModeSignal = new lj0(modeSource, componentCache, 1);
    nn1 storeKeySignal = new nn1(appComponent.g, appComponent.X, appComponent.k);
    nn0 cacheStoreSignal = new nn0(modeSource, componentCache, appComponent.W, 1);
    am1 securityOnlySignal = new am1(appComponent.g);
    cq1 cacheSecuritySignal = new cq1(appComponent.g, componentCache, 0);

    // Only modeSourceSignals goes through a; the 35 b entries include appComponent.c0 and
    // appComponent.e0 added as they are, and c0 is also an input to storeSignal.
    g9.a_2 allSignalsBuilder = new g9.a_2(35, 1);
    allSignalsBuilder.a(modeSourceSignals);
    allSignalsBuilder.b(bannerSignal);
    allSignalsBuilder.b(storeSignal);
    allSignalsBuilder.b(cacheSignal);
    allSignalsBuilder.b(orderSignal);
    allSignalsBuilder.b(deviceSignal);
    allSignalsBuilder.b(webViewSignal);
    allSignalsBuilder.b(orderSetSignal);
    allSignalsBuilder.b(contextSignal);
    allSignalsBuilder.b(modeSecuritySignal);
    allSignalsBuilder.b(loadSignal);
    allSignalsBuilder.b(settingsSignal);
    allSignalsBuilder.b(workerSignal);
    allSignalsBuilder.b(securitySignal);
    allSignalsBuilder.b(handlerSignal);
    allSignalsBuilder.b(workerModeSignal);
    allSignalsBuilder.b(appComponent.c0);
    allSignalsBuilder.b(securityModeSignal);
    allSignalsBuilder.b(appComponent.e0);
    allSignalsBuilder.b(modeSignal);
    allSignalsBuilder.b(networkSignal);
    allSignalsBuilder.b(extraModeSignal);
    allSignalsBuilder.b(extrasSignal);
    allSignalsBuilder.b(storeStateSignal);
    allSignalsBuilder.b(requestSignal);
    allSignalsBuilder.b(securityModeSignals);
    allSignalsBuilder.b(sourceSignal);
    allSignalsBuilder.b(clockSignal);
    allSignalsBuilder.b(dispatchSignal);
    allSignalsBuilder.b(bindingSignal);
    allSignalsBuilder.b(requestOrderSignal);
    allSignalsBuilder.b(cacheModeSignal);
    allSignalsBuilder.b(storeKeySignal);
    allSignalsBuilder.b(cacheStoreSignal);
    allSignalsBuilder.b(securityOnlySignal);
    allSignalsBuilder.b(cacheSecuritySignal);
    yv2 allSignals = allSignalsBuilder.d();

    // The collector receives the complete 36-member signal set, so every signal object must exist
    // before this line.
    jr1 signalCollector = new jr1(appComponent.g, allSignals, renderSession, appComponent.Q);
    // The same reporter instance is passed to reporterBinding and later to paneProvider.
    reporterProvider =
        new lt0(
            consentProvider,
            appComponent.h,
            webViewHandler,
            throttle,
            loadProvider,
            retryProvider,
            appComponent.a0,
            schedulerProvider,
            signalCollector,
            componentCache);
    // Chain reporterBinding, prefsProvider, logProvider; logProvider joins the listener set and
    // prefsProvider also feeds previewMode.
    bf1 reporterBinding =
        new bf1(appComponent.g, reporterProvider, fallbackProvider, requestQueue, appComponent.a0);
    prefsProvider = qv2.b(new d01(reporterBinding, appComponent.a0, 1));
    logProvider = qv2.b(new ke1(prefsProvider));

    // (5, 2): five b members and the two a members overlayProvider and configProvider; logProvider
    // comes last, so the whole reporter chain is built first.
    g9.a_2 listenerSetBuilder = new g9.a_2(5, 2);
    listenerSetBuilder.b(timerFactory);
    listenerSetBuilder.b(networkProvider);
    listenerSetBuilder.b(mediaProvider);
    listenerSetBuilder.a(overlayProvider);
    listenerSetBuilder.a(configProvider);
    listenerSetBuilder.b(presenter);
    listenerSetBuilder.b(logProvider);
    yv2 listenerSet = listenerSetBuilder.d();
    // Read by loadCoordinator and returned by zzc.
    stateHolder = qv2.b(new h21(clientConfigParam, listenerSet));

    tt0 contextBinding = new tt0(adContextParam);
    linkResolver = qv2.b(b3.w0_2.e);
    urlBuilder =
        qv2.b(
            new b12(
                sessionBuilderProvider,
                appComponent.h,
                bannerProvider,
                appComponent.t,
                webViewProvider,
                contextBinding,
                linkResolver,
                appComponent.o,
                appComponent.M));

    // Wraps this component so appOpenRenderer can reach back into it.
    sv2 selfFactory = sv2.a(self);
    formatter = qv2.b(new cs(appComponent.g, appComponent.k, appComponent.i0, renderSession, 0));

    gt0 renderOptions = new gt0(appComponent.s0);
    overlayBuilder =
        qv2.b(
            new a61(
                webViewProvider,
                appComponent.M,
                formatter,
                appComponent.h,
                appComponent.N,
                loaderProvider,
                renderOptions));

    // The single "FirstPartyRendererAppOpen" key maps to this renderer; connector wraps that map
    // and goes to loadCoordinator.
    qg1 appOpenRenderer = new qg1(selfFactory, webViewProvider, appComponent.m, overlayBuilder);
    tv2 appOpenMapBuilder = new tv2(1);
    appOpenMapBuilder.b("FirstPartyRendererAppOpen", appOpenRenderer);
    uv2 appOpenRenderers = appOpenMapBuilder.c();
    connector = qv2.b(new rq0(appOpenRenderers, 0));

    cj1 loadCoordinator =
        new cj1(
            appComponent.g,
            consentProvider,
            sessionBuilderProvider,
            stateHolder,
            urlBuilder,
            appComponent.P,
            connector,
            appComponent.k,
            bindingProvider,
            renderSession);
    as0 pipelineStage = new as0(clockFactory2);
    sizeCalculator = qv2.b(new hs0(clientProvider, 1));

    // timeline is built from pipelineStage and sizeCalculator and passed to paneProvider.
    g9.a_2 timelineSetBuilder = new g9.a_2(2, 0);
    timelineSetBuilder.b(pipelineStage);
    timelineSetBuilder.b(sizeCalculator);
    yv2 timelineSet = timelineSetBuilder.d();
    timeline = qv2.b(new lq0(timelineSet, 1));

    // Passed to paneProvider in the slot after timeline.
    sv2 nullFactory = sv2.b(null);
    hb1 securityBinding = new hb1(appComponent.g);
    ce1 configBinding = new ce1(appComponent.l0);
    // overlayBinding is shared by overlayCoordinator and webViewOverlay; configBinding is also an
    // input to frameDetails.
    od1 overlayBinding =
        new od1(
            appComponent.g,
            appComponent.m,
            appComponent.k0,
            configBinding,
            appComponent.m0,
            appComponent.A);
    xb1 overlayCoordinator =
        new xb1(securityBinding, overlayBinding, appComponent.A, appComponent.g, appComponent.h);
    ma1 webViewBinding = new ma1(webViewProvider);
    ca1 webViewOverlay = new ca1(webViewBinding, overlayBinding);
    va1 viewBinding =
        new va1(appComponent.g, componentCache, webViewOverlay, appComponent.k, fallbackProvider, renderSession);
    // Built with vv2 and one c call rather than g9.a_2; the resulting set joins handlerCollection
    // in viewHandlers.
    vv2 viewSetBuilder = new vv2();
    viewSetBuilder.c(viewBinding);
    wv2 viewSet = viewSetBuilder.d();

    zr0 requestPipeline = new zr0(hostContextParam, clockFactory2);
    lookupTable = qv2.b(new x01(clientProvider, modeSource, 1));
    sizeHolder =
        qv2.b(
            new zs0(
                appComponent.g,
                componentCache,
                appComponent.h,
                appComponent.a0,
                appComponent.B,
                appComponent.A));
    scrollHelper = qv2.b(new at0(sizeHolder));
    pathResolver = qv2.b(new z61(listenerProvider, cacheProvider));

    rn0 pageCache = new rn0(listeners, pageProvider);
    hl0 clientHandler = new hl0(clientConfigParam, 1);
    ns0 viewHandler = new ns0(viewProvider, modeSource, 2);
    kb1 gridBinding = new kb1(appComponent.g, appComponent.C);
    gridProvider = qv2.b(new ha1(gridBinding));

    // (6, 2): six b members and the two a members pageCache and clientHandler.
    g9.a_2 handlerSetBuilder = new g9.a_2(6, 2);
    handlerSetBuilder.b(requestPipeline);
    handlerSetBuilder.b(lookupTable);
    handlerSetBuilder.b(scrollHelper);
    handlerSetBuilder.b(pathResolver);
    handlerSetBuilder.a(pageCache);
    handlerSetBuilder.a(clientHandler);
    handlerSetBuilder.b(viewHandler);
    handlerSetBuilder.b(gridProvider);
    yv2 handlerSet = handlerSetBuilder.d();
    qv0 handlerCollection = new qv0(handlerSet);
    ob1 viewHandlers = new ob1(viewSet, handlerCollection);

    // Two chains follow: frameSource to frameBinding to frameCoordinator with consent, and
    // frameStore plus frameDetails to frameCache to frameController.
    yc1 frameSource = new yc1(appComponent.g, appComponent.k);
    jc1 frameBinding = new jc1(frameSource);
    oc1 frameCoordinator = new oc1(frameBinding, consentProvider);
    vc1 frameStore = new vc1(appComponent.g, appComponent.k);
    vd1 frameDetails = new vd1(appComponent.g, appComponent.n0, appComponent.o0, configBinding);
    cc1 frameCache = new cc1(frameStore, frameDetails);
    tc1 frameController =
        new tc1(
            frameCache,
            consentProvider,
            componentCache,
            appComponent.h,
            appComponent.A,
            renderSession,
            appComponent.g);

    // Takes 13 inputs built above; zzb returns what this provider yields, so every input must be
    // assigned before this line.
    paneProvider =
        qv2.b(
            new tr0(
                requestBuilder,
                componentCache,
                consentProvider,
                flagsHolder,
                loadCoordinator,
                timeline,
                nullFactory,
                overlayCoordinator,
                reporterProvider,
                viewHandlers,
                bindingProvider,
                frameCoordinator,
                frameController));

    // No field from here to the end is passed to paneProvider, and none reads another of them;
    // each uses only objects built earlier, so their relative order is free.
    flushProvider = new fa1(listeners, pageProvider);
    frameBuffer = new rw0();
    stampProvider = new vr0(hostContextParam, clockFactory2);
    frameProvider = new nn0(listeners, pageProvider);
    dimensionProvider = new ww0(clientConfigParam, 0);
    counter = new ur0(hostContextParam, clockFactory2, 0);
    ratioProvider = qv2.b(new es0(clientProvider, 1));
    decoder = new un0(listeners, pageProvider);
    emptyHolder = new tw0(clientConfigParam, 0);
    flagSource = new wr0(clockFactory2);
    sharedHelper = qv2.b(new gs0(clientProvider, modeSource, 2));
    dispatcher = new r71(pageProvider);
    overlay = new vw0(clientConfigParam);
    openBehavior = new gl0(clientConfigParam, 1);
    textView = new qu0(clientConfigParam, 1);
    topBarExpand = new jl0(clientConfigParam, 2);
    topBarCollapse = qv2.b(new yr0(clockFactory2));
    splitMode = qv2.b(new is0(clientProvider, 1));
    topBarCross = qv2.b(new fq0(listenerProvider, modeSource, cacheProvider, 1));
    viewHolder = new p71(pageProvider);
    consent = new qn0(clientConfigParam, 1);
    geoBlockingSetting = new sw0(clientConfigParam, 0);
    previewMode = qv2.b(new u71(prefsProvider, modeSource, 1));
    debugOverlay = new zw0(clientConfigParam, 0);

    sn0 pageSource = new sn0(listeners, pageProvider);
    il0 clientSource = new il0(clientConfigParam, 1);
    // (0, 2) matches the two a calls for pageSource and clientSource.
    g9.a_2 menuSetBuilder = new g9.a_2(0, 2);
    menuSetBuilder.a(pageSource);
    menuSetBuilder.a(clientSource);
    yv2 menuSet = menuSetBuilder.d();
    contextMenu = qv2.b(new rm0(menuSet, 1));

    clientOptionsBinding = new o21(clientConfigParam, 1);
    emptyOptionsBinding = new dx0();
    clientRequestBinding = new gr0(clientConfigParam, 2);

    yw0 clientListener = new yw0(clientConfigParam);
    g9.a_2 configSetBuilder = new g9.a_2(0, 1);
    configSetBuilder.a(clientListener);
    yv2 configSet = configSetBuilder.d();
    configSetProvider = qv2.b(new dv0(configSet, 0));

    clientListenerBinding = new kl0(clientConfigParam, 1);
    clientEventBinding = new p21(clientConfigParam, 1);
  }

  /**
   * Each call builds a new zj0 that shares the parent component and this component and receives
   * the request and options unchanged.
   */
  @Override
  public final zj0 a(ar0 request, zn0 options) {
    return new zj0(appComponent, self, request, options);
  }

  /**
   * Casts whatever paneProvider's zzb yields; a value that is not an sr0 raises
   * ClassCastException.
   */
  @Override
  public final sr0 zzb() {
    return (sr0) paneProvider.zzb();
  }

  /**
   * Returns what the h21-built holder yields from zzb, the state holder that loadCoordinator also
   * uses.
   */
  @Override
  public final cu0 zzc() {
    return (cu0) stateHolder.zzb();
  }

  /**
   * Reads field o of the client config directly, without going through the graph.
   */
  @Override
  public final fv1 zzf() {
    return clientConfig.o;
  }

  /**
   * fc0.d is applied to the publisher on every call before it is returned.
   */
  @Override
  public final cx1 zzg() {
    cx1 publisher = adContext.b;
    fc0.d(publisher);
    return publisher;
  }

  /**
   * Returns what the render session provider yields from zzb, the same render session passed to
   * the objects above.
   */
  @Override
  public final o02 zzh() {
    return (o02) renderSession.zzb();
  }
}
