/*
 * Issues resource queries to a VMS mobile server over HTTP GET and passes the parsed results to a
 * caller's callback. Callers share one instance from getInstance. Each query first checks the
 * inherited login address and session ID, then builds a URL from them plus paging and type
 * parameters. It parses the XML reply into a body bean, whose params reach onSuccess only when the
 * status is 200; every failure path ends in callback.onFailure. Two helpers test a node's
 * comma-separated user capability string for a given code.
 */
package com.hikvision.sdk.net.business;

import com.hikvision.sdk.net.bean.ControlUnitBody;
import com.hikvision.sdk.net.bean.SubResourceBody;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.http.HttpRequestClient;
import com.hikvision.sdk.net.http.TextResponseHandler;
import com.hikvision.sdk.utils.CNetSDKLog;
import com.hikvision.sdk.utils.SDKUtil;

import org.apache.http.Header;

/**
 * @see VMS 资源管理相关操作类
 */
public class ResourceBusiness extends BaseBusiness {
    /**
     * Volatile so a thread that sees a non-null value in the unsynchronized check also sees the
     * fully constructed object.
     */
    private static volatile ResourceBusiness instance = null;

    private ResourceBusiness() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two threads that both saw null from each creating
     * one.
     */
    public static ResourceBusiness getInstance() {
        if (instance == null) {
            synchronized (ResourceBusiness.class) {
                if (instance == null) {
                    instance = new ResourceBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * 根据指定SysType获取根控制中心信息
     *
     * @param curPage    当前页
     * @param sysType    系统类型
     * @param numPerPage 每页数
     */
    public void getRootCtrlCenterInfo2(int curPage, int sysType, int numPerPage, OnVMSNetSDKBusiness callback) {
        // Without the inherited address and session the URL cannot be built, so the callback fails
        // at once and no request is sent.
        if (isLoginInfoEmpty()) {
            CNetSDKLog.error("getRootCtrlCenterInfo()-->请求mLoginAddress或mSessionId为空");
            callback.onFailure();
            return;
        }

        try {
            String requestUrl = String.format("%s/msp/mobile/getRootNodeBySyscode", mLoginAddress);
            String params = String.format("sessionID=%s&curPage=%d&sysType=%d&numPerPage=%d", mSessionId, curPage, sysType, numPerPage);
            // The logged URL repeats the query with the session ID replaced by ***, so the session
            // never reaches the log; the real query is built separately above.
            CNetSDKLog.info("getRootCtrlCenterInfo()-->url:" + requestUrl + "?"
                    + String.format("sessionID=%s&curPage=%d&sysType=%d&numPerPage=%d", "***", curPage, sysType, numPerPage));
            HttpRequestClient.getInstance().get(requestUrl + "?" + params, new TextResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseText) {
                    ControlUnitBody controlUnitParams = SDKUtil.parseXML(responseText, ControlUnitBody.class);

                    // The null test must come first because the status and params are read from
                    // the parsed bean; a null parse result, a status other than 200 or absent
                    // params all count as failure.
                    if (controlUnitParams == null || 200 != controlUnitParams.getStatus() || controlUnitParams.getParams() == null) {
                        CNetSDKLog.error("getRootCtrlCenterInfo()-->http返回为空或状态码非200");
                        callback.onFailure();
                    } else {
                        callback.onSuccess(controlUnitParams.getParams());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseText, Throwable error) {
                    callback.onFailure();
                    CNetSDKLog.error("getRootCtrlCenterInfo()-->网络连接失败:[status:" + statusCode + " msg:" + responseText + "]");
                }
            });
        } catch (Exception e) {
            CNetSDKLog.error("getRootCtrlCenterInfo()-->http请求异常:[" + e.getMessage() + "]");
            callback.onFailure();
        }
    }

    /**
     * 获取子资源列表
     *
     * @param curPage        当前页
     * @param numPerPage     每页数
     * @param sysType        系统类型
     * @param parentNodeType 父节点类型
     * @param pId            父节点ID
     */
    public void getSubResourceList2(int curPage, int numPerPage, int sysType, int parentNodeType, String pId, OnVMSNetSDKBusiness callback) {
        // Same guard as the root query: no request is made without login data.
        if (isLoginInfoEmpty()) {
            CNetSDKLog.error("getSubResourceList()-->请求mLoginAddress或mSessionId为空");
            callback.onFailure();
            return;
        }

        try {
            // 组装URL
            String requestUrl = String.format("%s/msp/mobile/getResourceFromRegion", mLoginAddress);
            // Every value is turned into text with + "" so all placeholders are %s, and a null pId
            // goes out as the text null. Example: parentNodeType 2, curPage 1, sysType 1, pId "5",
            // numPerPage 20 gives
            // parentNodeType=2&sessionID=...&curPage=1&sysType=1&pId=5&numPerPage=20.
            String params = String.format("parentNodeType=%s&sessionID=%s&curPage=%s&sysType=%s&pId=%s&numPerPage=%s",
                    parentNodeType + "", mSessionId + "", curPage + "", sysType + "", pId + "", numPerPage + "");
            CNetSDKLog.info("getSubResourceList()-->url:" + requestUrl + "?"
                    + String.format("parentNodeType=%s&sessionID=%s&curPage=%s&sysType=%s&pId=%s&numPerPage=%s",
                    parentNodeType + "", "***", curPage + "", sysType + "", pId + "", numPerPage + ""));
            HttpRequestClient.getInstance().get(requestUrl + "?" + params, new TextResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseText) {
                    // 解析返回的xml
                    SubResourceBody subResourceParams = SDKUtil.parseXML(responseText, SubResourceBody.class);

                    // Same acceptance rule as the root query with the params test ahead of the
                    // status test; both reads are only reached after the null check.
                    if (subResourceParams == null || subResourceParams.getParams() == null || subResourceParams.getStatus() != 200) {
                        CNetSDKLog.error("getSubResourceList()-->http返回为空或状态码非200");
                        callback.onFailure();
                    } else {
                        callback.onSuccess(subResourceParams.getParams());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseText, Throwable error) {
                    callback.onFailure();
                    CNetSDKLog.error("getSubResourceList()-->网络连接失败:[status:" + statusCode + " msg:" + responseText + "]");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CNetSDKLog.error("getSubResourceList()-->http请求异常:[" + e.getMessage() + "]");
            callback.onFailure();
        }
    }

    /**
     * 判断用户能力中是否包含 "1"
     */
    public boolean hasCapabilityOne(SubResourceNodeBean nodeBean) {
        if (nodeBean == null) {
            return false;
        }

        String cap = nodeBean.getUserCapability();
        if (!SDKUtil.isEmpty(cap)) {
            // With a comma the string is split and a token must equal "1" exactly, so "3,1"
            // returns true while "12" and "3, 1" (token " 1") return false. Without a comma the
            // whole string must be "1". A null or empty string returns false.
            if(cap.indexOf(",") != -1) {
                String[]  caps = cap.split(",");
                for(String data : caps) {
                    if(data.equals("1")) {
                        return true;
                    }
                }
            } else {
                if (cap.equals("1")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断用户能力中是否包含 "2"
     */
    public boolean hasCapabilityTwo(SubResourceNodeBean nodeBean) {
        if (nodeBean == null) {
            return false;
        }

        String cap = nodeBean.getUserCapability();
        if (!SDKUtil.isEmpty(cap)) {
            // Same matching as hasCapabilityOne but for "2": "1,2" returns true, "21" returns
            // false.
            if (cap.indexOf(",") != -1) {
                String[]  caps = cap.split(",");
                for(String data : caps) {
                    if(data.equals("2")) {
                        return true;
                    }
                }
            } else {
                if (cap.equals("2")) {
                    return true;
                }
            }
        }

        return false;
    }
}
