// Stand-in for the chat host's API: not the host's own code, only what the plug-in uses.
package pitiupi.net.tcp;

/**
 * A private TCP connection between two plug-ins. This stand-in opens none: the plug-in only names
 * the type in callbacks that it leaves empty.
 */
public class TcpConnection {
}
