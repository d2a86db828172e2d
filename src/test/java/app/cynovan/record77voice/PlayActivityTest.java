/*
 * Robolectric tests that tapping a row on the main screen opens the player with that file's path.
 * The player must then either play a valid WAV to its end or show its error as a toast. Because
 * the player works on its own threads, the tests poll its state while they step the looper clock.
 */
package app.cynovan.record77voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Writes today's recording with the given bytes, taps its row and returns the player screen. */
    private PlayActivity playRow(byte[] content) throws Exception {
        // The file goes in today's folder so that the main list shows it as its only row.
        File file = Ui.recording(new File(app.getFilesDir(), new SimpleDateFormat("yyyyMMdd").format(new Date())), "a.wav");
        Files.write(file.toPath(), content);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(Collections.singletonList("a.wav"), Ui.rowTexts(list));
        list.getChildAt(0).performClick();
        PlayActivity play = Ui.next(main, PlayActivity.class);
        // The player screen receives the file's absolute path in the filePath extra.
        assertEquals(file.getAbsolutePath(), play.getIntent().getStringExtra("filePath"));
        return play;
    }

    /** Advances the main looper's clock in small steps until the player reaches the state. */
    private void runUntil(SimpleExoPlayer player, int state) throws Exception {
        // The loop runs at most 500 rounds, which is 5 s of looper time. Each round also sleeps 5
        // ms of real time, so the player's threads can work between steps.
        for (int i = 0; i < 500 && player.getPlaybackState() != state; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertEquals(state, player.getPlaybackState());
    }

    @Test
    public void tappedRowPlaysItsFileToTheEnd() throws Exception {
        // One second of 8 kHz, 16-bit mono PCM silence.
        ByteBuffer wav = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        // The header fields, in order: a RIFF size of 36 + 16000, a 16-byte fmt chunk, format 1
        // (PCM), 1 channel, 8000 Hz, a byte rate of 16000 (8000 samples times 2 bytes), block
        // align 2 and 16 bits per sample, then a data size of 16000 bytes.
        wav.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(16000);
        PlayActivity play = playRow(wav.array());
        SimpleExoPlayer player = ReflectionHelpers.getField(play, "mPlayer");

        runUntil(player, Player.STATE_ENDED);

        // 16000 bytes at 16000 bytes a second gives 1000 ms.
        assertEquals(1000, player.getDuration());
    }

    @Test
    public void fileThatIsNotAudioShowsThePlayersErrorAsAToast() throws Exception {
        PlayActivity play = playRow("not audio".getBytes());
        SimpleExoPlayer player = ReflectionHelpers.getField(play, "mPlayer");

        // A file that cannot be read sends the player back to idle with an error set.
        runUntil(player, Player.STATE_IDLE);

        assertNotNull(player.getPlayerError());
        // The toast shows the error's message text unchanged.
        assertEquals(player.getPlayerError().getMessage(), ShadowToast.getTextOfLatestToast());
    }
}
