/*
 * Callback that feeds a byte array, together with its message object, into a MessageDigest.
 */
package unnamed;

import java.security.MessageDigest;

public interface DigestUpdater {
	void update(byte[] data, Object msgInstance, MessageDigest digest);
}
