/*
 * Adds one closure record with id, creation time, card and count to the success and message
 * result.
 */
package com.priratix.fiscal.sk.bean;

public class ISkasaClosureResponse extends ISkasaMsg{

    public Closure closure;

    public class Closure{
        public int id;
        public String createdAt;
        public double card;
        public double count;
    }
}
