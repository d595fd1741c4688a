// Stand-in for the popinfo push SDK's message, which no registry here serves: one stored push.
package jp.iridge.popinfo.sdk.data;

public class PopinfoMessage {
    public long id;
    public String title;
    public String content;
    public String contentType;
    public String url;
    public String icon;
}
