/*
 * Serializable tax response with a folio, message, status, and PDF and XML links.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class TaxCHLData implements Serializable {
    public String Folio;
    public String message;
    public String status;
    public String url_pdf;
    public String url_xml;
}
