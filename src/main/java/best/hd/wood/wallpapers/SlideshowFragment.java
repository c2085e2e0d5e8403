/*
 * Shows a full-screen pager of wallpapers. Each item arrives in the fragment arguments as a string
 * joined by "*-*", and each page loads a URL sized to the measured screen through Glide. When a
 * page is selected, displayMetaInfo writes the item's id into the share button's tag and its URL,
 * flag and size label into the download button's tag, then shows either the action buttons or the
 * diamond and subscription panels. The download, share and set buttons rebuild a full-size URL
 * from that tag and pass it to haberimvar. haberimvar fetches and decodes the image on an
 * AsyncTask and hands it to SaveImage, which writes a JPEG and may open a chooser. Static fields
 * on MainActivity decide which items count as bought and when ads are built or shown.
 */
package best.hd.wood.wallpapers;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import best.hd.wood.wallpapers.ui.home.HomeFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Needs a MainActivity host, because onAttach casts the context to it. Much of its behaviour
 * depends on static MainActivity state that is set elsewhere.
 */
public class SlideshowFragment extends Fragment {
    /**
     * Set in onAttach from the attached context. Every resource lookup, window change, permission
     * call and toast goes through it.
     */
    private MainActivity ctx;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TextView indiryazi,setyazi,elmasSayisi;
    private LinearLayout yukleniyor,altbutonlar,abonelikln,elmasVerLn;
    /**
     * indir and paylas also hold state. displayMetaInfo writes the current item's id into paylas's
     * tag and its URL, flag and size label into indir's tag. Every click handler reads the item
     * from those tags, not from images.
     */
    private RelativeLayout usttaraf,indir,set,paylas,geri,ustbutonlar,elmasLn;
    /**
     * Raw item strings, set once in onAttach. Each must split on "*-*" into at least four parts:
     * id, preview URL, integer flag and size label.
     */
    private ArrayList<String> images;
    private CoordinatorLayout snack;
    private Snackbar snackbar;
    private Button elmasverButton;

    /**
     * Screen size in pixels, measured in onCreateView. Their product picks the download size, and
     * both values feed Glide's override.
     */
    int width,height;
    /**
     * Start page, taken from the "position" argument. It is also the base for kacOlustur's 25-item
     * blocks.
     */
    private int selectedPosition = 0;
    /**
     * Integer flag parsed from the current item's third field. 0 lets the item be shared and shows
     * the plain buttons; any other value puts it behind diamonds or a purchase.
     */
    private int editorSecimiMi=0;
    /**
     * Page count the adapter reports. It is fixed at attach time, so later changes to images are
     * not reflected.
     */
    private int kacItemVar=0;
    /**
     * Counts onPageSelected calls for this view. It drives the every-25 and every-50 promotion
     * checks in displayMetaInfo.
     */
    private int kacSayfaDegisti=0;

    @Override
    public void onAttach(Context context)
    {
        // The arguments must carry an "images" list and a "position" int.
        images = getArguments().getStringArrayList("images");
        kacItemVar= images.size();
        super.onAttach(context);
        // Throws ClassCastException for any host activity other than MainActivity.
        this.ctx = (MainActivity) context;
    }
    /**
     * Measures the screen, wires every button, runs the ad check, then attaches the adapter and
     * jumps to the start page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Counts slideshow openings across the app. The ad check near the end of this method reads
        // this count.
        MainActivity.kacinciSlideshowAcildi++;
        Display display;
        // Measures the full physical display, bars included, where possible. API 17 and up use
        // getRealMetrics. API 14 to 16 call the raw size methods by reflection. Older devices, or
        // a failed reflective call, fall back to getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            display = ctx.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            display = ctx.getWindowManager().getDefaultDisplay();
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                width = display.getWidth();
                height = display.getHeight();
            }
        }
        else
        {
            display = ctx.getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
        }
        // Lets the window extend under the status and navigation bars. The paddings set below from
        // statusBarHeight and navigationBarHeight keep the top and bottom controls clear of those
        // bars.
        ctx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        ctx.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        View view = inflater.inflate(R.layout.fragment_slider, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        yukleniyor=view.findViewById(R.id.yukleniyor);
        // The loading indicator starts hidden. Each action shows it, and haberimvar's
        // onPostExecute hides it again.
        yukleniyor.setVisibility(View.INVISIBLE);
        elmasLn=view.findViewById(R.id.elmasLn);
        elmasSayisi=view.findViewById(R.id.elmasSayisi);
        // Shows the diamond cost of locked items. The value is read only once, here.
        elmasSayisi.setText(MainActivity.gerekliElmasSayisi+"");
        elmasverButton=view.findViewById(R.id.elmasverButton);
        //elmas odulu
        elmasVerLn=view.findViewById(R.id.elmasverLn);
        //altbutonlar
        altbutonlar=view.findViewById(R.id.altbutonlar);
        abonelikln=view.findViewById(R.id.abonelikln);
        TextView bin_fiyat=view.findViewById(R.id.bin_fiyat);
        // Price labels are copied from MainActivity's static strings once, when the view is built.
        bin_fiyat.setText(MainActivity.binFiyat);
        TextView onbin_fiyat=view.findViewById(R.id.onbin_fiyat);
        onbin_fiyat.setText(MainActivity.onbinFiyat);

        snack = view.findViewById(R.id.snack);
        usttaraf=view.findViewById(R.id.usttaraf);
        ustbutonlar=view.findViewById(R.id.ustbutonlar);
        indir=view.findViewById(R.id.indir);
        indiryazi=view.findViewById(R.id.indirtext);
        TextView pleasewaityazi=view.findViewById(R.id.pleaseWait);
        setyazi=view.findViewById(R.id.settext);

        paylas=view.findViewById(R.id.share);
        geri=view.findViewById(R.id.back);
        set=view.findViewById(R.id.set);
        // A one-element array, so the anonymous listeners below can change the chosen product. It
        // starts as "onbin", and the buy button sends whichever row was picked last.
        final String[] SKU_ID = {"onbin"};
        LinearLayout bin_ln=view.findViewById(R.id.binLn);
        final LinearLayout onbin_ln=view.findViewById(R.id.onbinLn);
        // Picking a product highlights its row and unhighlights the other. If a tap on the image
        // had hidden the top bar, it also brings the bar back and restores full panel opacity.
        bin_ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SKU_ID[0] ="bin";
                bin_ln.setBackgroundResource(R.drawable.back_secilioge);
                onbin_ln.setBackgroundResource(R.drawable.back_seciliolmayanoge);
                if(usttaraf.getVisibility()==View.INVISIBLE)
                {
                    usttaraf.setVisibility(View.VISIBLE);
                    abonelikln.setAlpha(1.0f);
                }
            }
        });
        onbin_ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SKU_ID[0] ="onbin";
                onbin_ln.setBackgroundResource(R.drawable.back_secilioge);
                bin_ln.setBackgroundResource(R.drawable.back_seciliolmayanoge);
                if(usttaraf.getVisibility()==View.INVISIBLE)
                {
                    usttaraf.setVisibility(View.VISIBLE);
                    abonelikln.setAlpha(1.0f);
                }
            }
        });
        Button aboneolButton=view.findViewById(R.id.aboneolButton);
        aboneolButton.setText(ctx.getResources().getString(R.string.satinal));
        aboneolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the purchase with the chosen product id and the source string "slide".
                // Nothing in this fragment handles the outcome.
                MainActivity.inappsetup.buyProduct(SKU_ID[0],"slide");
            }
        });
        // Spends diamonds to unlock the current item. It hides the offer, records the item id as
        // bought, and subtracts gerekliElmasSayisi from the stored count, updating both the static
        // copy and the home screen label.
        elmasverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                elmasVerLn.setVisibility(View.INVISIBLE);
                ElmasVeReklamVerileri elmasreklam =new ElmasVeReklamVerileri(ctx);
                // The ownership tests look for "*id*", and this append adds "id*". The new entry
                // is therefore only found when alinanlar already ends with "*". Unlimited users
                // skip the in-memory list, but alinanGuncelle below still records the item.
                if(!MainActivity.sinirsizMi)
                    MainActivity.alinanlar=MainActivity.alinanlar+paylas.getTag().toString()+"*";

                elmasreklam.alinanGuncelle(paylas.getTag().toString());
                // There is no floor at zero here; displayMetaInfo only shows this offer when
                // elmasSayisi is at least the cost. For example, 12 diamonds at a cost of 5 stores
                // 7.
                int elmassayisi= elmasreklam.elmasAl()-MainActivity.gerekliElmasSayisi;
                elmasreklam.elmasGuncelle( elmassayisi);
                MainActivity.elmasSayisi=elmassayisi;
                if (!MainActivity.sinirsizMi) {
                    // HomeFragment.elmasSayisi is a static view, so it must already exist when a
                    // non-unlimited user taps this.
                    HomeFragment.elmasSayisi.setText(elmassayisi + "");
                }

            }
        });


        // Moves the top buttons below the status bar, which the no-limits window flag would
        // otherwise cover.
        ustbutonlar.setPadding(0,MainActivity.statusBarHeight,0,0);

        //NAVBAR HEIYT
        boolean hasMenuKey = ViewConfiguration.get(this.ctx).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(android.view.KeyEvent.KEYCODE_BACK);
        // With neither a hardware menu key nor a back key, the code assumes an on-screen
        // navigation bar. It adds that bar's height to the bottom padding of the bottom panels;
        // otherwise they keep only their base padding.
        if(!hasMenuKey && !hasBackKey)
        {
            altbutonlar.setPadding(0,0,0, MainActivity.navigationBarHeight);
            abonelikln.setPadding(SpToPx(10),SpToPx(10),SpToPx(10),SpToPx(10)+MainActivity.navigationBarHeight);
            elmasVerLn.setPadding(SpToPx(15),SpToPx(15),SpToPx(15),SpToPx(50)+MainActivity.navigationBarHeight);
        }
        else
        {
            abonelikln.setPadding(SpToPx(10),SpToPx(10),SpToPx(10),SpToPx(10));
            elmasVerLn.setPadding(SpToPx(15),SpToPx(15),SpToPx(15),SpToPx(50));
        }

        // Back pops the fragment manager's back stack.
        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {getFragmentManager().popBackStack();}
        });
        paylas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is allowed for unlimited users, for items already in alinanlar, and for
                // items whose flag is 0. Any other item only gets a reminder toast.
                if((MainActivity.sinirsizMi || MainActivity.alinanlar.contains("*"+paylas.getTag().toString()+"*") || editorSecimiMi==0)) {
                    // Checks write permission without prompting. If it is missing, the else branch
                    // shows a snackbar and requests the permission with code 23; nothing here
                    // retries the share after a grant.
                    int permissionCheck = ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        yukleniyor.setVisibility(View.VISIBLE);
                        // Turns the preview URL in indir's tag into a larger one, by host. The
                        // first host gets the screen size after the text before "540x720", so a
                        // 1080 by 2400 screen yields "...1080x2400". The second keeps the text
                        // before "&h=" and asks for height 3000. The third and fourth swap a
                        // small-file suffix for a larger one. Cutting at a marker also drops the
                        // "*-*flag*-*size" tail of the tag. If the marker is absent, the whole tag
                        // is kept, tail included.
                        if (indir.getTag().toString().contains("unsplash.com"))
                        {
                            String iniş = indir.getTag().toString().split("540x720")[0];
                            iniş = iniş + width + "x" + height;
                            haberimvar("paylas", iniş, paylas.getTag().toString());
                        }
                        else if(indir.getTag().toString().contains("pexels.com"))
                        {
                            String andhere=indir.getTag().toString();
                            String action2[]=andhere.split("\\&h=");
                            haberimvar("paylas",action2[0]+"&h=3000",paylas.getTag().toString());

                        }
                        else if(indir.getTag().toString().contains("pixabay.com"))
                        {
                            String andhere=indir.getTag().toString();
                            String action2[]=andhere.split("\\__340.jpg");
                            haberimvar("paylas",action2[0]+"_1280.jpg",paylas.getTag().toString());
                        }
                        else if(indir.getTag().toString().contains("oyunadam.com"))
                        {
                            String andhere=indir.getTag().toString();
                            String action2[]=andhere.split("\\_kucuk.jpg");
                            haberimvar("paylas",action2[0]+"_buyuk.jpg",paylas.getTag().toString());
                        }
                        else
                        {
                            // Fallback for any other host; the tag must contain "_kucuk.jpg", or
                            // reading split[1] throws. For a tag "base_kucuk.jpg*-*1*-*2160x3840",
                            // the first split gives "base" and "*-*1*-*2160x3840". The second
                            // split gives "", "1" and "2160x3840", so split2[2] is the size label.
                            String andhere = indir.getTag().toString();
                            String split[] = andhere.split("_kucuk.jpg");
                            String split2[] = split[1].split("\\*\\-\\*");
                            // Picks a size by screen area, and the item's own label caps the
                            // choice. A 1080 by 2400 screen gives 2592000, which is above 2073600
                            // and at most 3686400, so a "2160x3840" item fetches "1440x2560". A
                            // 720 by 1280 screen gives 921600, which is not above the first limit,
                            // so it gets "720x1280".
                            if (split2[2].equals("2160x3840")) {
                                int kaciletouyumlu = width * height;
                                if (kaciletouyumlu > 921600)
                                {
                                    if (kaciletouyumlu <= 2073600)
                                        split2[2] = "1080x1920";
                                    else if (kaciletouyumlu > 2073600 && kaciletouyumlu <= 3686400)
                                        split2[2] = "1440x2560";
                                    else if (kaciletouyumlu > 3686400)
                                        split2[2] = "2160x3840";
                                }
                                else split2[2] = "720x1280";
                            }
                            else if (split2[2].equals("1440x2560")) {
                                int kaciletouyumlu = width * height;
                                if (kaciletouyumlu > 921600)
                                {
                                    if (kaciletouyumlu <= 2073600)
                                        split2[2] = "1080x1920";
                                    else if (kaciletouyumlu > 2073600)
                                        split2[2] = "1440x2560";
                                }
                                else split2[2] = "720x1280";
                            }
                            else if (split2[2].equals("1080x1920")) {
                                int kaciletouyumlu = width * height;
                                if (kaciletouyumlu > 921600)
                                {
                                    if (kaciletouyumlu > 921600)
                                        split2[2] = "1080x1920";
                                }
                                else split2[2] = "720x1280";
                            }
                            else if (split2[2].equals("720x1280")) {

                            }
                            else if (split2[2].equals("4k")) {
                                // "4k" skips the 1440 step: an area up to 2073600 gets "1080x1920"
                                // and any larger area gets "2160x3840". A "720x1280" label is kept
                                // as is, and any label not listed falls to "720x1280".
                                if ((width * height) <= 2073600)
                                    split2[2] = "1080x1920";
                                else
                                    split2[2] = "2160x3840";
                            }
                            else split2[2] = "720x1280";

                            // Rebuilds the name from the base, "_", the chosen size and ".jpg",
                            // for example "base_1440x2560.jpg".
                            String serverdenAlicakIndir = split[0] + "_" + split2[2] + ".jpg";
                            haberimvar("paylas", serverdenAlicakIndir, paylas.getTag().toString());
                        }
                    }
                    else {
                        // The snackbar stays up until its dismiss action is tapped. It is kept in
                        // the field so that action, and haberimvar's delayed dismiss, can reach
                        // it.
                        snackbar = Snackbar.make(snack, "We need permission.", Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction("dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();

                            }
                        });
                        snackbar.show();
                        ActivityCompat.requestPermissions(ctx, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23);
                    }
                }
                else
                    Toast.makeText(ctx,""+ctx.getResources().getString(R.string.satinaluyari),Toast.LENGTH_SHORT).show();
            }
        });

        // Download asks for write permission through Dexter on every tap. The callback runs the
        // same URL rewrite as share, except the first host gets a fixed "2400x3000" instead of the
        // screen size.
        indir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) { Dexter.withActivity(ctx)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                        // Constructs a VeriGonder with a category endpoint and the item id before
                        // fetching the image. Nothing here reads its outcome.
                        String url = "http://files.example/indir.php?kat" + ctx.getResources().getString(R.string.cat);
                        new VeriGonder(url, "" + paylas.getTag().toString());
                        yukleniyor.setVisibility(View.VISIBLE);
                        // Disables and dims the button. onPageScrollStateChanged is the only place
                        // that turns it back on, so a failed download leaves it disabled until the
                        // pager moves.
                        indir.setClickable(false);
                        indir.setFocusable(false);
                        indir.setAlpha(0.5f);
                        if (indir.getTag().toString().contains("unsplash.com"))
                        {
                            String andhere=indir.getTag().toString();
                            String action2[]=andhere.split("540x720");
                            haberimvar("indir",action2[0]+"2400x3000",paylas.getTag().toString());
                        }
                        else if(indir.getTag().toString().contains("pexels.com"))
                        {
                            String andhere=indir.getTag().toString();
                            String action2[]=andhere.split("\\&h=");
                            haberimvar("indir",action2[0]+"&h=3000",paylas.getTag().toString());
                        }
                        else if(indir.getTag().toString().contains("pixabay.com"))
                        {
                            String andhere=indir.getTag().toString();
                            String action2[]=andhere.split("\\__340.jpg");
                            haberimvar("indir",action2[0]+"_1280.jpg",paylas.getTag().toString());
                        }
                        else if(indir.getTag().toString().contains("oyunadam.com"))
                        {
                            String andhere=indir.getTag().toString();
                            String action2[]=andhere.split("\\_kucuk.jpg");
                            haberimvar("indir",action2[0]+"_buyuk.jpg",paylas.getTag().toString());
                        }
                        else
                        {
                            String andhere = indir.getTag().toString();
                            String splitter[] = andhere.split("_kucuk.jpg");
                            String split2[] = splitter[1].split("\\*\\-\\*");
                            // Uses the same area ladder as the share handler and the adapter, so
                            // the downloaded size matches what the pager previewed on this screen.
                            if (split2[2].equals("2160x3840")) {
                                int kaciletouyumlu = width * height;
                                if (kaciletouyumlu > 921600)
                                {
                                    if (kaciletouyumlu <= 2073600)
                                        split2[2] = "1080x1920";
                                    else if (kaciletouyumlu > 2073600 && kaciletouyumlu <= 3686400)
                                        split2[2] = "1440x2560";
                                    else if (kaciletouyumlu > 3686400)
                                        split2[2] = "2160x3840";
                                }
                                else split2[2] = "720x1280";
                            }
                            else if (split2[2].equals("1440x2560")) {
                                int kaciletouyumlu = width * height;
                                if (kaciletouyumlu > 921600)
                                {
                                    if (kaciletouyumlu <= 2073600)
                                        split2[2] = "1080x1920";
                                    else if (kaciletouyumlu > 2073600)
                                        split2[2] = "1440x2560";
                                }
                                else split2[2] = "720x1280";
                            }
                            else if (split2[2].equals("1080x1920")) {
                                int kaciletouyumlu = width * height;
                                if (kaciletouyumlu > 921600)
                                {
                                    if (kaciletouyumlu > 921600)
                                        split2[2] = "1080x1920";
                                }
                                else split2[2] = "720x1280";
                            }
                            else if (split2[2].equals("720x1280")) {

                            }
                            else if (split2[2].equals("4k")) {
                                if ((width * height) <= 2073600)
                                    split2[2] = "1080x1920";
                                else
                                    split2[2] = "2160x3840";
                            }
                            else split2[2] = "720x1280";

                            String serverdenAlicakIndir = splitter[0] + "_" + split2[2] + ".jpg";
                            haberimvar("indir", serverdenAlicakIndir, paylas.getTag().toString());
                        }
                        }
                        else {
                            snackbar = Snackbar.make(snack, "We need permission.", Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction("dismiss", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    snackbar.dismiss();

                                }
                            });
                            snackbar.show();
                            ActivityCompat.requestPermissions(ctx, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23);
                        }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the request lets the system dialog appear without first
                        // showing an explanation.
                        token.continuePermissionRequest();
                    }
                }).check();
            }
        });
        // Ads run only while reklamDurum is false. The first time reklamOlustuMu is false, this
        // only builds them. Later openings show one when kacinciSlideshowAcildi is a multiple of
        // kactaBirReklamGoster, so a value of 3 gives every third opening. A value of 0 would
        // throw ArithmeticException.
        if(!MainActivity.reklamDurum)
        {
            if(!MainActivity.adManager.reklamOlustuMu)
            {
                MainActivity.adManager.reklamOlustuMu=true;
                MainActivity.adManager.reklamlariOlustur();
            }
            else
            {
                if(MainActivity.kacinciSlideshowAcildi%MainActivity.kactaBirReklamGoster==0)
                    MainActivity.adManager.reklamGoster(false);
            }
        }
        // Checks permission twice, first through ContextCompat and then through
        // doesUserHavePermission. Only a failed outer check also requests the permission; a failed
        // inner check just shows a snackbar.
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionCheck = ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    if (doesUserHavePermission()) {
                        yukleniyor.setVisibility(View.VISIBLE);
                        set.setClickable(false);
                        set.setFocusable(false);
                        set.setAlpha(0.5f);
                        // Uses the same host rewrites as download, including the fixed "2400x3000"
                        // for the first host.
                        if (indir.getTag().toString().contains("unsplash.com"))
                        {
                            String andhere=indir.getTag().toString();
                            String action2[]=andhere.split("540x720");
                            haberimvar("set",action2[0]+"2400x3000",paylas.getTag().toString());
                        }
                        else if(indir.getTag().toString().contains("pexels.com"))
                        {
                            String andhere=indir.getTag().toString();
                            String action2[]=andhere.split("\\&h=");
                            haberimvar("set",action2[0]+"&h=3000",paylas.getTag().toString());
                        }
                        else if(indir.getTag().toString().contains("pixabay.com"))
                        {
                            String andhere=indir.getTag().toString();
                            String action2[]=andhere.split("\\__340.jpg");
                            haberimvar("set",action2[0]+"_1280.jpg",paylas.getTag().toString());
                        }
                        else if(indir.getTag().toString().contains("oyunadam.com"))
                        {
                            String andhere=indir.getTag().toString();
                            String action2[]=andhere.split("\\_kucuk.jpg");
                            haberimvar("set",action2[0]+"_buyuk.jpg",paylas.getTag().toString());
                        }
                        else
                        {
                            // The tag must contain "_kucuk.jpg", or split[1] throws. split2[2] is
                            // the size label that the ladder below caps by screen area.
                            String andhere = indir.getTag().toString();
                            String split[] = andhere.split("_kucuk.jpg");
                            String split2[] = split[1].split("\\*\\-\\*");
                            if (split2[2].equals("2160x3840")) {
                                int kaciletouyumlu = width * height;
                                if (kaciletouyumlu > 921600)
                                {
                                    if (kaciletouyumlu <= 2073600)
                                        split2[2] = "1080x1920";
                                    else if (kaciletouyumlu > 2073600 && kaciletouyumlu <= 3686400)
                                        split2[2] = "1440x2560";
                                    else if (kaciletouyumlu > 3686400)
                                        split2[2] = "2160x3840";
                                }
                                else split2[2] = "720x1280";
                            }
                            else if (split2[2].equals("1440x2560")) {
                                int kaciletouyumlu = width * height;
                                if (kaciletouyumlu > 921600)
                                {
                                    if (kaciletouyumlu <= 2073600)
                                        split2[2] = "1080x1920";
                                    else if (kaciletouyumlu > 2073600)
                                        split2[2] = "1440x2560";
                                }
                                else split2[2] = "720x1280";
                            }
                            else if (split2[2].equals("1080x1920")) {
                                int kaciletouyumlu = width * height;
                                if (kaciletouyumlu > 921600)
                                {
                                    if (kaciletouyumlu > 921600)
                                        split2[2] = "1080x1920";
                                }
                                else split2[2] = "720x1280";
                            }
                            else if (split2[2].equals("720x1280")) {

                            }
                            else if (split2[2].equals("4k")) {
                                if ((width * height) <= 2073600)
                                    split2[2] = "1080x1920";
                                else
                                    split2[2] = "2160x3840";
                            }
                            else split2[2] = "720x1280";
                            // The action "set" reaches haberimvar's fallback branch, which calls
                            // SaveImage with mode 1, the attach-data chooser.
                            String serverdenAlicakIndir = split[0] + "_" + split2[2] + ".jpg";
                            haberimvar("set", serverdenAlicakIndir, paylas.getTag().toString());
                        }
                    } else {
                        snackbar = Snackbar.make(snack, "We need permission.", Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction("dismiss", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                snackbar.dismiss();

                            }
                        });
                        snackbar.show();
                    }
                }
                else {
                    snackbar = Snackbar.make(snack, "We need permission.", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("dismiss", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });
                    snackbar.show();
                    ActivityCompat.requestPermissions(ctx, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23);
                }
            }});

        selectedPosition = getArguments().getInt("position");
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        // The listener is added before the pager is positioned, so a nonzero start page also fires
        // onPageSelected.
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        viewPager.setClipToPadding(false);
        myViewPagerAdapter.notifyDataSetChanged();
        setCurrentItem(selectedPosition);

        return view;
    }
    /**
     * Jumps to the page without animation, then fills the controls directly. ViewPager reports a
     * selection only when the item changes, so for start page 0 this call alone sets the tags. For
     * any other start page, displayMetaInfo runs twice and kacSayfaDegisti starts at 1.
     */
    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
        // Uses the field, not the parameter; the only caller passes the same value.
        displayMetaInfo(selectedPosition);
    }
    //  page change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {kacSayfaDegisti++;
            displayMetaInfo(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
            indir.setClickable(true);
            indir.setFocusable(true);
            indir.setAlpha(1.0f);
            set.setClickable(true);
            set.setFocusable(true);
            set.setAlpha(1.0f);
        }
    };
    /**
     * Runs for each shown page. It first checks the promotion cadence, then refreshes the button
     * tags and decides which panels appear.
     */
    private void displayMetaInfo(int position) {
        // While appTiklandiMi is false, the promotion appears on every 25th page change (25, 50,
        // 75 and so on). Once it is true, the 50th, 100th and later changes build or show ads
        // instead, but only until reklamGosterdiMi is set. If the ads were not built yet, the 50th
        // change only builds them, and the first show waits for the 100th.
        if(kacSayfaDegisti%25==0 && kacSayfaDegisti!=0 && !MainActivity.appTiklandiMi) {
            new UygulamaReklamGoster(ctx, MainActivity.appResim, MainActivity.appLink, MainActivity.appBaslik);
        }
        else if(!MainActivity.reklamGosterdiMi && MainActivity.appTiklandiMi && kacSayfaDegisti%50==0 && kacSayfaDegisti!=0)
        {
            if(!MainActivity.reklamDurum)
            {
                if(!MainActivity.sinirsizMi) {
                    if (!MainActivity.adManager.reklamOlustuMu) {
                        MainActivity.adManager.reklamOlustuMu = true;
                        MainActivity.adManager.reklamlariOlustur();
                    } else {
                        MainActivity.reklamGosterdiMi = true;
                        MainActivity.adManager.reklamGoster(true);
                    }
                }
             }
        }

        // Item layout is id, preview URL, flag and size label. Fewer than four parts throws
        // ArrayIndexOutOfBoundsException.
        String split[]=images.get(position).split("\\*\\-\\*");
        paylas.setTag(split[0]);
        // Spaces are stripped from the URL here; the adapter loads it without stripping them.
        indir.setTag(split[1].replace(" ","")+"*-*"+split[2]+"*-*"+split[3]);
        indiryazi.setText(ctx.getResources().getString(R.string.download));
        indiryazi.setAlpha(1.0f);
        // A flag that is not numeric throws NumberFormatException.
        editorSecimiMi= Integer.parseInt(split[2]);
        if(editorSecimiMi==0)
        {
            elmasLn.setVisibility(View.INVISIBLE);
            altbutonlar.setVisibility(View.VISIBLE);
            abonelikln.setVisibility(View.INVISIBLE);
            elmasVerLn.setVisibility(View.INVISIBLE);
        }
        else
        {
            // The item is locked and not yet owned. With enough diamonds, billing ready and a user
            // who is not unlimited, the buttons show with the cost and the spend-diamonds offer.
            // With enough diamonds but billing not ready, or an unlimited user, only the buttons
            // show. Without enough diamonds, the buttons hide and the subscription panel appears.
            if(!MainActivity.alinanlar.contains("*"+paylas.getTag().toString()+"*"))
            {
                if(MainActivity.elmasSayisi>=MainActivity.gerekliElmasSayisi)
                {
                    if(MainActivity.billingTamamMi && !MainActivity.sinirsizMi)
                    {
                        if(MainActivity.alinanlar.contains("*"+paylas.getTag().toString()+"*"))
                        {
                            altbutonlar.setVisibility(View.VISIBLE);
                            elmasVerLn.setVisibility(View.INVISIBLE);
                            elmasLn.setVisibility(View.VISIBLE);
                            abonelikln.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            altbutonlar.setVisibility(View.VISIBLE);
                            elmasVerLn.setVisibility(View.VISIBLE);
                            elmasLn.setVisibility(View.VISIBLE);
                            abonelikln.setVisibility(View.INVISIBLE);
                        }
                    }
                    else
                    {
                        elmasLn.setVisibility(View.INVISIBLE);
                        elmasVerLn.setVisibility(View.INVISIBLE);
                        altbutonlar.setVisibility(View.VISIBLE);
                        abonelikln.setVisibility(View.INVISIBLE);
                    }
                }
                else
                {
                    elmasLn.setVisibility(View.VISIBLE);
                    abonelikln.setVisibility(View.VISIBLE);
                    elmasVerLn.setVisibility(View.INVISIBLE);
                    altbutonlar.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                // The item is already owned, so it gets the same panels as a free one.
                elmasLn.setVisibility(View.INVISIBLE);
                elmasVerLn.setVisibility(View.INVISIBLE);
                altbutonlar.setVisibility(View.VISIBLE);
                abonelikln.setVisibility(View.INVISIBLE);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }
    /**
     * Fetches himageurl on a worker thread and routes the result by action. "indir" only saves
     * (mode 0), "paylas" saves and shares (mode 2), and anything else saves and opens the set-as
     * chooser (mode 1). benzersiz names the saved file.
     */
    public void haberimvar(final String action,final String himageurl, final String benzersiz)
    {
        new AsyncTask<Void, Void, Void>()
        {
            // Holds an exception from the background work. onPostExecute reads it on the UI thread
            // to choose the error toast.
            private Exception hata;

            @Override
            protected Void doInBackground(Void... voids)
            {
                try
                {
                    if (action.equals("indir")) {
                        InputStream linkak = new URL(himageurl).openStream();
                        // SaveImage runs on this worker thread and catches its own errors into a
                        // snackbar. hata therefore mainly collects failures from opening and
                        // decoding the stream.
                        Bitmap decodeStream = BitmapFactory.decodeStream(linkak);
                        SaveImage(decodeStream, 0, benzersiz);
                        decodeStream.recycle();
                    }
                    else if (action.equals("paylas")) {
                            InputStream linkak = new URL(himageurl).openStream();
                            Bitmap decodeStream = BitmapFactory.decodeStream(linkak);
                            SaveImage(decodeStream, 2, benzersiz);
                    }
                    else {
                            InputStream linkak = new URL(himageurl).openStream();
                            Bitmap decodeStream = BitmapFactory.decodeStream(linkak);
                            SaveImage(decodeStream, 1, benzersiz);
                    }

                } catch (Exception ex) {
                    hata = ex;
                }
                return null;

            }
            @Override
            protected void onPostExecute(Void nothing){
                // Counted on every completion, whether it failed or not.
                MainActivity.indirmeSayisi++;
                if(hata != null)
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                else if(action.equals("indir"))
                {
                    // Unless reklamDurum is set, a successful download builds the ads the first
                    // time and shows one on later downloads.
                    if (!MainActivity.reklamDurum) {
                        if(!MainActivity.adManager.reklamOlustuMu) {
                            MainActivity.adManager.reklamOlustuMu=true;
                            MainActivity.adManager.reklamlariOlustur();
                        }
                        else
                            MainActivity.adManager.reklamGoster(true);
                    }
                    try{
                        // Any exception while relabelling the button is turned into a long toast.
                        indiryazi.setText(ctx.getResources().getString(R.string.indirildi));
                        indiryazi.setAlpha(0.5f);}catch(Exception e){Toast.makeText(ctx,""+ctx.getResources().getString(R.string.youcansee),Toast.LENGTH_LONG).show();}
                    try{
                        // Dismisses any open snackbar two seconds later. onPostExecute runs on the
                        // UI thread, so the new Handler posts to that thread.
                        final android.os.Handler handler = new android.os.Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(snackbar!=null)
                                    snackbar.dismiss();
                            }
                        }, 2000);}catch(Exception e){}
                }
                else if(action.equals("paylas"))
                {

                }

                // Hides the spinner after every outcome, success or failure.
                if(yukleniyor!=null && yukleniyor.getVisibility()==View.VISIBLE)
                    yukleniyor.setVisibility(View.INVISIBLE);}
        }.execute();
    }
    /**
     * Checking its own process reports the app's own grant. getActivity() must be non-null, so the
     * fragment has to be attached.
     */
    public boolean doesUserHavePermission() { return getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED; }
    /**
     * Writes the bitmap as a JPEG into a folder under the shared Pictures directory, then acts by
     * islem: 0 only saves, 1 opens the set-as chooser, 2 opens the share sheet. Errors end in an
     * error snackbar, or in a toast if the snackbar itself fails. Without permission, it shows a
     * snackbar and requests code 23.
     */
    public void SaveImage(Bitmap finalBitmap, int islem, String benzersiz) {
        if (doesUserHavePermission()) {
            String root = null;
            try {
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File myDir = new File(root, ctx.getResources().getString(R.string.klasor));

                boolean success = true;
                // If the subfolder cannot be created under Pictures, the code uses the same folder
                // name at the root of external storage, made with mkdirs. That result is not
                // checked, so a failure surfaces when the file is opened.
                if (!myDir.exists()) {
                    success = myDir.mkdir();
                }
                if (!success) {
                    myDir = new File(Environment.getExternalStorageDirectory() + "/" + ctx.getResources().getString(R.string.klasor));
                    myDir.mkdirs();
                }
                // One file per item id, for example "Wallpaper-abc.jpg". An existing file is
                // reused as is, so a second save of the same id writes nothing and leaves the
                // bitmap unrecycled.
                String fname = "Wallpaper-" + benzersiz + ".jpg";
                File file = new File(myDir, fname);
                try {
                    if (!file.exists()) {
                        FileOutputStream out = new FileOutputStream(file);
                        // Quality 100 gives the least JPEG loss. The bitmap is recycled right
                        // after and must not be drawn again.
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        finalBitmap.recycle();
                        out.flush();
                        out.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    throw e;
                } catch (IOException e) {
                    e.printStackTrace();
                    // A write error deletes the partial file, so the exists check above will not
                    // reuse it later. Both kinds of error are rethrown to the outer catch, which
                    // shows the snackbar.
                    file.delete();
                    throw e;
                }
                if (islem == 1) {
                        // The receiving app gets a content URI rather than a file path, and the
                        // read-grant flag lets it open that URI. The result comes back under
                        // request code 1001.
                        Uri uri = getImageContentUri(ctx, file);
                        Intent setWebImageIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setWebImageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        setWebImageIntent.setDataAndType(uri, "image/*");
                        setWebImageIntent.putExtra("mimeType", "image/*");
                        setWebImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(Intent.createChooser(setWebImageIntent, "" + ctx.getResources().getString(R.string.setas)), 1001);
                }

                if (islem == 2) {
                    // The name above always ends in ".jpg", so MimeTypeMap maps the extension
                    // "jpg" to image/jpeg.
                    String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType(type);
                    share.putExtra(Intent.EXTRA_STREAM, getImageContentUri(ctx,file));
                    startActivity(Intent.createChooser(share,""+ctx.getResources().getString(R.string.share)));
                }
            } catch (Exception ex) {
                try {
                    snackbar = Snackbar.make(snack, "" + ctx.getResources().getString(R.string.error) + "", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("" + ctx.getResources().getString(R.string.dismiss) + "", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();

                        }
                    });

                    snackbar.show();
                } catch (Exception e) {
                    Toast.makeText(getContext(), "" + ctx.getResources().getString(R.string.error) + "", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            snackbar = Snackbar.make(snack, "" + ctx.getResources().getString(R.string.weneddper) + "", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("" + ctx.getResources().getString(R.string.dismiss) + "", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    snackbar.dismiss();

                }
            });

            snackbar.show();
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23);

        }
    }

    /**
     * Looks for the MediaStore row whose DATA column equals the file's absolute path and appends
     * that row's id to the external images URI. With no row, it inserts one for an existing file
     * and returns the new URI. It returns null if the file is gone.
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            // _ID is in the query's projection, so getColumnIndex finds it rather than returning
            // -1.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null)
                cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    public void onStop(){
        super.onStop();
    }
    @Override
    public void onDestroyView(){super.onDestroyView();}
    @Override
    public void onDestroy(){super.onDestroy();}

    /**
     * Clears listeners, tags and view references, then removes any fragment tagged "slideFrag"
     * from the activity's manager. super.onDetach runs last, so getActivity() is still set here.
     */
    @Override
    public void onDetach() {

        snack = null;
        snackbar = null;
        viewPager = null;
        myViewPagerAdapter = null;
        // geri, paylas, indir and set must be non-null, which assumes onCreateView ran. Detaching
        // without a view throws NullPointerException.
        geri.setOnClickListener(null);
        geri=null;
        paylas.setOnClickListener(null);
        paylas.setTag(null);
        paylas = null;
        indir.setOnClickListener(null);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            indir.setBackground(null);
        indir.setTag(null);
        indir=null;
        set.setOnClickListener(null);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            set.setBackground(null);
        set.setTag(null);
        set=null;
        usttaraf=null;
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("slideFrag");
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        super.onDetach();
    }
    /**
     * View pager adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter
    {
        /**
         * Fetched again from the activity on every instantiateItem call.
         */
        private LayoutInflater layoutInflater;
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Builds one page: a full-screen image whose tap toggles the top bar. The URL follows
            // the host rules of the buttons but sized for preview. The first host gets the screen
            // size, and the second gets the screen height, so a 2400-pixel-tall screen asks for
            // "&h=2400".
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.fullscreen, container, false);
            // The position tag is the only mark a page carries; isViewFromObject matches pages by
            // identity.
            view.setTag(""+position);
            ImageView imageViewPreview = view.findViewById(R.id.image_preview);
            imageViewPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding the top bar also fades the purchase and diamond panels to 0.6
                    // opacity. Tapping again, or picking a product row, restores them.
                    if(usttaraf.getVisibility()==View.VISIBLE) {
                        usttaraf.setVisibility(View.INVISIBLE);
                        abonelikln.setAlpha(0.6f);
                        elmasVerLn.setAlpha(0.6f);
                    }
                    else {
                        usttaraf.setVisibility(View.VISIBLE);
                        abonelikln.setAlpha(1.0f);
                        elmasVerLn.setAlpha(1.0f);
                    }
                }
            });
            String andhere = images.get(position);
            String splitter[]=andhere.split("\\*\\-\\*");

            String serverdenAlicakfilm = splitter[1];
            if(serverdenAlicakfilm.contains("unsplash.com"))
            {
                String action2[]=serverdenAlicakfilm.split("540x720");
                serverdenAlicakfilm=action2[0]+""+width+"x"+height;
            }
            else if(serverdenAlicakfilm.contains("pexels.com"))
            {
                String action2[]=serverdenAlicakfilm.split("\\&h=");
                serverdenAlicakfilm=action2[0]+"&h="+height;
            }
            else if(serverdenAlicakfilm.contains("pixabay.com"))
            {
                String action2[]=serverdenAlicakfilm.split("\\__340.jpg");
                serverdenAlicakfilm=action2[0]+"_1280.jpg";
            }
            else if(serverdenAlicakfilm.contains("oyunadam.com"))
            {
                String action2[]=serverdenAlicakfilm.split("\\_kucuk.jpg");
                serverdenAlicakfilm=action2[0]+"_buyuk.jpg";
            }
            else
            {
                // pick the image size that suits the screen resolution
                String split2[] = serverdenAlicakfilm.split("\\_kucuk.jpg");
                // Here splitter[3] is the size label itself and split2[0] is the URL up to
                // "_kucuk.jpg". The ladder matches the button handlers, so the preview uses the
                // same size a download would.
                if (splitter[3].equals("2160x3840")) {
                    int kaciletouyumlu = width * height;
                    if (kaciletouyumlu > 921600)
                    {
                        if (kaciletouyumlu <= 2073600)
                            splitter[3] = "1080x1920";
                        else if (kaciletouyumlu > 2073600 && kaciletouyumlu <= 3686400)
                            splitter[3] = "1440x2560";
                        else if (kaciletouyumlu > 3686400)
                            splitter[3] = "2160x3840";
                    }
                    else splitter[3] = "720x1280";
                }
                else if (splitter[3].equals("1440x2560")) {
                    int kaciletouyumlu = width * height;
                    if (kaciletouyumlu > 921600)
                    {
                        if (kaciletouyumlu <= 2073600)
                            splitter[3] = "1080x1920";
                        else if (kaciletouyumlu > 2073600)
                            splitter[3] = "1440x2560";
                    }
                    else splitter[3] = "720x1280";
                }
                else if (splitter[3].equals("1080x1920")) {
                    int kaciletouyumlu = width * height;
                    if (kaciletouyumlu > 921600)
                    {
                        if (kaciletouyumlu > 921600)
                            splitter[3] = "1080x1920";
                    }
                    else splitter[3] = "720x1280";
                }
                else if (splitter[3].equals("720x1280")) {

                } else if (splitter[3].equals("4k")) {
                    if ((width * height) <= 2073600)
                        splitter[3] = "1080x1920";
                    else
                        splitter[3] = "2160x3840";
                }
                else splitter[3] = "720x1280";
                serverdenAlicakfilm = split2[0] + "_" + splitter[3] + ".jpg";
            }
            // Decodes at full ARGB_8888 quality, scaled to the screen size. It caches the fetched
            // source data on disk and shows a thumbnail at a tenth of the target size while the
            // full image loads.
            Glide
                    .with(imageViewPreview.getContext())
                    .load(serverdenAlicakfilm)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .thumbnail(0.1f)
                    .into(imageViewPreview);

            // The pager expects instantiateItem to add the view to the container itself.
            container.addView(view);
            return view;
        }
        @Override
        public int getCount() { return kacItemVar; }
        @Override
        public boolean isViewFromObject(View view, Object obj) { return view == obj; }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page and clears its image, so the bitmap Glide set can be released
            // along with the view.
            View view = (View)object;
            container.removeView(view);
            ImageView temp_imageview = view.findViewById(R.id.image_preview);
            temp_imageview.setImageResource(0);
            if (temp_imageview != null)
                temp_imageview.setImageDrawable(null);
            ((ViewPager) container).removeView(view);
        }
    }

    /**
     * Returns the size of the 25-item block that holds selectedPosition. Up to 25 items, it
     * returns the size. With 60 items and position 30, the block 25..49 ends before 60, so the
     * result is 25. With position 53, the block 50..74 passes 60, so the result is 60 % 25 = 10.
     */
    int kacOlustur() {
        if(images.size()<=25)
            return images.size();
        else
        {
            int icerik=0;
            if(images.size()>=(25*(selectedPosition/25)+25))
            {
                int basi25oluyor=25*(selectedPosition/25);

                int bisonraki25oluyor=basi25oluyor+25;

                // The position terms cancel: p%25 + b + 25 - (p%25 + b) is always 25.
                icerik= selectedPosition%25+bisonraki25oluyor-(selectedPosition%25+basi25oluyor);
            }else
            {
                // The leftover count of the last, partial block.
                icerik=images.size()%25;
            }
            return icerik;
        }

    }

    /**
     * Builds a full-screen dimmed report dialog. Submit dismisses only when both text fields are
     * non-empty, then confirms with a toast; the entered text is not read beyond its length.
     */
    private void raporDialog() {
        final Dialog dialog = new Dialog(ctx, R.style.YanlisIlerledin);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.9f);
        dialog.setContentView(R.layout.dialog_rapor);
        dialog.setCancelable(true);
        TextView textViewx = dialog.findViewById(R.id.textViewx);
        final EditText yorumyaz = dialog.findViewById(R.id.kadi);
        final EditText isim = dialog.findViewById(R.id.isim);
        final TextView kayitbutton = dialog.findViewById(R.id.kayitbutton);
        textViewx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        kayitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(yorumyaz.getText().length()>0 && isim.getText().length()>0) {
                    dialog.dismiss();
                    Toast.makeText(ctx,""+ctx.getResources().getString(R.string.aldik),Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(ctx,""+ctx.getResources().getString(R.string.bosluk),Toast.LENGTH_LONG).show();
            }
        });
        dialog.show();
    }
    /**
     * The value is scaled by scaledDensity, so padding follows the font size setting. For
     * example, 10 at 2.0 gives 20 px.
     */
    public int SpToPx(int sp)
    {
        // The cast truncates: 10 at a scaledDensity of 1.75 gives 17.5, returned as 17.
        return (int) (sp * this.ctx.getResources().getDisplayMetrics().scaledDensity);
    }
}
