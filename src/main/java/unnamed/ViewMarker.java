/*
 * Adds no members of its own; it only extends BasePresenter2.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter2;

public interface ViewMarker extends BasePresenter2 {
}
