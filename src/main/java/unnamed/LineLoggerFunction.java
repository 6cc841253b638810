/*
 * Single-use function object: invoke casts its argument to String, rejects null through
 * Preconditions.checkNotNull and returns the same line unchanged.
 */
package unnamed;

public final class LineLoggerFunction extends LambdaBase implements Selector {
    /**
     * Shared instance. The 1 passed to LambdaBase is the only constructor value used here.
     */
    public static final LineLoggerFunction INSTANCE = new LineLoggerFunction(1);

    @Override
    public Object invoke(Object obj) {
        String line = (String) obj;
        Preconditions.checkNotNull("line", line);
        return line;
    }

    public LineLoggerFunction(int i) {
        super(i);
    }
}
