/*
 * Adds a menu whose only item shows the socket test window; the window is built elsewhere and only
 * made visible here.
 */
package GUI;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menu pré-MP-CHAT que serve para acessar a interface de testes
 */
public class SocketTestMenu extends JMenu{
    private final SocketTestWindow socketTestWindow;
    public SocketTestMenu(SocketTestWindow socketTestWindow){
        this.socketTestWindow = socketTestWindow;
        this.setText("MP-Chat");
        JMenuItem menuTestWindow = new JMenuItem();
        menuTestWindow.setText("Show Chat Window");
        menuTestWindow.addActionListener(this::showTestWindow);
        this.add(menuTestWindow);

    }

    /**
     * Only shows the window, so reopening it keeps its fields and received messages as they were.
     */
    private void showTestWindow(ActionEvent e) {
        this.socketTestWindow.setVisible(true);
    }
}
