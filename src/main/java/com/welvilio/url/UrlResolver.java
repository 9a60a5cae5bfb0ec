package com.welvilio.url;

import java.net.URI;
import java.net.URL;

/**
 * Turns the URL/URI of a traced call into the request address recorded with the method (MethodInfoBean.mRequestUrl):
 * scheme://host[:port]/path[?query], without user credentials or fragment.
 */
public final class UrlResolver {
    private static final UrlResolver INSTANCE = new UrlResolver();

    private UrlResolver() {
    }

    public static UrlResolver getInstance() {
        return INSTANCE;
    }

    public final String resolveUrl(URL url) {
        if (url == null) {
            return "";
        }
        return build(url.getProtocol(), url.getHost(), url.getPort(), url.getPath(), url.getQuery());
    }

    public final String resolveUri(URI uri) {
        if (uri == null) {
            return "";
        }
        if (uri.getHost() == null) {
            return uri.toString();
        }
        return build(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getRawPath(), uri.getRawQuery());
    }

    private static String build(String scheme, String host, int port, String path, String query) {
        StringBuilder sb = new StringBuilder();
        if (scheme != null) {
            sb.append(scheme).append("://");
        }
        sb.append(host == null ? "" : host);
        if (port != -1) {
            sb.append(':').append(port);
        }
        if (path != null) {
            sb.append(path);
        }
        if (query != null && query.length() > 0) {
            sb.append('?').append(query);
        }
        return sb.toString();
    }
}
