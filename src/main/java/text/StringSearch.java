package text;

/**
 * Searches text for a character.
 */
public final class StringSearch {

    private StringSearch() {
    }

    /**
     * Returns the index of the first place of c in text, or -1. defaults is the mask of the
     * arguments left at their default: bit value 2 means ignoreCase is false.
     */
    public static int indexOf(CharSequence text, char c, boolean ignoreCase, int defaults) {
        if ((defaults & 2) != 0) {
            ignoreCase = false;
        }
        for (int i = 0; i < text.length(); i++) {
            char found = text.charAt(i);
            if (found == c || ignoreCase && Character.toLowerCase(found) == Character.toLowerCase(c)) {
                return i;
            }
        }
        return -1;
    }
}
