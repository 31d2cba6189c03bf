// Stand-in for the chat host: not the host's own code, only the part that loads and runs the plug-in.
package pitiupi.GUI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import pitiupi.net.tcp.TcpSocket;
import pitiupi.net.udp.UdpSocket;
import pitiupi.plugin.PrivateConnectionPlugin;

/**
 * The host's window. It loads the plug-ins, gives them its menu bar and sockets, and hands every
 * message that it receives to each of them.
 */
public class MainWindow extends JFrame {
    public static final int TCP_PORT = 5050;
    public static final int UDP_PORT = 5051;
    public static final String MULTICAST_GROUP = "239.255.50.51";

    private final List<PrivateConnectionPlugin> plugins = new ArrayList<>();
    private final TcpSocket socketTCP = new TcpSocket(TCP_PORT);
    private final UdpSocket socketUDP = new UdpSocket(UDP_PORT, MULTICAST_GROUP);

    public MainWindow() throws IOException {
        setTitle("MP-Chat host");
        setSize(400, 200);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setJMenuBar(new JMenuBar());
    }

    public static void main(String[] args) throws IOException {
        MainWindow mainWindow = new MainWindow();
        for (PrivateConnectionPlugin plugin : ServiceLoader.load(PrivateConnectionPlugin.class)) {
            System.out.printf("Plugin %s %s by %s (%s), message %s%n", plugin.getName(), plugin.getVersion(),
                    plugin.getAuthor(), plugin.getIdentifier(), plugin.getMessage().getClass().getName());
            plugin.createPlugin(mainWindow);
            mainWindow.plugins.add(plugin);
        }
        mainWindow.socketTCP.listen(mainWindow::receiveMessage);
        mainWindow.socketUDP.listen(mainWindow::receiveMessage);
        mainWindow.setVisible(true);
    }

    private void receiveMessage(byte[] content) {
        for (PrivateConnectionPlugin plugin : plugins) {
            plugin.receiveMessage(content);
        }
    }

    public void addMenu(JMenu menu) {
        getJMenuBar().add(menu);
        getJMenuBar().revalidate();
    }

    public String getUserName() {
        return System.getProperty("user.name");
    }

    public TcpSocket getSocketTCP() {
        return socketTCP;
    }

    public UdpSocket getSocketUDP() {
        return socketUDP;
    }
}
