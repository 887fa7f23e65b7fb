/*
 * Presents a static image banner ad. getAdContentView creates the image view and wires its clicks
 * to URL resolution and a CLICK event, its first attach to ADDED_ON_SCREEN, and its visibility to
 * IMPRESSION. State changes from the interactor's state machine come back through stateListener,
 * which starts Open Measurement tracking once a view exists and reports clicks. Impressions and
 * TTL expiry are relayed to a weakly held listener. onDestroy sends DESTROY, stops URL resolving,
 * destroys the visibility tracker and clears the weak references.
 */
package com.smaato.sdk.image.ad;

import android.content.Context;
import android.view.View;

import com.smaato.sdk.core.ad.AdInteractor;
import com.smaato.sdk.core.ad.AdStateMachine;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.ad.BaseAdPresenter;
import com.smaato.sdk.core.appbgdetection.AppBackgroundDetector;
import com.smaato.sdk.core.deeplink.UrlLauncher;
import com.smaato.sdk.core.deeplink.UrlResolveListener;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.tracker.VisibilityTracker;
import com.smaato.sdk.core.tracker.VisibilityTrackerCreator;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.image.ui.StaticImageAdContentView;
import com.smaato.sdk.openmeasurement.OMImageViewabilityTracker;
import com.smaato.sdk.openmeasurement.ViewabilityVerificationResource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

class ImageAdPresenter extends BaseAdPresenter implements BannerAdPresenter {

    private final Logger logger;
    private final ImageAdInteractor interactor;
    /**
     * Filled by getAdContentView and emptied by onDestroy; a later getAdContentView call replaces
     * the stored tracker.
     */
    private final AtomicReference<VisibilityTracker> visibilityTracker = new AtomicReference<>();
    /**
     * Weak and initially empty, so callbacks that arrive before a view exists, or after it is
     * collected or cleared, are skipped by Objects.onNotNull.
     */
    private WeakReference<StaticImageAdContentView> contentViewRef = new WeakReference<>(null);
    private WeakReference<BannerAdPresenter.Listener> listenerRef = new WeakReference<>(null);

    private final VisibilityTrackerCreator visibilityTrackerCreator;
    private final AppBackgroundDetector appBackgroundDetector;
    /**
     * Reports TTL expiry only while a listener is still reachable through listenerRef.
     */
    private AdInteractor.TtlListener ttlListener = interactor1 -> Objects.onNotNull(listenerRef.get(), listener -> listener.onTTLExpired(this));

    private StateMachine.Listener<AdStateMachine.State> stateListener;
    private final OMImageViewabilityTracker omTracker;
    /**
     * Strong reference to the latest view; the state listener starts viewability tracking only
     * once this is non-null.
     */
    private View contentView;


    ImageAdPresenter(Logger logger, ImageAdInteractor interactor,
                     VisibilityTrackerCreator visibilityTrackerCreator,
                     AppBackgroundDetector appBackgroundDetector, OMImageViewabilityTracker omTracker) {
        super(interactor);

        this.omTracker = omTracker;
        this.logger = Objects.requireNonNull(logger);
        this.interactor = Objects.requireNonNull(interactor);
        this.visibilityTrackerCreator = Objects.requireNonNull(visibilityTrackerCreator);
        this.appBackgroundDetector = Objects.requireNonNull(appBackgroundDetector);

        // Every lifecycle state except CLICKED and TO_BE_DELETED may start viewability tracking,
        // and startViewabilityTracking does nothing once omTracker reports it is tracked, so
        // repeated state changes start tracking at most once per tracker.
        stateListener = (oldState, newState, userData) -> {
            switch (newState) {
                case INIT:
                case CREATED:
                case ON_SCREEN:
                case IMPRESSED:
                case COMPLETE:

                    if (contentView != null) {
                        startViewabilityTracking();
                    }
                    break;
                case CLICKED:
                    Objects.onNotNull(listenerRef.get(), listener -> listener.onAdClicked(this));

                    break;
                case TO_BE_DELETED:
                    // The listener detaches itself once the ad is marked for deletion, so no
                    // further states reach it.
                    interactor.removeStateListener(stateListener);
                    break;
                default:
                    logger.error(LogDomain.AD, "Unexpected type of new state: %s", newState);
            }
        };

        interactor.addStateListener(stateListener);
        interactor.addTtlListener(ttlListener);


        // The interactor calls this when an impression is triggered; it is forwarded only while a
        // listener is still set.
        interactor.setOnImpressionTriggered(() -> Objects.onNotNull(listenerRef.get(), listener -> listener.onAdImpressed(ImageAdPresenter.this)));


    }

    /**
     * Collects Open Measurement verification resources from ad extensions named "OM", ignoring
     * case. Each match puts a new one-element list under "omid", so with several matches only the
     * last one remains. Any exception, such as a missing extension config, is logged and the map
     * built so far, possibly empty, is returned.
     */
    private Map<String, List<ViewabilityVerificationResource>> getViewabilityResourceMap() {
        Map<String, List<ViewabilityVerificationResource>> omJsCodeResources = new HashMap<>();
        List<ViewabilityVerificationResource> viewabilityVerificationResources;
        try {
            List<Extension> extensions = interactor.getAdObject().getExtensions();
            ViewabilityVerificationResource viewabilityVerificationResource;
            if (extensions != null) {
                for (Extension extension : extensions) {
                    if (extension != null && extension.getName().equalsIgnoreCase("OM")) {
                        viewabilityVerificationResource =
                                new ViewabilityVerificationResource(
                                        extension.getExtConfig().getVendorKey(),
                                        extension.getScript(),
                                        "",
                                        extension.getExtConfig().getVerificationParam(), true);
                        viewabilityVerificationResources = new ArrayList<>();
                        viewabilityVerificationResources.add(viewabilityVerificationResource);
                        omJsCodeResources.put("omid", viewabilityVerificationResources);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(LogDomain.AD, e, "error in getting viewability resource map");

        }
        return omJsCodeResources;
    }

    private void startViewabilityTracking() {
        // The calls run in this order, starting the session before reporting loaded and
        // impression, and the tracked flag is set last so a second call is a no-op.
        if (!omTracker.isTracked()) {
            omTracker.startTracking();
            omTracker.trackLoaded();
            omTracker.trackImpression();
            omTracker.setHasTracked(true);
        }
    }


    @Override
    public AdContentView getAdContentView(Context context) {

        // Each call builds a fresh click listener with its own URL resolve listener, bound to the
        // view created below.
        final View.OnClickListener clickListener = new View.OnClickListener() {

            private final UrlResolveListener urlResolveListener = new UrlResolveListener() {
                @Override
                public void onError() {
                    // Logging, the error callback and hiding the progress indicator are all posted
                    // to the UI thread since they touch the view and listener.
                    Threads.runOnUi(() -> {
                        logger.error(LogDomain.AD, "The url seems to be invalid");
                        Objects.onNotNull(listenerRef.get(), listener -> listener.onAdError(ImageAdPresenter.this));
                        Objects.onNotNull(contentViewRef.get(), view -> view.showProgressIndicator(false));
                    });
                }

                @Override
                public void onSuccess(UrlLauncher urlLauncher) {
                    // The context is passed as a weak reference, and both launcher callbacks hide
                    // the progress indicator on the UI thread.
                    Objects.onNotNull(contentViewRef.get(),
                            view -> urlLauncher.launchUrl(
                                    new WeakReference<>(view.getContext()),
                                    () -> Threads.runOnUi(() -> view.showProgressIndicator(false)),
                                    () -> Threads.runOnUi(() -> view.showProgressIndicator(false))));
                }
            };

            @Override
            public void onClick(View view) {
                // do nothing and exit if app is in background
                if (appBackgroundDetector.isAppInBackground()) {
                    logger.info(LogDomain.AD, "skipping click event, because app is in background");
                    return;
                }
                ((StaticImageAdContentView) view).showProgressIndicator(true);
                // URL resolution runs first, then the CLICK event goes to the state machine, whose
                // resulting state change reaches stateListener.
                interactor.resolveClickUrl(urlResolveListener);
                interactor.onEvent(AdStateMachine.Event.CLICK);
            }
        };
        final StaticImageAdContentView contentView =
                StaticImageAdContentView.create(context,
                        interactor.getAdObject(),
                        clickListener
                );
        // Replaces the reference to any view from an earlier call.
        contentViewRef = new WeakReference<>(contentView);

        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself on the first detach, so ADDED_ON_SCREEN is sent for
                // the first attach only, not for later re-attachments.
                interactor.onEvent(AdStateMachine.Event.ADDED_ON_SCREEN);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
            }
        });


        // The tracker sends IMPRESSION when it fires; it is kept so onDestroy can destroy it.
        final VisibilityTracker visibilityTracker = visibilityTrackerCreator.createTracker(contentView, () -> interactor.onEvent(AdStateMachine.Event.IMPRESSION));
        this.visibilityTracker.set(visibilityTracker);


        //om integration
        this.contentView = contentView;
        // The view is stored before registering with the OM tracker, so the next state change can
        // start tracking via stateListener.
        omTracker.registerAdView(contentView, getViewabilityResourceMap());

        return contentView;
    }


    @Override
    public void initialize() {
        interactor.onEvent(AdStateMachine.Event.INITIALISE);
    }

    @Override
    protected void onDestroy() {
        // DESTROY is sent before stopping URL resolution and releasing the tracker and references,
        // so the state machine sees destruction while the presenter is still wired.
        interactor.onEvent(AdStateMachine.Event.DESTROY);
        interactor.stopUrlResolving();
        Objects.onNotNull(visibilityTracker.get(), tracker -> {
            tracker.destroy();
            visibilityTracker.set(null);
        });
        contentViewRef.clear();
        listenerRef.clear();
    }

    @Override
    public void setListener(BannerAdPresenter.Listener listener) {
        // Only a weak reference is kept, so the caller must hold the listener strongly or
        // callbacks are silently dropped.
        listenerRef = new WeakReference<>(listener);
    }

}
