package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter;

/**
 * Marker type that adds no members to BasePresenter.
 */
public interface FragmentComponentContract extends BasePresenter {
}
