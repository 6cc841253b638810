package unnamed;

/** A preset: the base it uses (or none) and a flag. */
public final class SignatureConfig {
    public final PackageSignaturesBase base;
    public final boolean flag;

    public SignatureConfig(PackageSignaturesBase base, boolean flag) {
        this.base = base;
        this.flag = flag;
    }
}
