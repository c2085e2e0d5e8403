/*
 * Checks that a data-only push message, handed straight to a Robolectric-built
 * MyFirebaseMessagingService, is posted as a notification with the message's title, body, the
 * channel_id_owg channel and a picture, and that sending its tap intent starts MainActivity. The
 * notification is read back from the shadow NotificationManager, and the started activity from the
 * application's shadow.
 */
package best.hd.wood.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class NotificationTest {

    @Test
    public void aDataMessageIsShownAndItsTapOpensTheApp() throws Exception {
        AppHarness.sunucuyuBaslat();
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString("title", "New wood wallpapers");
        data.putString("body", "Twenty new walnut and oak wallpapers");
        data.putString("picture_url", "http://imagefeed.example/resimler/1001_720x1280.jpg");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));

        // getNotification(0) finds only a notification posted under id 0, so the service has to
        // post this message under that id for the test to pass.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("New wood wallpapers", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Twenty new walnut and oak wallpapers", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("channel_id_owg", notification.getChannelId());
        // EXTRA_PICTURE is filled by the big-picture style, so a non-null value shows that a
        // bitmap was attached to the notification.
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
