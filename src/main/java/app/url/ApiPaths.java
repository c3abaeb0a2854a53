/*
 * Holds the "/b" prefix both service interfaces put before their endpoint paths.
 */
package app.url;

public class ApiPaths {


    public static final String PREFIX = "/b";

    public static String addPrefix(String path){
        return PREFIX + path;
    }
}
