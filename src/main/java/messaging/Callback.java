/*
 * Receives one object; tests use it for answers and value lists.
 */
package messaging;

public interface Callback {
    void dispatch(Object obj);
}
