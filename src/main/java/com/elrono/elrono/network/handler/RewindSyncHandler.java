/*
 * Forwards each rewind sync payload straight to RewindAfterimageManager. The private constructor
 * keeps this static-only class from being instantiated.
 */
package com.elrono.elrono.network.handler;

import com.elrono.elrono.client.RewindAfterimageManager;
import com.elrono.elrono.network.payload.RewindSyncPayload;

public class RewindSyncHandler {

    public static void handle(RewindSyncPayload payload) {
        RewindAfterimageManager.handleSync(payload);
    }

    private RewindSyncHandler() {
    }
}
