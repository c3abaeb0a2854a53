/*
 * Store user record holding the numeric id and the name shown in list rows.
 */
package app.trip.net;

public class StoreUser {
    public long userId;
    public String name;

}
