/*
 * Builds a screen with a title, a back button and three tabs of wallpaper lists that all receive
 * the string from the "isim" argument. onAttach reads that argument and keeps the host Activity
 * before onCreateView uses both to build the pages and their tab titles. onStart resets the window
 * flags so the screen is laid out inside the system bars. The inflated view is kept in root, so
 * later onCreateView calls return the same view instead of building the pager again.
 */
package best.hd.wood.wallpapers.ui.cat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import best.hd.wood.wallpapers.EditorChoosedWallpapers;
import best.hd.wood.wallpapers.NewFiftyWallpapers;
import best.hd.wood.wallpapers.PopularWallpapers;
import best.hd.wood.wallpapers.R;
import best.hd.wood.wallpapers.ViewPageAdapter;

import com.google.android.material.tabs.TabLayout;

public class CategoryFragment extends Fragment {

    /**
     * Host activity saved in onAttach and used for the window flags and for the tab title strings.
     */
    private Activity ctx;
    private View root;
    /**
     * Shown as the title and passed to each of the three page fragments.
     */
    private String isim;

    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreateView, so the value is set before the title and pages use
        // it.
        isim = getArguments().getString("isim");
        ctx = (Activity)context;
        super.onAttach(context);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start: clearing no-limits and forcing non-fullscreen keeps this screen out
        // from under the status bar.
        ctx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        ctx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(root==null){
            root = inflater.inflate(R.layout.fragment_gallery, container, false);

            //Adi
            TextView adi = root.findViewById(R.id.isim);
            adi.setText(isim);


            ImageView gel = root.findViewById(R.id.geri);
            gel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops the top back stack entry, which returns to the screen that added this
                    // fragment.
                    getFragmentManager().popBackStack();

                }
            });

            //Viewpager islemleri..
            ViewPager viewPager = root.findViewById(R.id.view_pager);
            // Uses the child fragment manager because the pages are nested inside this fragment.
            ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getChildFragmentManager());

            //Yeni
            viewPageAdapter.AddFragment(new NewFiftyWallpapers(isim), ""+ctx.getResources().getString(R.string.catadi_new));
            //Populer
            viewPageAdapter.AddFragment(new PopularWallpapers(isim), ""+ctx.getResources().getString(R.string.catadi_pop));
            //Editor
            viewPageAdapter.AddFragment(new EditorChoosedWallpapers(isim),""+ctx.getResources().getString(R.string.catadi_pre));



            viewPager.setAdapter(viewPageAdapter);
            // There are three pages, so a limit of 3 keeps every page loaded while the user swipes
            // between them.
            viewPager.setOffscreenPageLimit(3);
            // Tabs are added in the order new, popular, editor, so index 1 opens on the popular
            // list.
            viewPager.setCurrentItem(1);
            TabLayout tabLayout = root.findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            return root;
        }else{
            return root;

        }
    }
}
