// Stand-in for the VMS platform (ProgramVars.HikVIMurl): login, the root control centre and the
// sub-resources of a node, answered in the XML that the SDK reads. Account and resource tree come
// from a data file (stubs/servers/vms-platform.json).
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VmsPlatformServer extends StubServer {
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();

    public VmsPlatformServer(File dataFile) throws Exception {
        super(dataFile);
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Envelope>");
        if (path.equals("/msp/mobile/login")) {
            JSONObject account = data.getJSONObject("account");
            if (account.getString("user").equals(params.get("loginAccount"))
                    && account.getString("password").equals(params.get("password"))) {
                String session = UUID.randomUUID().toString();
                sessions.add(session);
                xml.append("<status>200</status><sessionID>").append(session).append("</sessionID>");
            } else {
                xml.append("<status>401</status><description>用户名或密码错误</description>");
            }
        } else if (!sessions.contains(params.get("sessionID"))) {
            xml.append("<status>401</status><description>会话无效</description>");
        } else if (path.equals("/msp/mobile/getRootNodeBySyscode")) {
            appendPage(xml, params, null);
        } else if (path.equals("/msp/mobile/getResourceFromRegion")) {
            appendPage(xml, params, params.get("pId"));
        } else {
            reply(exchange, 404, "text/plain", "not found");
            return;
        }
        reply(exchange, 200, "text/xml", xml.append("</Envelope>").toString());
    }

    /** The nodes of the sysType under parentId (the roots when null), one page by curPage and numPerPage. */
    private void appendPage(StringBuilder xml, Map<String, String> params, String parentId) throws Exception {
        int sysType = Integer.parseInt(params.get("sysType"));
        int curPage = Integer.parseInt(params.get("curPage"));
        int numPerPage = Integer.parseInt(params.get("numPerPage"));
        JSONArray nodes = data.getJSONArray("nodes");
        List<JSONObject> matched = new ArrayList<>();
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            boolean under = parentId == null ? !node.has("parentId") : parentId.equals(node.optString("parentId"));
            if (under && node.getInt("sysType") == sysType) matched.add(node);
        }
        xml.append("<status>200</status><params>");
        for (int i = Math.max(0, (curPage - 1) * numPerPage); i < Math.min(matched.size(), curPage * numPerPage); i++) {
            JSONObject node = matched.get(i);
            xml.append("<node>");
            for (String key : new String[]{"name", "sysCode", "nodeType", "isOnline", "userCapability"}) {
                xml.append('<').append(key).append('>').append(escape(node.optString(key))).append("</").append(key).append('>');
            }
            xml.append("</node>");
        }
        xml.append("</params>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
