/*
 * Shows a bottom-anchored purchase dialog with four selectable options whose price texts come from
 * the constructor, and sends the chosen product id to MainActivity.inappsetup.buyProduct together
 * with the nereden tag. The constructor opens the dialog right away, so creating an instance is
 * enough to display it. The current selection lives in a one-element array shared by the option
 * listeners and the button listener. Each option click records its id and highlights only its own
 * row. Button clicks within 3 seconds of the last accepted one are ignored.
 */
package best.hd.wood.wallpapers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MarketGoster {

    private MainActivity activity;
    private Dialog dialog = null;
    private TextView t_binKredi;
    private TextView t_onbinKredi;
    private TextView t_ellibinKredi;
    private TextView t_sinirsizKredi;
    private String f_binKredi;
    private String f_onbinKredi;
    private String f_ellibinKredi;
    private String f_sinirsizKredi;
    private Button aboneOl;
    /**
     * Elapsed realtime of the last accepted purchase click; starting at 0 lets the first click
     * through once the device has been up for over 3 seconds.
     */
    private long mLastClickTime = 0;
    /**
     * Replaced by the constructor argument and passed unchanged to buyProduct.
     */
    private String nereden = "anasayfa";


    public MarketGoster(MainActivity activity, String f_binKredi, String f_onbinKredi, String f_ellibinKredi, String f_sinirsizKredi, String nereden) {
        this.activity = activity;
        this.f_binKredi = f_binKredi;
        this.f_onbinKredi = f_onbinKredi;
        this.f_ellibinKredi = f_ellibinKredi;
        this.f_sinirsizKredi = f_sinirsizKredi;
        this.nereden = nereden;
        Goster();
    }


    /**
     * Needs the text views found in Goster, so it runs only at the end of Goster.
     */
    private void bilgileriAta() {
        t_binKredi.setText(f_binKredi);
        t_onbinKredi.setText(f_onbinKredi);
        t_ellibinKredi.setText(f_ellibinKredi);
        t_sinirsizKredi.setText(f_sinirsizKredi);
    }

    private void Goster() {
        dialog = new Dialog(activity, R.style.CustomDialog);
        // Dismissing clears the stored reference; this instance never shows the dialog again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (MarketGoster.this.dialog != null) {
                    MarketGoster.this.dialog = null;
                }
            }
        });
        // The window feature has to be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.85f);
        dialog.setContentView(R.layout.fragment_kredisatinal);

        final LinearLayout binLN = dialog.findViewById(R.id.binLn);
        final LinearLayout onbinLn = dialog.findViewById(R.id.onbinLn);
        final LinearLayout ellibinLn = dialog.findViewById(R.id.ellibinLn);
        final LinearLayout sinirsizLn = dialog.findViewById(R.id.sinirsizLn);

        t_binKredi = dialog.findViewById(R.id.bin_fiyat);
        t_onbinKredi = dialog.findViewById(R.id.onbin_fiyat);
        t_ellibinKredi = dialog.findViewById(R.id.ellibin_fiyat);
        t_sinirsizKredi = dialog.findViewById(R.id.sinirsiz_fiyat);

        aboneOl = dialog.findViewById(R.id.aboneolButton);


        dialog.setCancelable(true);
        // Full width, content height, anchored to the bottom edge of the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;

        // An array is used because anonymous listeners can capture only effectively final locals;
        // the default "ellibin" is bought if no row is tapped.
        final String[] SKU_ID = {"ellibin"};

        // Each row handler stores its id and gives the other three rows the unselected background,
        // so exactly one row looks selected after a tap.
        binLN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SKU_ID[0] = "bin";
                binLN.setBackgroundResource(R.drawable.back_secilioge);
                onbinLn.setBackgroundResource(R.drawable.back_seciliolmayanoge);
                ellibinLn.setBackgroundResource(R.drawable.back_seciliolmayanoge);
                sinirsizLn.setBackgroundResource(R.drawable.back_seciliolmayanoge);
            }
        });

        onbinLn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SKU_ID[0] = "onbin";
                onbinLn.setBackgroundResource(R.drawable.back_secilioge);
                binLN.setBackgroundResource(R.drawable.back_seciliolmayanoge);
                ellibinLn.setBackgroundResource(R.drawable.back_seciliolmayanoge);
                sinirsizLn.setBackgroundResource(R.drawable.back_seciliolmayanoge);
            }
        });

        ellibinLn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SKU_ID[0] = "ellibin";
                ellibinLn.setBackgroundResource(R.drawable.back_secilioge);
                onbinLn.setBackgroundResource(R.drawable.back_seciliolmayanoge);
                binLN.setBackgroundResource(R.drawable.back_seciliolmayanoge);
                sinirsizLn.setBackgroundResource(R.drawable.back_seciliolmayanoge);
            }
        });

        sinirsizLn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SKU_ID[0] = "sinirsiz";
                sinirsizLn.setBackgroundResource(R.drawable.back_secilioge);
                onbinLn.setBackgroundResource(R.drawable.back_seciliolmayanoge);
                ellibinLn.setBackgroundResource(R.drawable.back_seciliolmayanoge);
                binLN.setBackgroundResource(R.drawable.back_seciliolmayanoge);
            }
        });

        aboneOl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with the last accepted click at 10000 ms, a click at 12500 is
                // ignored (2500 < 3000) and one at 13100 is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000)
                    return;

                mLastClickTime = SystemClock.elapsedRealtime();
                // Relies on the static inappsetup assigned in MainActivity.onCreate.
                MainActivity.inappsetup.buyProduct(SKU_ID[0], nereden);
            }
        });

        dialog.show();
        // Texts are filled after show; the views were already found above, so this order works.
        bilgileriAta();


    }
}
