package messaging;

/**
 * Handles a decoded message and answers it through reply.
 */
public interface MessageHandler {
    /**
     * Calling reply.dispatch answers the message; throwing instead gets a null answer.
     */
    void handle(Object message, Callback reply);
}
