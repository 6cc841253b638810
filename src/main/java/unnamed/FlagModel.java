package unnamed;

/** A model holding one flag fixed at construction. */
public final class FlagModel extends ModelBase {
    public final boolean flag;

    public FlagModel(boolean flag) {
        this.flag = flag;
    }
}
