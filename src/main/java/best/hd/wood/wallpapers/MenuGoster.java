/*
 * Builds the menu from dialog_menu with the shared bottom-dialog helper and wires each row to an
 * outside destination. The Twitter and Instagram rows open web pages built from the given account
 * names. The other-apps row opens a store page, and the close row dismisses the dialog.
 */
package best.hd.wood.wallpapers;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Bottom dialog, shown as soon as it is constructed, with the Twitter and Instagram accounts and
 * the other apps, as the server gave them.
 */
public class MenuGoster {

    private MainActivity activity;
    /**
     * tw and ins are account names appended to each site's address; others is passed to magazayiAc
     * as a package name.
     */
    private String tw, ins, others;

    public MenuGoster(MainActivity activity, String tw, String ins, String others) {
        this.activity = activity;
        this.tw = tw;
        this.ins = ins;
        this.others = others;
        Goster();
    }

    private void Goster() {
        final Dialog dialog = GuncellemeGoster.altDialog(activity, R.layout.dialog_menu);

        dialog.findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + tw)));
            }
        });
        dialog.findViewById(R.id.instagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/" + ins)));
            }
        });
        dialog.findViewById(R.id.digerleri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for others, or the web page when no store app is installed.
                GuncellemeGoster.magazayiAc(activity, others);
            }
        });
        dialog.findViewById(R.id.kapat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown only after every row has its listener.
        dialog.show();
    }
}
