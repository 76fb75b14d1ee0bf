/*
 * Plays one camera's live stream in player window 1 of VMSNetSDK and controls it from buttons:
 * play/stop, snapshot, recording, two-way talk, a preset jump and hold-to-move pan, tilt and zoom.
 * onCreate reads the camera, camera ID and token from the intent, posts a speaker-on command to
 * the video API, then wires the views. surfaceDestroyed posts speaker-off and stops the stream.
 * SDK results that can arrive off the main thread are turned into message codes for MyHandler,
 * which updates icons and toasts on the main thread. previewIsStart, mIsRecord and mIsTalkOpen
 * hold the session state that the click and touch handlers check before acting.
 */
package com.melnezo.manageapp.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.utils.FileUtils;
import com.melnezo.manageapp.R;
import com.melnezo.manageapp.video.app.HttpUtils;
import com.melnezo.manageapp.video.utils.UIUtils;
import com.melnezo.manageapp.video.widget.CustomSurfaceView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LiveActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {
    /**
     * Message codes sent from SDK callbacks to MyHandler; they are only compared in its switch, so
     * their values just need to be distinct.
     */
    private static final int GET_CAMERA_INFO_SUCCESS = 1;
    private static final int GET_CAMERA_INFO_FAILURE = 2;
    private static final int OPEN_TALK_FAILURE = 3;
    private static final int OPEN_TALK_SUCCESS = 4;
    private static final int CLOSE_TALK_SUCCESS = 5;

    private CustomSurfaceView mSurfaceView = null;
    /**
     * Replaced with 3 in initView before startLiveOpt can read it.
     */
    private int mStreamType = 2;
    private SubResourceNodeBean mCamera = null;
    private Handler mHandler = null;
    /**
     * True from a start-record result of 1009 until the next stop; the Record button toggles on
     * it.
     */
    private boolean mIsRecord;
    /**
     * Count from getTalkChannelsOpt; the channel dialog builds one radio button for each number
     * from 1 up to this value.
     */
    private int talkChannels;
    private int channelNo;
    /**
     * Tag text of the last checked radio button in the channel dialog; null until a choice is
     * made, and it keeps that value for later dialogs.
     */
    private String channelNoTemp;
    private boolean mIsTalkOpen;
    Vibrator vibrator;
    /**
     * Player window index passed to every SDK call in this class, so all of them act on the same
     * stream.
     */
    private int PLAY_WINDOW_ONE = 1;
    String cameraID;
    String token;
    /**
     * Set true only in startLiveOpt's success callback and cleared on failure or stop; it gates
     * PTZ, talk and the play/stop toggle.
     */
    private boolean previewIsStart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preview);
        // initData must run before initView, because it creates mHandler and vibrator, which the
        // listeners set up in initView use.
        initData();
        initView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // May be null; then Play only sends the failure message instead of connecting.
        mCamera = (SubResourceNodeBean) getIntent().getSerializableExtra("Camera");
        cameraID = (String) getIntent().getSerializableExtra("CameraID");
        token = getIntent().getStringExtra("Token");
        // Created on the main thread, so its messages are handled there even when sent from SDK
        // worker threads.
        mHandler = new MyHandler(this);
        vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        previewIsStart = false;
        mIsTalkOpen = false;
        // Called after cameraID and token are read, because the posted command is built from both.
        openSpeakerPower();
    }


    /**
     * 初始化UI
     */
    private void initView() {
        mSurfaceView = findViewById(R.id.surfaceView);
        // Registering for surface callbacks lets surfaceDestroyed stop the stream and the speaker
        // when the view goes away.
        mSurfaceView.getHolder().addCallback(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnPlay).setOnClickListener(this);
        findViewById(R.id.btnCapture).setOnClickListener(this);
        findViewById(R.id.btnGoPreset).setOnClickListener(this);
        findViewById(R.id.btnRecord).setOnClickListener(this);
        findViewById(R.id.btnVoice).setOnClickListener(this);
        mStreamType = 3;
        //云台操作 上
        findViewById(R.id.btnptztop).setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundResource(R.drawable.btnptz_top_1);
                    ptzBtnOnTouch("START", 21);
                    vibrator.vibrate(new long[]{20, 20, 20, 20}, 0);
                    break;
                case MotionEvent.ACTION_UP:
                // Cancel is handled like release so a gesture taken away from the button still
                // sends STOP and stops vibrating.
                case MotionEvent.ACTION_CANCEL:
                    vibrator.cancel();
                    v.setBackgroundResource(R.drawable.btnptz_top_0);
                    ptzBtnOnTouch("STOP", 21);
                    break;
                default:
                    break;
            }
            // Consuming the event, including DOWN, is what makes the later UP or CANCEL reach this
            // listener.
            return true;
        });

        //云台操作 下
        findViewById(R.id.btnptzbottom).setOnTouchListener((v, event) -> {
            // Same press/release pattern with command 22.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundResource(R.drawable.btnptz_bottom_1);
                    ptzBtnOnTouch("START", 22);
                    vibrator.vibrate(new long[]{20, 20, 20, 20}, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    vibrator.cancel();
                    v.setBackgroundResource(R.drawable.btnptz_bottom_0);
                    ptzBtnOnTouch("STOP", 22);
                    break;
                default:
                    break;
            }
            return true;
        });

        //云台操作 左
        findViewById(R.id.btnptzleft).setOnTouchListener((v, event) -> {
            // Same press/release pattern with command 23.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundResource(R.drawable.btnptz_left_1);
                    ptzBtnOnTouch("START", 23);
                    vibrator.vibrate(new long[]{20, 20, 20, 20}, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    vibrator.cancel();
                    v.setBackgroundResource(R.drawable.btnptz_left_0);
                    ptzBtnOnTouch("STOP", 23);
                    break;
                default:
                    break;
            }
            return true;
        });

        //云台操作 右
        findViewById(R.id.btnptzright).setOnTouchListener((v, event) -> {
            // Same press/release pattern with command 24.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundResource(R.drawable.btnptz_right_1);
                    ptzBtnOnTouch("START", 24);
                    vibrator.vibrate(new long[]{20, 20, 20, 20}, 0);
                    Log.e("onTouch", "ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    vibrator.cancel();
                    v.setBackgroundResource(R.drawable.btnptz_right_0);
                    ptzBtnOnTouch("STOP", 24);
                    break;
                default:
                    break;
            }
            return true;
        });

        //焦距大小
        findViewById(R.id.btnZoomOut).setOnTouchListener((v, event) -> {
            // Same press/release pattern with zoom command 12.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundResource(R.drawable.btnptz_zoomout_1);
                    ptzBtnOnTouch("START", 12);
                    vibrator.vibrate(new long[]{20, 20, 20, 20}, 0);
                    Log.e("onTouch", "ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    vibrator.cancel();
                    v.setBackgroundResource(R.drawable.btnptz_zoomout_0);
                    ptzBtnOnTouch("STOP", 12);
                    break;
                default:
                    break;
            }
            return true;
        });

        //焦距拉伸
        findViewById(R.id.btnZoomIn).setOnTouchListener((v, event) -> {
            // Same press/release pattern with zoom command 11.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundResource(R.drawable.btnptz_zoomin_1);
                    ptzBtnOnTouch("START", 11);
                    vibrator.vibrate(new long[]{20, 20, 20, 20}, 0);
                    Log.e("onTouch", "ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    vibrator.cancel();
                    v.setBackgroundResource(R.drawable.btnptz_zoomin_0);
                    ptzBtnOnTouch("STOP", 11);
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * 按钮点击事件响应
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnPlay:
                // The failure message cancels the progress dialog and shows the connection-failed
                // toast.
                if (mCamera == null) {
                    mHandler.sendEmptyMessage(GET_CAMERA_INFO_FAILURE);
                    return;
                }
                vibrator.vibrate(50);
                // Play toggles: it connects when no preview is running and stops the running one
                // otherwise.
                if (!previewIsStart) {
                    UIUtils.showLoadingProgressDialog(this, "正在连接摄像头");
                    // startLiveOpt runs on its own thread; Looper.loop keeps that thread alive
                    // until one of the callbacks calls quitSafely, after which the thread ends.
                    new Thread() {
                        public void run() {
                            Looper.prepare();
                            // 结果回调后结束本线程的消息循环
                            final Looper looper = Looper.myLooper();
                            VMSNetSDK.getInstance().startLiveOpt(PLAY_WINDOW_ONE, mCamera.getSysCode(), mSurfaceView, mStreamType,
                                    new OnVMSNetSDKBusiness() {
                                        @Override
                                        public void onSuccess(Object object) {
                                            // The flag is set on the worker thread before the
                                            // message is posted; MyHandler then switches the Play
                                            // icon to the stop drawable.
                                            previewIsStart = true;
                                            mHandler.sendEmptyMessage(GET_CAMERA_INFO_SUCCESS);
                                            looper.quitSafely();
                                        }

                                        @Override
                                        public void onFailure() {
                                            previewIsStart = false;
                                            mHandler.sendEmptyMessage(GET_CAMERA_INFO_FAILURE);
                                            looper.quitSafely();
                                        }
                                    });
                            Looper.loop();
                        }
                    }.start();
                } else {
                    stopPreview();
                }
                break;

            case R.id.btnBack:
                findViewById(R.id.btnBack).setBackgroundResource(R.drawable.arrow_1);
                finish();
                break;
            case R.id.btnCapture:
                // 振动提示
                vibrator.vibrate(50);
                // Saves into the SDK picture folder with "HIKVISION" replaced by "JEAI" in the
                // path, named from the current time in milliseconds, e.g.
                // Picture1700000000000.jpg.
                int opt = VMSNetSDK.getInstance().captureLiveOpt(PLAY_WINDOW_ONE, FileUtils.getPictureDirPath().getAbsolutePath().replace("HIKVISION", "JEAI"), "Picture" + System.currentTimeMillis() + ".jpg");
                // Result codes 1004 to 1007 each map to a toast; any other value shows nothing.
                switch (opt) {
                    case 1004:
                        UIUtils.showToast(this, R.string.sd_card_fail);
                        break;
                    case 1005:
                        UIUtils.showToast(this, R.string.sd_card_not_enough);
                        break;
                    case 1006:
                        UIUtils.showToast(this, R.string.capture_fail);
                        break;
                    case 1007:
                        UIUtils.showToast(this, R.string.capture_success);
                        break;

                    default:
                        break;
                }
                break;
            case R.id.btnGoPreset:
                gotoPreset();
                break;
            case R.id.btnRecord:
                // 振动提示
                vibrator.vibrate(50);
                // Record toggles between starting a new file and stopping the current one.
                if (!mIsRecord) {
                    int recordOpt = VMSNetSDK.getInstance().startLiveRecordOpt(PLAY_WINDOW_ONE,
                            FileUtils.getVideoDirPath().getAbsolutePath().replace("HIKVISION", "JEAI"),
                            ("Video" + System.currentTimeMillis() + ".mp4"));

                    // 1009 marks recording as started and changes the icon; 1008 reports failure;
                    // 1004 and 1005 are storage toasts; other codes leave mIsRecord unchanged and
                    // show nothing.
                    switch (recordOpt) {
                        case 1004:
                            UIUtils.showToast(this, R.string.sd_card_fail);
                            break;
                        case 1005:
                            UIUtils.showToast(this, R.string.sd_card_not_enough);
                            break;
                        case 1009:
                            mIsRecord = true;
                            findViewById(R.id.btnRecord).setBackgroundResource(R.drawable.record_1);
                            UIUtils.showToast(this, R.string.start_record_success);
                            break;

                        case 1008:
                            mIsRecord = false;
                            UIUtils.showToast(this, R.string.start_record_fail);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Stopping does not look at a result: the flag, icon and toast are reset in
                    // any case.
                    VMSNetSDK.getInstance().stopLiveRecordOpt(PLAY_WINDOW_ONE);
                    mIsRecord = false;
                    findViewById(R.id.btnRecord).setBackgroundResource(R.drawable.record_0);
                    UIUtils.showToast(this, R.string.stop_record_success);
                }
                break;

            case R.id.btnVoice:
                // 振动提示
                vibrator.vibrate(50);
                // Talk needs a running preview, because the talk channels are read from the
                // playing window.
                if (previewIsStart) {
                    // A second press closes talk; the message then clears mIsTalkOpen and restores
                    // the icon on the main thread.
                    if (mIsTalkOpen) {    //对讲已打开
                        VMSNetSDK.getInstance().closeLiveTalkOpt(PLAY_WINDOW_ONE);
                        mHandler.sendEmptyMessage(CLOSE_TALK_SUCCESS);
                        return;
                    }
                    talkChannels = VMSNetSDK.getInstance().getTalkChannelsOpt(PLAY_WINDOW_ONE);
                    // Zero or negative means no channel, more than one asks the user to pick, and
                    // exactly one opens channel 1 directly.
                    if (talkChannels <= 0) {
                        UIUtils.showToast(this, R.string.no_Talk_channels);
                    } else if (talkChannels > 1) {
                        //弹出选择框选择通道号
                        showChannelSelectDialog();
                    } else {    //talkChannels=1
                        channelNo = 1;
                        startTalk();
                    }
                } else {
                    Toast.makeText(this, "实时视频未启动", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 跳转预设点
     */
    private void gotoPreset() {
        // Sends START with command 39 on a new thread and ignores both outcomes; unlike
        // ptzBtnOnTouch it does not check previewIsStart, and it passes false and 1 where the
        // touch path passes true and 256.
        vibrator.vibrate(50);
        new Thread(() -> VMSNetSDK.getInstance().sendPTZCtrlCommand(PLAY_WINDOW_ONE, false, "START", 39, 1, new OnVMSNetSDKBusiness() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure() {

            }
        })).start();
    }

    /**
     * 停止预览
     */
    private void stopPreview() {
        // 振动提示
        vibrator.vibrate(50);
        // Only when stopLiveOpt returns true are recording stopped and the three flags and their
        // icons reset; on false nothing changes and no toast appears.
        boolean stopLiveResult = VMSNetSDK.getInstance().stopLiveOpt(PLAY_WINDOW_ONE);
        if (stopLiveResult) {
            VMSNetSDK.getInstance().stopLiveRecordOpt(PLAY_WINDOW_ONE);
            mIsRecord = false;
            findViewById(R.id.btnRecord).setBackgroundResource(R.drawable.record_0);
            mIsTalkOpen = false;
            findViewById(R.id.btnVoice).setBackgroundResource(R.drawable.voice_0);
            previewIsStart = false;
            findViewById(R.id.btnPlay).setBackgroundResource(R.drawable.play_0);
            UIUtils.showToast(this, R.string.live_stop_success);
        }
    }

    /**
     * 云台操作相关
     *
     * START表示开始动作，STOP表示停止动作。命令值：
     * 11、12 = 变焦
     * 21 = 上
     * 22 = 下
     * 23 = 左
     * 24 = 右
     * 39、9、8 不在此处发送
     */
    private void ptzBtnOnTouch(final String ptzAction, final int ptzCmdOrientation) {
        // Without a running preview, each press and each release shows the toast instead of
        // sending anything.
        if (previewIsStart) {
            // Commands 39, 9 and 8 are dropped here without a message; gotoPreset sends 39 through
            // its own call.
            if (ptzCmdOrientation==39 || ptzCmdOrientation==9 || ptzCmdOrientation==8){
                return;
            }else{
                // Both callbacks only log the command, so a failed PTZ command gives the user no
                // feedback.
                VMSNetSDK.getInstance().sendPTZCtrlCommand(PLAY_WINDOW_ONE, true, ptzAction, ptzCmdOrientation, 256,new OnVMSNetSDKBusiness() {
                    @Override
                    public void onSuccess(Object o) {
                        Log.e("onTouchSuccess", Integer.toString(ptzCmdOrientation));
                    }

                    @Override
                    public void onFailure() {
                        Log.e("onTouchFailed", Integer.toString(ptzCmdOrientation));
                    }
                });
            }
            return;
        }
        Toast.makeText(this, "实时视频未启动", Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出通道选择框
     */
    private void showChannelSelectDialog() {
        AlertDialog mChannelSelectDialog = new AlertDialog.Builder(this).create();
        // The custom layout is set on the window after show(), because AlertDialog installs its
        // own content when first shown and would replace a layout set earlier.
        mChannelSelectDialog.show();
        mChannelSelectDialog.setCanceledOnTouchOutside(false);
        Window window = mChannelSelectDialog.getWindow();
        window.setContentView(R.layout.dialog_channle_select);
        RadioButton rb;
        String name;
        final RadioGroup channels = window.findViewById(R.id.rg_channels);
        // The tag holds the channel number and the label is formatted from it; for three channels
        // the buttons carry tags 1, 2 and 3.
        for (int i = 1; i <= talkChannels; i++) {
            rb = new RadioButton(window.getContext());
            rb.setTag(i);
            rb.setButtonDrawable(R.drawable.selector_radiobtn);
            name = LiveActivity.this.getResources().getString(R.string.analog_channel, i);
            rb.setText(name);
            rb.setPadding(0, 10, 10, 10);
            channels.addView(rb);
        }

        // RadioGroup gives each added button an id, so the checked id can be looked up in the
        // window to read its tag.
        channels.setOnCheckedChangeListener((group, checkedId) -> {
            int radioButtonId = group.getCheckedRadioButtonId();
            RadioButton rb1 = window.findViewById(radioButtonId);
            channelNoTemp = rb1.getTag().toString();
        });

        Button cancel_btn = window.findViewById(R.id.cancel_btn);
        // Cancelling leaves channelNo and channelNoTemp as they were.
        cancel_btn.setOnClickListener(v -> mChannelSelectDialog.cancel());
        Button confirm_btn = window.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(v -> {
            // 未选择通道时不开始对讲
            if (channelNoTemp == null) {
                return;
            }
            // Turns the stored tag text back into a number, e.g. "2" becomes channel 2, before
            // talk is opened on it.
            channelNo = Integer.valueOf(channelNoTemp);
            startTalk();
            mChannelSelectDialog.cancel();
        });
    }

    /**
     * 开始对讲
     */
    private void startTalk() {
        // The result returns as a message: success sets mIsTalkOpen and the active voice icon,
        // failure clears them.
        VMSNetSDK.getInstance().openLiveTalkOpt(PLAY_WINDOW_ONE, channelNo, new OnVMSNetSDKBusiness() {

            @Override
            public void onSuccess(Object object) {
                mHandler.sendEmptyMessage(OPEN_TALK_SUCCESS);
            }

            @Override
            public void onFailure() {
                mHandler.sendEmptyMessage(OPEN_TALK_FAILURE);
            }
        });
    }

    /**
     * Nothing starts when the surface appears; playback begins only from the Play button.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The speaker-off command is posted whether or not stopping the stream succeeds.
        closeSpeakerPower();
        boolean stopLiveResult = VMSNetSDK.getInstance().stopLiveOpt(PLAY_WINDOW_ONE);
        // Only a successful stop resets previewIsStart and the Play icon.
        if (stopLiveResult) {
            // 预览随画面一起停止，播放按钮恢复为未启动
            previewIsStart = false;
            findViewById(R.id.btnPlay).setBackgroundResource(R.drawable.play_0);
            UIUtils.showToast(this, R.string.live_stop_success);
        }
    }

    /**
     * 打开摄像头声音
     */
    private void openSpeakerPower() {
        // The POST runs on its own thread so the request does not block the main thread; its
        // result is ignored.
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("CameraID", cameraID);
                // The command is the camera ID followed by the open suffix, e.g. ID "12" gives
                // "12" + OpenSpeakerPower.
                params.put("TcpCmd", cameraID + ProgramVars.OpenSpeakerPower);
                HttpUtils.postData(ProgramVars.VideoApiUrl + "/Video/Video/AddCameraCommand?token=" + token, params);
            }
        }.start();
    }

    /**
     * 关闭摄像头声音
     */
    private void closeSpeakerPower() {
        // Same request as openSpeakerPower, but with the close suffix appended to the camera ID.
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("CameraID", cameraID);
                params.put("TcpCmd", cameraID + ProgramVars.CloseSpeakerPower);
                HttpUtils.postData(ProgramVars.VideoApiUrl + "/Video/Video/AddCameraCommand?token=" + token, params);
            }
        }.start();
    }

    /**
     * 异步内部消息处理
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected while messages are still queued.
         */
        WeakReference<LiveActivity> mActivityReference;

        MyHandler(LiveActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final LiveActivity activity = mActivityReference.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity != null) {
                switch (msg.what) {
                    // Cancels the loading dialog and switches Play to the stop icon, since
                    // previewIsStart was already set by the callback.
                    case GET_CAMERA_INFO_SUCCESS:
                        UIUtils.cancelProgressDialog();
                        activity.findViewById(R.id.btnPlay).setBackgroundResource(R.drawable.stop_0);
                        UIUtils.showToast(activity, R.string.rtsp_success);
                        break;

                    // Sent both when connecting fails and when no camera was passed in.
                    case GET_CAMERA_INFO_FAILURE:
                        UIUtils.cancelProgressDialog();
                        UIUtils.showToast(activity, R.string.rtsp_fail);
                        break;

                    // Codes without a case here are ignored.
                    case OPEN_TALK_FAILURE:
                        activity.mIsTalkOpen = false;
                        activity.findViewById(R.id.btnVoice).setBackgroundResource(R.drawable.voice_0);
                        UIUtils.showToast(activity, R.string.start_Talk_fail);
                        break;

                    case OPEN_TALK_SUCCESS:
                        activity.mIsTalkOpen = true;
                        activity.findViewById(R.id.btnVoice).setBackgroundResource(R.drawable.voice_1);
                        UIUtils.showToast(activity, R.string.start_Talk_success);
                        break;

                    case CLOSE_TALK_SUCCESS:
                        activity.mIsTalkOpen = false;
                        activity.findViewById(R.id.btnVoice).setBackgroundResource(R.drawable.voice_0);
                        UIUtils.showToast(activity, R.string.stop_Talk);
                        break;
                }
            }
        }
    }
}
