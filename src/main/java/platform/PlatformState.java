package platform;

/**
 * Platform state shared by the library.
 */
public class PlatformState {
}
