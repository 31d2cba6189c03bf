// Stand-in for the chat host's API: not the host's own code, only what the plug-in uses.
package pitiupi.net.tcp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Consumer;

import pitiupi.net.Message;

/**
 * The host's TCP socket: one connection per message, which carries its bytes and is closed.
 */
public class TcpSocket {
    private final int port;

    public TcpSocket(int port) {
        this.port = port;
    }

    public void send(Message message, InetAddress destination) throws IOException {
        try (Socket socket = new Socket(destination, port); OutputStream out = socket.getOutputStream()) {
            out.write(message.toBytes());
        }
    }

    /**
     * Listens on the port in a daemon thread, and hands each connection's bytes to the receiver,
     * one connection after another.
     */
    public void listen(Consumer<byte[]> receiver) throws IOException {
        ServerSocket server = new ServerSocket(port);
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                    receiver.accept(in.readAllBytes());
                } catch (IOException e) {
                    System.out.println(e);
                }
            }
        }, "tcp-listener");
        thread.setDaemon(true);
        thread.start();
    }
}
