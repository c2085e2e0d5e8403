package best.hd.wood.wallpapers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * The auto changer. It runs in the foreground, listens for the screen turning on and off through
 * ScreenReceiver (those broadcasts reach only receivers registered at run time), and each time the
 * screen goes off sets the next downloaded wallpaper.
 */
public class HelloService extends Service {

    private static final String KANAL = "autochanger";
    private ScreenReceiver screenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Channels exist only from API 26, and the channel must exist before the notification
            // is posted. IMPORTANCE_LOW keeps it silent.
            notificationManager.createNotificationChannel(new NotificationChannel(KANAL, getString(R.string.catadi_auto), NotificationManager.IMPORTANCE_LOW));
        }
        // A foreground service needs a nonzero notification id.
        startForeground(1, new NotificationCompat.Builder(this, KANAL)
                .setContentTitle(getString(R.string.catadi_auto))
                .setContentText(getString(R.string.calisiyormu))
                .setSmallIcon(R.drawable.ftbildirim)
                .build());

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenReceiver();
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a start carrying "screen_state" true changes the wallpaper. A sticky restart
        // delivers a null intent and changes nothing.
        if (intent != null && intent.getBooleanExtra("screen_state", false))
            siradakiniUygula();
        return START_STICKY;
    }

    /**
     * Sets the downloaded wallpaper after the last one set, in name order, going round; with no
     * downloads nothing changes.
     */
    private void siradakiniUygula() {
        File klasor = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.klasor));
        File[] resimler = klasor.listFiles();
        if (resimler == null || resimler.length == 0)
            return;
        // listFiles gives no fixed order, so the list is sorted by path.
        Arrays.sort(resimler);
        SharedPreferences bilgiler = getSharedPreferences("bilgiler", MODE_PRIVATE);
        // The modulo keeps sira in range after files are removed. With 3 files, a saved 5 picks
        // index 2 and stores 3, and the next change picks index 0.
        int sira = bilgiler.getInt("sira", 0) % resimler.length;
        try {
            WallpaperManager.getInstance(this).setBitmap(BitmapFactory.decodeFile(resimler[sira].getPath()));
            // The position advances only after setBitmap succeeds, so a failure retries the same
            // file next time.
            bilgiler.edit().putInt("sira", sira + 1).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
