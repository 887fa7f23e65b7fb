package com.zalvatra.anzenbokusu.event;

/**
 * Closes the app-lock password screens (home key, or a key press on a lock screen).
 */
public class LockEvent {
}
