package com.zalvatra.anzenbokusu.event;

/**
 * Closes the old-style password screens once unlocked.
 */
public class UnlockEvent {
}
