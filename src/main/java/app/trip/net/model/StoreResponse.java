/*
 * Response body holding a status code and one page of store users.
 */
package app.trip.net.model;

import app.trip.net.StoreUser;

import java.util.List;

public class StoreResponse {
    public int code;
    public List<StoreUser> items;
}
