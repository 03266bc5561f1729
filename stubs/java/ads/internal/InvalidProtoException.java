/*
 * Stand-in for Tink code shaded into Google Mobile Ads (tink-android 1.7.0 is served, but the decompiled code reaches
 * members it keeps private or names otherwise): proto parse exception
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

public class InvalidProtoException extends RuntimeException {
}
