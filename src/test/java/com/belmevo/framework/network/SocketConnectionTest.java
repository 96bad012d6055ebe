/*
 * Tests SocketConnection against a real ServerSocket on loopback: connecting, sending a framed
 * packet, receiving bytes through NetworkHelper, and disconnects from both ends. The connect
 * listener writes text events into a BlockingQueue, and each test polls that queue for up to 5
 * seconds, so the callback order is checked without fixed sleeps.
 */
package com.belmevo.framework.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketConnectionTest {

    @Test
    public void connectSendReceiveAndDisconnect() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free port, with a backlog of 1, on the loopback address
        // only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketConnection connection = connect(server, events);
            // accept runs after connect has returned, because the backlog holds the pending
            // connection until then.
            Socket peer = server.accept();
            assertEquals("connected", events.poll(5, TimeUnit.SECONDS));

            // sent: length of what follows, opcode, body
            connection.sendPacket(new Packet(0x0102, new byte[]{'h', 'i'}));
            // 10 bytes is a 4-byte length, a 4-byte opcode and 2 body bytes; the length 6 counts
            // the opcode and body but not itself, and 0x0102 appears as 0,0,1,2.
            byte[] sent = new byte[10];
            new DataInputStream(peer.getInputStream()).readFully(sent);
            assertArrayEquals(new byte[]{0, 0, 0, 6, 0, 0, 1, 2, 'h', 'i'}, sent);

            // received bytes are handed to the engine bridge under the connection's name
            byte[] reply = {0, 0, 0, 4, 0, 0, 2, 1};
            peer.getOutputStream().write(reply);
            ByteArrayOutputStream arrived = new ByteArrayOutputStream();
            // Bytes may arrive over several takes, so this polls up to 500 times at 10 ms each,
            // about 5 seconds, and stops once all 8 bytes are in.
            for (int i = 0; i < 500 && arrived.size() < reply.length; i++) {
                arrived.write(NetworkHelper.takeArrivedData("lobby"));
                Thread.sleep(10);
            }
            assertArrayEquals(reply, arrived.toByteArray());

            // A local close passes its reason, 0, to onDisconnected.
            connection.close(0);
            assertEquals("disconnected 0", events.poll(5, TimeUnit.SECONDS));
            peer.close();
        }
    }

    @Test
    public void serverClosingTheConnectionDisconnects() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            connect(server, events);
            // When the server closes the accepted socket, the client reaches end of stream, which
            // it reports with reason -1.
            server.accept().close();
            assertEquals("connected", events.poll(5, TimeUnit.SECONDS));
            assertEquals("disconnected -1", events.poll(5, TimeUnit.SECONDS));
        }
    }

    /** A connection to the loopback server that reports its events into the queue. */
    private static SocketConnection connect(ServerSocket server, BlockingQueue<String> events)
            throws Exception {
        // "lobby" is the name that NetworkHelper.takeArrivedData uses to look up this connection's
        // received bytes.
        SocketConnection connection = new SocketConnection("lobby");
        connection.setConnectListener(new IConnectListener() {
            @Override
            public void onConnected(SocketConnection c) {
                events.add("connected");
            }

            @Override
            public void onDisconnected(SocketConnection c, int reason) {
                events.add("disconnected " + reason);
            }
        });
        assertTrue(connection.connectToServer("127.0.0.1", server.getLocalPort()));
        return connection;
    }
}
