/*
 * Loads wallpaper records page by page from a server and shows them in a three-column staggered
 * grid. The list is filtered by a category taken from the "isim" argument. haberaspbaglan posts
 * the category and a page offset, and each record in the JSON "liste" array is kept in
 * resimBilgileri as one string joined with "*-*". Ekle turns those strings into Model_Walls
 * entries. Unless MainActivity.elmasSayisi is above 250 or MainActivity.sinirsizMi is set, it
 * inserts an extra type-0 entry before every fifteenth record. Scrolling to the bottom requests
 * the next page, and a tap maps the grid position back to a record index for the nav_slide screen,
 * or opens MarketGoster for an inserted cell.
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

public class EditorChoosedWallpapers extends Fragment {
    private MainActivity ctx;
    /**
     * Offset sent as nereden; it advances by kactane on each scroll load, so pages start at 0,
     * 100, 200.
     */
    private int fromwhich = 0;
    private int kactane = 100;
    /**
     * Posted as the "cat" form field with every request.
     */
    private String kullanilacakKategoriIsmi = "";
    private String isim = "";
    /**
     * False for the first load, where Ekle walks every record; true after a scroll load, where
     * Ekle walks only the last yenieklenecek records.
     */
    private boolean dahafazla = false;
    /**
     * Number of records in the most recent page.
     */
    private int yenieklenecek = 0;
    /**
     * Every record received so far, in arrival order; the whole list is handed to the slide
     * screen.
     */
    private List<String> resimBilgileri = new ArrayList<>();

    /**
     * Number of inserted cells; the position mapping in onClick applies only when this is above
     * zero.
     */
    private int kacReklamEklendi = 0;

    /**
     * The arguments must already hold "isim", as the one-argument constructor ensures, or
     * getArguments() is null here.
     */
    public void onAttach(Context context) {
        this.ctx = (MainActivity) context;
        isim = getArguments().getString("isim");
        super.onAttach(context);
    }

    public EditorChoosedWallpapers() {
    }

    /**
     * Keeping the name in the arguments lets it survive when the framework recreates the fragment
     * through the no-argument constructor.
     */
    public EditorChoosedWallpapers(String ismi) {
        this.isim = ismi;
        Bundle bundle = new Bundle();
        bundle.putString("isim", ismi);
        setArguments(bundle);
    }

    ProgressBar yukleniyor;
    View root;
    private SimpleRecyclerAdapter adapter_items;
    private List<Model_Walls> model_list;
    ConstraintLayout activity_main;
    RecyclerView recycler_view;

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // "main" selects the category name stored in R.string.cat; any other value is used as the
        // category itself.
        if (isim.equals("main")) {
            kullanilacakKategoriIsmi = ctx.getResources().getString(R.string.cat);
        } else {
            kullanilacakKategoriIsmi = isim;
        }
        root = inflater.inflate(R.layout.fragment_popular, container, false);
        activity_main = root.findViewById(R.id.constraintLayout);
        yukleniyor = root.findViewById(R.id.yukleniyor);
        yukleniyor.setVisibility(View.VISIBLE);
        recycler_view = root.findViewById(R.id.recycler_view);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, and a positive argument asks whether the list
                // can move further down. The spinner doubles as the in-flight guard: while it is
                // visible no new page is requested.
                if (dy > 0) {
                    if (!recyclerView.canScrollVertically(130) && yukleniyor.getVisibility() != View.VISIBLE) {
                        yukleniyor.setVisibility(View.VISIBLE);
                        // Example: after the first page, fromwhich goes from 0 to 100 and the
                        // request asks for 100 records starting there.
                        fromwhich = fromwhich + kactane;
                        dahafazla = true;
                        new haberaspbaglan().execute("http://media-host.example/yeniScript/editor.php?nereden=" + fromwhich + "&nereye=" + kactane, kullanilacakKategoriIsmi);

                    }
                }
            }
        });

        Display display = ctx.getWindowManager().getDefaultDisplay();
        int realWidth;
        int realHeight;

        // The measured size is passed to the adapter below as height, then width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // new pleasant way to get real metrics
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            realWidth = realMetrics.widthPixels;
            realHeight = realMetrics.heightPixels;

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // reflection for this weird in-between time
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realWidth = (Integer) mGetRawW.invoke(display);
                realHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                // this may not be 100% accurate, but it's all we've got
                realWidth = display.getWidth();
                realHeight = display.getHeight();
            }

        } else {
            // This should be close, as lower API devices should not have window navigation bars
            realWidth = display.getWidth();
            realHeight = display.getHeight();
        }


        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(staggeredGridLayoutManager);

        // Fresh lists and a zero offset each time the view is created, so a recreated view starts
        // again from the first page.
        model_list = new ArrayList<>();
        resimBilgileri = new ArrayList<>();
        fromwhich = 0;
        dahafazla = false;


        adapter_items = new SimpleRecyclerAdapter(model_list, realHeight, realWidth);

        recycler_view.setHasFixedSize(true);
        recycler_view.setAdapter(adapter_items);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.addOnItemTouchListener(new SimpleRecyclerAdapter.RecyclerTouchListener(getContext(), recycler_view, new SimpleRecyclerAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                int pos = position;
                // map the grid position to the image index, skipping the ad cells inserted every 15 items
                if (kacReklamEklendi > 0 && MainActivity.elmasSayisi <= 250 && !MainActivity.sinirsizMi) {

                    if (position > 14) {
                        // With ads before records 15, 30 and so on, position 16 gives 16 - 1 = 15
                        // and then 16 - 15/15 = 15, the record after the first ad; position 32
                        // gives 30.
                        int reklamSayisini_cikart = pos - pos / 15;
                        reklamSayisini_cikart = pos - reklamSayisini_cikart / 15;

                        pos = reklamSayisini_cikart;
                    }
                }
                if (kacReklamEklendi > 0 && MainActivity.elmasSayisi <= 250 && !MainActivity.sinirsizMi) {
                    if (position >= 15) {
                        // True for positions 15, 31, 47 and so on: position 31 gives (32 - 2) % 15
                        // == 0, the cell Ekle inserted before record 30.
                        if (((position + 1) - (position) / 15) % 15 == 0) {
                            new MarketGoster(ctx,MainActivity.binFiyat,MainActivity.onbinFiyat,MainActivity.ellibinFiyat,MainActivity.sinirsizFiyat,"anasayfa");

                        } else {
                            Bundle bundle = new Bundle();
                            // The cast holds because resimBilgileri is always assigned an
                            // ArrayList.
                            bundle.putStringArrayList("images", (ArrayList<String>) resimBilgileri);
                            bundle.putInt("position", pos);
                            MainActivity.navController.navigate(R.id.nav_slide, bundle);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("images", (ArrayList<String>) resimBilgileri);
                        bundle.putInt("position", pos);
                        MainActivity.navController.navigate(R.id.nav_slide, bundle);
                    }

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("images", (ArrayList<String>) resimBilgileri);
                    bundle.putInt("position", pos);
                    MainActivity.navController.navigate(R.id.nav_slide, bundle);
                }


            }

            @Override
            public void onLongClick(View view, int position) {

            }

        }));
        // First page request at offset 0; Ekle runs once the response is parsed.
        new haberaspbaglan().execute("http://media-host.example/yeniScript/editor.php?nereden=" + fromwhich + "&nereye=" + kactane, kullanilacakKategoriIsmi);


        return root;
    }

    /**
     * Takes the request URL as the first argument and the category as the second. The network call
     * and the check of the body run off the main thread, and onPostExecute applies the result on
     * the UI thread.
     */
    private class haberaspbaglan extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            String html = null;

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("cat", param[1]));
            HttpParams p = new BasicHttpParams();
            // Connect and read timeouts are both 50000 ms.
            HttpConnectionParams.setConnectionTimeout(p, 50000);
            HttpConnectionParams.setSoTimeout(p, 50000);
            HttpClient client = new DefaultHttpClient(p);
            HttpPost post = new HttpPost(param[0]);
            try {
                post.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse httpResponse = client.execute(post);
                HttpEntity httpEntity;
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                // Any status other than 200 is treated as a failed load.
                if (statusCode != HttpStatus.SC_OK) {
                    return null;
                }

                StringBuilder stringBuilder = new StringBuilder();
                httpEntity = httpResponse.getEntity();
                if (httpEntity != null) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
                    String line = null;

                    while ((line = bufferedReader.readLine()) != null) {
                        // Lines are joined with no separator, which keeps a JSON body intact.
                        stringBuilder = stringBuilder.append(line);
                    }

                    html = stringBuilder.toString();
                    Log.e("ASDASDSA", "" + html);


                    // parsed only to reject responses without a "liste" entry
                    JSONObject parentObject = new JSONObject(html);
                    JSONObject dataobject = parentObject.getJSONArray("liste").getJSONObject(0);

                    return html;
                }
            } catch (Exception e) {


            }


            // Every exception lands here, including an empty "liste" array, since getJSONObject(0)
            // throws on it.
            return null;
        }


        /**
         * Appends each record's id, link, editor and boyut joined with "*-*", then calls Ekle once
         * after the last record. When the result is null, the screen is replaced by a message only
         * while fewer than five records have been received. Otherwise the spinner is made
         * INVISIBLE, which lets the next scroll to the bottom try again.
         */
        protected void onPostExecute(String bas) {
            if (bas != null) {
                JSONObject parentObject;
                try {
                    parentObject = new JSONObject(bas);
                    JSONArray secondArray = parentObject.getJSONArray("liste");
                    JSONObject dataobject = parentObject.getJSONArray("liste").getJSONObject(0);

                    yenieklenecek = secondArray.length();


                    for (int i = 0; i < secondArray.length(); i++) {

                        resimBilgileri.add(secondArray.getJSONObject(i).getString("id") + "*-*" + secondArray.getJSONObject(i).getString("link") + "*-*" + secondArray.getJSONObject(i).getString("editor") + "*-*" + secondArray.getJSONObject(i).getString("boyut"));

                        if (i == secondArray.length() - 1) {
                            Ekle();
                        }

                    }

                } catch (JSONException e) {
                    // A malformed record stops the loop before Ekle runs, so none of this page's
                    // records reach the grid.
                    yukleniyor.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } else {
                if (resimBilgileri.size() < 5) {
                    yukleniyor.setVisibility(View.GONE);
                    // Every child of the layout is replaced by a black full-size panel with the
                    // R.string.server text.
                    activity_main.removeAllViews();

                    Display display = ctx.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;

                    LinearLayout homeLayoutHolder = new LinearLayout(ctx);
                    ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    homeLayoutHolder.setLayoutParams(lp);
                    homeLayoutHolder.setOrientation(LinearLayout.VERTICAL);
                    homeLayoutHolder.setBackgroundColor(Color.BLACK);
                    homeLayoutHolder.setGravity(Gravity.CENTER);


                    TextView nocon = new TextView(ctx);
                    LinearLayout.LayoutParams h = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Margin in pixels from a fortieth of the width, passed through pxToDp: 1080
                    // px wide gives 27, and at density 3.0 that is 9.
                    int i_h = pxToDp(width / 40);
                    h.setMargins(i_h, i_h, i_h, i_h);
                    nocon.setLayoutParams(h);
                    nocon.setTextColor(Color.WHITE);
                    nocon.setGravity(Gravity.CENTER);
                    nocon.setText(ctx.getResources().getString(R.string.server));
                    homeLayoutHolder.addView(nocon);

                    activity_main.addView(homeLayoutHolder);
                } else {
                    yukleniyor.setVisibility(View.INVISIBLE);

                }
            }
        }
    }

    /**
     * Builds grid entries from resimBilgileri, all of it on the first load and only the newest
     * page otherwise. The index i counts across all pages, so inserted cells keep a spacing of 15
     * records. For example, a second page of 100 covers i = 100 to 199 and inserts before 105,
     * 120, ... 195, seven in all.
     */
    public void Ekle() {


        Log.e("liste", "" + resimBilgileri.toString());
        if (!dahafazla) {
            for (int i = 0; i < resimBilgileri.size(); i++) {


                // The regex escapes the separator so it is matched literally; fields 0 to 2 are
                // used and boyut is not.
                String[] farkli_bilgiler = resimBilgileri.get(i).split("\\*\\-\\*");
                if (i > 0 && (i % 15) == 0 && MainActivity.elmasSayisi <= 250 && !MainActivity.sinirsizMi) {
                    kacReklamEklendi++;

                    // The inserted cell copies the current record's fields with type 0; the
                    // record's own cell follows with type 1. Spaces are removed from the link in
                    // both.
                    model_list.add(new Model_Walls(farkli_bilgiler[0], farkli_bilgiler[1].replace(" ", ""), farkli_bilgiler[2], 0));
                }
                model_list.add(new Model_Walls(farkli_bilgiler[0], farkli_bilgiler[1].replace(" ", ""), farkli_bilgiler[2], 1));

            }
        } else {

            for (int i = resimBilgileri.size() - yenieklenecek; i < resimBilgileri.size(); i++) {


                String[] farkli_bilgiler = resimBilgileri.get(i).split("\\*\\-\\*");
                if (i > 0 && (i % 15) == 0 && MainActivity.elmasSayisi <= 250 && !MainActivity.sinirsizMi) {
                    kacReklamEklendi++;
                    model_list.add(new Model_Walls(farkli_bilgiler[0], farkli_bilgiler[1].replace(" ", ""), farkli_bilgiler[2], 0));
                }

                model_list.add(new Model_Walls(farkli_bilgiler[0], farkli_bilgiler[1].replace(" ", ""), farkli_bilgiler[2], 1));

            }
        }



        // The whole grid is rebound even when only a new page was appended.
        adapter_items.notifyDataSetChanged();

        yukleniyor.setVisibility(View.GONE);


    }


    /**
     * Divides by the system density and truncates: 27 px at density 3.0 gives 9.
     */
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }

}
