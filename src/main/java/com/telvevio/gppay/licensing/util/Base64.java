/*
 * Static Base64 helpers over java.util.Base64, using the standard alphabet with padding. Bad input
 * becomes a checked exception.
 */
package com.telvevio.gppay.licensing.util;

/**
 * Standard Base64, handed on to java.util.Base64.
 */
public class Base64 {

    public static String encode(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    public static byte[] decode(String s) throws Base64DecoderException {
        try {
            return java.util.Base64.getDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            // The decoder's message is kept.
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
