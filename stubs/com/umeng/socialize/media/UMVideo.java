// Stand-in for UMeng share (com.umeng.socialize.media.UMVideo): a video to share, by its address.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
