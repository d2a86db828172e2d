/*
 * Lets the user edit a recording's file name in a window sized the same way as PlayActivity's, and
 * returns the result to the starting activity as the "name" and "pos" extras. It does not touch
 * any file itself. pos is passed through unchanged so the caller can match the result to its list
 * item.
 */
package app.cynovan.record77voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.cynovan.record77voice.util.OsUtils;

public class RenameFileActivity extends AppCompatActivity {
    private String name;
    private int pos;
    private EditText et_name;

    public static Intent getStarter(Context context, int pos, String name) {
        Intent starter = new Intent(context, RenameFileActivity.class);
        starter.putExtra("name", name);
        starter.putExtra("pos", pos);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_file);


        int height;
        if (OsUtils.isNavigationBarShowing(this)) {
            height = getResources().getDisplayMetrics().heightPixels + OsUtils.getStatusBarHeight(this) - OsUtils.getCurrentNavigationBarHeight(this);
        } else {
            height = getResources().getDisplayMetrics().heightPixels - OsUtils.getStatusBarHeight(this) - OsUtils.getCurrentNavigationBarHeight(this);
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);

        name = getIntent().getStringExtra("name");
        // Defaults to 0 when the extra is missing.
        pos = getIntent().getIntExtra("pos", 0);

        et_name = findViewById(R.id.et_name);
        et_name.setText(name);
    }

    public void doNothing(View v) {
    }

    public void doFinish(View v) {
        // Cancelling returns no data.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void doCommit(View v) {
        String name = et_name.getText().toString();
        // Only a completely empty field is refused; a name made only of spaces passes.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "please input new name", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // Appends the extension when it is missing: "memo" becomes "memo.wav", while
            // "memo.wav" stays as it is.
            intent.putExtra("name", name.endsWith(".wav")?name:name+".wav");
            intent.putExtra("pos", pos);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
