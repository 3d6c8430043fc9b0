package me.JR.holybibleHCVEnglish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import me.JR.holybibleHCVEnglish.alarm.AlarmReceiver;

public class DailyVerseActivity extends Activity {
    private TextView verso;
    private Button compartir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_verse);
        verso = findViewById(R.id.verse);
        compartir = findViewById(R.id.share);
        mostrarVerso(getIntent());
    }

    // The notification opens this screen with CLEAR_TOP | SINGLE_TOP, so an open instance is reused
    // and the newest verse arrives here instead of in onCreate.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mostrarVerso(intent);
    }

    private void mostrarVerso(Intent intent) {
        // "ShareVerse" marks an intent that comes from the daily verse notification.
        if (!"ShareVerse".equals(intent.getStringExtra("ShareVerse"))) {
            return;
        }
        verso.setText(intent.getStringExtra("notificationShare"));
        // DAILY_VERSE_NO holds the whole share text and DAILY_VERSE_TEXT its label.
        String textoCompartir = intent.getStringExtra(AlarmReceiver.DAILY_VERSE_NO);
        String etiqueta = intent.getStringExtra(AlarmReceiver.DAILY_VERSE_TEXT);
        compartir.setText(etiqueta);
        compartir.setOnClickListener(v -> startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, textoCompartir), etiqueta)));
    }
}
