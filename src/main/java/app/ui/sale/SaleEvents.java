/*
 * Empty interface in the sale UI package with no members.
 */
package app.ui.sale;

public interface SaleEvents {
}
