/*
 * Checks that decrypt returns the text, trimmed of outer spaces, from encrypt's two results, and
 * returns null when the second result belongs to another text.
 */
package com.telvevio.gppay.licensing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EncryptionUtilTest {

    @Test
    public void decryptGivesTextBackOnlyWithItsDigest() {
        String[] sealed = EncryptionUtil.encrypt("  order-42 über+ ");
        assertEquals("order-42 über+", EncryptionUtil.decrypt(sealed[0], sealed[1]));
        assertNull(EncryptionUtil.decrypt(sealed[0], EncryptionUtil.encrypt("other")[1]));
    }
}
