/*
 * Relays share and ban clicks from any caller to one listener held by a lazily created shared
 * instance. setCustomObjectListener must be called before any onClick method, because each one
 * calls the listener directly and a missing listener throws NullPointerException. Setting a new
 * listener replaces the previous one, so only the last registered receiver gets events.
 */
package com.tordenix.android.dmb.videotag.data;

public class APIEventObserver {
    // singleton object
    private static APIEventObserver uniqueInstance = null;

    private APIEventObserverListener listener;

    private APIEventObserver() {
    }

    public synchronized static APIEventObserver getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new APIEventObserver();
        }

        return uniqueInstance;
    }

    public void setCustomObjectListener(APIEventObserverListener listener) {
        this.listener = listener;
    }

    public void onClickFacebook(String id, String title, String link) {
        listener.onClickFacebook(id, title, link);
    }

    public void onClickTwitter(String id, String title, String link) {
        listener.onClickTwitter(id, title, link);
    }

    public void onClickCopyLink(String id, String title, String link) {
        listener.onClickCopyLink(id, title, link);
    }

    public void onClickBan(String productID) {
        listener.onClickBan(productID);
    }

    /**
     * Receiver of the relayed clicks; each method gets exactly the arguments passed to the
     * matching relay method.
     */
    public interface APIEventObserverListener {
        void onClickFacebook(String id, String title, String link);

        void onClickTwitter(String id, String title, String link);

        void onClickCopyLink(String id, String title, String link);

        void onClickBan(String productID);
    }
}
