/*
 * A settings screen with three click handlers that take a View: two open the quality picker and
 * the contact form above this screen, and the third closes it.
 */
package app.cynovan.record77voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The settings screen: leads to the recording quality and to the contact form.
 */
public class SetUpActivity extends AppCompatActivity {

    /**
     * The intent adds no new-task flag, so the context passed in is expected to be an activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SetUpActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
    }

    public void toBitSelect(View view) {
        BitSelectActivity.start(this);
    }

    public void toContactUs(View view) {
        ContactUsActivity.start(this);
    }

    public void doFinish(View view) {
        // Closing returns to the screen that started this one. Nothing is saved here.
        finish();
    }
}
