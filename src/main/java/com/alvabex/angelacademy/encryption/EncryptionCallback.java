/*
 * Callback for reporting encryption and property-loading results.
 */
package com.alvabex.angelacademy.encryption;

public interface EncryptionCallback {
    void encryptionResult(boolean isSuccess, int partCount, long videoLength);
	
	void propertyResult(boolean isSuccess);

}
