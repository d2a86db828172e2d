/*
 * Lets the user pick one of three recording quality values (8000, 24000 or 48000) and keeps the
 * choice as an int in the "cache" shared preferences under BIT_RATE. onCreate sizes the window and
 * marks the stored value, using NORMAL_RATE when nothing is stored. changeQuality moves the mark
 * and saves the new value at once. getQualityTxt turns a stored value into a display label.
 */
package app.cynovan.record77voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.cynovan.record77voice.util.OsUtils;

public class BitSelectActivity extends AppCompatActivity {
    public static final String BIT_RATE = "bitRate";

    public static final int STANDARD_RATE = 24000;
    public static final int HIGH_RATE = 48000;
    public static final int NORMAL_RATE = 8000;

    private ImageView img_normal, img_standard, img_high;

    public static void start(Context context) {
        Intent starter = new Intent(context, BitSelectActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bit_select);

        int height;
        if (OsUtils.isNavigationBarShowing(this)) {
            // With the navigation bar showing, the status bar height is added to the screen height
            // and the bar height taken off; otherwise both are taken off. The window then fills
            // the width at that height.
            height = getResources().getDisplayMetrics().heightPixels + OsUtils.getStatusBarHeight(this) - OsUtils.getCurrentNavigationBarHeight(this);
        } else {
            height = getResources().getDisplayMetrics().heightPixels - OsUtils.getStatusBarHeight(this) - OsUtils.getCurrentNavigationBarHeight(this);
        }
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, height);

        img_normal = findViewById(R.id.img_normal);
        img_standard = findViewById(R.id.img_standard);
        img_high = findViewById(R.id.img_high);

        int bitRate = getSharedPreferences("cache", MODE_PRIVATE).getInt(BIT_RATE, NORMAL_RATE);
        // A stored value matching none of the three cases leaves every mark as the layout set it.
        switch (bitRate) {
            case NORMAL_RATE:
                img_normal.setVisibility(View.VISIBLE);
                break;
            case STANDARD_RATE:
                img_standard.setVisibility(View.VISIBLE);
                break;
            case HIGH_RATE:
                img_high.setVisibility(View.VISIBLE);
                break;
        }
    }

    public static String getQualityTxt(int bitRate) {
        switch (bitRate) {
            // The default label sits above NORMAL_RATE and falls into it, so any unknown value
            // reads "Normal".
            default:
            case NORMAL_RATE:
                return "Normal";
            case STANDARD_RATE:
                return "Standard";
            case HIGH_RATE:
                return "HIGH";
        }
    }

    public void changeQuality(View view) {
        // All three marks are hidden first, so only the tapped option ends up marked.
        img_normal.setVisibility(View.INVISIBLE);
        img_standard.setVisibility(View.INVISIBLE);
        img_high.setVisibility(View.INVISIBLE);

        int bitRate = NORMAL_RATE;
        switch (view.getId()) {
            case R.id.ll_normal:
                img_normal.setVisibility(View.VISIBLE);
                bitRate = NORMAL_RATE;
                break;
            case R.id.ll_standard:
                img_standard.setVisibility(View.VISIBLE);
                bitRate = STANDARD_RATE;
                break;
            case R.id.ll_high:
                img_high.setVisibility(View.VISIBLE);
                bitRate = HIGH_RATE;
                break;
            default:
                break;
        }
        // apply() updates the preferences in memory at once and writes to disk in the background,
        // so no result is checked here.
        getSharedPreferences("cache", MODE_PRIVATE).edit().putInt(BIT_RATE, bitRate).apply();
    }

    public void doFinish(View view) {
        finish();
    }

    public void doNothing(View view) {

    }
}
