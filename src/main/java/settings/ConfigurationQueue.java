package settings;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Configurations sent and not yet acknowledged, and the listener of the queue.
 */
public class ConfigurationQueue {

    public final ConcurrentLinkedQueue<config.ConfigEntry> pending = new ConcurrentLinkedQueue<>();
    /**
     * Neither final nor volatile; a dispatcher built over the queue sets it.
     */
    public embedding.IndexedCallback listener;
}
