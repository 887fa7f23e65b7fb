package unnamed;

/**
 * View of HideAppPresenter2: the hidden-app screen in drag sort mode, which lists the apps in their
 * sort order.
 */
public interface AppHideSortModeView extends HideAppView, SortAppHideView {
}
