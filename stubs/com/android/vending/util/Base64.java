// Stand-in for the in-app billing helper's Base64 codec; decoding hands on to java.util.Base64.
package com.android.vending.util;

public class Base64 {

    public static byte[] decode(byte[] source) {
        return java.util.Base64.getMimeDecoder().decode(source);
    }
}
