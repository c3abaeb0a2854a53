/*
 * Serializable pair of a count and an access token, which Gson maps to the JSON key "token".
 */
package com.priratix.api.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleData implements Serializable{

    @SerializedName("token")
    public String accessToken;

    public int count;
}
