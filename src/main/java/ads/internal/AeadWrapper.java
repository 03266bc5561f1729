/*
 * Encrypts and decrypts by delegating to the keyed AEAD primitives in a PrimitiveSet. Encryption
 * uses only the primary entry and puts that entry's identifier in front of its ciphertext.
 * Decryption first reads the first 5 bytes as a key prefix and tries each entry listed under that
 * prefix on the remaining bytes. It then tries the entries listed under EmptyPrefix on the whole
 * input. The constructor stores the set and, when the set is monitored, fetches a monitoring
 * client before any call is made.
 */
package ads.internal;

import common.EmptyPrefix;
import common.PrimitiveRegistry;
import com.google.crypto.tink.Aead;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

public final class AeadWrapper implements Aead {
    public final PrimitiveSet primary;

    /**
     * The first entry that decrypts wins, so the order of candidates comes from the order
     * getEntries returns.
     */
    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // Only inputs longer than 5 bytes can hold a prefix plus a body. A 5-byte input goes
        // straight to the fallback. A 12-byte input splits into a 5-byte prefix and a 7-byte body.
        if (ciphertext.length > 5) {
            byte[] output = Arrays.copyOf(ciphertext, 5);
            byte[] rest = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
            for (PrimitiveEntry entry : (List<PrimitiveEntry>) this.primary.getEntries(output)) {
                try {
                    return ((Aead) entry.primitive).decrypt(rest, associatedData);
                } catch (GeneralSecurityException e) {
                    // A failure under a matching prefix is logged at INFO and the loop moves on,
                    // so a matching prefix alone does not end the search.
                    CryptoLogger.LOGGER.logp(Level.INFO, "com.google.crypto.tink.aead.AeadWrapper$WrappedAead", "decrypt", "ciphertext prefix matches a key, but cannot decrypt: ".concat(e.toString()));
                }
            }
        }
        // This fallback is reached when no prefixed entry succeeded or the input was too short.
        // These entries get the full ciphertext, prefix bytes included.
        List<PrimitiveEntry> list = (List<PrimitiveEntry>) this.primary.getEntries(EmptyPrefix.VALUE);
        for (PrimitiveEntry primitive : list) {
            try {
                // Errors here are swallowed without logging, and the next entry is tried.
                return ((Aead) primitive.primitive).decrypt(ciphertext, associatedData);
            } catch (GeneralSecurityException e2) {
            }
        }
        // Reached when every candidate failed or neither lookup returned any entry.
        throw new GeneralSecurityException("decryption failed");
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        try {
            byte[] identifier = this.primary.primaryEntry.getIdentifier();
            byte[] ciphertext = ((Aead) this.primary.primaryEntry.primitive).encrypt(plaintext, associatedData);
            // The result is the identifier followed by the primitive's output, which is the layout
            // decrypt expects to split after its first 5 bytes.
            byte[] output = ByteArrays.concat(identifier, ciphertext);
            this.primary.primaryEntry.getClass();
            return output;
        } catch (GeneralSecurityException e) {
            throw e;
        }
    }

    public AeadWrapper(PrimitiveSet primitiveSet) {
        this.primary = primitiveSet;
        if (primitiveSet.isMonitored()) {
            MonitoringClient monitoringClient = MonitoringRegistry.INSTANCE.getClient();
            PrimitiveRegistry.collectAnnotations(primitiveSet);
            monitoringClient.createLogger();
            monitoringClient.createLogger();
        }
    }
}
