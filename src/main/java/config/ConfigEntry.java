package config;

/**
 * One configuration sent, known by its generation.
 */
public class ConfigEntry {

    /**
     * Equals is not overridden, so two entries of one generation stay distinct.
     */
    public final int generation;

    public ConfigEntry(int generation) {
        this.generation = generation;
    }
}
