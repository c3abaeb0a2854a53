/*
 * Builds fixed command sequences for the printer's ESC protocol and turns them into byte vectors
 * for the USB serial port. Each build method creates a new NovitusEsc with the given charset,
 * appends one or more command lines, and returns the object. toBytes then takes the object's hex
 * form, decodes it with HexUtils and wraps the bytes in a Vector. The builders share no state, so
 * they can be called in any order.
 */
package app.fiscal;

import com.lorvatia.core.utils.StringUtils;
import com.priratix.fiscal.pl.NovitusEsc;

import app.escpos.util.ByteEncoder;

import java.util.Vector;

public class EscCommands {

    /**
     * Round-trips through hex: getHex gives the encoded commands as hex text, HexUtils.hexToBytes
     * turns that into raw bytes, and ByteEncoder wraps them as the Vector<Byte> that the port
     * writers take.
     */
    public Vector<Byte> toBytes(NovitusEsc esc){
        String hex = esc.getHex();
        Vector<Byte> data = ByteEncoder.toVector(HexUtils.hexToBytes(hex));
        return data;
    }

    public NovitusEsc buildTestText(String charset){
        NovitusEsc esc = new NovitusEsc(charset);
        esc.escLineNoCheck("2$dTest123");
        String hex = esc.getHex();
        String dbg = "hex\n" + hex;
        dbg += "\nesc\n" + esc.getEsc();
        return esc;
    }

    public NovitusEsc buildFeed(String charset){
        NovitusEsc esc = new NovitusEsc(charset);
        esc.escLineNoCheck("0#c");
        String hex = esc.getHex();
        String dbg = "hex\n" + hex;
        dbg += "\nesc\n" + esc.getEsc();
        return esc;
    }

    public NovitusEsc buildSampleReceipt(String charset){
        NovitusEsc esc = new NovitusEsc(charset);
        // The three lines go in this order: header, one sale line, closing line. This is the same
        // layout as the test receipt in ReceiptBuilder, but with escLine rather than the NoCheck
        // variant used by the single-line builders.
        esc.escLine("0;0$h");
        esc.escLine("1$test<CR>1<CR>A/0.5/0.5/");
        esc.escLine("1;0$eyx<CR>0.5/0.5/");
        esc.getHex();

        String hex = esc.getHex();
        String dbg = "hex\n" + hex;
        dbg += "\nesc\n" + esc.getEsc();
        return esc;
    }

    public NovitusEsc buildTestPrint(String charset){
        NovitusEsc esc = new NovitusEsc(charset);
        esc.escLineNoCheck("1$dTest123");
        String hex = esc.getHex();
        String dbg = "hex\n" + hex;
        dbg += "\nesc\n" + esc.getEsc();
        return esc;
    }

    public NovitusEsc buildBonoDebit(String charset){
        NovitusEsc esc = new NovitusEsc(charset);
        esc.escLine("0;1;0;1$h<CR><CR>");
        esc.escLine("1$lbono<CR>1<CR>A/0.01/0.01/");
        esc.escLine("0;0;1;1;0;1;0;0;1;1;0 $x 00A <CR> <CR> <CR> <CR> <CR> <CR>Debit<CR> <CR> <CR> 0.01 / 0 / 0 / 0.01 / 0 / 0 / 0 / 0 / 0.00 /");

        String hex = esc.getHex();
        String dbg = "hex\n" + hex;
        dbg += "\nesc\n" + esc.getEsc();
        return esc;
    }

    public NovitusEsc buildBono(String charset){
        NovitusEsc esc = new NovitusEsc(charset);
        esc.escLine("0;0$h");
        esc.escLine("1$lbono1<CR>1<CR>A/0.01/0.01/");
        esc.escLine("1;0$e001<CR>0.01/0.01/");
        String hex = esc.getHex();
        String dbg = "hex\n" + hex;
        dbg += "\nesc\n" + esc.getEsc();
        return esc;
    }

    public NovitusEsc buildItemReceipt(String charset){
        NovitusEsc esc = new NovitusEsc(charset);
        esc.escLine("1;3;1;0;0;0;255;0;0;1;0$h123456<CR>Piotr Zielinski<CR>Testowa 1<CR>" +
                "00-000 Miasto<CR>6666666666<CR>18-09-2022<CR>got<#$A2>wka<CR>" +
                "<CR><CR>8888888888<CR>Name001<CR>");
        esc.escLine("1$litem1<CR>1<CR>A/0.01/0.01/");
        esc.escLine("1;0$e00A<CR>0.01/0.01/");
        String hex = esc.getHex();
        String dbg = "hex\n" + hex;
        dbg += "\nesc\n" + esc.getEsc();
        return esc;
    }

    public NovitusEsc buildEndCommand(String charset){
        NovitusEsc esc = new NovitusEsc(charset);
        esc.escLine("0$e");
        String hex = esc.getHex();
        String dbg = "hex\n" + hex;
        dbg += "\nesc\n" + esc.getEsc();
        return esc;
    }

    /**
     * The date is expected as YYYY-MM-DD. Splitting on dashes and keeping characters 2 to 3 of the
     * year gives YY;MM;DD, so the line becomes 1;YY;MM;DD#r. Input with fewer than three dash
     * parts, or with a year shorter than four characters, throws.
     */
    public NovitusEsc buildDateHeader(String charset, String dateStr){
        NovitusEsc esc = new NovitusEsc(charset);
        if(!StringUtils.isEmpty(dateStr)) {
            String[] chunks = dateStr.split("-");
            dateStr = chunks[0].substring(2, 4) + ";" + chunks[1] + ";" + chunks[2];
            esc.escLine("1;" + dateStr + "#r");
        }else {
            // An empty date sends the bare command with no date fields.
            esc.escLine("#r");
        }

        String hex = esc.getHex();
        String dbg = "hex\n" + hex;
        dbg += "\nesc\n" + esc.getEsc();
        return esc;
    }

    /**
     * dateFrom and dateTo are expected as YYYY-MM-DD. Replacing the dashes and dropping the first
     * two characters turns each into YY;MM;DD. These, the sequence number, a fixed 001 field and
     * the receipt title are then joined into one line with <CR> separators.
     */
    public NovitusEsc buildReceiptHeader(String charset, PrintSettings s){
        NovitusEsc esc = new NovitusEsc(charset);
        String from = s.dateFrom.replace("-",";").substring(2);
        String to = s.dateTo.replace("-",";").substring(2);
        int idOrder = s.sequenceNumber;
        String info =  from + ";" + to + ";" + idOrder + "#o" + "001" +"<CR>" + s.receiptTitle + "<CR>";
        esc.escLine(info);

        String hex = esc.getHex();
        String dbg = "hex\n" + hex;
        dbg += "\nesc\n" + esc.getEsc();
        return esc;
    }
}
