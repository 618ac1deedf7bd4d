/*
 * Stand-in for an obfuscated callback type of the image library bundled in the Fennera ad SDK
 * (com.a, not available): an image was put into its view, or loading it failed.
 */
package com.a;

public interface f {
    void a();

    void a(Throwable e);
}
