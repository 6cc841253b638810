/*
 * The two cache modes, MEMORY and QUALITY; nothing in this enum gives them any behavior.
 */
package unnamed;

public enum CacheMode {
    MEMORY,
    QUALITY
}
