/*
 * Runs the main recording screen: the record button toggles a MediaRecorderUtil, and its callbacks
 * swap the button icon, show the recording label, drive the volume line, blink the signal icon and
 * reload the list when a recording ends. The list holds the .wav files in today's yyyyMMdd folder
 * under the app's files directory, which is the folder MediaRecorderUtil writes to, and it also
 * reloads on pull-to-refresh. When a permission is missing, a press starts a chain that asks for
 * storage and then for the microphone. The bit rate label is read again from the "cache"
 * preferences on every resume.
 */
package app.cynovan.record77voice;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cynovan.record77voice.bean.FileBean;
import app.cynovan.record77voice.view.VoiceLineView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
    private MediaRecorderUtil mediaRecorderUtil;
    private ImageView img_record, img_signal;
    private TextView tv_recording, tv_bitRate,tv_date;
    /**
     * Must produce the same folder name as MediaRecorderUtil's dirFormat, or readFileList looks in
     * a different folder from the one recordings are written to.
     */
    private SimpleDateFormat dirFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Formats each file's last-modified time for the list, with the time first and then
     * day/month/year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss_dd/MM/yyyy");
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; readFileList clears and refills this same list, so the
     * adapter only needs to be notified afterwards.
     */
    private ArrayList<FileBean> totalData = new ArrayList<>();
    private AudioAdapter adapter;
    private SmartRefreshLayout refresh_layout;
    private VoiceLineView voiceLineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        img_signal = findViewById(R.id.img_signal);
        voiceLineView = findViewById(R.id.voiceLineView);
        img_record = findViewById(R.id.img_record);
        img_record.setOnClickListener(this::trigger);
        // icon_record_1 means ready to record; icon_record_0 is shown both when permission is
        // missing and while recording, as onRecordStart sets it.
        img_record.setImageResource(hasPermission() ? R.drawable.icon_record_1 : R.drawable.icon_record_0);
        tv_recording = findViewById(R.id.tv_recording);
        tv_bitRate = findViewById(R.id.tv_bitRate);
        tv_date = findViewById(R.id.tv_date);

        refresh_layout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AudioAdapter(this, totalData);
        recyclerView.setAdapter(adapter);

        mediaRecorderUtil = new MediaRecorderUtil(this, new MediaRecorderUtil.NoiseValueUpdateCallback() {
            // Counts level updates for the blinking signal icon; it is never reset, so the blink
            // phase carries over between recordings.
            int count = 0;

            @Override
            public void onRecordStart() {
                img_record.setImageResource(R.drawable.icon_record_0);
                tv_recording.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUpdateNoiseValue(double value) {
                if (voiceLineView!=null){
                    Log.e("VACK", "onUpdateNoiseValue: "+value );
                    voiceLineView.setVolume((int) value);
                }
                count++;
                // Blinks with a period of ten updates: counts whose last digit is 0 to 4 show
                // icon_record and 5 to 9 show icon_record_t, which is half a second each at
                // MediaRecorderUtil's 100 ms poll.
                img_signal.setBackgroundResource(count % 10 < 5 ? R.drawable.icon_record : R.drawable.icon_record_t);
            }

            @Override
            public void onRecordStop() {
                // Leaves the signal icon in its off state, whatever phase the blink was in.
                img_signal.setBackgroundResource(R.drawable.icon_record_t);
                img_record.setImageResource(R.drawable.icon_record_1);
                tv_recording.setVisibility(View.INVISIBLE);
                // Reloads so the file just finished appears in the list.
                readFileList();
            }
        });

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                readFileList();
            }
        });
        // Initial load; after this the list updates only on pull-to-refresh or when a recording
        // stops.
        readFileList();
    }

    /**
     * Decides start or stop from the recorder's own isRecording state, not from the icon. With a
     * permission missing nothing is recorded and the permission chain starts instead, so the user
     * must press again once it is granted.
     */
    public void trigger(View v) {
        Log.e("VACK", "trigger: ");
        if (hasPermission()) {
            Log.e("VACK", "trigger: " + (mediaRecorderUtil.isRecording() ? "stop" : "start"));
            if (mediaRecorderUtil.isRecording()) {
                mediaRecorderUtil.stopRecord();
            } else {
                mediaRecorderUtil.startRecord();
            }
        } else {
            askFilePermission();
        }
    }

    private void readFileList() {
        // Only the folder for the date at the moment of this call is read.
        String dirStr = dirFormat.format(new Date());
        tv_date.setText(dirStr+File.separator);
        // Cleared even when the folder does not exist, so a day with no recordings shows an empty
        // list.
        totalData.clear();
        File dir = new File(this.getFilesDir().getAbsolutePath() + File.separator + dirStr + File.separator);
        if (dir.exists()) {
            for (File file : dir.listFiles()) {
                // Files with any other extension are skipped, and the order is whatever listFiles
                // returns, with no sorting.
                if (file.getName().endsWith(".wav")) {
                    FileBean fileBean = new FileBean(file.getName(), file.getAbsolutePath(), dateFormat.format(file.lastModified()));
                    totalData.add(fileBean);
                    Log.e("VACK", "readFileList: " + fileBean);
                }
            }
        }
        // Full rebind, since the list was rebuilt from scratch.
        adapter.notifyDataSetChanged();
        // Ends the pull-to-refresh animation; it is also called after loads that no pull
        // triggered.
        refresh_layout.finishRefresh();
    }

    /**
     * Recording is only allowed when microphone permission is granted, and storage permission too
     * before Android 11. From Android 11 the storage permission gives nothing and may never be
     * granted; recordings kept in private storage don't need it.
     */
    private boolean hasPermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED)
                && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PERMISSION_GRANTED;
    }

    /**
     * Registered as field initialisers because launchers must be registered before the activity
     * starts. Whatever the storage answer is, the chain moves on to the microphone step.
     */
    private final ActivityResultLauncher<String> requestFilePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        askAudioPermission();
    });

    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        // Runs the full hasPermission check instead of using isGranted, so the icon shows ready
        // only when recording is actually allowed.
        img_record.setImageResource(hasPermission() ? R.drawable.icon_record_1 : R.drawable.icon_record_0);
    });

    private void askFilePermission() {
        // First step of the chain: if storage is already granted, it goes straight to the
        // microphone step.
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
            askAudioPermission();
        } else {
            // After an earlier refusal the dialog explains first; "No thanks" only closes it, so
            // the chain ends without a microphone request.
            if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                final AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("Tip")
                        .setMessage("We need your permission to WRITE_EXTERNAL_STORAGE to save record file")
                        .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestFilePermissionLauncher.launch(WRITE_EXTERNAL_STORAGE);
                            }
                        }).create();
                alertDialog.show();
            } else {
                 requestFilePermissionLauncher.launch(WRITE_EXTERNAL_STORAGE);
            }
        }
    }
    private void askAudioPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PERMISSION_GRANTED) {
            // Nothing to request; this only brings the icon in line with the full permission
            // check.
            img_record.setImageResource(hasPermission() ? R.drawable.icon_record_1 : R.drawable.icon_record_0);
        } else {
            // Same rationale pattern as the storage step; declining leaves the icon as it was.
            if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                final AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("Tip")
                        .setMessage("We need your permission to RECORD_AUDIO to record audio")
                        .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
                            }
                        }).create();
                alertDialog.show();
            } else {
                requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopRecord returns at once when no recorder is active, so this only finalises a
        // recording still running when the screen is destroyed.
        if (mediaRecorderUtil != null) {
            mediaRecorderUtil.stopRecord();
        }
    }

    public void toDir(View v) {
        startActivity(new Intent(this, FileListActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so a rate chosen on another screen shows on return; NORMAL_RATE is
        // used when nothing is stored.
        int bitRate = getSharedPreferences("cache", Context.MODE_PRIVATE).getInt(BitSelectActivity.BIT_RATE, BitSelectActivity.NORMAL_RATE);
        // Integer division drops the remainder, so 12200 is shown as 12.
        tv_bitRate.setText(BitSelectActivity.getQualityTxt(bitRate) + ":" + bitRate / 1000 + "kHz");
    }

    public void toSetting(View v) {
        // Settings are refused while recording; MediaRecorderUtil reads the bit rate only in
        // startRecord, so a new rate takes effect from the next recording.
        if (mediaRecorderUtil.isRecording()) {
            Toast.makeText(this, "You have to stop the recording first.", Toast.LENGTH_SHORT).show();
        } else {
            SetUpActivity.start(this);
        }
    }
}
