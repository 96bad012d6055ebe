// Stand-in for Fast Android Networking (com.androidnetworking): download progress. Not the library.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
