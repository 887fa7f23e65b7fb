package com.zalvatra.anzenbokusu.base;

/**
 * Marks a presenter of items of type E. It adds no members.
 */
public interface Presenter<E> {
}
