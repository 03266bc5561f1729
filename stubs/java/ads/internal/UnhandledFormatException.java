/*
 * Stand-in for Google Mobile Ads (internals) (not served): GMA internals: null checks, Supplier, executor holder, ExoPlayer copy (DecoderInputBuffer base, CryptoInfo, UnhandledAudioFormatException)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

public class UnhandledFormatException extends Exception {
}
