/*
 * Prints instead of asserting. It sends the daily broadcast and prints the posted notification's
 * channel, title, text and action titles. It then taps the notification, builds DailyVerseActivity
 * from the started intent and prints the verse and share label it shows.
 */
package me.JR.holybibleHCVEnglish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: `mvn -q test -Dtest=DailyVerseRun` delivers the daily alarm's broadcast and taps its notification. */
@RunWith(RobolectricTestRunner.class)
public class DailyVerseRun {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("me.JR.holybibleHCVEnglish.DISPLAY_NOTIFICATION"));
        // The receiver only runs once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(99882);
        System.out.println("Channel: " + notification.getChannelId());
        System.out.println("Title: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        System.out.println("Text: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        for (Notification.Action action : notification.actions) {
            System.out.println("Action: " + action.title);
        }

        // Sending the content intent records it on the application shadow, and setup runs onCreate
        // with it.
        notification.contentIntent.send();
        DailyVerseActivity activity = Robolectric.buildActivity(DailyVerseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // An empty line here means the intent lacked the marker extra that mostrarVerso checks.
        System.out.println("DailyVerseActivity shows: " + ((TextView) activity.findViewById(R.id.verse)).getText());
        System.out.println("Share button: " + ((TextView) activity.findViewById(R.id.share)).getText());
    }
}
