/*
 * Serializable user summary with contact fields and a display-name helper.
 */
package com.priratix.api.mall.store.bean;

import com.lorvatia.core.utils.StringUtils;

import java.io.Serializable;

public class SimpleUser implements Serializable {

    public int id;
    public String cellphoneArea;
    public String cellphone;
    public String nickname;
    public String email;


    /**
     * Returns the first non-empty value among nickname, cellphone and email, otherwise the id as
     * text; with all three empty and id 7, the result is "7".
     */
    public String toName(){
        if(!StringUtils.isEmpty(nickname)){
            return nickname;
        }
        if(!StringUtils.isEmpty(cellphone)){
            return cellphone;
        }
        return StringUtils.isEmpty(email) ? id+"" : email;
    }

}
