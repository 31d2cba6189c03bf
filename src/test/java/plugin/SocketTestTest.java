/*
 * Starts the host through its main so that the plug-in loads, then finds the host frame and the
 * "Socket Test" frame among all frames. It drives the plug-in's text fields, buttons and menu on
 * the event thread. Each send puts an IP and a timestamped text into the fields and clicks a
 * button, then waits until the expected line shows up in the window's text area. All tests share
 * one host, window and text area, and the menu test is ordered last because it closes the window.
 */
package plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pitiupi.GUI.MainWindow;

/**
 * Starts the host as its main does, then drives the plug-in's menu and window as a user would.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SocketTestTest {
    /**
     * The textual loopback address, so that TCP and UDP unicast reach this JVM's own listeners.
     */
    private static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();
    private static MainWindow host;
    private static JFrame window;
    private static JTextArea received;

    @BeforeAll
    static void startHost() throws Exception {
        MainWindow.main(new String[0]);
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof MainWindow mainWindow) {
                host = mainWindow;
            } else if (frame.getTitle().equals("Socket Test")) {
                window = (JFrame) frame;
            }
        }
        // The first text area in the window's component tree is taken as the log of received
        // messages.
        received = find(window, JTextArea.class).get(0);
    }

    @Test
    void tcpShowsTheMessage() throws Exception {
        assertReceived("TCP Unicast", send(LOOPBACK, "TCP"));
    }

    @Test
    void udpShowsTheMessage() throws Exception {
        assertReceived("UDP Unicast", send(LOOPBACK, "UDP"));
    }

    @Test
    void multicastShowsTheMessageWhateverTheIpField() throws Exception {
        // Multicast goes to the host's group whatever the IP field holds; a name under ".invalid"
        // never resolves.
        assertReceived("UDP Multicast", send("no.such.host.invalid", "Multicast"));
    }

    @Test
    void receiveDropsClassesOutsideTheFilterAndObjectsOtherThanTestMessage() throws Exception {
        String before = received.getText();
        // A Probe is rejected by the class filter, and a String passes the filter but is not a
        // TestMessage, so neither should add a line.
        for (Object payload : List.of(new Probe(), "a string")) {
            try (Socket socket = new Socket(LOOPBACK, MainWindow.TCP_PORT);
                 ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream())) {
                out.writeObject(payload);
            }
        }
        // The TCP listener handles one connection after another, so a later line appearing means
        // both payloads were already handled.
        assertOnlyNewLineIsTcp(before);
        // This stays false only if the Probe was refused before its readObject could run.
        assertFalse(Probe.read);
    }

    @Test
    void destinationThatDoesNotResolveSendsNothing() throws Exception {
        String before = received.getText();
        send("no.such.host.invalid", "TCP");
        send("no.such.host.invalid", "UDP");
        assertOnlyNewLineIsTcp(before);
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void menuShowsTheSameWindowWithItsTextAfterClosing() throws Exception {
        showWindow();
        String text = received.getText();
        assertFalse(text.isEmpty());
        // The closing event is dispatched through invokeAndWait, so its handlers have run before
        // isShowing is checked.
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        assertFalse(window.isShowing());
        showWindow();
        // The same text shows that the window was shown again with its text kept, not rebuilt
        // empty.
        assertEquals(text, received.getText());
    }

    /** A class outside the receive filter, which marks when it is read. */
    static class Probe implements Serializable {
        /**
         * Volatile because it is set on the listener thread and read on the test thread.
         */
        static volatile boolean read;

        private void readObject(ObjectInputStream in) {
            read = true;
        }
    }

    /** Sends one more message by TCP, which the listener takes after all that came before it. */
    private static void assertOnlyNewLineIsTcp(String before) throws Exception {
        String text = send(LOOPBACK, "TCP");
        String line = assertReceived("TCP Unicast", text);
        // For example, if before is "A" plus a line separator, the text must now be exactly that
        // followed by the new line and one line separator.
        assertEquals(before + line + System.lineSeparator(), received.getText());
    }

    private static String send(String ip, String button) throws Exception {
        showWindow();
        // The nanoTime suffix gives each send its own text, such as "TCP 123456", so contains
        // matches only this message.
        String text = button + " " + System.nanoTime();
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = find(window, JTextField.class);
            // The first field found is used for the IP and the second for the message text.
            fields.get(0).setText(ip);
            fields.get(1).setText(text);
            find(window, AbstractButton.class).stream()
                    .filter(b -> b.getText().equals(button)).findFirst().orElseThrow().doClick();
        });
        return text;
    }

    private static String assertReceived(String type, String text) throws Exception {
        // For example, "[UDP Unicast] name (local address): UDP 42". The sender is shown with the
        // local host address, not the loopback one.
        String line = String.format("[%s] %s (%s): %s", type, System.getProperty("user.name"),
                InetAddress.getLocalHost().getHostAddress(), text);
        // Messages arrive on listener threads, so the text area is polled instead of being read
        // once.
        waitFor(() -> received.getText().contains(line));
        return line;
    }

    /** Chooses "MP-Chat" > "Show Chat Window" in the host's menu bar. */
    private static void showWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (JMenu menu : find(host.getJMenuBar(), JMenu.class)) {
                if (menu.getText().equals("MP-Chat")) {
                    for (Component item : menu.getMenuComponents()) {
                        if (((AbstractButton) item).getText().equals("Show Chat Window")) {
                            ((AbstractButton) item).doClick();
                        }
                    }
                }
            }
        });
        // invokeAndWait has returned, so any menu click has already run.
        assertTrue(window.isShowing(), "the Socket Test window is not showing");
    }

    /**
     * Searches depth first, so a parent comes before its children and the results follow component
     * order.
     */
    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container child) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks every 20 ms for up to 10 s, which is about 500 checks before the test fails.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
