package best.hd.wood.wallpapers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages in the order they are added; the titles are the TabLayout's tab titles. The pages get
 * setUserVisibleHint calls, which DownloadedWallpapers and KrediSatinAl listen to.
 */
public class ViewPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentler = new ArrayList<>();
    private final List<String> basliklar = new ArrayList<>();

    public ViewPageAdapter(FragmentManager fm) {
        // The one-argument constructor keeps the setUserVisibleHint calls the pages rely on.
        super(fm);
    }

    /**
     * Pages and titles share an index, so each page must be added with its title before the pager
     * reads getCount.
     */
    public void AddFragment(Fragment fragment, String baslik) {
        fragmentler.add(fragment);
        basliklar.add(baslik);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentler.get(position);
    }

    @Override
    public int getCount() {
        return fragmentler.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return basliklar.get(position);
    }
}
