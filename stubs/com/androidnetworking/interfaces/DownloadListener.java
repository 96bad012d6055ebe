// Stand-in for Fast Android Networking (com.androidnetworking): end of a download. Not the library.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
