package app.pos.types;

/**
 * How a user signs in: with a phone number, an e-mail address or a QR code. The name is stored in the
 * LoginType / AuthType preferences and sent as the login method.
 */
public enum LoginType {
    CellPhone,
    CellEmail,
    QRCode;

    public String getName() {
        return name();
    }
}
