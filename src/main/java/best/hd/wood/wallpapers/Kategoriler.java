/*
 * Shows a one-column list of categories downloaded from a remote JSON endpoint, and on the way
 * refreshes ad, link and update settings kept as static fields on MainActivity. onCreateView binds
 * an empty model_list to the adapter, wires the tap handler and starts haberaspbaglan. Its
 * doInBackground fetches the body on a worker thread. Its onPostExecute then applies every "bilgi"
 * entry and packs each "liste" entry into one "*-*"-joined string in resimBilgileri. Ekle splits
 * those strings into Model_Kategori items in the same order, so a tapped adapter position also
 * indexes resimBilgileri. When the download fails and few entries exist, a text message replaces
 * the whole layout.
 */
package best.hd.wood.wallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kategoriler extends Fragment {

    /**
     * The index that newInstance stores under this key is never read back in this class.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private RecyclerView recycler_view;
    private ProgressBar yukleniyor;
    /**
     * The same list instance is handed to the adapter, so items that Ekle appends appear once
     * notifyDataSetChanged is called.
     */
    private List<Model_Kategori> model_list;
    private Kategoriler_RecyclerAdapter adapter_items;
    private ConstraintLayout activity_main;
    /**
     * Set in onAttach by casting the host context; the display size, startActivity and preferences
     * calls below all go through it.
     */
    private Activity ctx;

    @Override
    public void onAttach(Context context) {
        this.ctx = (Activity) context;
        super.onAttach(context);
    }

    public static Kategoriler newInstance(int index) {
        Kategoriler kategoriler = new Kategoriler();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        kategoriler.setArguments(bundle);
        return kategoriler;
    }

    private View root;
    /**
     * Each entry has the form "isim*-*resim*-*sayi*-*link", so splitting it yields name, image,
     * count and link at indexes 0 to 3; for example "Oak*-*a.jpg*-*12*-*0" gives four fields.
     */
    private List<String> resimBilgileri = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_popular, container, false);

        activity_main = root.findViewById(R.id.constraintLayout);
        yukleniyor = root.findViewById(R.id.yukleniyor);
        yukleniyor.setVisibility(View.VISIBLE);
        recycler_view = root.findViewById(R.id.recycler_view);

        // The screen size in pixels is passed to the adapter, which derives every card's width and
        // height from the width.
        Display display = ctx.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // With a span count of 1 the grid lays out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ctx, 1);
        recycler_view.setLayoutManager(gridLayoutManager); // set LayoutManager to RecyclerView

        model_list = new ArrayList<>();
        // Reassigned here so that a recreated view starts with empty lists instead of appending to
        // entries from an earlier load.
        resimBilgileri = new ArrayList<>();
        adapter_items = new Kategoriler_RecyclerAdapter(model_list, height, width);

        recycler_view.setHasFixedSize(true);

        recycler_view.setAdapter(adapter_items);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.addOnItemTouchListener(new Kategoriler_RecyclerAdapter.RecyclerTouchListener(getContext(), recycler_view, new Kategoriler_RecyclerAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                Bundle args = new Bundle();
                args.putStringArrayList("images",(ArrayList<String>) resimBilgileri);
                // The asterisks are escaped because * is a regex quantifier; the pattern matches
                // the literal "*-*" separator used when the entries are built.
                String veriler[] = resimBilgileri.get(position).split("\\*\\-\\*");
                args.putString("isim",veriler[0]);

                // A link of "0" marks an in-app category: it opens the gallery with the name and
                // the full entry list. Any other value is treated as a store package id.
                if("0".equals(veriler[3])){
                    MainActivity.navController.navigate(R.id.nav_gallery, args);
                    // Ad handling runs only while MainActivity.reklamDurum is false, and only for
                    // in-app categories.
                    if(!MainActivity.reklamDurum){
                        if(!MainActivity.adManager.reklamOlustuMu){
                            MainActivity.adManager.reklamOlustuMu = true; // Kategoriye tıklandı ve reklamlarını daha önce oluşturmamış
                            MainActivity.adManager.reklamlariOlustur(); // Reklamları oluştur.
                        } else { // daha önce reklam oluşmuşsa yeni kategoriye tıklandıkça reklamları direkt göster
                            MainActivity.adManager.reklamGoster(false);
                        }
                    }
                } else {
                    final String link = veriler[3];
                    try {
                        // The market: scheme is tried first; if no app can handle it,
                        // ActivityNotFoundException falls back to the web store URL with the same
                        // id.
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
                    } catch (ActivityNotFoundException e) {
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + link)));
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The category query value comes from a string resource, and the result comes back on the
        // main thread in onPostExecute.
        haberaspbaglan indir = new haberaspbaglan();
        indir.execute("https://wallpapers-api.example/yeniScript/digeruygulamalar.php?cat="+ getResources().getString(R.string.cat));
        return root;
    }
    /**
     * Compares the incoming values with the MainActivity statics and writes all eight to the
     * "reklamlar" preferences when any compared value differs. autoelmas is written along with the
     * rest but is not one of the compared values. It must run before onPostExecute overwrites
     * those statics.
     */
    private void reklamBilgileriGuncelle(String gecis, String odullu, String unity, String app, String natv, int period, int elmas, int autoelmas){
        if (MainActivity.gerekliElmasSayisi != elmas || MainActivity.kactaBirReklamGoster != period || !app.equals(MainActivity.admobAppId)  || !natv.equals(MainActivity.admobNativeId) || !gecis.equals(MainActivity.interstitialAd) || !odullu.equals(MainActivity.admobRewardedId) || !unity.equals(MainActivity.unityGameID)){
            // önceden alınan reklam bilgilerinden biri bile değiştiyse yenilerini kaydet
            SharedPreferences reklamlar = ctx.getSharedPreferences("reklamlar", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = reklamlar.edit();
            editor.putString("gecis", gecis);
            editor.putString("odullu", odullu);
            editor.putString("unity", unity);
            editor.putString("app", app);
            editor.putString("native", natv);
            editor.putInt("period", period);
            editor.putInt("elmas", elmas);
            editor.putInt("autoelmas", autoelmas);
            editor.apply();
        }
    }
    /**
     * Compares versions by removing the dots and parsing the rest as integers. For example,
     * installed "1.2.3" against online "1.3.0" becomes 123 < 130, so the update prompt is shown.
     * Any exception, including a non-numeric version, is swallowed and no prompt appears.
     */
    private void GuncellemeGoster(String online, boolean zorunluMu){
        try {
            String version = getAppVersionname(ctx);
            version        = version.replace(".","");
            online         = online.replace(".","");
            if ((Integer.parseInt(version))<(Integer.parseInt(online)))
                new GuncellemeGoster(ctx, zorunluMu);
        } catch (Exception e){}
    }


    /**
     * A missing own package is rethrown as a RuntimeException, which GuncellemeGoster's catch
     * absorbs.
     */
    private String getAppVersionname(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Paket versiyonu bulunamadı: " + e);
        }
    }


    /**
     * Converts every collected entry into a model item, refreshes the adapter once and hides the
     * spinner. onPostExecute calls it only after the last "liste" row.
     */
    public void Ekle(){
        for(int i=0; i<resimBilgileri.size(); i++){
            String veriler[] = resimBilgileri.get(i).split("\\*\\-\\*");
            model_list.add(new Model_Kategori(veriler[0],veriler[1],veriler[2], veriler[3]));
        } adapter_items.notifyDataSetChanged(); yukleniyor.setVisibility(View.GONE);
    }

    /**
     * Divides by the system display density; for example 27 px at density 3 gives 9.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }
    /**
     * Downloads the endpoint body off the main thread and applies it to the UI in onPostExecute.
     */
    private class haberaspbaglan extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            BasicHttpParams basicHttpParams=new BasicHttpParams();
            // Both the connect and the read timeouts are 50000 ms.
            HttpConnectionParams.setConnectionTimeout(basicHttpParams,50000);
            HttpConnectionParams.setSoTimeout(basicHttpParams,50000);
            HttpClient client=new DefaultHttpClient(basicHttpParams);
            HttpGet get=new HttpGet(params[0]);
            try{
                HttpResponse response=client.execute(get);

                // Only a 200 response with an entity yields a result. Other statuses, a null
                // entity, network errors and bodies without a non-empty "liste" array all end in
                // null.
                if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                    StringBuilder builder=new StringBuilder();
                    HttpEntity entity=response.getEntity();

                    if(entity !=null){
                        BufferedReader reader=new BufferedReader(new InputStreamReader(entity.getContent()));
                        String line;

                        // readLine strips line breaks, so lines are concatenated without
                        // separators; this is harmless for JSON.
                        while((line=reader.readLine()) !=null){
                            builder.append(line);
                        }

                        String result=builder.toString();
                        // The body is parsed here only as a check that "liste" exists with a first
                        // element. The raw string is returned and parsed again on the main thread.
                        JSONObject object=new JSONObject(result);
                        JSONArray array=object.getJSONArray("liste");
                        JSONObject json=array.getJSONObject(0);
                        return result;

                    }
                }

            }catch (Exception e){}

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // null means the download or the check failed.
            if(s!=null){
                try {
                    JSONObject object=new JSONObject(s);
                    JSONArray array=object.getJSONArray("liste");
                    JSONArray bilgi=object.getJSONArray("bilgi");

                    // Each "bilgi" entry overwrites the same MainActivity statics, so with several
                    // entries the last one wins. Each entry also runs its own update check.
                    for (int a=0; a<bilgi.length(); a++) {
                        String elmas = bilgi.getJSONObject(a).getString("elmas");
                        String period = bilgi.getJSONObject(a).getString("period");
                        String autoelmas = bilgi.getJSONObject(a).getString("autoelmas");
                        // Saved before the fields below take the new values, which it compares with.
                        reklamBilgileriGuncelle(bilgi.getJSONObject(a).getString("gecis"), bilgi.getJSONObject(a).getString("odullu"),
                                bilgi.getJSONObject(a).getString("unity"), bilgi.getJSONObject(a).getString("app"), bilgi.getJSONObject(a).getString("native"),
                                Integer.parseInt(period), Integer.parseInt(elmas), Integer.parseInt(autoelmas));

                        MainActivity.tw = bilgi.getJSONObject(a).getString("tw");
                        MainActivity.ins = bilgi.getJSONObject(a).getString("ins");
                        MainActivity.others = bilgi.getJSONObject(a).getString("others");
                        MainActivity.interstitialAd = bilgi.getJSONObject(a).getString("gecis");
                        MainActivity.admobRewardedId = bilgi.getJSONObject(a).getString("odullu");
                        MainActivity.unityGameID = bilgi.getJSONObject(a).getString("unity");
                        MainActivity.admobAppId = bilgi.getJSONObject(a).getString("app");
                        MainActivity.admobNativeId = bilgi.getJSONObject(a).getString("native");
                        MainActivity.appBaslik = bilgi.getJSONObject(a).getString("baslik");
                        MainActivity.appLink = bilgi.getJSONObject(a).getString("link");
                        MainActivity.appResim = bilgi.getJSONObject(a).getString("resim");
                        MainActivity.gerekliElmasSayisi = Integer.parseInt(elmas);
                        MainActivity.autoChangerElmasSayisi = Integer.parseInt(autoelmas);
                        // Once kacinci is positive an ad is shown each time and the server period
                        // is ignored; the server period is still saved to preferences above.
                        if (MainActivity.kacinci > 0) // daha önce indirme yapıldıysa
                            MainActivity.kactaBirReklamGoster = 1; // her seferinde reklam gösterilecek
                        else
                            MainActivity.kactaBirReklamGoster = Integer.parseInt(period); // kullanıcı daha halen hiç indirme yapmadı, sunucudaki periyot kullanılır

                        String version = bilgi.getJSONObject(a).getString("version");
                        boolean zorunlu = Boolean.parseBoolean(bilgi.getJSONObject(a).getString("zorunlu"));
                        MainActivity.unityGosterilsinMi = Boolean.parseBoolean(bilgi.getJSONObject(a).getString("gosterim"));

                        GuncellemeGoster(version, zorunlu);
                    }

                    // Throws JSONException when "liste" is empty; control then skips the loop,
                    // reaches the catch and hides the spinner.
                    JSONObject json=array.getJSONObject(0);

                    for (int a=0; a<array.length(); a++) {
                        String isim = array.getJSONObject(a).getString("isim")+"*-*";
                        String resim = array.getJSONObject(a).getString("resim")+"*-*";
                        String sayi = array.getJSONObject(a).getString("sayi")+"*-*";
                        String link = array.getJSONObject(a).getString("link");
                        // Link goes last without a trailing separator, so the joined string splits
                        // into exactly the four fields Ekle and onClick read.
                        String birlesiksatir = isim+resim+sayi+link;

                        resimBilgileri.add(birlesiksatir);

                        // Ekle runs once, after the last row, so the adapter is refreshed a single
                        // time with the complete list.
                        if(a==array.length()-1)
                            Ekle();

                    }
                } catch (JSONException e) {
                    // Rows added before a parse failure stay in resimBilgileri but never reach
                    // model_list.
                    yukleniyor.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                // On a first load resimBilgileri is empty, so a failed download always shows the
                // message; with five or more earlier entries only the spinner is hidden.
                if(resimBilgileri.size()<5){ // sunucu sorun
                    yukleniyor.setVisibility(View.GONE);
                    // Every child of the layout, including the list, is removed so that only the
                    // message remains.
                    activity_main.removeAllViews();

                    Display display = ctx.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;

                    LinearLayout kt_ekle = new LinearLayout(ctx);
                    kt_ekle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    kt_ekle.setOrientation(LinearLayout.VERTICAL);
                    kt_ekle.setBackgroundColor(Color.BLACK);
                    kt_ekle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                    TextView text = new TextView(ctx);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The margin is a fortieth of the screen width converted to dp; for example a
                    // width of 1080 gives 27 px, which is 9 at density 3.
                    int a = pxToDp(width / 40);
                    lp.setMargins(a, a, a, a);
                    text.setLayoutParams(lp);
                    text.setTextColor(Color.WHITE);
                    text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    text.setText(ctx.getResources().getString(R.string.server));
                    kt_ekle.addView(text);

                    activity_main.addView(kt_ekle);

                } else {
                    // INVISIBLE keeps the spinner's space in the layout, unlike the GONE used
                    // elsewhere.
                    yukleniyor.setVisibility(View.INVISIBLE);
                }
            }
            }
        }

}
