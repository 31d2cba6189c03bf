/*
 * Swing frame for sending a typed test message by TCP unicast, UDP unicast or UDP multicast, and
 * for listing the messages that arrive. initComponents builds the layout and keeps the text
 * components in fields that the send and receive methods read later. Each button runs a send
 * method, which builds a TestMessage through createMessage and passes it to the matching socket
 * taken from mainWindow. receiveMessage appends incoming messages to the read-only area on the
 * Swing event thread.
 */
package GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.TestMessage;

import pitiupi.GUI.MainWindow;

/**
 * Interface utilizada para testar os sockets
 */
public class SocketTestWindow extends JFrame {
    /**
     * Source of the TCP and UDP sockets and of the user name put in each message.
     */
    private MainWindow mainWindow;
    private JTextArea receivedMessagesArea;
    private JTextField ipField;
    private JTextField messageField;
    private JButton tcpButton;
    private JButton udpButton;
    private JButton multicastButton;

    public SocketTestWindow(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
        initComponents();
    }

    public void initComponents() {
        setTitle("Socket Test");
        setSize(700, 500);
        setLocationRelativeTo(null);
        // Closing only hides the frame, so the menu can show it again with its history intact.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        initReceivedMessagesPanel(contentPanel);
        initBottomPanel(contentPanel);

        setContentPane(contentPanel);
    }

    /**
     * The area sits in CENTER, so it takes all the space the bottom panel leaves.
     */
    private void initReceivedMessagesPanel(JPanel contentPanel) {
        receivedMessagesArea = new JTextArea();
        receivedMessagesArea.setEditable(false);
        receivedMessagesArea.setLineWrap(true);
        receivedMessagesArea.setWrapStyleWord(true);

        JScrollPane scrollPane = new JScrollPane(receivedMessagesArea);
        scrollPane.setBorder(BorderFactory.createTitledBorder("Mensagens recebidas"));

        contentPanel.add(scrollPane, BorderLayout.CENTER);
    }

    private void initBottomPanel(JPanel contentPanel) {

        ipField = new JTextField();
        // BorderLayout gives the WEST region its preferred width, so this keeps the IP field at
        // 130 pixels while the message field in CENTER stretches.
        ipField.setPreferredSize(new Dimension(130, 30));

        JPanel ipPanel = new JPanel(new BorderLayout(5, 5));
        ipPanel.add(new JLabel("IP destino:"), BorderLayout.WEST);
        ipPanel.add(ipField, BorderLayout.CENTER);


        messageField = new JTextField();

        JPanel bottomPanel = new JPanel(new BorderLayout(10, 10));
        bottomPanel.add(ipPanel, BorderLayout.WEST);
        bottomPanel.add(messageField, BorderLayout.CENTER);


        initButtons(bottomPanel);


        contentPanel.add(bottomPanel, BorderLayout.SOUTH);
    }

    /**
     * Configura os botões
     * @param bottomPanel painel onde os botões são adicionados
     */
    private void initButtons(JPanel bottomPanel) {
        tcpButton = new JButton("TCP");
        udpButton = new JButton("UDP");
        multicastButton = new JButton("Multicast");

        // Each listener runs its send method on the event thread when the button is clicked.
        tcpButton.addActionListener(e -> this.sendTCP());
        udpButton.addActionListener(e -> this.sendUDP());
        multicastButton.addActionListener(e -> this.sendMulticast());

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        buttonsPanel.add(tcpButton);
        buttonsPanel.add(udpButton);
        buttonsPanel.add(multicastButton);

        bottomPanel.add(buttonsPanel, BorderLayout.EAST);
    }

    /**
     * Método que trata o envio da mensagem unicast pelo protocolo TCP
     */
    public void sendTCP(){
        try {
            TestMessage message = this.createMessage("TCP Unicast");
            // The destination is resolved from whatever text is in the IP field; a name that
            // cannot be resolved throws, and the catch below logs it, so nothing is sent.
            InetAddress destination = InetAddress.getByName(this.ipField.getText());
            this.mainWindow.getSocketTCP().send(message, destination);
        } catch (Exception ex) {
            // Every failure, including the RuntimeException from createMessage, is logged under
            // MainWindow's logger name and not shown in the window.
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Método que trata o envio da mensagem unicast pelo protocolo UDP
     */
    public void sendUDP(){
        try {
            TestMessage message = this.createMessage("UDP Unicast");
            InetAddress destination = InetAddress.getByName(this.ipField.getText());
            this.mainWindow.getSocketUDP().sendUnicast(message, destination);
        } catch (Exception ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Método que trata o envio da mensagem multicast pelo protocolo UDP
     */
    public void sendMulticast(){
        try {
            TestMessage message = this.createMessage("UDP Multicast");
            // The IP field is not read here; the UDP socket decides where a multicast message
            // goes.
            this.mainWindow.getSocketUDP().sendMulticast(message);
        } catch (Exception ex) {
            Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Método que cria objeto de mensagem de teste
     * @param tipoMensagem tipo de envio exibido junto da mensagem
     * @return mensagem com o nome do usuário, o IP local e o texto digitado
     */
    private TestMessage createMessage(String tipoMensagem) {
        try {
            String name = this.mainWindow.getUserName();
            // The sender IP is the local host address at send time; if it cannot be resolved the
            // exception is rethrown unchecked, so the calling send method logs it and sends
            // nothing.
            String ip = InetAddress.getLocalHost().getHostAddress();
            String text = this.messageField.getText();
            return new TestMessage(name, ip, tipoMensagem, text);
        } catch (UnknownHostException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Método que exibe a mensagem recebida da rede de acordo com o protocolo
     * @param message mensagem recebida
     */
    public void receiveMessage(TestMessage message) {
        // Deferred to the event thread so it can be called from any thread, such as a network
        // receiver; each message shows as "[TCP Unicast] name (ip): text" followed by a line
        // break.
        SwingUtilities.invokeLater(() -> {
            String formatted = String.format(
                    "[%s] %s (%s): %s%n",
                    message.getTipoMensagem(),
                    message.getNome(),
                    message.getIp(),
                    message.getMessage()
            );
            receivedMessagesArea.append(formatted);
            // Moving the caret to the end scrolls the area to the newest line.
            receivedMessagesArea.setCaretPosition(
                    receivedMessagesArea.getDocument().getLength()
            );
        });
    }

}
