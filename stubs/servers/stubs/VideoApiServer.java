// Stand-in for the company's video API (ProgramVars.VideoApiUrl): the camera list of a company and
// manage user, and the commands sent to a camera. Tokens and cameras come from a data file
// (stubs/servers/video-api.json). The link to the cameras is a plain stand-in: a command is
// recorded and logged, not sent.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoApiServer extends StubServer {
    /** Each camera's commands by CameraID, in the order they came. */
    public final Map<String, List<String>> commands = new ConcurrentHashMap<>();

    public VideoApiServer(File dataFile) throws Exception {
        super(dataFile);
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
        JSONObject answer = new JSONObject();
        if (!knownToken(params.get("token"))) {
            answer.put("Code", 0).put("Message", "令牌无效");
        } else if (path.equals("/Video/Video/GetCameraList")) {
            JSONArray cameras = data.getJSONArray("cameras");
            JSONArray list = new JSONArray();
            for (int i = 0; i < cameras.length(); i++) {
                JSONObject camera = cameras.getJSONObject(i);
                if (camera.optString("CompanyID").equals(params.get("CompanyID"))
                        && camera.optString("ManageUserID").equals(params.get("ManageUserID"))) {
                    list.put(camera);
                }
            }
            answer.put("Code", 1).put("Data", list);
        } else if (path.equals("/Video/Video/AddCameraCommand")) {
            String cameraID = params.get("CameraID");
            commands.computeIfAbsent(cameraID, id -> new CopyOnWriteArrayList<>()).add(params.get("TcpCmd"));
            System.out.println("video API stand-in: camera " + cameraID + " command " + params.get("TcpCmd"));
            answer.put("Code", 1);
        } else {
            reply(exchange, 404, "text/plain", "not found");
            return;
        }
        reply(exchange, 200, "application/json", answer.toString());
    }

    private boolean knownToken(String token) throws Exception {
        JSONArray tokens = data.getJSONArray("tokens");
        for (int i = 0; i < tokens.length(); i++) {
            if (tokens.getString(i).equals(token)) return true;
        }
        return false;
    }
}
