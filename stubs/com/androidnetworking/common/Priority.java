// Stand-in for Fast Android Networking (com.androidnetworking): request priority. Not the library.
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
