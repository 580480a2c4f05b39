package embedding;

/**
 * The reply to one incoming message, handed in by whoever delivers the message.
 */
public interface PendingReply extends messaging.BinaryReply {
}
