/*
 * Part of the local stand-in for the broadcaster's servers (see LocalServer): one request as it
 * arrived at a stood-in host, kept so tests can check what reached it.
 */
package localserver;

import java.util.Collections;
import java.util.Map;

public final class Recorded {
    public final String method;
    /** Raw path including the query string, e.g. "/mob-event?p=abc". */
    public final String path;
    /** Header names in lower case; repeated headers joined with ", ". */
    public final Map<String, String> headers;
    public final String body;

    Recorded(String method, String path, Map<String, String> headers, String body) {
        this.method = method;
        this.path = path;
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
    }

    @Override
    public String toString() {
        return method + " " + path + (body.isEmpty() ? "" : " " + body);
    }
}
