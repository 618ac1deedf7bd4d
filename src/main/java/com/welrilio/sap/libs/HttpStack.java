/*
 * Declares one call that performs a request with a string map and returns an HttpResponse.
 */
package com.welrilio.sap.libs;

import java.io.IOException;
import java.util.Map;

public interface HttpStack {
    HttpResponse performRequest(Request<?> request, Map<String, String> map) throws IOException, AuthFailureError;
}
