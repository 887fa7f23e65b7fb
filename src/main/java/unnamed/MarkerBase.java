/*
 * Declares no members of its own and only extends BasePresenter2.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter2;

public interface MarkerBase extends BasePresenter2 {
}
