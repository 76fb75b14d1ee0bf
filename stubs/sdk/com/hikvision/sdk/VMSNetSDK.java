// Stand-in for the Hikvision VMS SDK (not served by any registry), written from this app's calls.
// The login goes to the VMS platform for real; the camera side (stream, capture, record, talk,
// pan-tilt-zoom) is a plain stand-in of the device that keeps each play window's state.
package com.hikvision.sdk;

import android.view.SurfaceView;

import com.hikvision.sdk.net.business.BaseBusiness;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.net.http.HttpRequestClient;
import com.hikvision.sdk.net.http.TextResponseHandler;
import com.hikvision.sdk.utils.CNetSDKLog;
import com.hikvision.sdk.utils.SDKUtil;

import org.apache.http.Header;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VMSNetSDK extends BaseBusiness {
    /** How many talk channels the stand-in camera has. */
    public static volatile int talkChannels = 1;

    private static final VMSNetSDK instance = new VMSNetSDK();
    private final Map<Integer, String> playing = new ConcurrentHashMap<>();
    private final Map<Integer, File> recording = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> talking = new ConcurrentHashMap<>();

    public static VMSNetSDK getInstance() {
        return instance;
    }

    @Root(name = "Envelope", strict = false)
    static class LoginBody {
        @Element(required = false)
        int status;
        @Element(required = false)
        String sessionID;
    }

    /**
     * Asks the platform for a session; onSuccess keeps the address and session for every call.
     */
    public void login(final String url, String userName, String password, final OnVMSNetSDKBusiness callback) {
        try {
            String requestUrl = url + "/msp/mobile/login?loginAccount=" + URLEncoder.encode(userName, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8");
            HttpRequestClient.getInstance().get(requestUrl, new TextResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseText) {
                    LoginBody body = SDKUtil.parseXML(responseText, LoginBody.class);
                    if (body == null || body.status != 200 || SDKUtil.isEmpty(body.sessionID)) {
                        CNetSDKLog.error("login()-->登录失败");
                        callback.onFailure();
                        return;
                    }
                    mLoginAddress = url;
                    mSessionId = body.sessionID;
                    callback.onSuccess(body.sessionID);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseText, Throwable error) {
                    CNetSDKLog.error("login()-->网络连接失败:[status:" + statusCode + "]");
                    callback.onFailure();
                }
            });
        } catch (Exception e) {
            callback.onFailure();
        }
    }

    /**
     * No stream is opened here: the surface view and stream type only reach the log, and success
     * is reported at once, whereas the real SDK plays the camera's live video in the given
     * surface.
     */
    public void startLiveOpt(int window, String sysCode, SurfaceView surfaceView, int streamType, OnVMSNetSDKBusiness callback) {
        if (isLoginInfoEmpty() || SDKUtil.isEmpty(sysCode)) {
            callback.onFailure();
            return;
        }
        playing.put(window, sysCode);
        CNetSDKLog.info("startLiveOpt:" + window + ":" + sysCode + ":" + streamType);
        callback.onSuccess(null);
    }

    public boolean stopLiveOpt(int window) {
        stopLiveRecordOpt(window);
        closeLiveTalkOpt(window);
        return playing.remove(window) != null;
    }

    /**
     * The saved file holds a line of text naming the camera, not an image grabbed from the live
     * video as in the real SDK.
     */
    public int captureLiveOpt(int window, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) return 1004;
        String sysCode = playing.get(window);
        if (sysCode == null) return 1006;
        if (!write(new File(dir, fileName), "frame of " + sysCode)) return 1006;
        return 1007;
    }

    public int startLiveRecordOpt(int window, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) return 1004;
        String sysCode = playing.get(window);
        File file = new File(dir, fileName);
        if (sysCode == null || !write(file, "stream of " + sysCode)) return 1008;
        recording.put(window, file);
        return 1009;
    }

    public void stopLiveRecordOpt(int window) {
        File file = recording.remove(window);
        if (file != null) CNetSDKLog.info("stopLiveRecordOpt:" + window + ":" + file.getName());
    }

    public int getTalkChannelsOpt(int window) {
        return playing.containsKey(window) ? talkChannels : 0;
    }

    public void openLiveTalkOpt(int window, int channelNo, OnVMSNetSDKBusiness callback) {
        if (!playing.containsKey(window) || channelNo < 1 || channelNo > talkChannels) {
            callback.onFailure();
            return;
        }
        talking.put(window, channelNo);
        callback.onSuccess(channelNo);
    }

    public void closeLiveTalkOpt(int window) {
        Integer channelNo = talking.remove(window);
        if (channelNo != null) CNetSDKLog.info("closeLiveTalkOpt:" + window + ":" + channelNo);
    }

    /**
     * Nothing reaches the camera: the command is only logged and reported back as success, while
     * the real SDK moves the camera.
     */
    public void sendPTZCtrlCommand(int window, boolean mode, String action, int command, int speed, OnVMSNetSDKBusiness callback) {
        if (!playing.containsKey(window)) {
            callback.onFailure();
            return;
        }
        CNetSDKLog.info("sendPTZCtrlCommand:" + action + ":" + command + ":" + speed);
        callback.onSuccess(command);
    }

    private static boolean write(File file, String content) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
