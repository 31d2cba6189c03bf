// Stand-in for the chat host's API: not the host's own code, only what the plug-in uses.
package pitiupi.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A message that a plug-in sends through the host. It travels as its Java serialization bytes.
 */
public abstract class Message implements Serializable {

    /**
     * @return the bytes that the receiving plug-in's receiveMessage reads back
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this);
        }
        return bytes.toByteArray();
    }
}
