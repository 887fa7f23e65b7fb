package unnamed;

/**
 * Utilities for detecting the Java version.
 */
public final class JavaVersion {

  /**
   * Computed once, when the class loads.
   */
  private static final int majorVersion = detectMajorVersion();

  /**
   * Parses the major version; for versions of the form 1.x the second part is used.
   * Returns -1 if the version cannot be parsed.
   */
  private static int parseMajorPart(String version) {
    try {
      // Splits on '.' or '_', so "1.8.0_292" gives 8 and "11.0.2" gives 11.
      String[] components = version.split("[._]");
      // "17-ea" has no separator, so this throws and the leading-digit fallback yields 17.
      int major = Integer.parseInt(components[0]);
      // Versions of the form 1.x carry the major version in the second part.
      if (major == 1 && components.length > 1) {
        return Integer.parseInt(components[1]);
      } else {
        return major;
      }
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  static int parseVersion(String current) {
    int originalMajor = parseMajorPart(current);
    if (originalMajor == -1) {
      originalMajor = parseLeadingDigits(current);
    }

    // Reached only when neither parse finds a number, such as for text starting with a letter.
    if (originalMajor == -1) {
      // Falls back to 6 when no version can be parsed.
      return 6;
    }
    return originalMajor;
  }

  private static int detectMajorVersion() {
    String javaVersion = System.getProperty("java.version");
    return parseVersion(javaVersion);
  }

  /** Returns the major version of Java in use at run time. */
  public static int getMajorVersion() {
    return majorVersion;
  }

  /**
   * Parse the version consisting of digits prefix, for instance: 12-ea is parsed to 12.
   */
  private static int parseLeadingDigits(String version) {
    try {
      StringBuilder leadingDigits = new StringBuilder();
      for (int i = 0; i < version.length(); i++) {
        char ch = version.charAt(i);
        if (!Character.isDigit(ch)) {
          break;
        }
        leadingDigits.append(ch);
      }
      // No leading digits leaves an empty string, which throws and maps to -1.
      return Integer.parseInt(leadingDigits.toString());
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /** Returns true when run on Java 9 VM or later. */
  public static boolean isJava9OrLater() {
    return getMajorVersion() >= 9;
  }
}
