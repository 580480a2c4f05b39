/*
 * Event carrying a single int value, as passed to enqueueValue.
 */
package events;

public class ValueEvent {

    public final int value;

    public ValueEvent(int value) {
        this.value = value;
    }
}
