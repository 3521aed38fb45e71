package com.alvabex.angelacademy.api;

/**
 * Reply of general/generateCheckSum: the Paytm checksum for the order, in "checksumHash".
 */
public class Checksum {
    private String checksumHash;

    public String getChecksumHash() { return checksumHash; }
}
