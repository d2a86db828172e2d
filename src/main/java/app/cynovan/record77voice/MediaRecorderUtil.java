/*
 * Records the microphone into a new file, named by start time, in a per-day folder under the app's
 * files directory. While recording, it polls the peak amplitude every 100 ms on a Handler,
 * converts it to decibels and reports it to the callback. startRecord and stopRecord bracket each
 * recording, and startTime serves as the shared flag: it is nonzero only from a successful start
 * until stopRecord. stopRecord is reached either through the caller or through the poll once ten
 * minutes have passed.
 */
package app.cynovan.record77voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaRecorderUtil {
    private Context context;
    private String filePath;
    private MediaRecorder mediaRecorder;

    private NoiseValueUpdateCallback mNoiseCallBack;
    /**
     * Poll period in milliseconds, which gives the callback about ten readings a second.
     */
    private int SAMPLE_INTERVAL = 100;// 间隔取样时间

    private long startTime = 0;
    private long endTime;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
    // 最长录制十分钟
    public static final int MAX_LENGTH = 1000 * 60 * 10;// 最长录制时间，单位毫秒

    public MediaRecorderUtil(Context context, NoiseValueUpdateCallback noiseCallBack) {
        this.context = context;
        this.mNoiseCallBack = noiseCallBack;
    }

    /**
     * Bound to the looper of the thread that creates this object, so the polls and the callbacks
     * they fire run on that thread.
     */
    private final Handler mHandler = new Handler();
    private SimpleDateFormat dirFormat = new SimpleDateFormat("yyyyMMdd");

    public void startRecord() {
        // Reused only while still set; stopRecord and a failed prepare both set it to null.
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        File dir;
        try {
            String dirStr=dirFormat.format(new Date());
            dir= new File(context.getFilesDir().getAbsolutePath(),dirStr);
            if (!dir.exists()){
                dir.mkdirs();
            }
            int bitRate = context.getSharedPreferences("cache", Context.MODE_PRIVATE).getInt(BitSelectActivity.BIT_RATE, BitSelectActivity.NORMAL_RATE);
            // Same folder as dir; the file name is the start time to the second.
            filePath = context.getFilesDir().getAbsolutePath() + File.separator + dirStr+File.separator+dateFormat.format(new Date()) + ".wav";
            // MediaRecorder requires this order: source, output format, encoder and bit rate,
            // output file, then prepare and start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setAudioEncodingBitRate(bitRate);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.setMaxDuration(MAX_LENGTH);// 最长
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Set only after start succeeds, so isRecording stays false if prepare throws.
            startTime = System.currentTimeMillis();
            mNoiseCallBack.onRecordStart();
            // Takes the first sample at once and schedules the rest.
            updateMicStatus();
        } catch (IOException e) {
            e.printStackTrace();
            // A recorder whose prepare failed can't be set up again, so the next start builds a new one.
            mediaRecorder.release();
            mediaRecorder = null;
            Toast.makeText(context, "save file fail", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        if (mediaRecorder == null) return;
        endTime = System.currentTimeMillis();
        Log.i("ACTION_END", "结束时间" + endTime);
        // Cancels the pending poll before the recorder is released, so no later poll reaches a
        // released recorder.
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio has been captured yet; the output file is then unusable.
            e.printStackTrace();
            new File(filePath).delete();
        }
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        long time = (endTime - startTime);
        Log.i("ACTION_LENGTH", "时间" + time);
        // Clears the flag that isRecording reads.
        startTime = 0;
        mNoiseCallBack.onRecordStop();
    }

    public boolean isRecording(){
        return startTime!=0;
    }

    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    private void updateMicStatus() {
        if (mediaRecorder != null) {
            // Checked on each poll, so the stop comes within one interval of reaching ten minutes.
            if (System.currentTimeMillis() - startTime >= MAX_LENGTH) {
                stopRecord();
                return;
            }

            // MediaRecorder returns the peak absolute amplitude since the previous call.
            double ratio = mediaRecorder.getMaxAmplitude();
            double db = 0;// 分贝
            // A peak of 0 or 1 reports 0 dB, which avoids the logarithm of zero; a peak of 1000
            // gives 20 × 3 = 60 dB.
            if (ratio > 1)
                db = 20 * Math.log10(ratio);

            mNoiseCallBack.onUpdateNoiseValue(db);

            // stopRecord removes the pending poll, so a new recording starts a single poll loop.
            mHandler.postDelayed(mUpdateMicStatusTimer, SAMPLE_INTERVAL);
        }
    }


    /**
     * 监听每0.1秒的分贝值，及录音真正的开始和结束。
     *
     */
    public interface NoiseValueUpdateCallback {
        void onUpdateNoiseValue(double value);

        void onRecordStart();

        void onRecordStop();
    }
}
