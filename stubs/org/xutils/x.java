// Stand-in for xUtils 3 (org.xutils.x): the entry point the app calls for HTTP.
package org.xutils;

public final class x {
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }
}
