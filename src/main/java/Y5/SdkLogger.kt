package Y5

import logging.Logger

/**
 * The SDK's logger as the remote-config handler reaches it. It is the logger that
 * app.event.SdkLogger.sdk.getLogger() gives; that holder does not compile yet, so one is kept here
 * until ConfigParamsHolder can point there.
 */
class SdkLogger {
    companion object {
        private val logger = Logger(true)

        @JvmStatic
        fun getInstance(): Logger = logger
    }
}
