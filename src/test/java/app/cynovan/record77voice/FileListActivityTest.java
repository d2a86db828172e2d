/*
 * Robolectric tests for the recordings list that opens from the main screen. They make empty files
 * in private storage, open the list, wait for its background scan, and check the rows, deletion,
 * renaming through the rename screen and pull-to-refresh. Each check first joins the activity's
 * private scan thread and then drains the main looper, because rows can only be read in that
 * order. The rename helpers play both sides of startActivityForResult by hand.
 */
package app.cynovan.record77voice;

import static app.cynovan.record77voice.Ui.recording;
import static app.cynovan.record77voice.Ui.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder name is all digits, and the list shows it. The "backup" folder below has a
     * non-digit name, and the first test expects it to be left out.
     */
    private final File day = new File(app.getFilesDir(), "20240101");

    /** Opens the file list from the main screen's folder button and waits for the scan. */
    private FileListActivity openFileList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.tap(main, "Files");
        return scanned(Ui.next(main, FileListActivity.class));
    }

    private FileListActivity scanned(FileListActivity activity) throws Exception {
        ((Thread) ReflectionHelpers.getField(activity, "thread")).join();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void listsDigitFoldersWithTheirWavFilesAndRescansOnPull() throws Exception {
        recording(day, "a.wav");
        recording(day, "notes.txt");
        recording(new File(app.getFilesDir(), "backup"), "b.wav");

        FileListActivity activity = openFileList();

        // The expected rows are a header for the folder, then only its .wav file. Neither
        // notes.txt nor backup's b.wav is shown.
        assertEquals(Arrays.asList("20240101", "a.wav"), rowTexts(list(activity)));
        // The loading dialog must be closed once the scan result is delivered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        recording(day, "c.wav");
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout)).autoRefresh();
        ShadowLooper.idleMainLooper();
        scanned(activity);
        // Three rows: the header, a.wav and c.wav.
        assertEquals(3, rowTexts(list(activity)).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The rows the list shows change on the main thread only, when the finished scan is delivered. */
    @Test
    public void aRescanReplacesTheRowsOnlyWhenItIsDelivered() throws Exception {
        recording(day, "a.wav");
        FileListActivity activity = openFileList();
        recording(day, "c.wav");
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);

        ((OnRefreshListener) ReflectionHelpers.getField(refresh, "mRefreshListener")).onRefresh(refresh);
        ((Thread) ReflectionHelpers.getField(activity, "thread")).join();
        // The scan has finished but is not yet delivered, so the adapter still holds the old two
        // rows.
        assertEquals(2, list(activity).getAdapter().getItemCount());

        ShadowLooper.idleMainLooper();
        assertEquals(3, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        File file = recording(day, "a.wav");
        FileListActivity activity = openFileList();

        // Child 0 is the folder header and child 1 is the a.wav row.
        list(activity).getChildAt(1).findViewById(R.id.img_del).performClick();

        assertFalse(file.exists());
        // The header stays even though its folder now holds no files.
        assertEquals(Arrays.asList("20240101"), rowTexts(list(activity)));
    }

    /** Taps the row's rename icon: the rename screen opens with the old name, and the new one is typed. */
    private RenameFileActivity rename(FileListActivity activity, String newName) {
        list(activity).getChildAt(1).findViewById(R.id.img_edName).performClick();
        // peek leaves the request queued, so returnResult can later remove it with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        RenameFileActivity rename = Robolectric.buildActivity(RenameFileActivity.class, intent).setup().get();
        EditText name = rename.findViewById(R.id.et_name);
        assertEquals("a.wav", name.getText().toString());
        name.setText(newName);
        return rename;
    }

    /** Hands the rename screen's result back to the list, as Android does when it closes. */
    private void returnResult(FileListActivity activity, RenameFileActivity rename) {
        assertTrue(rename.isFinishing());
        // The result code and intent that the rename screen set are delivered to the list's result
        // callback here, in place of the system doing it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void renameCommitsTheNewNameOnDiskAndInTheRow() throws Exception {
        File file = recording(day, "a.wav");
        FileListActivity activity = openFileList();
        RenameFileActivity rename = rename(activity, "memo");

        Ui.tap(rename, "OK");
        returnResult(activity, rename);

        assertFalse(file.exists());
        // The typed name had no extension, and the test expects .wav to be appended on disk and in
        // the row.
        assertTrue(new File(day, "memo.wav").exists());
        assertEquals(Arrays.asList("20240101", "memo.wav"), rowTexts(list(activity)));
    }

    @Test
    public void emptyNameIsRefusedAndTheScreenStays() throws Exception {
        recording(day, "a.wav");
        RenameFileActivity rename = rename(openFileList(), "");

        Ui.tap(rename, "OK");

        assertEquals("please input new name", ShadowToast.getTextOfLatestToast());
        // The screen stays open, so it returns no result to the list.
        assertFalse(rename.isFinishing());
    }

    @Test
    public void closingWithoutCommitLeavesTheFile() throws Exception {
        File file = recording(day, "a.wav");
        FileListActivity activity = openFileList();
        RenameFileActivity rename = rename(activity, "memo");

        // Cancel also finishes the screen. The file and its row keep the old name.
        Ui.tap(rename, "Cancel");
        returnResult(activity, rename);

        assertTrue(file.exists());
        assertEquals(Arrays.asList("20240101", "a.wav"), rowTexts(list(activity)));
    }
}
