// Stand-in for the Hikvision VMS SDK (not served by any registry), written from this app's calls.
package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * A node of the platform's resource tree: a control centre, a region or a camera.
 */
@Root(name = "node", strict = false)
public class SubResourceNodeBean implements Serializable {
    @Element(required = false)
    private String name;
    @Element(required = false)
    private String sysCode;
    @Element(required = false)
    private int nodeType;
    @Element(required = false)
    private int isOnline;
    @Element(required = false)
    private String userCapability;

    public String getName() {
        return name;
    }

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getUserCapability() {
        return userCapability;
    }
}
