package emulator;

/** Where a local emulator of a Firebase service listens. */
public final class EmulatorSettings {
    /**
     * Host of the emulator; port is the port it listens on.
     */
    public String host;
    public int port;
}
