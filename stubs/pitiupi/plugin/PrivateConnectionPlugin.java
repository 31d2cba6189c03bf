// Stand-in for the chat host's API: not the host's own code, only what the plug-in uses.
package pitiupi.plugin;

import pitiupi.GUI.MainWindow;
import pitiupi.net.Message;
import pitiupi.net.tcp.TcpConnection;

/**
 * A plug-in that the host loads with java.util.ServiceLoader.
 */
public interface PrivateConnectionPlugin {
    String getName();

    String getAuthor();

    String getVersion();

    String getIdentifier();

    /** Called once, before the host starts listening. */
    void createPlugin(MainWindow mainWindow);

    /** @return an empty message of the kind that this plug-in sends */
    Message getMessage();

    /** Called with the bytes of each message that the host receives by TCP or UDP. */
    void receiveMessage(byte[] content);

    void receivePrivateConnection(TcpConnection connection);

    void receiveBytes(TcpConnection connection, byte[] data);

    void onSocketClosed(TcpConnection connection);
}
