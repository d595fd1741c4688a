// Stand-in for the popinfo push SDK's parser of web page requests, which no registry here serves.
// A request reads popinfo://<scheme>/<method>?callback=<js function>&error=<js function>.
package jp.iridge.popinfo.sdk;

import android.net.Uri;

import jp.iridge.popinfo.sdk.exception.InvalidArgumentException;

public class PopinfoJsUrlParser {

    private final Uri uri;

    public PopinfoJsUrlParser(String url) throws InvalidArgumentException {
        uri = Uri.parse(url);
        if (!"popinfo".equals(uri.getScheme())) {
            throw new InvalidArgumentException("not a popinfo request: " + url);
        }
    }

    public String getPopinfoScheme() {
        return uri.getHost();
    }

    public String getPopinfoMethod() {
        return uri.getLastPathSegment();
    }

    public String getPopinfoJsCmd(String name) {
        return uri.getQueryParameter(name);
    }
}
