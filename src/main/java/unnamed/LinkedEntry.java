package unnamed;

/** An entry produced for a request. */
public class LinkedEntry {
}
