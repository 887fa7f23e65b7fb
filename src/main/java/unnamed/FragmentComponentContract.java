package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter2;

/**
 * Marker type that adds no members to BasePresenter2.
 */
public interface FragmentComponentContract extends BasePresenter2 {
}
