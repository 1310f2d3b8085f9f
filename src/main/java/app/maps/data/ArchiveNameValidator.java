/*
 * Checks archive file names made of lowercase letters, "-v4.", a number, an optional second dotted
 * number, then ".zip". isArchiveFileName accepts either form. isValidArchiveName first calls it
 * and then also requires the second number.
 */
package app.maps.data;

import java.util.regex.Pattern;

public class ArchiveNameValidator {
    public static final Pattern versionedZipPattern = Pattern.compile("[a-z]+-v[4]\\.[0-9]+\\.zip");
    public static final Pattern subversionedZipPattern = Pattern.compile("[a-z]+-v[4]\\.[0-9]+\\.[0-9]+\\.zip");

    /**
     * Splitting on dots gives four parts only in the two-number form. "maps-v4.2.7.zip" yields
     * maps-v4, 2, 7 and zip and passes, while "maps-v4.2.zip" has three parts and fails.
     */
    public static boolean isValidArchiveName(String name) {
        if (!isArchiveFileName(name)) {
            return false;
        }

        String[] parts = name.split("\\.");
        return parts.length == 4 && parts[2].matches("\\d+");
    }

    public static boolean isArchiveFileName(String name) {
        if (name == null) {
            return false;
        }

        if (!versionedZipPattern.matcher(name).matches()
        && !subversionedZipPattern.matcher(name).matches()) {
            return false;
        }

        try {
            String[] parts = name.split("\\.");
            return parts.length > 2 && parts[1].matches("\\d+");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
