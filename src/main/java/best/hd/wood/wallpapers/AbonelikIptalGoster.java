/*
 * Constructing the object builds and shows a dialog at once, with no separate show call. The
 * dialog has no title, a transparent background and a heavy dim behind it, and it displays the
 * abonelikiptal string. It cannot be cancelled and sits full width at the bottom of the screen.
 * Its single button dismisses it, and the dismiss listener then drops the field's reference.
 */
package best.hd.wood.wallpapers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class AbonelikIptalGoster {

    private Context activity;
    private Dialog dialog;
    private Button guncelle;

    /**
     * The context must be able to host a dialog window, such as an Activity, because Goster
     * creates and shows the dialog from this constructor.
     */
    public AbonelikIptalGoster(Context activity) {
        this.activity = activity;
        Goster();
    }

    private void Goster() {

        dialog = new Dialog(activity,R.style.CustomDialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                // This clears the field once the dialog closes. After that, the click listener's
                // dialog.dismiss() would find null, but the button is gone with the dialog.
                if (dialog != null) {
                    dialog = null;
                }
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.85f);
        dialog.setContentView(R.layout.dialog_aboneiptal);

        TextView yazi = dialog.findViewById(R.id.yazi);
        guncelle = dialog.findViewById(R.id.guncelle);

        // Back presses and touches outside do nothing, so the guncelle button is the only way to
        // close the dialog.
        dialog.setCancelable(false);
        // The window is full width and only as tall as its content. Gravity is set through
        // setGravity and again on the attributes object so the dialog anchors to the bottom.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        yazi.setText(activity.getResources().getString(R.string.abonelikiptal));

        guncelle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

}
