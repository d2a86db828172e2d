/*
 * Plays one local recording, whose path arrives in the "filePath" extra, in a window sized from
 * the screen height and the system bar heights, and playback starts as soon as the player is
 * ready. The PlayerView is resumed in onStart and paused in onStop, and the player is released in
 * onDestroy.
 */
package app.cynovan.record77voice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.cynovan.record77voice.util.OsUtils;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

import java.io.File;

public class PlayActivity extends AppCompatActivity {
    private String filePath;
    private PlayerView mPlayerView;
    private SimpleExoPlayer mPlayer;

    public static void start(Context context, String filePath) {
        Intent starter = new Intent(context, PlayActivity.class);
        starter.putExtra("filePath", filePath);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        int height;
        // With the navigation bar showing, the status bar height is added back; otherwise both
        // bars are subtracted. With 2000 px, a 60 px status bar and a 120 px navigation bar, that
        // gives 1940 when the bar shows and 1820 when it is hidden.
        if (OsUtils.isNavigationBarShowing(this)) {
            height = getResources().getDisplayMetrics().heightPixels + OsUtils.getStatusBarHeight(this) - OsUtils.getCurrentNavigationBarHeight(this);
        } else {
            height = getResources().getDisplayMetrics().heightPixels - OsUtils.getStatusBarHeight(this) - OsUtils.getCurrentNavigationBarHeight(this);
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);


        // Must be supplied through start(); new File below throws on a null path.
        filePath = getIntent().getStringExtra("filePath");

        mPlayerView = findViewById(R.id.player_view);
        mPlayer = new SimpleExoPlayer.Builder(this).build();
        mPlayerView.setPlayer(mPlayer);
        // Set before prepare so playback begins by itself once the file has loaded.
        mPlayer.setPlayWhenReady(true);
        MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(new File(filePath)));
        mPlayer.setMediaItem(mediaItem);
        mPlayer.prepare();

        // Keeps the controls visible when the user taps the player area.
        mPlayerView.setControllerHideOnTouch(false);

        mPlayerView.setErrorMessageProvider(new ErrorMessageProvider<PlaybackException>() {
            @Override
            public Pair<Integer, String> getErrorMessage(PlaybackException throwable) {
                Log.e("VACK", "getErrorMessage: "+throwable.getErrorCodeName()+"  "+throwable.getMessage() );
                Toast.makeText(PlayActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                // Besides logging and showing a toast, returns the exception message for the
                // player view to display.
                return Pair.create(0, throwable.getMessage());
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        mPlayerView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources; the player cannot be used again after release.
        mPlayer.stop();
        mPlayer.release();
    }


    public void doFinish(View v) {
        finish();
    }

    public void doNothing(View v) {
    }
}
