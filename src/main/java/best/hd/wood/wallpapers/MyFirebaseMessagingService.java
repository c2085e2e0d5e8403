/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification that opens
 * MainActivity. Title, text and an optional big picture are read from the message's data map. On
 * Android O and later the notification channel is created before posting. Every notification uses
 * id 0, so a new message replaces the previous one.
 */
package best.hd.wood.wallpapers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

//This is the Service Class for Firebase Notification

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);
        sendNotification(remoteMessage.getNotification(), remoteMessage.getData());
    }

    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data)
    {
        // The launcher icon serves as the large icon.
        Bitmap bmpIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity instead of stacking a new
        // one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // This channel id must match the one created below for O and later; missing data keys give
        // null title or text.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel_id_owg")
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setContentInfo(data.get("body"))
                .setLargeIcon(bmpIcon)
                .setColor(Color.RED)
                .setLights(Color.RED, 1000, 300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.ftbildirim);

        try {
            String picture_url = data.get("picture_url");
            // The picture is downloaded only when the key is present and non-empty; an IOException
            // is logged and the notification is posted without it.
            if (picture_url != null && !"".equals(picture_url)) {
                URL url = new URL(picture_url);
                Bitmap bigPicture = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                notificationBuilder.setStyle(
                        new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(data.get("body"))
                );
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels are required from Android Oreo on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not replace its importance,
            // so repeated calls are harmless.
            NotificationChannel mChannel = new NotificationChannel("channel_id_owg", "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("channel description");
            mChannel.setShowBadge(true);
            mChannel.canShowBadge();
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(mChannel);
        }

        // The fixed id 0 makes each message overwrite the notification shown before it.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
