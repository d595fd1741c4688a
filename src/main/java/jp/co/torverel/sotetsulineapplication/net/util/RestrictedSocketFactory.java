/*
 * Creates plain sockets whose SO_SNDBUF is set to a fixed size before they are returned. Every
 * createSocket overload builds the socket with the matching Socket constructor and passes it
 * through applySendBufferSize. The constructor records the size and logs a warning comparing it
 * with the default read from a throwaway socket.
 */
package jp.co.torverel.sotetsulineapplication.net.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

import jp.co.torverel.sotetsulineapplication.util.Logger;

public class RestrictedSocketFactory extends SocketFactory {
    private static final String tag = RestrictedSocketFactory.class.getSimpleName();
    private int sendBufferSize;

    /**
     * Sets the send buffer size for the socket before returning it.
     * {@see Socket#setSendBufferSize}
     *
     * @param sendBufferSize
     *            send buffer size
     */
    public RestrictedSocketFactory(int sendBufferSize) {
        this.sendBufferSize = sendBufferSize;
        try {
            // This unconnected socket exists only to read the platform's default send buffer for
            // the log message; if that read throws SocketException, the warning is skipped.
            Socket socket = new Socket();
            Logger.logWarning(tag, String.format(
                    "Changing SO_SNDBUF on new sockets from %d to %d.",
                    socket.getSendBufferSize(), sendBufferSize));
        } catch (SocketException ignored) { }
    }

    private Socket applySendBufferSize(Socket socket) throws IOException {
        // The size is a hint that the OS may round or clamp. setSendBufferSize throws
        // IllegalArgumentException for zero or negative values.
        socket.setSendBufferSize(sendBufferSize);
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return applySendBufferSize(new Socket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException,
            UnknownHostException {
        // Socket constructors that take a host connect immediately, so on these overloads the
        // buffer size is applied after connecting; only createSocket() sets it before any
        // connection.
        return applySendBufferSize(new Socket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port,
                               InetAddress localHostAddress, int localPort) throws IOException,
            UnknownHostException {
        return applySendBufferSize(new Socket(host, port, localHostAddress,
                localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return applySendBufferSize(new Socket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return applySendBufferSize(new Socket(address, port,
                localAddress, localPort));
    }
}
