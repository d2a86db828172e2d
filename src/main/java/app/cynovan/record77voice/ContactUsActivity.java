/*
 * Shows a one-field feedback form. Committing an empty field toasts the field's hint as a prompt,
 * while any text toasts a confirmation and closes the screen.
 */
package app.cynovan.record77voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ContactUsActivity extends AppCompatActivity {
    private EditText et_content;

    public static void start(Context context) {
        Intent starter = new Intent(context, ContactUsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        et_content = findViewById(R.id.et_content);
    }

    public void doFinish(View view) {
        finish();
    }

    public void doCommit(View view) {
        // Only null or zero-length text counts as empty, so a field holding just spaces passes and
        // closes the screen.
        if (TextUtils.isEmpty(et_content.getText())) {
            Toast.makeText(this, et_content.getHint(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "content has been commit", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
