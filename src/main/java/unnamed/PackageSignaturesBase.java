package unnamed;

/** The base a SignatureConfig preset can use; defaultInstance is the shared default. */
public class PackageSignaturesBase {
    public static final PackageSignaturesBase defaultInstance = new PackageSignaturesBase();
}
