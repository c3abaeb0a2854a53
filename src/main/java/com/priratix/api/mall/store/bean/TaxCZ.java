/*
 * Gson-mapped tax record in which perComprobante reads the JSON key tipo_de_comprobante, alongside
 * the enlace and enlace_del_pdf strings.
 */
package com.priratix.api.mall.store.bean;

import com.google.gson.annotations.SerializedName;

public class TaxCZ {
    public long id;

    @SerializedName("tipo_de_comprobante")
    public int perComprobante;
    public String enlace;
    public String enlace_del_pdf;
}
