/*
 * Robolectric tests of the settings path from the main screen. They check that settings are
 * refused during recording, that a chosen quality is stored, checked and shown on return, and that
 * the contact form handles both commit and an empty message. One MainActivity controller is kept
 * in a field so a test can pause and resume it and see the quality label refresh.
 */
package app.cynovan.record77voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test object for each test, so every test starts with a freshly set-up
     * main screen.
     */
    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

    private SetUpActivity openSettings() {
        Ui.tap(main.get(), "Settings");
        return Ui.next(main.get(), SetUpActivity.class);
    }

    @Test
    public void settingsAreRefusedWhileRecording() {
        // Both permissions are granted, so the first tap starts recording at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        main.get().findViewById(R.id.img_record).performClick();

        Ui.tap(main.get(), "Settings");

        assertEquals("You have to stop the recording first.", ShadowToast.getTextOfLatestToast());
        // No screen was started.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void chosenQualityIsStoredCheckedAndShownOnTheMainScreen() {
        SetUpActivity settings = openSettings();
        Ui.tap(settings, "Recording quality");
        BitSelectActivity quality = Ui.next(settings, BitSelectActivity.class);
        // With no stored rate, the Normal row is the checked one.
        assertEquals(View.VISIBLE, quality.findViewById(R.id.img_normal).getVisibility());

        quality.findViewById(R.id.ll_standard).performClick();

        // The tap itself saves the choice under bitRate in the "cache" preferences, the same place
        // the main screen's test sets it.
        assertEquals(BitSelectActivity.STANDARD_RATE, app.getSharedPreferences("cache", Context.MODE_PRIVATE).getInt("bitRate", 0));
        assertEquals(View.INVISIBLE, quality.findViewById(R.id.img_normal).getVisibility());
        assertEquals(View.VISIBLE, quality.findViewById(R.id.img_standard).getVisibility());
        assertEquals(View.INVISIBLE, quality.findViewById(R.id.img_high).getVisibility());
        // Pausing and resuming stands for coming back to the main screen. The assertion expects
        // the label to show the new rate afterwards.
        main.pause().resume();
        assertEquals("Standard:24kHz", ((TextView) main.get().findViewById(R.id.tv_bitRate)).getText().toString());
    }

    private ContactUsActivity openContactUs() {
        SetUpActivity settings = openSettings();
        Ui.tap(settings, "Contact us");
        return Ui.next(settings, ContactUsActivity.class);
    }

    @Test
    public void contactMessageIsCommittedAndTheScreenCloses() {
        ContactUsActivity contact = openContactUs();
        ((EditText) contact.findViewById(R.id.et_content)).setText("Hello");

        Ui.tap(contact, "Commit");

        assertEquals("content has been commit", ShadowToast.getTextOfLatestToast());
        // isFinishing shows that finish was called after the commit.
        assertTrue(contact.isFinishing());
    }

    @Test
    public void emptyContactMessageShowsTheHintAndTheScreenStays() {
        ContactUsActivity contact = openContactUs();

        Ui.tap(contact, "Commit");

        assertEquals("Please enter your message", ShadowToast.getTextOfLatestToast());
        // With an empty message, the screen stays open and only the hint toast appears.
        assertFalse(contact.isFinishing());
    }
}
