package channels;

/**
 * A named channel whose messages are encoded by its codec.
 */
public class MessageChannel {

    /**
     * Replies on this channel are encoded with this same codec.
     */
    public final String name;
    public final messaging.MessageCodec codec;

    public MessageChannel(String name, messaging.MessageCodec codec) {
        this.name = name;
        this.codec = codec;
    }
}
