// Stand-in for the Hikvision VMS SDK (not served by any registry), written from this app's calls.
package com.hikvision.sdk.net.bean;

import org.simpleframework.xml.Root;

/**
 * The platform's answer with a page of sub-resources; the same shape as the root's.
 */
@Root(strict = false)
public class SubResourceBody extends ControlUnitBody {
}
