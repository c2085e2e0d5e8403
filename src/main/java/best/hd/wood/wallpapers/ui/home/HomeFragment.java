/*
 * Builds the main screen: a menu icon, a count display with a market button, and a six-tab pager
 * of categories, wallpaper lists, the auto changer and downloads. It reads and writes static
 * fields on MainActivity for the menu links, count, unlimited flag and prices. onStart can open
 * the menu by itself once, after MainActivity's slideshow counter passes 5. The view is built once
 * per instance and cached in root. During that build, the "yildiz" preferences decide whether
 * Dialog_YildizVer is shown, and the first build is recorded.
 */
package best.hd.wood.wallpapers.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import best.hd.wood.wallpapers.AutoChanger;
import best.hd.wood.wallpapers.Dialog_YildizVer;
import best.hd.wood.wallpapers.DownloadedWallpapers;
import best.hd.wood.wallpapers.EditorChoosedWallpapers;
import best.hd.wood.wallpapers.Kategoriler;
import best.hd.wood.wallpapers.MainActivity;
import best.hd.wood.wallpapers.MarketGoster;
import best.hd.wood.wallpapers.MenuGoster;
import best.hd.wood.wallpapers.NewFiftyWallpapers;
import best.hd.wood.wallpapers.PopularWallpapers;
import best.hd.wood.wallpapers.R;
import best.hd.wood.wallpapers.ViewPageAdapter;

import com.google.android.material.tabs.TabLayout;

public class HomeFragment extends Fragment {

    /**
     * The host must be a MainActivity, or the cast in onAttach throws ClassCastException.
     */
    private MainActivity ctx;
    private View root;
    private ImageView icon;

    /**
     * Static, so it can be reached without a HomeFragment instance; it points at the view from the
     * most recent build.
     */
    public static TextView elmasSayisi;

    public LinearLayout marketIcon;

    @Override
    public void onAttach(Context context) {
        ctx = (MainActivity)context;
        super.onAttach(context);
    }
    @Override
    public void onStart() {
        super.onStart();
        ctx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        ctx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        //Biraz wallpaper acildiysa ve menu gosterilmediyse..
        if(MainActivity.kacinciSlideshowAcildi>5 && MainActivity.menuGosterildiMi==false){
            MainActivity.menuGosterildiMi=true;
            new MenuGoster(ctx,MainActivity.tw,MainActivity.ins,MainActivity.others);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(root==null){
            root = inflater.inflate(R.layout.fragment_home, container, false);
            icon = root.findViewById(R.id.icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MenuGoster(ctx,MainActivity.tw,MainActivity.ins,MainActivity.others);

                }
            });
            //Elmas sayisi..
            elmasSayisi= root.findViewById(R.id.elmasSayisi);
            //Sinirsiz ise sayi yerine "Full" yazilir..
            if(MainActivity.sinirsizMi==true){
                elmasSayisi.setText("Full");
            }else{
                // Joining with an empty string passes text to setText, never a bare int, which
                // TextView would read as a resource id.
                elmasSayisi.setText(""+MainActivity.elmasSayisi);
            }

            //Market ikonu..
            marketIcon = root.findViewById(R.id.elmasLn);
            marketIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Eger sñirsiz degil ise ac.
                    if(MainActivity.sinirsizMi==false){
                        // Opens the market with the four prices held on MainActivity and a fixed
                        // tag for this caller.
                        new MarketGoster(ctx,MainActivity.binFiyat,MainActivity.onbinFiyat,MainActivity.ellibinFiyat,MainActivity.sinirsizFiyat,"anasayfa");
                    }else{
                        //Unlimited
                        Toast.makeText(ctx,"Full",Toast.LENGTH_SHORT).show();

                    }
                }
            });


            //Viewpager islemleri..
            ViewPager viewPager = root.findViewById(R.id.view_pager);
            ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getChildFragmentManager());

            //Kategori

            viewPageAdapter.AddFragment(new Kategoriler(), ""+ctx.getResources().getString(R.string.others));

            //Yeni
            viewPageAdapter.AddFragment(new NewFiftyWallpapers("main"), ""+ctx.getResources().getString(R.string.catadi_new));
            //Populer
            viewPageAdapter.AddFragment(new PopularWallpapers("main"), ""+ctx.getResources().getString(R.string.catadi_pop));
            //Editor
            viewPageAdapter.AddFragment(new EditorChoosedWallpapers("main"),""+ctx.getResources().getString(R.string.catadi_pre));

            //Auto changer
            viewPageAdapter.AddFragment(new AutoChanger(ctx),""+ctx.getResources().getString(R.string.catadi_auto));

            //Downloads
            viewPageAdapter.AddFragment(new DownloadedWallpapers(),""+ctx.getResources().getString(R.string.catadi_down));


            viewPager.setAdapter(viewPageAdapter);
            // With six pages, a limit of 6 keeps every tab loaded.
            viewPager.setOffscreenPageLimit(6);
            // Tab order is categories 0, new 1, popular 2, so the screen opens on the popular
            // list.
            viewPager.setCurrentItem(2);
            TabLayout tabLayout = root.findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);



            //Ilk giris degilse ve yildiz verilmediyse yildiz dialogu gosterilir..
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("yildiz",Context.MODE_PRIVATE);
            // The defaults are yildiz false and ilkgiris true, so a fresh install shows no dialog
            // on its first build.
            boolean yildiz = sharedPreferences.getBoolean("yildiz",false);
            boolean ilkgiris   = sharedPreferences.getBoolean("ilkgiris",true);

            // Trace: first build, ilkgiris is true, so no dialog and false is stored. A later
            // build with yildiz still false shows the dialog.
            if(ilkgiris==false && yildiz==false){


                Dialog_YildizVer dmb = new Dialog_YildizVer(ctx);
                dmb.yildizDialog();

            }
            if(ilkgiris){

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("ilkgiris",false);
                // apply saves in the background, but later reads in the process already see the
                // new value.
                editor.apply();

            }

        }
        // Later calls return the cached view, so the setup above runs once per fragment instance.
        return root;
    }
}
