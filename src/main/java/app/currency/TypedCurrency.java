/*
 * Currency record plus one extra string field named type.
 */
package app.currency;

public class TypedCurrency extends Currency {
    public String type;
}
