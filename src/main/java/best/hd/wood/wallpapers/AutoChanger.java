/*
 * This fragment starts and stops HelloService as an on/off toggle. Its state is stored in the
 * "bilgiler" shared preferences. The first start records baslamaTarihi and begins a three-day
 * trial. degissinmi remembers whether the service should be running, so the button label can be
 * restored when the view is recreated. Once the trial has passed and "autochanger" is not set, the
 * service is stopped and the button changes role. It either spends
 * MainActivity.autoChangerElmasSayisi from MainActivity.elmasSayisi to set "autochanger"
 * permanently, or it opens MarketGoster when the count is too low.
 */
package best.hd.wood.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import best.hd.wood.wallpapers.ui.home.HomeFragment;

public class AutoChanger extends Fragment {
    /**
     * This holds the stored trial start time. When nothing is stored it defaults to the current
     * time, so before the first start the elapsed time is about zero and the trial never looks
     * expired.
     */
    private long baslamaTarihi = 0;
    /**
     * The value stays 0 until the first start press records baslamaTarihi, and it is then stored
     * as 1 so the date is written only once.
     */
    private int eklendiMi = 0;
    private MainActivity ctx;
    private boolean aboneOlmakZorunluMu = false;
    private TextView yazi;
    private TextView uygula;
    private TextView calisiyormu;
    private View view;
    private boolean durum;
    private boolean autoChangerAlindiMi = false;

    public AutoChanger() {
    }

    /**
     * ctx from this constructor is overwritten in onAttach. The no-argument constructor is enough
     * for the fragment to work.
     */
    public AutoChanger(MainActivity ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a MainActivity, otherwise this cast throws.
        ctx = (MainActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frag_otodegis, container, false);

        final RelativeLayout gereklielmas = view.findViewById(R.id.gereklielmas);
        gereklielmas.setVisibility(View.INVISIBLE);

        uygula = view.findViewById(R.id.uygula);
        calisiyormu = view.findViewById(R.id.calisiyormu);
        yazi = view.findViewById(R.id.yazi);

        SharedPreferences shBilgiler = ctx.getSharedPreferences("bilgiler", Activity.MODE_PRIVATE);
        // One editor is shared with the click listener. Values put in one branch are written by
        // whichever apply runs later in that click.
        final SharedPreferences.Editor editor = shBilgiler.edit();

        baslamaTarihi = shBilgiler.getLong("baslamaTarihi", System.currentTimeMillis());
        eklendiMi = shBilgiler.getInt("eklendiMi", 0);

        autoChangerAlindiMi = shBilgiler.getBoolean("autochanger",false);

        durum = shBilgiler.getBoolean("degissinmi",false);
        // This restores the running look of the button when degissinmi is stored as true, before
        // the expiry check below may override it.
        if(durum){
            calisiyormu.setText(""+ctx.getResources().getString(R.string.calisiyormu));
            uygula.setBackgroundResource(R.drawable.back_autostop);
            uygula.setText(""+ctx.getResources().getString(R.string.stop));
        }

        // Free trial of three days has run out and the feature was not bought
        if((System.currentTimeMillis()-baslamaTarihi)>259200000){

            // The lock applies only when the feature was not bought. It stops the service, clears
            // degissinmi and turns the button into a buy or unlock control.
            if(!autoChangerAlindiMi){

                aboneOlmakZorunluMu = true;

                gereklielmas.setVisibility(View.VISIBLE);
                stopHelloService();

                durum = false;

                yazi.setText(ctx.getResources().getString(R.string.suredoldu));
                uygula.setTextColor(Color.parseColor("#444444"));
                uygula.setBackgroundResource(R.drawable.back_aboneolselector);
                // For example, with elmasSayisi 50 and a price of 30, the label reads start,
                // meaning unlock. With 20 it reads satinal and leads to the market.
                if(MainActivity.elmasSayisi>=MainActivity.autoChangerElmasSayisi){
                    uygula.setText(""+ctx.getResources().getString(R.string.start));
                }else {
                    uygula.setText(""+ctx.getResources().getString(R.string.satinal));
                }

                calisiyormu.setText("");

                editor.putBoolean("degissinmi",false);
                editor.apply();

            }

        }


        uygula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(aboneOlmakZorunluMu){

                    // Unlocking subtracts the price. For example, 50 - 30 = 20 is written through
                    // elmasGuncelle and into the static count. The HomeFragment label is updated
                    // only when MainActivity.sinirsizMi is false.
                    if(MainActivity.elmasSayisi>=MainActivity.autoChangerElmasSayisi){

                        ElmasVeReklamVerileri eVeRV = new ElmasVeReklamVerileri(ctx);

                        int elmasYeni = MainActivity.elmasSayisi-MainActivity.autoChangerElmasSayisi;

                        eVeRV.elmasGuncelle(elmasYeni);

                        MainActivity.elmasSayisi=elmasYeni;

                        if(!MainActivity.sinirsizMi){
                            HomeFragment.elmasSayisi.setText(""+elmasYeni);
                        }
                        yazi.setText(ctx.getResources().getString(R.string.degisyazi));
                        uygula.setBackgroundResource(R.drawable.back_autostart);
                        uygula.setText(""+ctx.getResources().getString(R.string.start));
                        uygula.setTextColor(Color.parseColor("#ffffff"));
                        // Persisting "autochanger" makes later onCreateView calls skip the lock.
                        // The service is not started here, so the user presses again to start it.
                        editor.putBoolean("autochanger",true);
                        editor.apply();
                        aboneOlmakZorunluMu = false;
                        gereklielmas.setVisibility(View.INVISIBLE);

                    }else {
                        // When the count is too low, the market dialog opens with the four prices
                        // and the "autochanger" identifier.
                        new MarketGoster(ctx,MainActivity.binFiyat,MainActivity.onbinFiyat,MainActivity.ellibinFiyat,MainActivity.sinirsizFiyat,"autochanger");
                    }

                }else {
                    // The first ever start fixes the trial's start time. Later presses keep it,
                    // because eklendiMi is now 1 both in memory and, after the apply below, in
                    // storage.
                    if(eklendiMi==0){
                        editor.putLong("baslamaTarihi",System.currentTimeMillis());
                        editor.putInt("eklendiMi",1);
                        eklendiMi =1;
                    }

                    // durum mirrors the stored degissinmi. Each press flips the service, the
                    // button style and the stored flag together.
                    if(durum){

                        Toast.makeText(ctx,""+ctx.getResources().getString(R.string.durdumu), Toast.LENGTH_SHORT).show();

                        stopHelloService();

                        durum = false;

                        uygula.setBackgroundResource(R.drawable.back_autostart);
                        uygula.setText(""+ctx.getResources().getString(R.string.start));

                        calisiyormu.setText(""+ctx.getResources().getString(R.string.durdumu));

                        editor.putBoolean("degissinmi",false);
                        editor.apply();

                    }else {

                        Toast.makeText(ctx,""+ctx.getResources().getString(R.string.calisti), Toast.LENGTH_SHORT).show();

                        startHelloService();

                        durum = true;
                        uygula.setBackgroundResource(R.drawable.back_autostop);
                        uygula.setText(""+ctx.getResources().getString(R.string.stop));

                        calisiyormu.setText(""+ctx.getResources().getString(R.string.calisiyormu));

                        editor.putBoolean("degissinmi",true);
                        editor.apply();

                    }
                }
            }
        });

        return view;
    }


    /**
     * The pixel value is divided by the system display density and truncated. For example, 301 px
     * at density 2.0 gives 150.
     */
    public static int pxToDp(final int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public void startHelloService() {
        Intent intent = new Intent(ctx, HelloService.class);

        // From Android O, a background start must use startForegroundService. The service is then
        // required by the platform to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ctx.startForegroundService(intent);
        }else{
            ctx.startService(intent);
        }

    }

    public void stopHelloService() {
        // Any exception from stopService is swallowed, so stopping when the service is not running
        // has no visible effect.
        try {
            Intent intent = new Intent(ctx, HelloService.class);
            ctx.stopService(intent);
        }catch (Exception e){

        }
    }
}
