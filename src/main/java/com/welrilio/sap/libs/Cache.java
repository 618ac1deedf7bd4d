package com.welrilio.sap.libs;

/** Store of earlier responses, keyed by URL. */
public interface Cache {
    /** One stored response body. */
    class Entry {
        public byte[] data;
    }
}
