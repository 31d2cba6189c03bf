/*
 * Plugin that creates the socket test window and its menu when the host calls createPlugin, then
 * turns each received byte array back into a TestMessage and hands it to that window. createPlugin
 * must run before receiveMessage, since it is what sets the window field. The private connection
 * callbacks ignore their input.
 */
package plugin;

import GUI.SocketTestMenu;
import GUI.SocketTestWindow;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import net.TestMessage;

import pitiupi.GUI.MainWindow;
import pitiupi.net.Message;
import pitiupi.net.tcp.TcpConnection;
import pitiupi.plugin.PrivateConnectionPlugin;

/**
 * Plugin para ser acoplado no MP-Chat para testes de comunicação
 */
public class SocketTest implements PrivateConnectionPlugin{
    /**
     * Accepts only net.TestMessage, classes directly in the pitiupi.net package and java.lang
     * classes; the trailing !* rejects every other class during deserialization.
     */
    private static final ObjectInputFilter MESSAGE_FILTER =
            ObjectInputFilter.Config.createFilter("net.TestMessage;pitiupi.net.*;java.lang.*;!*");

    SocketTestWindow socketTestWindow;

    @Override
    public String getName() {
        return "Test Socket";
    }

    @Override
    public String getAuthor() {
        return "Fulano de Tal";
    }

    @Override
    public String getVersion() {
        return "0";
    }

    @Override
    public String getIdentifier() {
        return "Socket.Test.123456";
    }

    @Override
    public void createPlugin(MainWindow mainWindow) {
        this.socketTestWindow = new SocketTestWindow(mainWindow);
        mainWindow.addMenu(new SocketTestMenu(socketTestWindow));
    }

    @Override
    public Message getMessage() {
        return new TestMessage();
    }

    @Override
    public void receiveMessage(byte[] content) {
        ByteArrayInputStream bais = new ByteArrayInputStream(content);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The filter is set before readObject, so a rejected class fails with
            // InvalidClassException, an IOException that the catch below prints.
            ois.setObjectInputFilter(MESSAGE_FILTER);
            Object obj = ois.readObject();
                // Objects of any other type are dropped without notice.
                if(obj instanceof TestMessage message) {
                    this.socketTestWindow.receiveMessage(message);
                }
        } catch(IOException | ClassNotFoundException e){
            System.out.println(e.toString());
        }
    }

    @Override
    public void receivePrivateConnection(TcpConnection connection) {

    }

    @Override
    public void receiveBytes(TcpConnection connection, byte[] data) {

    }

    @Override
    public void onSocketClosed(TcpConnection connection) {

    }
}
