/*
 * Shows the rating question in the shared bottom dialog built from dialog_soru, reusing its text
 * and two buttons with this question's strings. Nothing happens until yildizDialog is called, and
 * each call builds and shows a new dialog.
 */
package best.hd.wood.wallpapers;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Asks for a rating. Rating stores "yildiz" in the "yildiz" preferences, so HomeFragment stops
 * asking, and opens this app's store page; later only closes.
 */
public class Dialog_YildizVer {

    /**
     * Used for the preferences, the resources and the store link, so it must be able to start
     * activities and inflate a dialog.
     */
    private Context ctx;

    public Dialog_YildizVer(Context ctx) {
        this.ctx = ctx;
    }

    public void yildizDialog() {
        final Dialog dialog = GuncellemeGoster.altDialog(ctx, R.layout.dialog_soru);

        TextView yazi = dialog.findViewById(R.id.yazi);
        yazi.setText(ctx.getResources().getString(R.string.yildizsor));
        Button yildizVer = dialog.findViewById(R.id.okay);
        yildizVer.setText(ctx.getResources().getString(R.string.yildizver));
        yildizVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before anything else, so it stays set even if opening the
                // store fails; apply writes it in the background.
                ctx.getSharedPreferences("yildiz", Context.MODE_PRIVATE).edit().putBoolean("yildiz", true).apply();
                dialog.dismiss();
                // Runs after dismiss, so the store opens with the dialog already gone.
                GuncellemeGoster.magazayiAc(ctx, ctx.getPackageName());
            }
        });
        dialog.findViewById(R.id.kapat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown only once both listeners are attached.
        dialog.show();
    }
}
