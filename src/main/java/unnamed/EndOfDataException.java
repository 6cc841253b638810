package unnamed;

import java.io.IOException;

/** Thrown when a reader runs out of data. */
public final class EndOfDataException extends IOException {
    public EndOfDataException() {
        super("Unexpected end of data");
    }
}
