/*
 * Robolectric tests of the main recording screen. They cover the date and quality labels, the list
 * of today's .wav files, permission requests, starting and stopping MediaRecorder through
 * MediaRecorderUtil, recovery from recorder failures, the time limit and pull-to-refresh. Private
 * fields are read by reflection to reach the recorder and its shadow. Permission requests are
 * answered by feeding result intents back through the shadow activity, and a custom MediaRecorder
 * shadow makes prepare or stop throw in two tests.
 */
package app.cynovan.record77voice;

import static app.cynovan.record77voice.Ui.drawableId;
import static app.cynovan.record77voice.Ui.recording;
import static app.cynovan.record77voice.Ui.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.Util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The permission-request intent carries the names it asks for under this extra key, and the
     * result intent carries them under it too.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Formatted with the same yyyyMMdd pattern that the assertions below expect in the folder name
     * and the date label.
     */
    private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

    private File todayFile(String name) throws Exception {
        return recording(new File(app.getFilesDir(), today), name);
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void grantAll() {
        // With both permissions granted, a tap on record starts recording at once, with no request
        // shown.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void opensWithTodaysFolderQualityAndWavFilesOnly() throws Exception {
        todayFile("a.wav");
        todayFile("notes.txt");
        // Another day's folder, which the main list must leave out.
        recording(new File(app.getFilesDir(), "20000101"), "old.wav");

        MainActivity activity = launch();

        // The date label is the folder name followed by a slash.
        assertEquals(today + "/", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
        // With no stored bitRate preference, the label shows the Normal 8 kHz quality.
        assertEquals("Normal:8kHz", ((TextView) activity.findViewById(R.id.tv_bitRate)).getText().toString());
        assertEquals(Collections.singletonList("a.wav"), rowTexts(activity.findViewById(R.id.recyclerView)));
    }

    @Test
    public void opensWithTheEmptyRowWhenTodayHasNoRecordings() {
        MainActivity activity = launch();

        // An empty folder shows a single plain text row, and rowTexts reads that row directly.
        assertEquals(Collections.singletonList("No recordings"), rowTexts(activity.findViewById(R.id.recyclerView)));
    }

    @Test
    public void tapWithoutPermissionsAsksForStorageThenMicrophoneAndRecordsNothing() {
        MainActivity activity = launch();
        ImageView record = activity.findViewById(R.id.img_record);
        assertEquals(R.drawable.icon_record_0, drawableId(record.getDrawable()));
        // The platform now reports that a rationale should be shown for the microphone, so the app
        // shows its dialog before making the request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);

        // On the first tap with no permissions, the test expects a storage request and no
        // recording.
        record.performClick();
        MediaRecorderUtil recorder = ReflectionHelpers.getField(activity, "mediaRecorderUtil");
        assertFalse(recorder.isRecording());
        answer(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The microphone step shows the rationale first; its OK asks for the permission.
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        answer(activity, Manifest.permission.RECORD_AUDIO);

        // Once both permissions are granted, the button changes from icon_record_0 to
        // icon_record_1.
        assertEquals(R.drawable.icon_record_1, drawableId(record.getDrawable()));
    }

    /** Checks that the pending request asks for the permission, then grants it as Android does. */
    private void answer(MainActivity activity, String permission) {
        // getNextStartedActivityForResult removes the request from the queue, so each call to
        // answer handles the next pending one.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(permission), Arrays.asList(request.getStringArrayExtra(PERMISSION_NAMES)));
        // The grant is recorded before the result is delivered, so a permission check in the app's
        // callback already sees it.
        shadowOf(app).grantPermissions(permission);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PERMISSION_NAMES, new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void recordsIntoTodaysFolderAtTheStoredBitRateUntilTappedAgain() throws Exception {
        grantAll();
        // commit writes synchronously, so the stored rate is in place before launch reads it.
        app.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putInt("bitRate", 24000).commit();
        MainActivity activity = launch();
        ImageView record = activity.findViewById(R.id.img_record);

        record.performClick();
        MediaRecorderUtil util = ReflectionHelpers.getField(activity, "mediaRecorderUtil");
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(util, "mediaRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        // The stored 24000 reaches the recorder's encoding bit rate unchanged.
        assertEquals(24000, recorder.getAudioEncodingBitRate());
        // The file name is an 8-digit date and a 6-digit time joined by an underscore, inside
        // today's folder.
        assertTrue(recorder.getOutputPath(), recorder.getOutputPath().matches(
                new File(app.getFilesDir(), today).getAbsolutePath() + "/\\d{8}_\\d{6}\\.wav"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_recording).getVisibility());
        // While recording, the button shows icon_record_0 again.
        assertEquals(R.drawable.icon_record_0, drawableId(record.getDrawable()));
        // The first volume update, 100 ms on, lights the signal.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.icon_record, drawableId(activity.findViewById(R.id.img_signal).getBackground()));

        // The shadow recorder writes nothing, so the file is made by hand. The stopped recording's
        // row can appear only if the file exists.
        new File(recorder.getOutputPath()).createNewFile();
        record.performClick();

        // Stopping clears the recording state, hides the label, restores the idle icon and rereads
        // the folder, so the new file is the only row.
        assertFalse(util.isRecording());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_recording).getVisibility());
        assertEquals(R.drawable.icon_record_1, drawableId(record.getDrawable()));
        assertEquals(Collections.singletonList(new File(recorder.getOutputPath()).getName()),
                rowTexts(activity.findViewById(R.id.recyclerView)));
    }

    /** Current Android never grants the legacy storage permission; recordings go to private storage and need only the microphone. */
    @Test
    public void recordsWithTheMicrophoneAloneOnCurrentAndroid() {
        // Only the microphone is granted here, not storage.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = launch();

        activity.findViewById(R.id.img_record).performClick();

        assertTrue(((MediaRecorderUtil) ReflectionHelpers.getField(activity, "mediaRecorderUtil")).isRecording());
    }

    /** A microphone that fails as a device can: prepare fails once with an I/O error, and stop fails before any audio. */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        /**
         * The flag is static because each recorder gets its own shadow object, which does not
         * exist yet when the test sets it. The first prepare clears it, so only that one prepare
         * fails.
         */
        static boolean prepareFails;
        /**
         * After a failed prepare, this recorder rejects setAudioSource. The second tap can
         * therefore record only if it does not set up this same recorder again.
         */
        private boolean failed;

        @Implementation
        protected void setAudioSource(int audioSource) {
            if (failed) throw new IllegalStateException("setAudioSource called in an invalid state");
            super.setAudioSource(audioSource);
        }

        @Implementation
        protected void prepare() {
            if (prepareFails) {
                prepareFails = false;
                failed = true;
                // sneakyThrow lets the checked IOException, which the real prepare declares, leave
                // this method even though it declares no exception.
                throw Util.sneakyThrow(new IOException("prepare failed"));
            }
            super.prepare();
        }

        @Implementation
        protected void stop() {
            // Every stop throws, as a real stop can when no audio has been captured.
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void aFailedStartLetsTheNextTapRecord() {
        grantAll();
        FailingRecorder.prepareFails = true;
        MainActivity activity = launch();
        MediaRecorderUtil util = ReflectionHelpers.getField(activity, "mediaRecorderUtil");

        activity.findViewById(R.id.img_record).performClick();
        // The failed start is reported with this toast and leaves the util not recording.
        assertEquals("save file fail", ShadowToast.getTextOfLatestToast());
        assertFalse(util.isRecording());

        // prepareFails has already been cleared, so this tap starts normally.
        activity.findViewById(R.id.img_record).performClick();
        assertTrue(util.isRecording());
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void stopBeforeAnyAudioEndsTheRecordingAndKeepsNoFile() throws Exception {
        grantAll();
        MainActivity activity = launch();
        ImageView record = activity.findViewById(R.id.img_record);
        record.performClick();
        MediaRecorderUtil util = ReflectionHelpers.getField(activity, "mediaRecorderUtil");
        File output = new File(shadowOf((MediaRecorder) ReflectionHelpers.getField(util, "mediaRecorder")).getOutputPath());
        // A file is placed at the output path so that the test can see it deleted after the failed
        // stop.
        recording(output.getParentFile(), output.getName());

        record.performClick();

        assertFalse(util.isRecording());
        // The expected outcome: the failed stop still ends the recording and removes its output
        // file.
        assertFalse(output.exists());
        assertEquals(R.drawable.icon_record_1, drawableId(record.getDrawable()));
    }

    /** The app's own classes are instrumented so that their System.currentTimeMillis follows the looper's clock. */
    @Test
    @Config(instrumentedPackages = "app.cynovan.record77voice")
    public void recordingStopsItselfAfterTenMinutes() {
        grantAll();
        MainActivity activity = launch();
        activity.findViewById(R.id.img_record).performClick();
        MediaRecorderUtil util = ReflectionHelpers.getField(activity, "mediaRecorderUtil");

        // One second before MAX_LENGTH the recording is still running. Two more seconds bring the
        // clock to one second past the limit.
        ShadowLooper.idleMainLooper(MediaRecorderUtil.MAX_LENGTH - 1000, TimeUnit.MILLISECONDS);
        assertTrue(util.isRecording());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertFalse(util.isRecording());
    }

    @Test
    public void pullToRefreshRereadsTodaysFolder() throws Exception {
        MainActivity activity = launch();
        todayFile("b.wav");

        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout)).autoRefresh();
        // Two seconds of looper time lets the refresh's posted work run before the rows are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // b.wav was written after launch, so it can appear only if the refresh rereads the folder.
        assertEquals(Collections.singletonList("b.wav"), rowTexts(activity.findViewById(R.id.recyclerView)));
    }
}
