/*
 * Startup activity that loads ad and pricing settings from the "reklamlar" preferences, reads the
 * stored elmas count, purchases and reklamDurum flag from ElmasVeReklamVerileri, and publishes
 * everything through public static fields that other classes read. Billing setup through
 * InAppSetup.baglan() runs before any of that. The ad SDK and AdManager are set up only when
 * reklamDurum is false. The layout is inflated after the data load, so drawer, navController and
 * the system bar heights are assigned last. onActivityResult uses adManager and so repeats the
 * same reklamDurum check that guarded its creation.
 */
package best.hd.wood.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    /**
     * Static handles to the drawer and navigation controller, null until onCreate has inflated the
     * layout.
     */
    public static DrawerLayout drawer;
    public static NavController navController;
    public static boolean menuGosterildiMi=false;
    public static int kacinciSlideshowAcildi=0;
    public static boolean appTiklandiMi=false;
    public static String appLink="com.best.full.hd.wallpapers";
    public static String appBaslik="+25.000 HD Walls";
    public static boolean unityGosterilsinMi=false;
    public static int statusBarHeight=0;
    public static int navigationBarHeight=0;
    /**
     * Starts as "*" and is replaced by the stored value once the data table has rows.
     */
    public static String alinanlar="*";
    public static int indirmeSayisi=0;
    public static boolean zorunluGuncelleme=false;
    public static boolean sinirsizMi=false;
    public static boolean billingTamamMi=false;
    /**
     * Stays null when reklamDurum is true, so every use must first check reklamDurum, as
     * onActivityResult does.
     */
    public static AdManager adManager;
    /**
     * Initial values here are used only until onCreate reads preferences, which fall back to these
     * same strings.
     */
    public static String interstitialAd = "ca-app-pub-0000000000000000/0000000001";
    public static String admobAppId = "ca-app-pub-0000000000000000~0000000000";
    public static String admobNativeId = "ca-app-pub-0000000000000000/0000000002";
    public static String admobRewardedId = "ca-app-pub-0000000000000000/0000000003";
    public static String unityGameID = "0000000";
    public static String versionName = "";
    public static int kacinci=2;
    /**
     * Set to 250 on first run, otherwise read from storage; a stored value above 100000 also turns
     * sinirsizMi on.
     */
    public static int elmasSayisi=0;
    public static int gerekliElmasSayisi=120;
    public static int autoChangerElmasSayisi=1000;
    public static int kactaBirReklamGoster=2;
    public static boolean reklamDurum=false;
    public static String appResim = "https://lh3.googleusercontent.com/ma2wz2uaABYSla13aFYPxqx-Ps7grbcmrOpb9DdixfHYsmp6n6rujGIJQaJKXxkxD2Cu";
    public static String binFiyat="0.99$";
    public static String onbinFiyat="6.99$";
    public static String ellibinFiyat="19.99$";
    public static String sinirsizFiyat="29.99$";
    public static boolean reklamGosterdiMi=false;
    public static InAppSetup inappsetup;
    public static String tw = "demo_account";
    public static String ins = "demo_profile";
    public static String others = "com.best.full.hd.wallpapers";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try {
            // FLAG_SECURE blocks screenshots of the window; any exception is swallowed so startup
            // continues without it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }catch (Exception e){}
        // Created first so that MarketGoster can call MainActivity.inappsetup.buyProduct later in
        // the session.
        inappsetup = new InAppSetup(MainActivity.this);
        inappsetup.baglan();
        // Each read falls back to the same value as the field initializer, so empty preferences
        // leave the defaults unchanged.
        SharedPreferences adsAyar = getSharedPreferences("reklamlar", Context.MODE_PRIVATE);
        interstitialAd=adsAyar.getString("gecis","ca-app-pub-0000000000000000/0000000001");
        admobRewardedId=adsAyar.getString("odullu","ca-app-pub-0000000000000000/0000000003");
        admobAppId=adsAyar.getString("app","ca-app-pub-0000000000000000~0000000000");
        admobNativeId=adsAyar.getString("native","ca-app-pub-0000000000000000/0000000002");
        unityGameID=adsAyar.getString("unity","0000000");
        kactaBirReklamGoster = adsAyar.getInt("period",2);
        gerekliElmasSayisi = adsAyar.getInt("elmas",120);
        autoChangerElmasSayisi = adsAyar.getInt("autoelmas",1000);
        // Once true from preferences, nothing later in onCreate resets it; the elmas check below
        // can only set it true.
        sinirsizMi = adsAyar.getBoolean("sinirsiz",false);

        ElmasVeReklamVerileri elmasVerileri = new ElmasVeReklamVerileri(getApplicationContext());
        // An empty table is treated as the first run: default rows are written and the in-memory
        // values are set to 250, "*" and false.
        if(elmasVerileri.getRowCount()<1)
        {
            elmasVerileri.bilgileriEkle();
            elmasSayisi=250;
            alinanlar="*";
            reklamDurum=false;
        }
        else{
            alinanlar=elmasVerileri.alinanAl();
            elmasSayisi = elmasVerileri.elmasAl();
            // parseBoolean gives true only for "true" in any letter case; null or any other text
            // yields false, which enables ads.
            reklamDurum=Boolean.parseBoolean(elmasVerileri.reklamAl());
            // For example a stored count of 150000 exceeds 100000 and sets sinirsizMi, while
            // 100000 itself does not.
            if(elmasSayisi>100000)
                sinirsizMi=true;
        }
        elmasVerileri.close();
        if(!reklamDurum){
            // The SDK is initialized before AdManager is built, and both are skipped when
            // reklamDurum is true.
            MobileAds.initialize(this,admobAppId);
            adManager = new AdManager(MainActivity.this);
        }
        // The content view must be set before findViewById and findNavController, which look up
        // views in this layout.
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer_layout);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        navigationBarHeight = getNavBarHeight();
        statusBarHeight = getStatusBarHeight();
    }
    public int getNavBarHeight() {
        Resources resources = getResources();
        // Will return 0 if resource is not found
        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Return value in pixels
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    /**
     * Same platform dimen lookup as getNavBarHeight; returns 0 when the resource does not exist.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The first result after launch builds the ads and sets reklamOlustuMu; each later result
        // shows an ad through reklamGoster(false).
        if(!reklamDurum) {
            if (!adManager.reklamOlustuMu) {
                adManager.reklamOlustuMu = true;
                adManager.reklamlariOlustur();
            } else
                adManager.reklamGoster(false);
        }
    }
}
