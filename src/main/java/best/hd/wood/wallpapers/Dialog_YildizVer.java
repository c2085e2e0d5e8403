package best.hd.wood.wallpapers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Asks for a rating. Rating stores "yildiz" in the "yildiz" preferences, so HomeFragment stops
 * asking, and opens this app's store page; later only closes.
 */
public class Dialog_YildizVer {

    private Context ctx;

    public Dialog_YildizVer(Context ctx) {
        this.ctx = ctx;
    }

    public void yildizDialog() {
        final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.85f);
        dialog.setContentView(R.layout.dialog_soru);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView yazi = dialog.findViewById(R.id.yazi);
        yazi.setText(ctx.getResources().getString(R.string.yildizsor));
        Button yildizVer = dialog.findViewById(R.id.okay);
        yildizVer.setText(ctx.getResources().getString(R.string.yildizver));
        yildizVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctx.getSharedPreferences("yildiz", Context.MODE_PRIVATE).edit().putBoolean("yildiz", true).apply();
                dialog.dismiss();
                GuncellemeGoster.magazayiAc(ctx, ctx.getPackageName());
            }
        });
        dialog.findViewById(R.id.kapat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
