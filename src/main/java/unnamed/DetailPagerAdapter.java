package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvatra.anzenbokusu.base.LoadingView;

import java.util.List;

/**
 * Pages of the photo pager: one fragment per item, in list order. The list is shared with the
 * activity, which removes pages from it and then calls notifyDataSetChanged.
 */
public class DetailPagerAdapter extends FragmentStatePagerAdapter {

    private final List<LoadingView> items;

    public DetailPagerAdapter(FragmentManager fm, List<LoadingView> items) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return (Fragment) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Every page is rebuilt after a change, so a removed page does not stay on screen.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
