/*
 * Listens for screen on and off broadcasts and starts HelloService with the latest screen state,
 * but only when the stored "degissinmi" preference is true. It starts a foreground service on
 * Android 8.0 and later, and a plain service before that.
 */
package best.hd.wood.wallpapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public class ScreenReceiver extends BroadcastReceiver
{
    /**
     * Kept between calls on the same receiver instance, so an action other than screen on or off
     * sends the last known state.
     */
    private boolean screenOff;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        boolean sonuc = false;

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenOff = true;
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            screenOff = false;
        }
        Intent i = new Intent(context, HelloService.class);
        i.putExtra("screen_state", screenOff);

        try {
            SharedPreferences pref = context.getSharedPreferences("bilgiler", Context.MODE_PRIVATE);


            // A missing key defaults to false, and if reading fails sonuc stays false, so no
            // service is started.
            sonuc =  pref.getBoolean("degissinmi", false);

        }
        catch (Exception e){
        }
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (sonuc) {
                context.startForegroundService(i);

            }
        } else {
            if (sonuc) {
                context.startService(i);

            }
        }
    }
        catch (Exception e){
        }

    }

}
