/*
 * Builds and posts a daily-verse notification whenever a broadcast with the display action
 * arrives. On construction the receiver draws one verse at random from a fixed string table and
 * keeps it in instance fields. onReceive then wraps that verse in share text and passes it to two
 * places: a PendingIntent that opens DailyVerseActivity with the text as extras, and a
 * chooser-based share action. On Android O and later it registers the notification channel before
 * building the notification, because notifications posted to a channel that does not exist are not
 * shown there.
 */
package me.JR.holybibleHCVEnglish.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import java.util.Random;

import me.JR.holybibleHCVEnglish.DailyVerseActivity;
import me.JR.holybibleHCVEnglish.R;

/**
 * Holds the chosen verse in instance state rather than choosing it inside onReceive, so every
 * broadcast handled by the same instance reuses the verse picked when that instance was
 * constructed.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Public key constant that nothing in this class reads or writes.
     */
    public static final String KEY_PREFS_DAILY_VERSES_ID = "prefs_daily_verses_ids";
    /**
     * Shared by every instance and seeded once when the class loads, so successive receivers
     * continue one random sequence instead of each starting a new one.
     */
    public static Random generador = new Random();
    final String TAG = AlarmReceiver.class.getSimpleName();
    /**
     * Extra key used in onReceive for the full share text, the verse plus the promotional line,
     * not for a verse number.
     */
    public static final String DAILY_VERSE_NO = "me.JR.holybibleHCVEnglish.DAILY_VERSE_NO";
    /**
     * Extra key used in onReceive for a fixed caption string, not for the verse body.
     */
    public static final String DAILY_VERSE_TEXT = "me.JR.holybibleHCVEnglish.DAILY_VERSE_TEXT";
    /**
     * Set only by the constructor and then copied into message; onReceive reads message alone.
     */
    public String pregunta;
    public String message;

    //Lista de versos bíblicos
    public static String preguntas_HC [] = {
            "Wa pral souri tou lè w sonje vèsè sa a: Wa a va reponn yo, sa m ap di nou la a, se vre wi; chak fwa nou te fè sa pou youn nan pi piti pami frè m yo, se pou mwen nou te fè li (Matye 25:40)\n",
            "Olye pou yo gaspiye resous yo nan vis, yo itilize yo pou pwòp byennèt yo ak byennèt fanmi yo (1 Korentyen 6:9-11)\n",
            "Se mwen menm Seyè a, Bondye nou an, pou nou sèvi. M'ap beni nou, m'ap ban nou manje pou n' manje, dlo pou nou bwè. Mwen p'ap kite maladi tonbe sou nou. (Egzod 23:25)\n",
            "Respekte manman nou ak papa nou pou nou ka viv lontan nan peyi Seyè a, Bondye nou an, ban nou an. (Egzod 20:12)\n",
            "Paske fanmchay yo te gen krentif pou Bondye, Bondye te ba yo anpil pitit. (Egzod 1:21)\n",
            "Seyè a ap goumen pou nou. Nou menm, poze san nou. (Egzod 14:14)\n",
            "Seyè, se ou ki Bondye mwen! M'a di jan ou gen gwo pouvwa, m'a fè lwanj ou! Ou fè anpil bèl bagay. Plan travay ou te fè nan tèt ou depi lontan an, ou reyalize l' nèt, jan ou te vle l' la. (Ezayi 25:1)\n",
            "Jou sa a, n'a pran chante: Ann di Bondye mèsi! Ann lapriyè nan pye l'! Fè tout nasyon yo konnen sa li fè. (Ezayi 12:4)\n",
            "M'ap bay tout moun lòt nasyon yo pou m' ka sove lavi nou, paske mwen konsidere nou anpil. Nou gen anpil valè pou mwen, mwen renmen nou anpil. (Ezayi 43:4)\n",
            "Louez l'Éternel, car il est bon, Car sa miséricorde dure à toujours!.  (Psaumes 118:1)\n",
            "Après cela, ils offrirent l'holocauste perpétuel, les holocaustes des nouvelles lunes et de toutes les solennités consacrées à l'Éternel, et ceux de quiconque faisait des offrandes volontaires à l'Éternel. (Esdras 3:5)\n",
            "Y'a fè tout moun chonje jan ou gen bon kè. Y'a chante pou ou, paske ou pa nan patipri. (Sòm 145:7)\n",
            "Lè yon moun pèdi souf, li ba li fòs. Lè yon moun febli, li ba l' kouraj ankò!. (Ezayi 40:29)\n",
            "Seyè, Bondye mwen, ala gwo pouvwa ou la gwo! Pa gen tankou ou! Pa gen lòt Bondye pase ou menm! Yo te toujou di nou sa. (Samyèl 7:22)\n",
            "Se li menm, Bondye, ki fè tout bagay. Se gremesi li tout bagay la. Se pou li tout bagay ye. Lwanj pou Bondye tout tan tout tan! Amèn. (Ròm 11:36)\n",
            "Lè sa a, n'a rele m', n'a vin lapriyè nan pye m', m'a reponn nou. (Jeremi 29:12)\n",
            "Paske men sa ki ekri nan Liv la: Mèt la di: Jan nou konnen mwen vivan an vre, konsa tou, tout moun gen pou mete ajenou devan mwen. Nan tout lang moun va pale byen fò pou rekonèt pouvwa Bondye. (Ròm 14:11)\n",
            "Lwanj pou Seyè a! Fè konnen jan li gen pouvwa! Fè nasyon yo konnen sa li fè!. (Sòm 105:1)\n",
            "Fè lwanj Seyè a paske li bon. Li p'ap janm sispann renmen nou!. (Sòm 118:1)\n",
            "Pa gen Bondye tankou Seyè a. Non, pa gen tankou l'. Pa gen moun ki ka pwoteje tankou Bondye nou an.(1 Samyèl 2:2)\n",
            "Konsa m'a pase tout lavi m' ap di ou mèsi; se ou menm sèlman m'a lapriyè. M'ap fè fèt, m'ap kontan tankou yon moun ki manje plen vant li yon manje ki gen bon gou, ki gen kont grès li ladan l'. Wi, se konsa kè m' ap kontan. M'ap louvri bouch mwen pou m' fè lwanj ou. (Sòm 63:4-5)\n",
            "Mwen di Seyè a: -Se ou ki sèl Mèt mwen. Se ou menm ki tout mwen. Pa gen pase ou!. (Sòm 16:2)\n",
            "Mwen rele nan pye l', mwen te deja pare pou m' te fè lwanj li. (Sòm 66:17)\n",
            "Menm bouch la bay benediksyon, li bay madichon tou. Frè m' yo, sa pa dwe fèt konsa. (Jak 3:10)\n",
            "Seyè a ap pwoteje m', l'ap pran defans mwen. Mwen mete tout konfyans mwen nan li. Li ede m', kè m' kontan. M'ap chante pou m' fè lwanj li. (Sòm 28:7)\n",
            "Seyè a gen gwo pouvwa, li merite pou yo fè lwanj li vre. Moun p'ap janm fin konprann jan li gen pouvwa! (Sòm 145:3)\n",
            "Mwen renmen Seyè a, paske li tande mwen, li koute lapriyè mwen. Li te panche zòrèy li bò kote m' chak fwa mwen rele l'. (Sòm 116:1-2)\n",
            "Jounen jòdi a rakonte koze sa a bay jounen denmen k'ap vini an. Lannwit sa a repete l' bay lannwit ki vin apre a. Yo pa pale, yo pa di yon mo. Ou pa tande yon ti bwi.. (Sòm 19:2-3)\n",
            "M'ap chante pou Seyè a, paske li te bon pou mwen. (Sòm 13:6)\n",
            "Ou renmen nou anpil anpil, ou toujou kenbe pawòl ou. (Sòm 108:4)\n",
            "Se ou menm k'ap fè m' chante, se ou menm k'ap fè kè m' kontan. Bondye ki anwo nan syèl la, m'a chante lwanj ou. (Sòm 9:2)\n",
            "Kilès ki wa ki gen pouvwa sa a? Se Seyè ki chèf lame zanj yo, se li menm ki wa ki gen pouvwa a. (Sòm 24:10)\n",
            "Se ou menm sèl mwen gen nan syèl la. Mwen pa gen lòt. Se ou ki tout plezi m' sou latè. (Sòm 73:25)\n",
            "M'a chante pou ou. M'a rele sitèlman mwen kontan. M'a chante ak tout kè m' paske ou te delivre m'. (Sòm 71:23)\n",
            "Pa kite m' tonbe nan pèlen yo tann pou mwen an. Se ou menm k'ap pwoteje m'. (Sòm 31:4)\n",
            "Jou sa a, n'a pran chante: Ann di Bondye mèsi! Ann lapriyè nan pye l'! Fè tout nasyon yo konnen sa li fè. (Ezayi 12:4)\n",
            "Non! Lwanj lan pa pou nou, Seyè! Se pa pou nou lwanj lan ye, Seyè! Non! Se pa pou nou! Men, se pou ou menm sèl, paske ou renmen nou, paske ou toujou kenbe pawòl ou!. (Sòm 115:1)\n",
            "Se yon chante David te ekri pou fè lwanj Bondye. Bondye mwen, wa mwen, m'a fè konnen jan ou gen pouvwa. M'ap di ou mèsi tout tan tout tan. (Sòm 145:1)\n",
            "Lè sa a nenpòt moun ki va rele non Bondye va delivre. (Travay 2:21)\n",
            "Tout lwanj lan se pou Bondye, Papa nou, pou tout tan. Amèn. (Filip 4:20)\n",
            "Bondye sa a se Bondye delivrans nou! Seyè a, Bondye nou an, ap wete nou nan bouch twou a. (Sòm 68:20)\n",
            "M'a fè lwanj ou avèk yon konsyans ki pwòp, lè m' aprann tou sa ou deside nan jistis ou. (Sòm 119:7)\n",
            "Okontrè, se pou nou grandi nan favè ak konesans Jezikri, Seyè nou ak Sovè nou. Se pou li tout lwanj la, koulye a ak pou tout tan. Amèn. (2 Piè 3:18)\n",
            "Se sak fè, kit n'ap manje, kit n'ap bwè, nenpòt kisa n'ap fè, fè l' pou sa sèvi yon lwanj pou Bondye. (1 Korint 10:31)\n",
            "Se pou yonn asepte lòt jan l' ye a, menm jan Kris la te asepte nou an pou sa te tounen yon lwanj pou Bondye. (Ròm 15:7)\n",
            "Parèt ou parèt, lènmi m' yo fè bak. Yo pran tranble, yo tonbe, yo mouri. (Sòm 9:3)\n",
            "Ni foul moun ki t'ap mache devan Jezi a, ni moun ki t'ap mache dèyè l' yo, yo tout t'ap rele: Lwanj pou Pitit David la! Benediksyon pou Moun ki vini nan non Mèt la. Lwanj pou Bondye jouk anwo nan syèl la!. (Matye 21:9)\n",
            "Delivre nou ak pouvwa ou! Reponn nou lè nou lapriyè nan pye ou, pou moun ou renmen anpil yo ka jwenn delivrans. (Sòm 108:6)\n",
            "Se sa ki ekri nan Liv la: Nenpòt moun ki rele non Met la gen pou jwenn delivrans. (Ròm 10:13)\n",
            "Seyè a va toujou delivre m' nan tout move pa. L'ap konsève m' pou m' ka antre nan peyi kote li wa nan syèl la. Se pou li tout lwanj pou tout tan. Amèn. (2 Timote 4:18)\n",
            "Lwanj pou Bondye anwo nan syèl la, kè poze sou latè pou tout moun li renmen. (Lik 2:14)\n",
            "Se poutèt sa, ann chante, ann fè lwanj pou li pou tout tan, li menm ki sèl Bondye nou pa ka wè a, Wa ki la pou tout tan an epi ki p'ap janm mouri a. Amèn. (1 Timote 1:17)\n",
            "Apre sa, gadò mouton yo al fè wout yo; yo t'ap di jan Bondye gen pouvwa, yo t'ap fè lwanj li, paske tou sa yo te tande ak tou sa yo te wè a te dakò ak sa zanj lan te fè yo konnen. (Lik 2:20)\n",
            "Yon jou, yo t'ap fè sèvis pou Bondye, yo t'ap fè jèn, lè Sentespri di yo: Mete Banabas ak Sòl apa pou mwen, pou yo fè travay mwen chwazi pou yo fè a. (Travay 13:2)\n",
            "Se pou ou toujou viv byen ak tout moun. Se pou ou toujou gen yon sèl pawòl. Mete pawòl mwen yo nan kou ou tankou yon kolye, kenbe yo nan kè ou pou ou pa janm bliye yo. (Pwovèb 3:3)\n",
            "Si ou fè sa, Bondye va kontan avè ou, lèzòm va nonmen non ou an byen.. (Pwovèb 3:4)\n",
            "Pa janm vante tèt nou. Aji avèk dousè ak pasyans ak tout moun. Se pou nou yonn sipòte lòt avèk renmen nan kè nou. (Efèz 4:2)\n",
            "Pou nou menm, nou gen renmen nan kè nou, paske Bondye te renmen nou anvan. (1 Jan 4:19)\n",
            "Si yon moun di: mwen renmen Bondye, pou anmenmtan pou l' rayi frè l', moun sa a ap bay manti. Paske, si li pa renmen frè l', yon moun li ka wè, li pa ka renmen Bondye li pa ka wè a.. (1 Jan 4:20)\n",
            "Menm si mwen ta konn pale tout kalite lang moun pale ansanm ak lang zanj yo pale, si m' pa gen renmen nan kè m', bèl pawòl mwen yo pa pi plis pase yon tanbou k'ap fè anpil bwi, pase yon klòch k'ap sonnen. (1 Korint 13:1)\n",
            "Koulye a se twa bagay sa yo ki toujou la: se konfyans, se espwa, se renmen. Men, nan twa bagay sa yo, se renmen ki pi gran. (1 Korint 13:13)\n",
            "Menm si mwen ta gen don pou m' fè konnen mesaj ki soti nan Bondye, menm si mwen ta gen tout kalite konesans, menm si mwen ta konprann tout ti sekrè ki kache, menm si mwen ta gen konfyans anpil nan Bondye pou m' fè mòn yo chanje plas, si m' pa gen renmen nan kè m', mwen pa anyen. (1 Korint 13:2)\n",
            "Anvan tout bagay, se pou nou yonn renmen lòt anpil. Paske, lè nou renmen, sa fè Bondye padonnen anpil peche. (1 Piè 4:8)\n",
            "Se pou nou yonn renmen lòt ak tout kè nou. Rayi sa ki mal, men kenbe fèm nan fè sa ki byen. (Ròm 12:9)\n",
            "Men kòmandman m'ap ban nou: Se pou nou yonn renmen lòt menm jan mwen renmen nou. (Jan 15:12)\n",
            "Nou menm, mari yo, se pou nou renmen madanm nou menm jan Kris la te renmen legliz la, jouk li te asepte mouri pou li. (Efèz 5:25)\n",
            "Li te fè sa pou li te ka mete legliz la apa pou Bondye. Li lave legliz la nan dlo ak nan pawòl li. (Efèz 5:26)\n",
            "Pesonn pa janm wè Bondye. Men, si nou yonn renmen lòt, Bondye fè yonn ak nou. Konsa n'a renmen tout bon, jan Bondye renmen an. (1 Jan 4:12)\n",
            "Mwen mande Seyè a pou l' dirije kè nou pou nou ka renmen Bondye, pou nou ka gen pasyans tankou Kris la. (2 Tesalonik 3:5)\n",
            "Se pou nou yonn renmen lòt tankou frè ak frè k'ap viv ansanm ak Kris la. Nan tou sa n'ap fè, se pou nou gen respè yonn pou lòt, pa konsidere tèt nou anvan. (Ròm 12:10)\n"
    };

    /**
     * Every instance gets exactly one verse here, because the choice happens at construction and
     * nothing resets it later.
     */
    public AlarmReceiver() {

        // nextInt(length) returns a value from 0 to length - 1, so the index is always in bounds
        // for a non-empty table; for example, a result of 3 selects the fourth entry.
        int indicePregunta = generador.nextInt(preguntas_HC.length);
        pregunta = preguntas_HC[indicePregunta];
        // Each table entry already ends in a newline, and that trailing newline travels with the
        // verse into every string built from message.
        message =  pregunta;
    }


    /**
     * Does all of its work synchronously on the broadcast thread and returns after notify, which
     * is what a BroadcastReceiver requires because it may be discarded once onReceive returns.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Any broadcast whose action differs from this exact string is ignored and produces no
        // notification.
        if(intent.getAction().equals("me.JR.holybibleHCVEnglish.DISPLAY_NOTIFICATION")) {
            Log.d(TAG,"Broadcast received with action " + intent.getAction());
            // May be null, so both later uses of notificationManager, creating the channel and
            // posting, are guarded separately.
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The verse's own trailing newline plus the added "\n" puts a blank line between the
            // verse and the invitation line; the same string is used as notification text,
            // big-text body, share text and activity extra.
            String textoCompartir = "\n"+"\uD83D\uDC96 " +
                    message + "\n" + "\uD83D\uDCDA Pataje Bib la ak zanmi ou yo ak frè ou yo nan konfyans nan Bondye: https://play.google.com/store/apps/details?id=me.JR.holybibleHCVEnglish" ;
            /* Se crea el intent y se configuran todas las cuestiones necesarias de la app DailyVerseActivity.class
               para cuando el usuario presione sobre la notificación. */
            Intent intentDailyVerseActivity = new Intent(context, DailyVerseActivity.class);
            /* Se pasan datos de tipo String mediante el método putExtra */
            intentDailyVerseActivity.putExtra("ShareVerse", "ShareVerse");
            // Passes the bare verse without the surrounding decoration, separately from the full
            // share text stored in the bundle below.
            intentDailyVerseActivity.putExtra("notificationShare", message);
            Bundle bundle = new Bundle();
            bundle.putString(DAILY_VERSE_NO, textoCompartir);
            bundle.putString(DAILY_VERSE_TEXT, "Pataje vèsè jounen an");
            // putExtras merges the bundle into the extras already set, so the activity receives
            // all four string extras on one intent.
            intentDailyVerseActivity.putExtras(bundle);
            // CLEAR_TOP removes any activities above an existing DailyVerseActivity in the task,
            // and SINGLE_TOP lets that instance receive the intent through onNewIntent instead of
            // being recreated.
            intentDailyVerseActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adds the parent activities declared for DailyVerseActivity in the manifest, so
            // pressing Back from the opened screen leads to its parent instead of leaving the app.
            stackBuilder.addParentStack(DailyVerseActivity.class);
            stackBuilder.addNextIntent(intentDailyVerseActivity);

            // The fixed request code together with FLAG_UPDATE_CURRENT makes each broadcast reuse
            // one PendingIntent and replace its extras, so the open action always carries the
            // newest verse rather than one from an earlier notification.
            PendingIntent notificationIntent = stackBuilder.getPendingIntent(99881,PendingIntent.FLAG_UPDATE_CURRENT);

            // The same id is passed to the builder and to the channel created below; if the two
            // differed on Android O and later, the notification would target a channel that was
            // never registered.
            String mChannelId = "daily_verses";
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, mChannelId);

            // Used by setSound below, which governs sound only below Android O; from O onward the
            // channel's settings decide the sound.
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            //configuración de la notificación en función de si la versión SDK es mayor o igual que la versión
            //Oreo lanzada por Google y soportó los canales de notificación, creación de canales de notificación
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

                // Channel creation is skipped when the service is unavailable; posting is skipped
                // for the same reason further down.
                if (notificationManager != null) {
                    // High importance lets the notification appear as a heads-up alert on devices
                    // that honor channel importance.
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(mChannelId, context.getString(R.string.daily_verses), importance);
                    mChannel.setDescription(context.getString(R.string.daily_verses_pref));
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    // Creating a channel that already exists does not change its importance, so
                    // repeated broadcasts are harmless, but later edits to importance or lights
                    // here do not reach devices that already have the channel.
                    notificationManager.createNotificationChannel(mChannel);
                }
            }


            // The plain ACTION_SEND intent carries the share text and is then wrapped in a
            // chooser, so the user picks the target app each time instead of a default being
            // applied.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            Intent shareIntent = Intent.createChooser(sendIntent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, textoCompartir), "\uD83C\uDF1C Pataje via");
            // FLAG_CANCEL_CURRENT cancels the share PendingIntent from the previous broadcast and
            // issues a fresh one holding the new text, so a share button left on an older
            // notification stops working.
            PendingIntent pi = PendingIntent.getActivity(context, 0, shareIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            //añadir acciones al mBuilder de la notificación mostrando un ícono y un texto para las acciones.
            //acción compartir
            mBuilder.addAction(R.drawable.bible, "\uD83D\uDC49 Pataje vèsè", pi);
            //acción abrir la app en el intent notificationIntent
            mBuilder.addAction(R.drawable.bible, "\uD83D\uDCD2 Li Bib la", notificationIntent);
            // DEFAULT_ALL turns on the default sound, vibration and lights on devices below O; the
            // explicit sound set later also applies only there.
            mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            mBuilder.setSmallIcon(R.drawable.bible);
            // The title carries a trailing newline; the collapsed body shows textoCompartir, and
            // BigTextStyle shows the same text in full when the notification is expanded.
            mBuilder.setContentTitle("\uD83C\uDF1E\uD83D\uDDD3 Vèsè nan jounen an \uD83D\uDCC6\uD83C\uDF1E\n")
                    .setContentText(textoCompartir)
                    .setSmallIcon(R.drawable.bible) // notification icon
                    .setTicker("\uD83C\uDF1E\uD83D\uDDD3 Vèsè nan jounen an \uD83D\uDCC6\uD83C\uDF1E\n" )
                    .setColor(ContextCompat.getColor(context, R.color.blue_grey_50))
                    .setSound(alarmSound)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(textoCompartir))
                    .setAutoCancel(true) // clear notification on touch
                    .setContentIntent(notificationIntent);
            // Builds after every option is set, because later changes to mBuilder would not reach
            // the Notification object that is posted.
            Notification notification = mBuilder.build();
                if (notificationManager != null) {
                    // The fixed id makes each new daily notification replace the one already
                    // showing instead of stacking beside it; auto-cancel removes it when the user
                    // taps the body.
                    notificationManager.notify(99882, notification);
                }
        }
    }

}
