// Stand-in for UMeng share (com.umeng.socialize.media.UMWeb): a web page to share, by its address.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
