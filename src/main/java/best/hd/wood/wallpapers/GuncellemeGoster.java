package best.hd.wood.wallpapers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Tells, as soon as it is constructed, that a newer version exists; update opens this app's store
 * page. A mandatory update cannot be dismissed and has no later button.
 */
public class GuncellemeGoster {

    private Activity activity;
    private boolean zorunlu;

    public GuncellemeGoster(Activity activity, boolean zorunlu) {
        this.activity = activity;
        this.zorunlu = zorunlu;
        // Constructing the object shows the dialog, so the activity must be able to show a window
        // at that moment.
        Goster();
    }

    private void Goster() {
        final Dialog dialog = altDialog(activity, R.layout.dialog_soru);
        // For a mandatory update, back and outside taps do nothing. Update does not dismiss, so
        // the dialog is still there on return from the store.
        dialog.setCancelable(!zorunlu);

        TextView yazi = dialog.findViewById(R.id.yazi);
        yazi.setText(activity.getResources().getString(R.string.yeniversiyon));
        Button guncelle = dialog.findViewById(R.id.okay);
        guncelle.setText(activity.getResources().getString(R.string.guncelle));
        Button sonra = dialog.findViewById(R.id.kapat);
        if (zorunlu)
            sonra.setVisibility(View.GONE);

        guncelle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                magazayiAc(activity, activity.getPackageName());
            }
        });
        sonra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A full-width dialog at the bottom of the screen, dimming what is behind it, as the app's
     * other dialogs are; not shown yet.
     */
    static Dialog altDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        // This must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window lets the layout's own background and shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.85f);
        dialog.setContentView(layout);
        // The dialog is full width and only as tall as its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    /**
     * Opens the store page of the package, or its web page when no store app handles market:
     * links.
     */
    static void magazayiAc(Context context, String paket) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + paket)));
        } catch (ActivityNotFoundException e) {
            // This fallback is not caught. If no app opens https either, the exception reaches the
            // caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + paket)));
        }
    }
}
