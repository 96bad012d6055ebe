// Stand-in for Fast Android Networking (com.androidnetworking): told when the measured quality changes. Not the library.
package com.androidnetworking.interfaces;

import com.androidnetworking.common.ConnectionQuality;

public interface ConnectionQualityChangeListener {
    void onChange(ConnectionQuality currentConnectionQuality, int currentBandwidth);
}
