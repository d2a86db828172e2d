/*
 * Lists the .wav recordings under the app's files directory, with a header row for each directory
 * whose name is all digits. totalData is shared with the AudioAdapter, so each change to it is
 * followed by a notify call on the main thread. initData shows a non-cancelable progress dialog
 * and scans on a worker thread; the handler then swaps the scan into totalData and ends the dialog
 * and any pull-to-refresh. Delete removes the file and its row at once. Rename goes through
 * RenameFileActivity and changes the file on disk only when that screen returns RESULT_OK.
 */
package app.cynovan.record77voice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cynovan.record77voice.bean.FileBean;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileListActivity extends AppCompatActivity {
    private ArrayList<FileBean> totalData = new ArrayList<>();
    private SmartRefreshLayout refresh_layout;
    private AudioAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Formats a file's last-modified time as hour:minute:second, then an underscore, then
     * day/month/year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss_dd/MM/yyyy");
    private ProgressDialog progressDialog;
    private Thread thread;

    /**
     * Registered in a field initializer, so it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> edFileNameLauncher
            = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Closed without a commit: RESULT_CANCELED and no data, so the file stays as it was.
            if (result.getResultCode() != RESULT_OK) return;
            // The row position comes back in the result data under "pos"; a missing extra reads as
            // 0, the first row.
            int position = result.getData().getIntExtra("pos", 0);
            String newName = result.getData().getStringExtra("name");

            FileBean fileBean = totalData.get(position);
            File file = new File(fileBean.getFilePath());
            // The new name is resolved in the file's own directory, so a rename never moves the
            // file to another folder.
            File newFile = new File(file.getParentFile(), newName);
            // A failed rename, for example to a name already taken, leaves the row as it was.
            if (!file.renameTo(newFile)) return;
            // The bean changes only after the disk rename succeeds, which keeps the list in step
            // with the files.
            fileBean.setFileName(newFile.getName());
            fileBean.setFilePath(newFile.getAbsolutePath());

            adapter.notifyItemChanged(position);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);

        refresh_layout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AudioAdapter(this, totalData, true);
        recyclerView.setAdapter(adapter);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        adapter.setItemOptClickListener(new AudioAdapter.ItemOptClickListener() {
            @Override
            public void onDelClick(int position) {
                new File(totalData.get(position).getFilePath()).delete();
                // Removing from totalData and then calling notifyItemRemoved keeps the adapter's
                // count in step with the shared list.
                totalData.remove(position);
                adapter.notifyItemRemoved(position);
            }

            @Override
            public void onEdClick(int position) {
                edFileNameLauncher.launch(RenameFileActivity.getStarter(FileListActivity.this, position, totalData.get(position).getFileName()));
            }
        });
        initData();
    }

    private void initData() {
        // Each call, from onCreate or from a pull-to-refresh, builds a new dialog, which the
        // handler dismisses when the scan arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading file");
        progressDialog.show();

        // The worker scans into its own list. The handler puts it in totalData and notifies the
        // adapter, both on the main thread, after the whole scan.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<FileBean> scanned = new ArrayList<>();
                File file = new File(getFilesDir().getAbsolutePath() + File.separator);
                readFile(file, scanned);
                // Message 1 carries the complete scan. UI updates happen in the handler, not on
                // this thread.
                handler.sendMessage(handler.obtainMessage(1, scanned));
            }
        });
        thread.start();
    }

    private void readFile(File file, ArrayList<FileBean> scanned) {
        // Entries come in whatever order listFiles gives, and the Java API does not promise that
        // this order is sorted.
        File[] list = file.listFiles();
        for (File f : list) {
            if (f.isDirectory()) {
                Log.e("VACK", "readFile1: " + f.getName());
                // Only directories with an all-digit name are entered. Each is added first as a
                // header bean carrying the directory name as its third argument; other directories
                // are skipped.
                if (isNumeric(f.getName())) {
                    scanned.add(new FileBean("", "", f.getName()));
                    readFile(f, scanned);
                }
            } else {
                // A .wav file is kept at any depth, provided every folder between it and the start
                // folder has a numeric name.
                if (f.getName().endsWith(".wav")) {
                    Log.e("VACK", "readFile2: " + f.getName());
                    FileBean bean = new FileBean(f.getName(), f.getAbsolutePath(), dateFormat.format(f.lastModified()));
                    scanned.add(bean);
                    Log.e("VACK", "readFileList: " + bean);
                }
            }
        }
    }

    public static boolean isNumeric(String str) {
        // matches() needs the whole name to be digits, so "12" passes while "a1" and "1a" fail.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                // Clearing and refilling the list, rather than replacing it, keeps the adapter
                // holding the same object.
                totalData.clear();
                totalData.addAll((ArrayList<FileBean>) msg.obj);
                adapter.notifyDataSetChanged();
                refresh_layout.finishRefresh();
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here, the scan dialog leaks no window, and a finished scan still queued is
        // dropped.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null)
            progressDialog.dismiss();
        if (thread != null) {
            try {
                thread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void doFinish(View view) {
        finish();
    }
}
