// Stand-in for the game engine's network bridge (com.belmevo.framework.network.NetworkHelper): in the
// app, nativeOnDataArrived hands the bytes a SocketConnection read to the engine through JNI. No engine
// runs here, so the stand-in keeps the bytes per connection name until someone takes them.
package com.belmevo.framework.network;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class NetworkHelper {

    private static final Map<String, ByteArrayOutputStream> arrived = new HashMap<>();

    public static synchronized void nativeOnDataArrived(String name, byte[] data) {
        ByteArrayOutputStream bytes = arrived.get(name);
        if (bytes == null) {
            bytes = new ByteArrayOutputStream();
            arrived.put(name, bytes);
        }
        bytes.write(data, 0, data.length);
    }

    /** The bytes that arrived for the connection since the last call (empty when none). */
    public static synchronized byte[] takeArrivedData(String name) {
        ByteArrayOutputStream bytes = arrived.remove(name);
        return bytes != null ? bytes.toByteArray() : new byte[0];
    }
}
