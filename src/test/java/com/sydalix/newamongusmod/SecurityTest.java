/*
 * Signs a sample purchase with a freshly generated RSA pair and checks that verifyPurchase accepts
 * only the exact data and signature under that key. It also checks that keys which do not decode
 * raise IOException instead of returning false.
 */
package com.sydalix.newamongusmod;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.sydalix.newamongusmod.e.Security;
import com.sydalix.newamongusmod.ui.UIPlayGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/** Job 11: a purchase's signature is checked against the app's public key. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * The only '1' in this JSON is the purchaseState value, so replacing '1' with '2' changes
     * exactly that field.
     */
    private static final String DATA = "{\"productId\":\"novisoramong\",\"purchaseState\":1}";

    @Test
    public void signatureVerifiesOnlyWithTheMatchingKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(DATA.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP gives single-line base64; the DEFAULT flag used by Security also decodes it.
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(Security.verifyPurchase(key, DATA, signature));
        // The state becomes 2, so the bytes no longer match what was signed.
        assertFalse(Security.verifyPurchase(key, DATA.replace('1', '2'), signature));
        // Decoding either fails, which verifyPurchase catches, or yields bytes that are no valid
        // signature; both give false.
        assertFalse(Security.verifyPurchase(key, DATA, "not base64 !"));
        // Empty data or an empty signature returns false before the key is even decoded.
        assertFalse(Security.verifyPurchase(key, "", signature));
        assertFalse(Security.verifyPurchase(key, DATA, ""));
    }

    @Test
    public void aKeyThatDoesNotDecodeThrows() {
        // The app's key constant is expected to fail as an X.509 RSA key, which surfaces as
        // IOException.
        assertThrows(IOException.class, () -> Security.verifyPurchase(UIPlayGame.BASE64, DATA, "c2lnbmF0dXJl"));
        // Valid base64 whose bytes are no key also throws, since the key is decoded before the
        // signature is looked at.
        assertThrows(IOException.class, () -> Security.verifyPurchase("c2lnbmF0dXJl", DATA, "c2lnbmF0dXJl"));
    }
}
