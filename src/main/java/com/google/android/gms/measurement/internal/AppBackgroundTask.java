/*
 * Handles the app going to the background as a Runnable that reads its host's service, start time
 * and pause time. It records the background state, marks the session active if the session flag is
 * on, and, unless an experiment is active, records the pause and finishes the session. It then
 * logs an "_ab" event.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

final class AppBackgroundTask implements Runnable {
    private final MeasurementHost owner;

    AppBackgroundTask(MeasurementHost host) {
        owner = host;
    }

    @Override
    public final void run() {
        final MeasurementHost host = owner;
        MeasurementService service = host.service;
        long eventTime = host.startTime;
        long pauseTime = host.pauseTime;
        service.runtime.recordBackground();
        service.runtime.getLogger().info("Application going to the background");
        boolean sessionEnabled = service.runtime.getSettings().isFlagEnabled(EventConstants.SESSION_EVENT_FLAG);
        // Stays true unless the timing flag is off; it is passed to finishSession.
        boolean sessionTimed = true;
        if (sessionEnabled) {
            service.runtime.getStorage().sessionState.setSessionActive(true);
        }

        Bundle eventBundle = new Bundle();
        if (!service.runtime.getSettings().isExperimentActive()) {
            service.foregroundTracker.recordPause(pauseTime);
            if (service.runtime.getSettings().isFlagEnabled(EventConstants.SESSION_TIMING_FLAG)) {
                eventBundle.putLong("_et", service.runtime.getElapsed(pauseTime));
                EventUtils.addParameter(service.runtime.getConfig().getFlag(true), eventBundle, true);
            } else {
                sessionTimed = false;
            }

            service.runtime.finishSession(false, sessionTimed, pauseTime);
        }

        // Logged in every case, with an empty bundle when an experiment is active.
        service.runtime.getEventLogger().logEvent("auto", "_ab", eventTime, eventBundle);
    }
}
