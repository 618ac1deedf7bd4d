/*
 * Stand-in for an obfuscated callback type of the HTTP library bundled in the Fennera ad SDK
 * (com.httpmodule, not available): the two results a request reports.
 */
package com.httpmodule;

import java.io.IOException;

public interface l {
    /** a response arrived (any status) */
    void a(k request, ak response);

    /** the request failed before a response */
    void a(k request, IOException e);
}
