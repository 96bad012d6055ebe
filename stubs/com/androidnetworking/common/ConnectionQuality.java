// Stand-in for Fast Android Networking (com.androidnetworking): measured connection quality. Not the library.
package com.androidnetworking.common;

public enum ConnectionQuality {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
