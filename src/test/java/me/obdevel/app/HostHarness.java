/*
 * Runs each test against a freshly booted Host whose printed lines are kept in order, with helpers
 * that pick answers out of them.
 */
package me.obdevel.app;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Boots the app through the launcher's host and reads what it prints. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostHarness {
    protected final List<String> lines = new ArrayList<>();
    protected Host host;

    @Before
    public void boot() {
        host = new Host(lines::add);
        host.boot();
    }

    /** Sends one line and gives the last line it printed, or null. */
    protected JSONObject send(String line) throws Exception {
        int before = lines.size();
        host.handle(line);
        // Only the newest line counts: a line that printed several answers gives the last one, and
        // one that printed nothing gives null.
        return lines.size() == before ? null : new JSONObject(lines.get(lines.size() - 1));
    }

    /** Calls a plugin method and gives its answer's data, or its error's message as a String. */
    protected Object call(String plugin, String method, String options) throws Exception {
        int before = lines.size();
        // options is pasted in raw, so it must already be JSON text such as {}.
        host.handle("{\"pluginId\":\"" + plugin + "\",\"methodName\":\"" + method + "\",\"options\":" + options + "}");
        for (String line : lines.subList(before, lines.size())) {
            JSONObject answer = new JSONObject(line);
            // The first new line naming this method is taken; if none was printed, for example
            // while the call waits on a picker, the result is null.
            if (method.equals(answer.optString("methodName"))) {
                return answer.getBoolean("success") ? answer.getJSONObject("data") : answer.getJSONObject("error").getString("message");
            }
        }
        return null;
    }

    protected String serving() throws Exception {
        // Searches from the newest line, so the folder served after the latest boot or change
        // wins.
        for (int i = lines.size() - 1; i >= 0; i--) {
            JSONObject line = new JSONObject(lines.get(i));
            if (line.has("serving")) return line.getString("serving");
        }
        return null;
    }
}
