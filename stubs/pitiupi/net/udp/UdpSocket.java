// Stand-in for the chat host's API: not the host's own code, only what the plug-in uses.
package pitiupi.net.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.StandardSocketOptions;
import java.util.Arrays;
import java.util.function.Consumer;

import pitiupi.net.Message;

/**
 * The host's UDP socket: one datagram per message, sent to one address or to the host's multicast
 * group. Multicast is sent and joined on the loopback interface only, so it stays on this machine.
 */
public class UdpSocket {
    private final int port;
    private final InetAddress group;
    private final NetworkInterface loopback;

    public UdpSocket(int port, String group) throws IOException {
        this.port = port;
        this.group = InetAddress.getByName(group);
        this.loopback = NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress());
    }

    public void sendUnicast(Message message, InetAddress destination) throws IOException {
        send(message, destination);
    }

    public void sendMulticast(Message message) throws IOException {
        send(message, group);
    }

    private void send(Message message, InetAddress destination) throws IOException {
        byte[] bytes = message.toBytes();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setOption(StandardSocketOptions.IP_MULTICAST_IF, loopback);
            socket.send(new DatagramPacket(bytes, bytes.length, destination, port));
        }
    }

    /**
     * Joins the group and listens on the port in a daemon thread, handing each datagram's bytes,
     * unicast or multicast, to the receiver.
     */
    public void listen(Consumer<byte[]> receiver) throws IOException {
        MulticastSocket socket = new MulticastSocket(port);
        socket.joinGroup(new InetSocketAddress(group, port), loopback);
        Thread thread = new Thread(() -> {
            DatagramPacket packet = new DatagramPacket(new byte[65535], 65535);
            while (true) {
                try {
                    socket.receive(packet);
                    receiver.accept(Arrays.copyOf(packet.getData(), packet.getLength()));
                } catch (IOException e) {
                    System.out.println(e);
                }
            }
        }, "udp-listener");
        thread.setDaemon(true);
        thread.start();
    }
}
