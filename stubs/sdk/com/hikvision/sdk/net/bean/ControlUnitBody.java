// Stand-in for the Hikvision VMS SDK (not served by any registry), written from this app's calls.
package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The platform's answer with the root control centre: the status written in the body and the nodes.
 */
@Root(strict = false)
public class ControlUnitBody {
    @Element(required = false)
    private int status;
    @ElementList(name = "params", entry = "node", required = false)
    private List<SubResourceNodeBean> params;

    public int getStatus() {
        return status;
    }

    public List<SubResourceNodeBean> getParams() {
        return params;
    }
}
