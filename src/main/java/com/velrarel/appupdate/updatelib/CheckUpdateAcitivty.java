/*
 * Shows an update dialog for the AppInfo passed as the "UpdateInfo" extra, and reports the user's
 * choice through the ResultReceiver extra. The ok button starts a download through
 * UpdateManager.doUpdate. The listener posts start and progress messages to a main-thread Handler,
 * which relabels the button. The other button, and back on a forced update, send an error bundle
 * to the receiver. Declining also stores the version code under "igoreversion" in the "updateData"
 * preferences.
 */
package com.velrarel.appupdate.updatelib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velrarel.zzonline.R;

public class CheckUpdateAcitivty extends Activity implements View.OnClickListener{
    private static final String TAG = "CheckUpdateAcitivty";

    private Button mUpdateBtn;
    private View mLineView;
    AppInfo mInfo;
    private ResultReceiver resultReceiver = null;

    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == -1) {
                mUpdateBtn.setText("数据加载中…");
            } else if (msg.what > 0) {
                mUpdateBtn.setText(String.format("正下载%d", msg.what) + "%");
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.umeng_update_dialog);

        Bundle extras = getIntent().getExtras();
        mInfo = extras.getParcelable("UpdateInfo");

        // Without an AppInfo there is nothing to show, so the dialog closes and resultReceiver
        // stays null.
        if (mInfo == null) {
            finish();
        } else {
            initData();
            resultReceiver = (ResultReceiver) getIntent().getParcelableExtra("ResultReceiver");
        }
    }

    public void initData() {
        ((TextView) findViewById(R.id.ument_update_title)).setText("新版本上线了");
        ((TextView) findViewById(R.id.tv_dialog_update_vname)).setText("版本：" + mInfo.versioName);
        ((TextView) findViewById(R.id.umeng_update_content)).setText(mInfo.updateComment);

        mLineView = findViewById(R.id.item_line);
        mUpdateBtn = (Button) findViewById(R.id.umeng_update_id_ok);
        mUpdateBtn.setOnClickListener(this);
        Button mLaterBtn = (Button) findViewById(R.id.umeng_update_id_cancel);
        mLaterBtn.setOnClickListener(this);

        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A forced update hides the later button and its divider, so the user can only choose to
        // download.
        if (mInfo.isForcedUpdate) {
            mLaterBtn.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
            mUpdateBtn.setBackgroundResource(R.color.white);
        } else {
            mLaterBtn.setVisibility(View.VISIBLE);
            mUpdateBtn.setBackgroundResource(R.color.white);
        }

    }

    private void doDirectDownload() {
        try {
            UpdateManager.doUpdate(this, mInfo, true, true, new UpdateManager.DownloadListener() {

                @Override
                public void onDownloadStart(AppInfo mInfo) {
                    mainHandler.sendEmptyMessage(-1);
                }

                @Override
                public void onDownloadProgress(AppInfo mInfo, long downed, long total) {

                    // Integer percentage: 512 of 2048 bytes gives 25. A total of 0 throws
                    // ArithmeticException here.
                    long process = downed*100/total;
                    Log.d("test","process: "+process);
                    // A progress of 0 sends what 0, which the handler ignores, so the loading text
                    // stays until 1%.
                    mainHandler.sendEmptyMessage((int) process);
                }

                @Override
                public void onDownloadCompleted(AppInfo mInfo, boolean isSuccess, Bundle msg) {
                    // Only a failure is reported to the user; a success shows nothing here.
                    if (!isSuccess) Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // The exception is logged only in debug mode, while the toast is shown in both cases.
            if (UpdateManager.isDebug()) {
                Log.w(TAG, "doDirectDownload fail ", e);
            }
            Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // On a forced update, back reports code 20 after the activity has begun finishing; a
        // non-forced back sends nothing to the receiver.
        if (mInfo.isForcedUpdate) {
            Bundle msg = new Bundle();
            if (mInfo != null) {
                msg.putInt("error_code", -1);
                msg.putParcelable("UpdateInfo", mInfo);
                msg.putInt("error_ext_code", 20);
            }
            resultReceiver.send(20, msg);

        }
    }

    @Override
    public void onClick(View v) {
        // A forced update keeps the dialog open and marks the button paused, though later handler
        // messages overwrite that label. An optional update closes the dialog at once.
        if (v.getId() == R.id.umeng_update_id_ok) {
            doDirectDownload();
            if (mInfo.isForcedUpdate) mUpdateBtn.setText("已暂停");
            else finish();
        } else {
            // Cancel reports code 21 with the same bundle layout as the back path, then stores the
            // declined version code.
            Bundle msg = new Bundle();
            if (mInfo != null) {
                msg.putInt("error_code", -1);
                msg.putParcelable("UpdateInfo", mInfo);
                msg.putInt("error_ext_code", 21);
            }
            resultReceiver.send(21, msg);

            SharedPreferences.Editor editor = getSharedPreferences("updateData",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("igoreversion", mInfo.versionCode);
            // commit writes synchronously, so the value is saved before the activity finishes.
            editor.commit();
            finish();
        }
    }
}
