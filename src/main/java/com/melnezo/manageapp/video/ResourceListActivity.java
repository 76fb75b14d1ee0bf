/*
 * Shows a list of cameras for the company and user passed in the launching intent, and lets each
 * row open live preview, an image gallery, the dialer or the alarm page. onCreate attaches an
 * inline adapter to the list and calls initData, which reads CompanyID, ManageUserID and Token
 * from the intent and starts getCameraList. That method posts the request on a worker thread. It
 * then hands the parsed reply to postHandler, so mData is rebuilt and the adapter notified on the
 * main thread. The token field is set once in initData and is forwarded as an extra to every
 * screen a row opens.
 */
package com.melnezo.manageapp.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.melnezo.manageapp.R;
import com.melnezo.manageapp.video.app.HttpUtils;
import com.melnezo.manageapp.video.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceListActivity extends Activity implements View.OnClickListener {
    ListView cameraListView;
    String token;

    /**
     * Backing list for the adapter. It is cleared and refilled only inside runnables posted
     * through postHandler, so each change happens on the same thread that reads it in getView.
     */
    private ArrayList<CameraInfo> mData = new ArrayList<>();
    /**
     * The no-argument constructor binds to the looper of the thread that builds the activity,
     * which is the main thread. The worker thread in getCameraList uses it to get back onto the UI
     * thread.
     */
    public Handler postHandler = new Handler();

    /**
     * Adapter over mData. The position doubles as the item id, so ids shift whenever the list is
     * reloaded.
     */
    BaseAdapter baseAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionInfo sectionInfo = null;
            // A row is inflated only when no recycled view is passed in. Its child views are
            // cached in a SectionInfo tag, so recycled rows skip the findViewById calls.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.cameraitem, null);
                sectionInfo = new SectionInfo();
                sectionInfo.nickName = convertView.findViewById(R.id.nickName);
                sectionInfo.projectName = convertView.findViewById(R.id.projectName);//存放工程信息的id
                sectionInfo.cameraAddress = convertView.findViewById(R.id.cameraAddress);
                sectionInfo.preview = convertView.findViewById(R.id.btnPreview);
                sectionInfo.showImgs = convertView.findViewById(R.id.btnShowImgs);
                sectionInfo.telephone = convertView.findViewById(R.id.btnCall);
                sectionInfo.showAlarms = convertView.findViewById(R.id.btnAlarms);
                sectionInfo.lastVol = convertView.findViewById(R.id.lastVol);
                convertView.setTag(sectionInfo);
            } else {
                sectionInfo = (SectionInfo) convertView.getTag();
            }
            final CameraInfo cameraInfo = (CameraInfo) getItem(position);
            String onlineStr;
            // Type "5" is checked first, so such a camera shows no status even when Online is set.
            // Otherwise Online "1" gets the online mark and any other value gets the offline mark.
            if (cameraInfo.Type.equals("5")) {
                onlineStr = "";
            } else if (cameraInfo.Online.equals("1")) {
                onlineStr = "【在线】";
            } else {
                onlineStr = "【离线】";
            }
            sectionInfo.nickName.setText(onlineStr + cameraInfo.NickName);
            sectionInfo.projectName.setText("工程名称：" + cameraInfo.ProjectName);
            sectionInfo.cameraAddress.setText("监控地址：" + cameraInfo.CameraAddress);
            sectionInfo.lastVol.setText(convertVolToPercent(cameraInfo.LastVol));
            // Listeners are reassigned on every bind because a recycled view still holds the
            // previous row's listeners. Each lambda captures this row's cameraInfo.
            sectionInfo.preview.setOnClickListener(v -> openPreview(cameraInfo));
            sectionInfo.showImgs.setOnClickListener(v -> openShowImgs(cameraInfo));
            sectionInfo.telephone.setOnClickListener(v -> openCaller(cameraInfo));
            sectionInfo.showAlarms.setOnClickListener(v -> showAlarms(cameraInfo));
            return convertView;
        }

        class SectionInfo {
            public TextView nickName;
            public TextView projectName;
            public TextView cameraAddress;
            public TextView lastVol;
            public ImageButton preview;
            public ImageButton showImgs;
            public ImageButton telephone;
            public ImageButton showAlarms;
        }
    };

    /**
     * Maps a voltage string linearly from the 10.7–12.0 range onto a battery label. Readings at or
     * above 12.0 show 100%, and readings at or below 10.7 show 1%, never 0%. Example: "11.0" gives
     * (11.0 − 10.7) × 100 / 1.3 ≈ 23.08, which the int cast truncates to 23%. An empty string,
     * null (the equals call throws) or unparsable text all fall through to the unknown label.
     */
    private String convertVolToPercent(String lastVol) {
        float maxVol = 12.0F;
        float minVol = 10.7F;
        try {
            if (lastVol.equals("")) return "电量:未知";
            float vol = Float.valueOf(lastVol);
            if (vol >= maxVol) {
                return "电量:100%";
            }
            if (vol <= minVol) {
                return "电量:1%";
            }
            return "电量:" + (int) ((vol - minVol) * 100.0 / (maxVol - minVol)) + "%";
        } catch (Exception e) {
            return "电量:未知";
        }
    }

    /**
     * Builds a resource node with CameraUuID as the system code, marked online, with node type 3.
     * The row's ID and the token travel alongside it as extras.
     */
    private void openPreview(CameraInfo cameraInfo) {
        SubResourceNodeBean subResourceNodeBean = new SubResourceNodeBean();
        subResourceNodeBean.setIsOnline(1);
        subResourceNodeBean.setSysCode(cameraInfo.CameraUuID);
        subResourceNodeBean.setNodeType(3);
        Intent it = new Intent(this, LiveActivity.class);
        it.putExtra("Camera", subResourceNodeBean);
        it.putExtra("CameraID", cameraInfo.ID);
        it.putExtra("Token", token);
        startActivity(it);
    }

    private void openShowImgs(CameraInfo cameraInfo) {
        Intent it = new Intent(this, ShowimgsActivity.class);
        it.putExtra("CameraID", cameraInfo.ID);
        it.putExtra("Token", token);
        startActivity(it);
    }

    private void openCaller(CameraInfo cameraInfo) {
        // ACTION_DIAL only fills the number into the dialer and leaves the user to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + cameraInfo.Telephone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showAlarms(CameraInfo cameraInfo) {
        Intent it = new Intent(this, ShowAlarmsActivity.class);
        it.putExtra("Token", token);
        // A "from" value of "activity" tells ShowAlarmsActivity to step back through its page's
        // own history when leaving the image page, instead of launching MainActivity.
        it.putExtra("from", "activity");
        it.putExtra("CameraID", cameraInfo.ID);
        startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_resource_list);

        cameraListView = findViewById(R.id.cameraList);
        cameraListView.setAdapter(baseAdapter);


        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnMap).setOnClickListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                findViewById(R.id.btnBack).setBackgroundResource(R.drawable.arrow_1);
                finish();
                break;
            case R.id.btnMap:
                Intent it = new Intent(this, ShowMapActivity.class);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    private void initData() {
        String companyID = getIntent().getStringExtra("CompanyID");
        String manageUserID = getIntent().getStringExtra("ManageUserID");
        // This is the only assignment of the token field. Every intent a row opens copies the
        // token from here.
        token = getIntent().getStringExtra("Token");
        getCameraList(companyID, manageUserID,token);

    }

    /**
     * Shows a progress dialog, then fetches the list on a new thread, because network calls are
     * not allowed on the main thread. Each outcome handled below cancels the dialog: success, item
     * error, rejected reply and unparsable reply.
     */
    private void getCameraList(String companyID, String manageUserID, String token) {
        UIUtils.showLoadingProgressDialog(this, R.string.loading_process_tip);
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("CompanyID", companyID);
                params.put("ManageUserID", manageUserID);
                // The token goes in the query string, while CompanyID and ManageUserID go in the
                // posted form.
                String logRet = HttpUtils.postData(ProgramVars.VideoApiUrl + "/Video/Video/GetCameraList?token=" + token, params);

                Log.d("logRet", logRet);
                try {
                    // The reply is parsed on the worker thread. If it is malformed, control jumps
                    // to the outer catch and only the error toast is posted.
                    JSONObject jsonObject = new JSONObject(logRet);
                    postHandler.post(() -> {
                        // optInt returns 0 when Code is absent or not numeric, so such replies
                        // take the failure branch and leave the current list untouched.
                        if (jsonObject.optInt("Code") == 1) {
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                // Clearing first makes a reload replace the list rather than
                                // append to it.
                                mData.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = jsonArray.getJSONObject(i);
                                    CameraInfo cameraInfo = new CameraInfo();
                                    // getString throws when a key is missing. That stops the loop
                                    // at this item and lands in the catch below.
                                    cameraInfo.ID = item.getString("ID");
                                    cameraInfo.OpUserUuid = item.getString("OpUserUuid");
                                    cameraInfo.RegionUuID = item.getString("RegionUuID");
                                    cameraInfo.CameraUuID = item.getString("CameraUuID");

                                    cameraInfo.CameraName = item.getString("CameraName");
                                    cameraInfo.NickName = item.getString("NickName");
                                    // An empty nickname is replaced by the unnamed-camera label,
                                    // so a row never shows a bare status mark.
                                    if (cameraInfo.NickName.equals("")) cameraInfo.NickName = "未命名监控点";
                                    cameraInfo.EncoderUuID = item.getString("EncoderUuID");
                                    cameraInfo.Location = item.getString("Location");
                                    cameraInfo.LastVol = item.getString("LastVol");
                                    cameraInfo.CameraAddress = item.getString("CameraAddress");
                                    cameraInfo.Flag = item.getString("Flag");
                                    cameraInfo.BusinessTitle = item.getString("BusinessTitle");
                                    cameraInfo.ProjectName = item.getString("ProjectName");
                                    cameraInfo.Contact = item.getString("Contact");
                                    cameraInfo.Telephone = item.getString("Telephone");
                                    cameraInfo.ProjectEndTime = item.getString("ProjectEndTime");
                                    cameraInfo.PatrollingName = item.getString("PatrollingName");
                                    cameraInfo.FileServer = item.getString("FileServer");
                                    cameraInfo.Online = item.getString("Online");
                                    cameraInfo.Type = item.getString("Type");

                                    mData.add(cameraInfo);
                                }

                                baseAdapter.notifyDataSetChanged();
                                UIUtils.cancelProgressDialog();
                            } catch (Exception e) {
                                // 已读入的监控点照常显示
                                baseAdapter.notifyDataSetChanged();
                                UIUtils.cancelProgressDialog();
                                Toast.makeText(getApplicationContext(), "监控点数据异常", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            UIUtils.cancelProgressDialog();
                            Toast.makeText(getApplicationContext(), "加载监控点失败", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e) {
                    UIUtils.cancelProgressDialog();
                    postHandler.post(() -> Toast.makeText(getApplicationContext(), "加载监控点异常", Toast.LENGTH_LONG).show());
                }
            }
        }.start();

    }


}
