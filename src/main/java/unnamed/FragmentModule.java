package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Supplies the host of the fragment that builds the component. The fragment must be attached,
 * which it is once onCreateView runs.
 */
public class FragmentModule {
    private final Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    public Context provideContext() {
        return fragment.getContext();
    }

    public Activity provideActivity() {
        return fragment.getActivity();
    }
}
