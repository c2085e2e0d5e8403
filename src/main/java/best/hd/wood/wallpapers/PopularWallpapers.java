/*
 * Shows popular wallpapers for a category in a three-column staggered grid, loads further pages
 * when the user scrolls to the bottom, and mixes native ads into the grid. The category comes from
 * the "isim" argument, with "main" replaced by R.string.cat. Each haberaspbaglan task posts the
 * category with the current offset and page size, and its onPostExecute appends items to
 * resimBilgileri as "*-*"-joined strings. It then loads native ads on the first success, or calls
 * Ekle directly after that. Ekle inserts an ad before every fifteenth wallpaper index, so the
 * click handler translates grid positions back to list indices. The spinner's visibility also
 * serves as the guard against starting a second page request while one is running.
 */
package best.hd.wood.wallpapers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularWallpapers extends Fragment {

    private View root;
    private PopularRecyclerAdapter adapter_items;
    private int fromwhich = 0;
    /**
     * Page size per request; fromwhich is the offset and grows by this amount on each
     * scroll-triggered load.
     */
    private int kactane = 100;
    /**
     * Holds both Model_Walls rows and UnifiedNativeAd objects in display order, hence the Object
     * element type.
     */
    private List<Object> model_list;
    RecyclerView recycler_view;
    private MainActivity ctx;
    ConstraintLayout activity_main;
    ProgressBar yukleniyor;


    /**
     * Counts the ad cells inserted by Ekle; any value above zero turns on the position translation
     * in onClick.
     */
    private int kacReklamEklendi = 0;
    /**
     * Set as soon as loadNativeAds starts, so ads are requested at most once per fragment instance
     * and later pages go straight to Ekle.
     */
    private boolean reklamYuklendiMi = false;
    boolean dahafazla = false;
    private int yenieklenecek = 0;
    private String kullanilacakKategoriIsmi = "";
    private String isim = "";
    private List<String> resimBilgileri = new ArrayList<>();
    private AdLoader adLoader;
    /**
     * Filled by the ad loader callback. Ekle picks ads from it by index modulo its size and
     * inserts none while it is empty.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    public PopularWallpapers() {}

    public PopularWallpapers(String name) {
        this.isim = name;
        Bundle bundle = new Bundle();
        bundle.putString("isim", name);
        setArguments(bundle);
    }


    @Override
    public void onAttach(Context context) {
        // The host must be MainActivity, because its window manager and static fields are used
        // later.
        ctx = (MainActivity) context;
        isim = getArguments().getString("isim");
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(isim.equals("main"))
        {
            kullanilacakKategoriIsmi = ctx.getResources().getString(R.string.cat);
        }else{
            kullanilacakKategoriIsmi = isim;
        }

        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_popular, container, false);

        activity_main = root.findViewById(R.id.constraintLayout);
        yukleniyor = root.findViewById(R.id.yukleniyor);
        yukleniyor.setVisibility(View.VISIBLE);

        recycler_view = root.findViewById(R.id.recycler_view);

        // A positive argument to canScrollVertically asks about scrolling down, so this fires on a
        // downward scroll that has reached the bottom. It only fires while the spinner is not
        // visible, and setting it visible right away blocks repeat requests until the page
        // finishes.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 &&!recyclerView.canScrollVertically(130) && yukleniyor.getVisibility() != View.VISIBLE) {
                    yukleniyor.setVisibility(View.VISIBLE);
                    // The offset goes 0, 100, 200 and so on. Setting dahafazla makes Ekle convert
                    // only the new tail of the list.
                    fromwhich += kactane;
                    dahafazla = true;
                    new haberaspbaglan().execute("http://imagefeed.example/yeniScript/populer.php?nereden="+fromwhich+"&nereye="+kactane,kullanilacakKategoriIsmi);
                }
            }
        });

        int widthPixels = 0;
        int heightPixels = 0;
        WindowManager w = ctx.getWindowManager();
        Display d = w.getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            //new pleasant way to get real metrics
            DisplayMetrics realMetrics = new DisplayMetrics();
            d.getRealMetrics(realMetrics);
            widthPixels = realMetrics.widthPixels;
            heightPixels = realMetrics.heightPixels;

        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            //reflection for this weird in-between time
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                widthPixels = (Integer) mGetRawW.invoke(d);
                heightPixels = (Integer) mGetRawH.invoke(d);
            } catch (Exception e) {
                //this may not be 100% accurate, but it's all we've got
                widthPixels = d.getWidth();
                heightPixels = d.getHeight();
            }
        }
        else{
            //Access legacy member API
            widthPixels = d.getWidth();
            heightPixels = d.getHeight();
        }


        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(staggeredGridLayoutManager);

        model_list = new ArrayList<>();
        resimBilgileri = new ArrayList<>();
        // These are reset together with the fresh lists, so the first request of a new view starts
        // at offset 0 and Ekle converts every entry.
        fromwhich = 0;
        dahafazla = false;
        adapter_items = new PopularRecyclerAdapter(model_list, heightPixels, widthPixels, new PopularRecyclerAdapter.DetailsAdapterListener() {
            @Override
            public void onClick(View view, final int position) {
                // an ad cell is inserted after every 15 wallpapers
                final int numbers = 15;
                // Only clicks reported for the card view id are handled.
                if (view.getId() == R.id.popular_card_view) {
                    // view clicked
                    int poses = position;
                    if(kacReklamEklendi > 0 && MainActivity.reklamDurum == false && position > (numbers-1))
                    {
                        // Maps a grid position to its resimBilgileri index when ads are present.
                        // Example: grid 16 gives 16/15 = 1, then (16 - 1)/15 = 1, so poses = 15;
                        // grid 32 gives 32/15 = 2, then 30/15 = 2, so poses = 30. These match Ekle
                        // placing ads at grid 15 and 31.
                        poses = position - ((position - (position) / numbers) / numbers);
                    }

                    if(kacReklamEklendi > 0 && MainActivity.reklamDurum == false)
                    {
                        if(position >= numbers)
                        {
                            // Detects an ad cell: grid 15 gives (16 - 1) % 15 = 0, and grid 31
                            // gives (32 - 2) % 15 = 0. A tap there constructs MarketGoster with
                            // the four MainActivity values and "anasayfa" instead of opening the
                            // slide screen.
                            if(((position+1) - (position / numbers)) % numbers == 0)
                                new MarketGoster(ctx, MainActivity.binFiyat,MainActivity.onbinFiyat,MainActivity.ellibinFiyat,MainActivity.sinirsizFiyat,"anasayfa");
                            else{
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("images",(ArrayList) resimBilgileri);
                                bundle.putInt("position", poses);
                                MainActivity.navController.navigate(R.id.nav_slide, bundle);
                            }
                        }else{
                            // Positions below 15 can never hold an ad, so they navigate directly.
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("images",(ArrayList) resimBilgileri);
                            bundle.putInt("position", poses);
                            MainActivity.navController.navigate(R.id.nav_slide, bundle);
                        }
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("images",(ArrayList) resimBilgileri);
                        bundle.putInt("position", poses);
                        MainActivity.navController.navigate(R.id.nav_slide, bundle);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }

        });


        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(adapter_items);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The first page starts at offset 0. Later pages come only from the scroll listener.
        new haberaspbaglan().execute("http://imagefeed.example/yeniScript/populer.php?nereden="+fromwhich+"&nereye="+kactane,kullanilacakKategoriIsmi);
        return root;
    }

    /**
     * Each entry is split on "*-*", and the first three parts become a Model_Walls row with spaces
     * removed from the link. An ad goes in before the row whenever the list index a is a positive
     * multiple of 15, MainActivity.reklamDurum is false and at least one ad has loaded. Because a
     * is a list index, later pages keep the spacing: with pages of 100, the second page inserts
     * ads before indices 105, 120 and so on.
     */
    public void Ekle(){

        Log.e("resimler",resimBilgileri.toString());

        if(dahafazla == false)
            for (int a=0;a < resimBilgileri.size();a++)
            {
                String[] lis = resimBilgileri.get(a).split("\\*\\-\\*");
                if (a > 0 && (a % 15) == 0 && MainActivity.reklamDurum == false && mNativeAds.size() > 0) {
                    kacReklamEklendi++;
                    // Picks an ad by index modulo the number loaded. For example, with two ads,
                    // index 15 takes ad 1 and index 30 takes ad 0.
                    model_list.add(mNativeAds.get(a % mNativeAds.size()));
                }

                model_list.add(new Model_Walls(lis[0],lis[1].replace(" ", ""),lis[2],0));
            }
        else
        {
            // Converts only the newest batch, from size minus yenieklenecek up to the end of the
            // list.
            for (int a= (resimBilgileri.size()-yenieklenecek );a < resimBilgileri.size();a++)
            {
                String[] lis = resimBilgileri.get(a).split("\\*\\-\\*");
                if (a > 0 && (a % 15) == 0 && MainActivity.reklamDurum == false && mNativeAds.size() > 0) {
                    kacReklamEklendi++;
                    model_list.add(mNativeAds.get(a % mNativeAds.size()));
                }

                model_list.add(new Model_Walls(lis[0],lis[1].replace(" ", ""),lis[2],0));
            }
        }

        // Hiding the spinner here is also what allows the scroll listener to request the next
        // page.
        adapter_items.notifyDataSetChanged();
        yukleniyor.setVisibility(View.GONE);
    }

    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }

    /**
     * On the first page, Ekle is reached only through these callbacks, so the grid stays empty
     * until the ad loader stops loading. That happens after all requested ads have either loaded
     * or failed.
     */
    private void loadNativeAds() {
        reklamYuklendiMi = true;
        AdLoader.Builder builder = new AdLoader.Builder(ctx, MainActivity.admobNativeId);
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // A native ad loaded successfully, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        mNativeAds.add(unifiedNativeAd);
                        if (!adLoader.isLoading()) {
                            Ekle();
                        }
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A native ad failed to load, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        Log.e("hata Oldu","mu");
                        if (!adLoader.isLoading()) {
                            Ekle();
                        }
                    }
                }).build();

        // Requests up to three native ads with a single load call.
        adLoader.loadAds(new AdRequest.Builder().build(), 3);
    }

    private class haberaspbaglan extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... param) {

            HttpClient httpclient;
            HttpPost httppost;

            final ArrayList<NameValuePair> kategoriler = new ArrayList<NameValuePair>();
            // The category is posted as the form field "cat", while the offset and page size are
            // in the URL.
            kategoriler.add(new BasicNameValuePair("cat", param[1]));

            final HttpParams params = new BasicHttpParams();

            // 50000 ms, that is 50 seconds, for both the connection and each socket read.
            int timeoutConnection = 50000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
            int timeoutSocket = 50000;
            HttpConnectionParams.setSoTimeout(params, timeoutSocket);

            httpclient=new DefaultHttpClient(params);
            httppost= new HttpPost(param[0]);

            HttpResponse response = null;
            StringBuilder sb = null;

            try {
                httppost.setEntity(new UrlEncodedFormEntity(kategoriler));
                response= httpclient.execute(httppost);
                // A status other than 200 or a missing entity falls through to return null.
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                {
                    sb = new StringBuilder();
                    HttpEntity resEntity = response.getEntity();

                    if(resEntity != null) {

                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(resEntity.getContent()));

                        String line = null;

                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        String result = sb.toString();
                        Log.e("line",result);
                        // parse once here so a malformed or empty list yields null
                        JSONObject obj = new JSONObject(result);
                        JSONArray liste = obj.getJSONArray("liste");
                        JSONObject js = liste.getJSONObject(0);


                        return sb.toString();

                    }
                }
            }
            catch(Exception e)
            {
            }


            // Reached on any failure, since the catch block is empty. onPostExecute treats null as
            // a failed request.
            return null;
        }

        @Override
        protected void onPostExecute(String line) {
            if(line != null)
            {
                try {

                    JSONObject obj = new JSONObject(line);
                    JSONArray liste = obj.getJSONArray("liste");
                    JSONObject js = liste.getJSONObject(0);
                    // Set before appending, so Ekle's tail slice matches exactly the items from
                    // this response.
                    yenieklenecek = liste.length();
                    for(int ij =0 ;  ij < liste.length() ; ij++)
                    {
                        resimBilgileri.add(liste.getJSONObject(ij).getString("id") + "*-*" + liste.getJSONObject(ij).getString("link") + "*-*" + liste.getJSONObject(ij).getString("editor") + "*-*" + liste.getJSONObject(ij).getString("boyut"));
                        if(ij == (liste.length()-1))
                        {
                            // The first successful page starts the ad load and defers Ekle. Every
                            // later page calls Ekle immediately.
                            if(reklamYuklendiMi)
                                Ekle();
                            else
                                loadNativeAds();
                        }
                    }
                } catch (JSONException e) {
                    // Hiding the spinner here also lets a later scroll start a new request.
                    yukleniyor.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }else{
                // With fewer than 5 entries loaded, the whole screen is replaced by the server
                // message. Otherwise the grid stays, and making the spinner INVISIBLE also lets
                // the scroll listener fire again.
                if(resimBilgileri.size()<5)
                {
                    yukleniyor.setVisibility(View.GONE);
                    activity_main.removeAllViews();
                    Display display = ctx.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;

                    LinearLayout mainLayout = new LinearLayout(ctx);
                    LinearLayout.LayoutParams ln = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    mainLayout.setLayoutParams(ln);
                    mainLayout.setOrientation(LinearLayout.VERTICAL);
                    mainLayout.setBackgroundColor(Color.BLACK);
                    mainLayout.setGravity(Gravity.CENTER);

                    TextView mesaj = new TextView(ctx);
                    LinearLayout.LayoutParams mesajLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Width divided by 40, then converted with pxToDp. For example, 1080 px gives
                    // 27, which becomes 9 at density 3.0, and that value is passed to setMargins.
                    int mesajMarginSize = pxToDp(width / 40);
                    mesajLayout.setMargins(mesajMarginSize,mesajMarginSize,mesajMarginSize,mesajMarginSize);
                    mesaj.setLayoutParams(mesajLayout);
                    mesaj.setTextColor(Color.WHITE);
                    mesaj.setGravity(Gravity.CENTER);
                    mesaj.setText(ctx.getResources().getString(R.string.server));
                    mainLayout.addView(mesaj);

                    activity_main.addView(mainLayout);
                }else{
                    yukleniyor.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
