/*
 * Checks the notification the receiver posts for the daily action: its channel, title, text drawn
 * from preguntas_HC, big text, icon, colour and auto-cancel flag. It also checks that a second
 * post replaces the first, that any other action posts nothing, and that the share action opens a
 * chooser over the notification text. Robolectric gives each test a fresh application, so
 * notification counts start at zero.
 */
package me.JR.holybibleHCVEnglish.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;

import me.JR.holybibleHCVEnglish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private static final String ACTION = "me.JR.holybibleHCVEnglish.DISPLAY_NOTIFICATION";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the manager the receiver posts to, and its shadow is the one that counts and returns
     * notifications.
     */
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /** Delivers a broadcast to the receiver registered in the manifest, as the daily alarm does. */
    private Notification broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Every test looks up the same id.
        return shadowOf(manager).getNotification(99882);
    }

    @Test
    public void dailyVerseBroadcastPostsTheVerseOnItsChannelAndALaterOneReplacesIt() {
        Notification notification = broadcast(new Intent(ACTION));

        // The channel's name and description come from string resources, so a translation change
        // there does not break the test.
        NotificationChannel channel = manager.getNotificationChannel("daily_verses");
        assertEquals(app.getString(R.string.daily_verses), channel.getName().toString());
        assertEquals(app.getString(R.string.daily_verses_pref), channel.getDescription());
        assertEquals("daily_verses", notification.getChannelId());
        assertEquals("\uD83C\uDF1E\uD83D\uDDD3 Vèsè nan jounen an \uD83D\uDCC6\uD83C\uDF1E\n",
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // anyMatch is used because the test does not fix which verse is chosen. The text must
        // start with a newline, the prefix, a verse, a newline and the fixed invitation line.
        assertTrue(text, Arrays.stream(AlarmReceiver.preguntas_HC).anyMatch(verse -> text.startsWith(
                "\n\uD83D\uDC96 " + verse + "\n\uD83D\uDCDA Pataje Bib la ak zanmi ou yo")));
        // The expanded view shows exactly the collapsed text.
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.bible, notification.getSmallIcon().getResId());
        assertEquals(app.getColor(R.color.blue_grey_50), notification.color);
        // The auto-cancel bit means a tap dismisses the notification.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        broadcast(new Intent(ACTION));
        // A count of one shows that the second post reused the id and replaced the first instead
        // of adding another.
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void otherActionDeliveredToTheReceiverPostsNothing() {
        // setClass makes the intent explicit so it reaches AlarmReceiver even though the action
        // differs, and the receiver then posts nothing.
        broadcast(new Intent("me.JR.holybibleHCVEnglish.OTHER").setClass(app, AlarmReceiver.class));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void shareActionOpensAChooserOverTheShareText() throws Exception {
        Notification notification = broadcast(new Intent(ACTION));
        // Index 0 is the share action, while index 1 is the action that reopens the content
        // intent.
        Notification.Action share = notification.actions[0];
        assertEquals("\uD83D\uDC49 Pataje vèsè", share.title.toString());

        // Sending the pending intent starts the chooser from the application, so it is recorded on
        // the application shadow.
        share.actionIntent.send();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("\uD83C\uDF1C Pataje via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The plain-text send carries the same string the notification displays.
        assertEquals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
