/*
 * Both static methods throw UnsupportedOperationException on every call, whatever the arguments,
 * so neither ever returns a value. A caller must catch that exception to carry on.
 */
package game.core.levels.crypto;

/**
 * Key parts for encrypted level files. This build reads no encrypted level files: both members
 * throw, and FTCGameLikeApplication.loadLevelsFor then reads the file as plain JSON.
 */
public final class KeyDeriver {

    public static String derive(String zallaVioId, int checksum, String part) {
        throw new UnsupportedOperationException("encrypted level files are not supported");
    }

    public static String deriveKeyPart(String zallaVioId, int checksum, int partIdx) {
        throw new UnsupportedOperationException("encrypted level files are not supported");
    }
}
