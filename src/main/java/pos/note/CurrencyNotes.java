/*
 * Holds a currency code and its list of note items.
 */
package pos.note;

import java.util.List;

public class CurrencyNotes {
    public String currency;
    public List<NoteItem> notes;
}
