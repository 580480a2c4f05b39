package state;

import java.util.HashMap;

/**
 * State kept by key.
 */
public class StateHolder extends HashMap<String, Object> {
}
