/*
 * Four preset SignatureConfig constants, one for each pairing of null or
 * PackageSignaturesBase.defaultInstance with a false or true flag.
 */
package unnamed;

public abstract class PresetHolder {
    public static final SignatureConfig nullNoFlag = new SignatureConfig(null, false);
    public static final SignatureConfig nullFlag = new SignatureConfig(null, true);
    public static final SignatureConfig defaultNoFlag = new SignatureConfig(PackageSignaturesBase.defaultInstance, false);
    public static final SignatureConfig defaultFlag = new SignatureConfig(PackageSignaturesBase.defaultInstance, true);
}
