// Stand-in for the Vector update_app library: a small working replacement written from this app's calls.
package com.vector.update_app;

/**
 * Turns the server's answer into an {@link UpdateAppBean} and decides what happens with it.
 */
public class UpdateCallback {
    /**
     * This stub ignores the JSON and returns an empty bean, so isUpdate is false unless a subclass
     * parses it; the library reads its default fields.
     */
    protected UpdateAppBean parseJson(String json) {
        return new UpdateAppBean();
    }

    /** An update exists: by default the update dialog is shown. */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialog(updateApp);
    }

    protected void noNewApp(String error) {
    }
}
