package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in service: which action answers which path. Paths are taken under the context the app
 * names (yrldService, appService, service, yrldPicService, picService, app...), on every port.
 */
public final class Routes {

    /** Answers one request; runs with the {@link Store} locked. */
    public interface Action {
        Reply answer(Request req) throws Exception;
    }

    private final Map<String, Action> posts = new HashMap<String, Action>();
    private final TreeMap<String, Action> gets = new TreeMap<String, Action>();

    /** A POST endpoint, named as the app names it: "appver/findAndroidNewAppver.action". */
    public void post(String name, Action action) {
        if (posts.put(name, action) != null) {
            throw new IllegalStateException("stand-in: two handlers for " + name);
        }
    }

    /** GET of every path under this prefix, e.g. "upload/" or an H5 page "sysinfo/sysmessage". */
    public void get(String prefix, Action action) {
        if (gets.put(prefix, action) != null) {
            throw new IllegalStateException("stand-in: two handlers for GET " + prefix);
        }
    }

    /** The action for a request (the longest GET prefix that matches), or null. */
    Action find(String method, String name) {
        if ("POST".equals(method)) {
            return posts.get(name);
        }
        for (Map.Entry<String, Action> e = gets.floorEntry(name); e != null; e = gets.lowerEntry(e.getKey())) {
            if (name.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }
}
