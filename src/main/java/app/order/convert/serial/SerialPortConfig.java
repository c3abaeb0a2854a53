/*
 * Holds serial line settings, defaulting to 9600 baud, 8N1 and ISO8859-2 text, with no default
 * portName.
 */
package app.order.convert.serial;

public class SerialPortConfig
{
    public int dataBits = 8;
    public int stopBits = 1;
    public String parity = "N";
    public String portName;
    public int baudRate = 9600;
    public String charset = "ISO8859-2";
}
