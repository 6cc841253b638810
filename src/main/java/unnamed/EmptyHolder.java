/*
 * Holds nothing; the constructor ignores its SourceData argument.
 */
package unnamed;

public final class EmptyHolder {
	
	public EmptyHolder(SourceData source) {
	}
}
