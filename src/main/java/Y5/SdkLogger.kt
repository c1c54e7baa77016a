package Y5

import logging.Logger

/**
 * The SDK's logger as the remote-config handler reaches it: the one app.event.SdkStateHolder.sdk gives.
 */
class SdkLogger {
    companion object {
        /**
         * Static for Java callers; asks the state holder on every call, keeping nothing.
         */
        @JvmStatic
        fun getInstance(): Logger = app.event.SdkStateHolder.sdk.getLogger()
    }
}
