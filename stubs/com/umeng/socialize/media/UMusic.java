// Stand-in for UMeng share (com.umeng.socialize.media.UMusic): a piece of music to share, by its
// address, with the page it links to.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    private final String url;
    private String targetUrl;

    public UMusic(String url) {
        this.url = url;
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
