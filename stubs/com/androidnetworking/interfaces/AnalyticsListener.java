// Stand-in for Fast Android Networking (com.androidnetworking): timing and size of a request. Not the library.
package com.androidnetworking.interfaces;

public interface AnalyticsListener {
    void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}
