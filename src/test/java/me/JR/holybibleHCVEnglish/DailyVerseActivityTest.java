/*
 * Runs the daily verse flow end to end under Robolectric. A broadcast with the display action
 * makes the receiver post a notification, and tapping its content intent starts
 * DailyVerseActivity. The test then checks the share button and a second tap against that
 * activity. The notification text from the first post is the reference for every later check, so
 * the steps depend on their order.
 */
package me.JR.holybibleHCVEnglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import me.JR.holybibleHCVEnglish.alarm.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DailyVerseActivityTest {
    private static final String ACTION = "me.JR.holybibleHCVEnglish.DISPLAY_NOTIFICATION";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationTapShowsTheVerseSharesItAndANewTapShowsTheNextVerse() throws Exception {
        app.sendBroadcast(new Intent(ACTION));
        // Idling the main looper delivers the broadcast before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = posted();
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertEquals("\uD83D\uDCD2 Li Bib la", notification.actions[1].title.toString());
        // The second action reuses the content intent, so tapping either opens the same screen.
        assertSame(notification.contentIntent, notification.actions[1].actionIntent);

        notification.contentIntent.send();
        // Sending the content intent records the started intent on the application shadow, and
        // setup runs onCreate so mostrarVerso reads that intent's extras.
        ActivityController<DailyVerseActivity> controller =
                Robolectric.buildActivity(DailyVerseActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        DailyVerseActivity activity = controller.get();
        TextView verse = activity.findViewById(R.id.verse);
        String shown = verse.getText().toString();
        // The shown verse must be non-empty and must sit between the heart prefix and the first
        // newline of the notification text. The text doubles as the failure message.
        assertTrue(text, !shown.isEmpty() && text.startsWith("\n\uD83D\uDC96 " + shown + "\n"));

        Button share = activity.findViewById(R.id.share);
        assertEquals("Pataje vèsè jounen an", share.getText().toString());
        share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text is the whole notification text, not just the verse.
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        AlarmReceiver next = new AlarmReceiver();
        // If the shown verse is preguntas_HC[0], index 1 is used, otherwise index 0, so the final
        // check can only pass once the text has been replaced.
        next.message = AlarmReceiver.preguntas_HC[shown.equals(AlarmReceiver.preguntas_HC[0]) ? 1 : 0];
        next.onReceive(app, new Intent(ACTION));
        posted().contentIntent.send();
        // newIntent goes through onNewIntent on the same instance, which is why the earlier verse
        // reference is still valid.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals(next.message, verse.getText().toString());
    }

    private Notification posted() {
        // A later post under this id replaces the earlier one, so this returns the newest
        // notification.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(99882);
    }
}
