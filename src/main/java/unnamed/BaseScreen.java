/*
 * Adds no members of its own to BasePresenter2.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter2;

public interface BaseScreen extends BasePresenter2 {
}
