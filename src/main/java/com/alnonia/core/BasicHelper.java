/*
 * Small static string helpers used for argument checks.
 */
package com.alnonia.core;

public class BasicHelper {

    /**
     * Null or empty becomes "-", and longer text is cut to len characters, e.g. "abcdef" with len
     * 4 gives "abcd".
     */
    public static String checkParameter(String obj, int len)
    {
        if (isNullOrEmpty(obj))
        {
            obj = "-";
        }
        else if (obj.length() > len)
        {
            obj = obj.substring(0, len);
        }

        return obj;
    }
    
    public static Boolean isNullOrEmpty(String source)
    {
    	return (source == null || source.length() == 0);
    }
    
}
