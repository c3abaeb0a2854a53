package com.priratix.fiscal.sk;

import java.util.List;

/**
 * Free text lines printed before and after a registered receipt.
 */
public class ISkasaCustomSections {
    public List<String> header;
    public List<String> footer;
}
