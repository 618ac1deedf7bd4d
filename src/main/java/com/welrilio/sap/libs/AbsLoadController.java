/*
 * Lets a caller cancel a bound request through the LoadController interface; cancel does nothing
 * until bindRequest has supplied a request.
 */
package com.welrilio.sap.libs;

public class AbsLoadController implements LoadController {
    protected Request<?> mRequest;

    public AbsLoadController() {
    }

    public void bindRequest(Request<?> request) {
        this.mRequest = request;
    }

    @Override // com.welrilio.sap.libs.LoadController
    public void cancel() {
        if (this.mRequest != null) {
            this.mRequest.cancel();
        }
    }

    /**
     * Unlike cancel, this has no null check, so bindRequest must run first.
     */
    protected String getOriginUrl() {
        return this.mRequest.getOriginUrl();
    }
}
