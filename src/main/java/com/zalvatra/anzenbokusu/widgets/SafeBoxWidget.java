package com.zalvatra.anzenbokusu.widgets;

/**
 * Held by SafeBoxActivity as a field only; it has no members.
 */
public class SafeBoxWidget {
}
