package app.printer3;

/**
 * Connection state of a printer slot as shown in the printer list.
 */
public enum ConnectionState {
    Connecting("Connecting"), Connected("Connected"), Disconnect("Disconnected");

    private final String name;

    ConnectionState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
