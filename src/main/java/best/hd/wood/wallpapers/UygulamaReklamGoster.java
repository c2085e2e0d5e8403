/*
 * Shows a bottom-aligned promotion dialog for another app as soon as the object is constructed, so
 * creating it is enough to display it. The title comes from the constructor, while the image and
 * the store id come from static fields on MainActivity. The dialog ignores back presses and
 * outside touches, so it closes only through its two buttons. The accept button records the click
 * in MainActivity.appTiklandiMi before opening the store.
 */
package best.hd.wood.wallpapers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class UygulamaReklamGoster {
    private Button okay, kapat;
    private MainActivity activity;
    private Dialog dialog;
    private String resim, link, baslik;

    public UygulamaReklamGoster(MainActivity activity, String resim_, String link_, String baslik_) {
    this.activity = activity;
    this.resim = resim_;
    this.link = link_;
    this.baslik = baslik_;
    Goster();
    }
    private void Goster() {

        dialog = new Dialog(activity, R.style.CustomDialog);

        // Drops the reference once the dialog closes, whichever button closed it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialog != null)
                    dialog = null;
            }
        });


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The transparent window background lets the layout's own shape show, and the rest of the
        // screen is dimmed at 0.85.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.85f);
        dialog.setContentView(R.layout.dialog_reklam);

        // These locals shadow the fields of the same names, which is why the title is read through
        // this.baslik below.
        TextView baslik = dialog.findViewById(R.id.baslik);
        ImageView resim = dialog.findViewById(R.id.resim);
        okay = dialog.findViewById(R.id.okay);
        kapat = dialog.findViewById(R.id.kapat);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        baslik.setText(this.baslik);

        Glide.with(resim.getContext()).load(MainActivity.appResim)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.DATA).thumbnail(0.1f)
                .into(resim);
        kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the store opens, so it is gone when the user
                // comes back.
                dialog.dismiss();
                MainActivity.appTiklandiMi = true;
                String  appPackageName = MainActivity.appLink;

                try {
                    // Tries the store app through the market scheme first, and falls back to the
                    // store's web page when no app handles that intent.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });


        dialog.show();
    }

}
