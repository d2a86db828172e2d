/*
 * Shared steps for Robolectric screens: making files, clicking by visible text, launching the next
 * requested screen and reading list rows. tap and rowTexts drain the main looper, so posted work
 * has run before the caller checks state.
 */
package app.cynovan.record77voice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Steps that the tests share: make a recording, tap a view by its text, follow to the next screen, read rows. */
final class Ui {

    /** Makes an empty file in the folder, as a recording that the lists read. */
    static File recording(File dir, String name) throws IOException {
        // The results of mkdirs and createNewFile are ignored. A file that already exists is left
        // as it is and returned.
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text that contains the search text, ignoring case. Exactly one
        // match must be found, and the text doubles as the failure message.
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Starts the screen that the activity asked for, as Android does, and checks which it is. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // This removes the intent the activity started. If none was started it returns null, and
        // the getComponent call then fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new screen is built from that intent and taken through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text that each row of the list shows first: a file name, a folder or the empty row. */
    static List<String> rowTexts(RecyclerView recyclerView) {
        // Draining first finishes any pending adapter updates and layout.
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows outside the laid-out area are not included.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            // A row that is itself a TextView is the empty row. Every other row holds a
            // tv_fileName view.
            texts.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.tv_fileName))).getText().toString());
        }
        return texts;
    }

    static int drawableId(Drawable drawable) {
        // This works only for drawables that were loaded from a resource.
        return shadowOf(drawable).getCreatedFromResId();
    }
}
