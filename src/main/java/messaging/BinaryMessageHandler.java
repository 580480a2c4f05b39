/*
 * Receives encoded message bytes and answers them through the given reply.
 */
package messaging;

import java.nio.ByteBuffer;

public interface BinaryMessageHandler {
    void handleBinaryMessage(ByteBuffer message, embedding.PendingReply reply);
}
