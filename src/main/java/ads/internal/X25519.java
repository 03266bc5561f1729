/*
 * Combines unrelated helpers on one class: character comparison, X25519 key agreement, JSON
 * serialization of a signals bundle, a click forwarder and a reward listener that does nothing.
 * scalarMult is the core. It clamps the scalar, rejects listed public keys, runs a Montgomery
 * ladder over 256 bits, inverts the projective z and checks the result against the curve before
 * returning 32 bytes. derivePublicKey feeds it the base point, and generatePrivateKey supplies
 * random scalars.
 */
package ads.internal;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.rewarded.RewardItem;

import common.Curve25519Field;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class X25519 implements JsonSerializer, ClickHandler, OnUserEarnedRewardListener {
    public static final X25519 NONCE_INSTANCE = new X25519();
    public static final X25519 INSTANCE = new X25519();

    /**
     * Exact matches return at once. Otherwise, when ignoring case, the uppercase forms are
     * compared, then the lowercase forms of those uppercases, which catches characters whose
     * uppercase forms differ but whose lowercase forms agree. 'a' and 'A' both map to 'A' and
     * match.
     */
    public static final boolean charsEqual(char char1, char char2, boolean ignoreCase) {
        if (char1 == char2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperChar1 = Character.toUpperCase(char1);
        char upperChar2 = Character.toUpperCase(char2);
        if (upperChar1 != upperChar2) {
            return Character.toLowerCase(upperChar1) == Character.toLowerCase(upperChar2);
        }
        return true;
    }

    /**
     * A character counts if either test accepts it, so a no-break space, which isWhitespace
     * rejects but isSpaceChar accepts, is a space here.
     */
    public static final boolean isSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Returns the 32-byte little-endian u-coordinate of the clamped private scalar times the point
     * publicKey. Both inputs must be exactly 32 bytes, and the caller's arrays are never modified.
     */
    public static byte[] scalarMult(byte[] privateKey, byte[] publicKey) throws InvalidKeyException {
        if (privateKey.length != 32) {
            throw new InvalidKeyException("Private key must have 32 bytes.");
        }

        long[] px = new long[11];
        // Clamping works on a copy. It clears the low 3 bits of byte 0, clears bit 7 of byte 31
        // and sets bit 6. Byte 0 of 0xFF becomes 0xF8, and byte 31 of 0x80 becomes 0x40.
        byte[] clampledPrivateKey = Arrays.copyOf(privateKey, 32);
        clampledPrivateKey[0] = (byte) (clampledPrivateKey[0] & 248);
        clampledPrivateKey[31] = (byte) (clampledPrivateKey[31] & 127);
        clampledPrivateKey[31] = (byte) (clampledPrivateKey[31] | 64);
        if (publicKey.length != 32) {
            throw new InvalidKeyException("Public key length is not 32-byte");
        }
        byte[] limitedPublicKey = Arrays.copyOf(publicKey, 32);
        // Clearing bit 255 makes two encodings that differ only in that bit behave the same,
        // including in the banned-key check below.
        limitedPublicKey[31] = (byte) (limitedPublicKey[31] & 127);
        int i = 0;
        // Checks indices 0 to 6 of BANNED_PUBLIC_KEYS with MessageDigest.isEqual, which compares
        // in time that does not depend on where the bytes differ.
        while (i < 7) {
            if (MessageDigest.isEqual(BannedKeys.BANNED_PUBLIC_KEYS[i], limitedPublicKey)) {
                throw new InvalidKeyException("Banned public key: ".concat(HexUtil.encode(BannedKeys.BANNED_PUBLIC_KEYS[i])));
            } else {
                i++;
            }
        }
        long[] x1 = new long[10];
        // Each limb is a 4-byte little-endian read at an EXPAND_START offset, shifted right by
        // EXPAND_SHIFT and masked by MASK chosen by limb parity.
        for (int limb = 0; limb < 10; limb++) {
            int offset = Curve25519Field.EXPAND_START[limb];
            x1[limb] = (((((long) (limitedPublicKey[offset] & 255))
                    | ((long) (limitedPublicKey[offset + 1] & 255) << 8))
                    | ((long) (limitedPublicKey[offset + 2] & 255) << 16))
                    | ((long) (limitedPublicKey[offset + 3] & 255) << 24))
                    >> Curve25519Field.EXPAND_SHIFT[limb]
                    & Curve25519Field.MASK[limb & 1];
        }
        // The ladder state starts with (nqx, nqz) = (1, 0) and (nqpqx, nqpqz) = (x1, 1). The
        // arrays ending in 2 receive each step's results and are then swapped in.
        long[] nqpqx = new long[19];
        long[] nqpqz = new long[19];
        nqpqz[0] = 1;
        long[] nqx = new long[19];
        nqx[0] = 1;
        long[] nqz = new long[19];
        long[] nqpqx2 = new long[19];
        long[] nqpqz2 = new long[19];
        nqpqz2[0] = 1;
        long[] nqx2 = new long[19];
        long[] nqz2 = new long[19];
        nqz2[0] = 1;
        System.arraycopy(x1, 0, nqpqx, 0, 10);
        // Montgomery ladder over the clamped scalar, most significant bit first.
        int byteIndex = 0;
        // Byte 31 is read first and bit 7 first within each byte, giving 256 ladder steps.
        while (byteIndex < 32) {
            int byteValue = clampledPrivateKey[32 - byteIndex - 1] & 255;
            int bitIndex = 0;
            while (bitIndex < 8) {
                int bit = (byteValue >> (7 - bitIndex)) & 1;
                // The swap depends only on the bit value, so the same operations run whichever bit
                // is set.
                BannedKeys.swapConditional(nqx, nqpqx, bit);
                BannedKeys.swapConditional(nqz, nqpqz, bit);
                long[] origx = Arrays.copyOf(nqx, 10);
                long[] zzz = new long[19];
                long[] xx = new long[19];
                long[] zz = new long[19];
                long[] xxprime = new long[19];
                long[] zzprime = new long[19];
                long[] zzzprime = new long[19];
                long[] xxxprime = new long[19];
                // Forms x+z and x-z for both points. origx and origxprime keep the old x because
                // sum overwrites its first argument.
                Curve25519Field.sum(nqx, nqx, nqz);
                Curve25519Field.sub(nqz, origx, nqz);
                long[] origxprime = Arrays.copyOf(nqpqx, 10);
                Curve25519Field.sum(nqpqx, nqpqx, nqpqz);
                Curve25519Field.sub(nqpqz, origxprime, nqpqz);
                // Differential addition: the cross products of the sums and differences are added
                // and subtracted, squared, and the new z is multiplied by x1, the fixed difference
                // point.
                Curve25519Field.product(xxprime, nqpqx, nqz);
                Curve25519Field.product(zzprime, nqx, nqpqz);
                Curve25519Field.reduceSizeByModularReduction(xxprime);
                Curve25519Field.reduceCoefficients(xxprime);
                Curve25519Field.reduceSizeByModularReduction(zzprime);
                Curve25519Field.reduceCoefficients(zzprime);
                long[] previousNqpqx = nqpqx;
                System.arraycopy(xxprime, 0, origxprime, 0, 10);
                Curve25519Field.sum(xxprime, xxprime, zzprime);
                Curve25519Field.sub(zzprime, origxprime, zzprime);
                Curve25519Field.square(xxxprime, xxprime);
                Curve25519Field.square(zzzprime, zzprime);
                Curve25519Field.product(zzprime, zzzprime, x1);
                Curve25519Field.reduceSizeByModularReduction(zzprime);
                Curve25519Field.reduceCoefficients(zzprime);
                System.arraycopy(xxxprime, 0, nqpqx2, 0, 10);
                System.arraycopy(zzprime, 0, nqpqz2, 0, 10);
                // Doubling: x2 = (x+z)^2(x-z)^2. With E = xx - zz, z2 = E(xx + 121665E), where
                // 121665 = (486662 - 2)/4.
                Curve25519Field.square(xx, nqx);
                Curve25519Field.square(zz, nqz);
                Curve25519Field.product(nqx2, xx, zz);
                Curve25519Field.reduceSizeByModularReduction(nqx2);
                Curve25519Field.reduceCoefficients(nqx2);
                Curve25519Field.sub(zz, xx, zz);
                Arrays.fill(zzz, 10, 18, 0L);
                for (int limb = 0; limb < 10; limb++) {
                    zzz[limb] = zz[limb] * 121665;
                }
                Curve25519Field.reduceCoefficients(zzz);
                Curve25519Field.sum(zzz, zzz, xx);
                Curve25519Field.product(nqz2, zz, zzz);
                Curve25519Field.reduceSizeByModularReduction(nqz2);
                Curve25519Field.reduceCoefficients(nqz2);
                // Swapping back with the same bit puts the doubled and added points into the
                // correct pair.
                BannedKeys.swapConditional(nqx2, nqpqx2, bit);
                BannedKeys.swapConditional(nqz2, nqpqz2, bit);
                bitIndex++;
                // Rotates buffers so the new results become the current state and the old arrays
                // are reused as the next outputs.
                nqpqx = nqpqx2;
                nqpqx2 = previousNqpqx;
                long[] swapZ = nqz;
                nqz = nqz2;
                nqz2 = swapZ;
                long[] swapX = nqx;
                nqx = nqx2;
                nqx2 = swapX;
                long[] swapPqz = nqpqz;
                nqpqz = nqpqz2;
                nqpqz2 = swapPqz;
            }
            byteIndex++;
        }
        // Inverts nqz by a fixed chain of squarings and multiplications.
        long[] zInverse = new long[10];
        long[] z2 = new long[10];
        long[] z9 = new long[10];
        long[] z11 = new long[10];
        long[] z2_5_0 = new long[10];
        long[] z2_10_0 = new long[10];
        long[] z2_20_0 = new long[10];
        long[] z2_50_0 = new long[10];
        long[] z2_100_0 = new long[10];
        long[] t0 = new long[10];
        long[] t1 = new long[10];
        // Raises nqz to 2^255 - 21 by Fermat's little theorem. z2 = z^2, t0 = z^8, z9 = z^9, z11 =
        // z^11, and z2_5_0 = z^22 * z^9 = z^31 = z^(2^5 - 1).
        Curve25519Field.square(z2, nqz);
        Curve25519Field.square(t1, z2);
        Curve25519Field.square(t0, t1);
        Curve25519Field.mult(z9, t0, nqz);
        Curve25519Field.mult(z11, z9, z2);
        Curve25519Field.square(t0, z11);
        Curve25519Field.mult(z2_5_0, t0, z9);
        Curve25519Field.square(t0, z2_5_0);
        Curve25519Field.square(t1, t0);
        Curve25519Field.square(t0, t1);
        Curve25519Field.square(t1, t0);
        Curve25519Field.square(t0, t1);
        Curve25519Field.mult(z2_10_0, t0, z2_5_0);
        Curve25519Field.square(t0, z2_10_0);
        Curve25519Field.square(t1, t0);
        // Two squarings before the loop plus four iterations of two squarings make 10, so z2_20_0
        // = z^(2^20 - 1).
        for (int step = 2; step < 10; step += 2) {
            Curve25519Field.square(t0, t1);
            Curve25519Field.square(t1, t0);
        }
        Curve25519Field.mult(z2_20_0, t1, z2_10_0);
        Curve25519Field.square(t0, z2_20_0);
        Curve25519Field.square(t1, t0);
        for (int step = 2; step < 20; step += 2) {
            Curve25519Field.square(t0, t1);
            Curve25519Field.square(t1, t0);
        }
        Curve25519Field.mult(t0, t1, z2_20_0);
        Curve25519Field.square(t1, t0);
        Curve25519Field.square(t0, t1);
        for (int step = 2; step < 10; step += 2) {
            Curve25519Field.square(t1, t0);
            Curve25519Field.square(t0, t1);
        }
        Curve25519Field.mult(z2_50_0, t0, z2_10_0);
        Curve25519Field.square(t0, z2_50_0);
        Curve25519Field.square(t1, t0);
        for (int step = 2; step < 50; step += 2) {
            Curve25519Field.square(t0, t1);
            Curve25519Field.square(t1, t0);
        }
        Curve25519Field.mult(z2_100_0, t1, z2_50_0);
        Curve25519Field.square(t1, z2_100_0);
        Curve25519Field.square(t0, t1);
        for (int step = 2; step < 100; step += 2) {
            Curve25519Field.square(t1, t0);
            Curve25519Field.square(t0, t1);
        }
        Curve25519Field.mult(t1, t0, z2_100_0);
        Curve25519Field.square(t0, t1);
        Curve25519Field.square(t1, t0);
        for (int step = 2; step < 50; step += 2) {
            Curve25519Field.square(t0, t1);
            Curve25519Field.square(t1, t0);
        }
        // t0 now holds z^(2^250 - 1). Five squarings give z^(2^255 - 32), and multiplying by z11
        // gives z^(2^255 - 21).
        Curve25519Field.mult(t0, t1, z2_50_0);
        Curve25519Field.square(t1, t0);
        Curve25519Field.square(t0, t1);
        Curve25519Field.square(t1, t0);
        Curve25519Field.square(t0, t1);
        Curve25519Field.square(t1, t0);
        Curve25519Field.mult(zInverse, t1, z11);
        // px = nqx / nqz is the affine u-coordinate of the result.
        Curve25519Field.mult(px, nqx, zInverse);
        // Verifies the result against the curve equation before returning it.
        long[] s = new long[10];
        long[] u = new long[10];
        long[] x = new long[11];
        long[] z32 = new long[11];
        long[] t = new long[11];
        // Builds two expressions from x1, px, the curve coefficient 486662 and the ladder's other
        // point (nqpqx, nqpqz). Their contracted bytes must match.
        Curve25519Field.mult(s, x1, px);
        Curve25519Field.sum(u, x1, px);
        long[] a24 = new long[10];
        a24[0] = 486662;
        Curve25519Field.sum(z32, u, a24);
        Curve25519Field.mult(z32, z32, nqpqz);
        Curve25519Field.sum(z32, z32, nqpqx);
        Curve25519Field.mult(z32, z32, s);
        Curve25519Field.mult(z32, z32, nqpqx);
        for (int limb = 0; limb < 10; limb++) {
            // The left side is multiplied by 4 limb by limb and then reduced before the
            // comparison.
            x[limb] = z32[limb] * 4;
        }
        Curve25519Field.reduceCoefficients(x);
        Curve25519Field.mult(z32, s, nqpqz);
        Curve25519Field.sub(z32, z32, nqpqz);
        Curve25519Field.mult(t, u, nqpqx);
        Curve25519Field.sum(z32, z32, t);
        Curve25519Field.square(z32, z32);
        if (MessageDigest.isEqual(Curve25519Field.contract(x), Curve25519Field.contract(z32))) {
            return Curve25519Field.contract(px);
        }
        // A mismatch throws instead of returning an unchecked value.
        throw new IllegalStateException("Arithmetic error in curve multiplication with the public key: ".concat(HexUtil.encode(publicKey)));
    }

    public static byte[] generatePrivateKey() {
        // Fixed bit masks are applied to bytes 0 and 31 of the random output. scalarMult later
        // clamps its own copy, whatever bits are set here.
        byte[] privateKey = SecureRandomBytes.randBytes(32);
        privateKey[0] = (byte) (privateKey[0] | 7);
        privateKey[31] = (byte) (privateKey[31] & 63);
        privateKey[31] = (byte) (privateKey[31] | 128);
        return privateKey;
    }

    /**
     * The base point is u = 9, encoded as 32 little-endian bytes with every byte except byte 0 set
     * to zero.
     */
    public static byte[] derivePublicKey(byte[] privateKey) throws InvalidKeyException {
        if (privateKey.length != 32) {
            throw new InvalidKeyException("Private key must have 32 bytes.");
        }
        byte[] u = new byte[32];
        u[0] = 9;
        return scalarMult(privateKey, u);
    }

    @Override
    public JSONObject toJson(Object request) throws JSONException {
        SignalsBundle signalsBundle = (SignalsBundle) request;
        JSONObject ret = new JSONObject();
        JSONObject request2 = new JSONObject();
        JSONObject response = new JSONObject();
        AdRequestFlag adRequestFlag = AdFlags.INCLUDE_REQUEST_DETAILS;
        Boolean bool = (Boolean) zzba.zzc().get(adRequestFlag);
        if (bool.booleanValue()) {
            request2.put("ad_request_url", signalsBundle.request.adRequestUrl);
            request2.put("ad_request_post_body", signalsBundle.request.adRequestPostBody);
        }
        request2.put("base_url", signalsBundle.request.baseUrl);
        request2.put("signals", signalsBundle.signals);
        response.put("body", signalsBundle.response.body);
        response.put("headers", zzay.zzb().mapToJson(signalsBundle.response.headers));
        response.put("response_code", signalsBundle.response.responseCode);
        response.put("latency", signalsBundle.response.latency);
        ret.put("request", request2);
        ret.put("response", response);
        ret.put("flags", signalsBundle.request.flags);
        return ret;
    }

    /**
     * Any argument that is not a zza fails with ClassCastException.
     */
    @Override
    public void onClick(Object object) {
        ((zza) object).onAdClicked();
    }

    /**
     * Rewards are ignored.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
    }
}
