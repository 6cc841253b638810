package unnamed;

/** Base of function objects: holds the function's arity. */
public abstract class LambdaBase {
    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }

    public Object invoke() {
        throw new UnsupportedOperationException();
    }

    public Object invoke(Object arg) {
        throw new UnsupportedOperationException();
    }
}
