package messaging;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Encodes messages as UTF-8 text; null stays null both ways.
 */
public class MessageCodec {

    /** Returns a buffer positioned at its start, ready to be read. */
    public ByteBuffer encode(Object message) {
        if (message == null) {
            return null;
        }
        // Position starts at 0 and the limit is the byte length: "héllo" gives 6 bytes, é taking
        // two.
        return ByteBuffer.wrap(message.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Reads the bytes that remain in message. */
    public Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        byte[] bytes = new byte[message.remaining()];
        // Moves position to the limit, so decoding the same buffer again yields an empty string.
        message.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
