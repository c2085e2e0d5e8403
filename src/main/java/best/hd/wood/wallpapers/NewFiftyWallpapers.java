/*
 * Shows one batch of wallpaper thumbnails for a category in a three-column staggered grid and
 * opens the slide screen when a cell is tapped. The category name travels in the "isim" argument,
 * which the one-argument constructor stores and onAttach reads back; onCreateView turns "main"
 * into the R.string.cat resource. onCreateView then starts a haberaspbaglan task that posts the
 * category to the feed URL. Its onPostExecute appends each returned item to resimBilgileri as a
 * "*-*"-joined string and then calls Ekle, which splits those strings into Model_Walls rows for
 * the adapter. The same resimBilgileri list is handed to the slide screen, so grid positions have
 * to line up with its indices.
 */
package best.hd.wood.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

public class NewFiftyWallpapers extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private View root;
    private SimpleRecyclerAdapter adapter_items;
    /**
     * fromwhich and kactane are sent as the nereden and nereye query values; nothing in this class
     * changes them, so the single request starts at 0 with a size of 50.
     */
    private int fromwhich = 0;
    private int kactane = 50;
    private List<Model_Walls> model_list;
    RecyclerView recycler_view;
    Activity ctx;
    ConstraintLayout activity_main;
    ProgressBar yukleniyor;

    /**
     * Selects how much Ekle converts: false means every entry in resimBilgileri, true means only
     * the last yenieklenecek entries, which are the ones from the latest response.
     */
    boolean dahafazla = false;
    private int yenieklenecek = 0;
    /**
     * Each entry holds id, link, editor and boyut joined by "*-*". The list itself is put in the
     * navigation bundle, so its order defines the position indices on the slide screen.
     */
    private List<String> resimBilgileri = new ArrayList<>();
    private String kullanilacakKategoriIsmi = "";
    private String isim = "";

    /**
     * When above zero, onClick shifts tapped positions so that inserted non-wallpaper cells are
     * skipped.
     */
    private int kacReklamEklendi = 0;

    public NewFiftyWallpapers() {}

    /**
     * The name is also put in the arguments bundle because arguments are kept when the fragment is
     * re-created through the no-argument constructor, and onAttach reloads isim from them.
     */
    public NewFiftyWallpapers(String name) {
        this.isim = name;
        Bundle bundle = new Bundle();
        bundle.putString("isim", name);
        setArguments(bundle);
    }

    @Override
    public void onAttach(Context context) {
        // Requires the host to be an Activity and the arguments to contain "isim", as set by the
        // one-argument constructor.
        ctx = (Activity) context;
        isim = getArguments().getString("isim");
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the literal "main" maps to the default category resource; any other name is posted
        // to the server unchanged as the category.
        if(isim.equals("main"))
        {
            kullanilacakKategoriIsmi = ctx.getResources().getString(R.string.cat);
        }else{
            kullanilacakKategoriIsmi = isim;
        }

        root = inflater.inflate(R.layout.fragment_popular, container, false);

        activity_main = root.findViewById(R.id.constraintLayout);
        yukleniyor = root.findViewById(R.id.yukleniyor);
        yukleniyor.setVisibility(View.VISIBLE);

        recycler_view = root.findViewById(R.id.recycler_view);


        // Screen size is measured one of three ways depending on the API level, and the result is
        // passed to the adapter as height first and then width.
        int widthPixels = 0;
        int heightPixels = 0;
        WindowManager w = ctx.getWindowManager();
        Display d = w.getDefaultDisplay();

        // Real metrics cover the full display, including areas under the system bars, so these
        // sizes can be larger than the app window.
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
                // If either raw-size method is missing or the invoke fails, the catch block falls
                // back to getWidth and getHeight.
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
        // The adapter keeps this same model_list, and Ekle fills that list and then notifies the
        // adapter. Replacing the list after this point would leave the adapter showing the old
        // one.
        adapter_items = new SimpleRecyclerAdapter(model_list, heightPixels, widthPixels);


        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(adapter_items);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        recycler_view.addOnItemTouchListener(new SimpleRecyclerAdapter.RecyclerTouchListener(getContext(), recycler_view, new SimpleRecyclerAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("images",(ArrayList) resimBilgileri);
                int poses = position;
                // This shift applies only past grid position 23, with kacReklamEklendi above zero
                // and MainActivity.elmasSayisi at most 250. Example: position 30 gives 30/24 = 1,
                // then (30 - 1)/24 = 1, so poses = 29. Positions 0 to 23 pass through unchanged.
                if(kacReklamEklendi > 0 && MainActivity.elmasSayisi <= 250 && position > 23)
                {
                    poses = position - ((position - position / 24) / 24);
                }
                bundle.putInt("position", poses);
                MainActivity.navController.navigate(R.id.nav_slide, bundle);

            }

            @Override
            public void onLongClick(View view, int position) {
            }

        }));
        // param[0] is the URL and param[1] the category. The network work runs off the main
        // thread, and the result arrives in onPostExecute on the main thread.
        new haberaspbaglan().execute("http://imagefeed.example/yeniScript/yeni50.php?nereden="+fromwhich+"&nereye="+kactane,kullanilacakKategoriIsmi);

        return root;
    }

    /**
     * Each entry is split on the literal "*-*", and only the first three parts are read. The link
     * has its spaces removed: "12*-*a b.jpg*-*x*-*big" becomes the id "12", the link "ab.jpg" and
     * the editor "x".
     */
    public void Ekle(){
        if(dahafazla == false)
            for (int a=0;a < resimBilgileri.size();a++)
            {
                String[] lis = resimBilgileri.get(a).split("\\*\\-\\*");
                model_list.add(new Model_Walls(lis[0],lis[1].replace(" ", ""),lis[2],1));
            }
        else
        {
            // Starts at size minus yenieklenecek. For example, with 80 entries of which 30 are
            // new, indices 50 to 79 are converted.
            for (int a= (resimBilgileri.size()-yenieklenecek );a < resimBilgileri.size();a++)
            {
                String[] lis = resimBilgileri.get(a).split("\\*\\-\\*");
                model_list.add(new Model_Walls(lis[0],lis[1].replace(" ", ""),lis[2],1));
            }
        }

        // Rebinds the whole grid and then hides the loading spinner.
        adapter_items.notifyDataSetChanged();
        yukleniyor.setVisibility(View.GONE);
    }

    /**
     * Divides by the system density and truncates. For example, 90 px at density 3.0 gives 30.
     */
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }


    /**
     * The background step returns the raw response body, or null on any failure. onPostExecute
     * parses it again on the main thread.
     */
    private class haberaspbaglan extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... param) {

            HttpClient httpclient;
            HttpPost httppost;

            // The category goes in the form-encoded POST body as "cat", while the paging values
            // travel in the URL.
            final ArrayList<NameValuePair> kategoriler = new ArrayList<NameValuePair>();
            kategoriler.add(new BasicNameValuePair("cat", param[1]));

            final HttpParams params = new BasicHttpParams();

            // 50000 ms, that is 50 seconds, applies to both the connection and each socket read.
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
                // A status other than 200, or a response without an entity, falls through to
                // return null.
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                {
                    sb = new StringBuilder();
                    HttpEntity resEntity = response.getEntity();

                    if(resEntity != null) {

                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(resEntity.getContent()));

                        String line = null;

                        // readLine drops line terminators, so the lines are joined with no
                        // separator, which is harmless for JSON.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        String result = sb.toString();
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


            // Reached on a non-200 status, a missing entity, or any exception from the network,
            // reading or parsing, since the catch block is empty.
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
                    // Set to the batch size before anything is appended, so that when dahafazla is
                    // true Ekle's tail slice covers exactly this batch.
                    yenieklenecek = liste.length();
                    for(int ij =0 ;  ij < liste.length() ; ij++)
                    {
                        // getString throws JSONException if an item lacks any of the four keys.
                        // Entries appended before that point stay in resimBilgileri, but Ekle is
                        // not called for them.
                        resimBilgileri.add(liste.getJSONObject(ij).getString("id") + "*-*" + liste.getJSONObject(ij).getString("link") + "*-*" + liste.getJSONObject(ij).getString("editor") + "*-*" + liste.getJSONObject(ij).getString("boyut"));
                        // Ekle runs once, after the last item of the batch has been appended.
                        if(ij == (liste.length()-1))
                        {
                            Ekle();
                        }
                    }
                } catch (JSONException e) {
                    yukleniyor.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }else{
                // On failure, fewer than 5 loaded entries replaces the whole screen with a
                // message. Otherwise the grid stays and only the spinner is hidden.
                if(resimBilgileri.size()<5)
                {
                    yukleniyor.setVisibility(View.GONE);
                    // Removes every child of the constraint layout, including the grid and the
                    // spinner.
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
                    // 27, which at density 3.0 becomes 9; that value is passed to setMargins as it
                    // is.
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
