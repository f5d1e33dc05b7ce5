/*
 * Builds random strings by drawing each character from an alphabet with one shared SecureRandom.
 * The alphabets are assembled once from inclusive character ranges.
 */
package app.util;

import java.security.SecureRandom;

public abstract class RandomStrings {

  private static final String LOWER_CASE = charRange('a', 'z');

  private static final String UPPER_CASE = charRange('A', 'Z');

  private static final String DIGITS = charRange('0', '9');

  /**
   * Static fields initialise top to bottom, so the ranges above must be declared before these
   * concatenations.
   */
  private static final String LETTERS = LOWER_CASE + UPPER_CASE;

  /**
   * 62 characters: 26 lower case, then 26 upper case, then 10 digits.
   */
  private static final String ALPHANUMERIC = LETTERS + DIGITS;

  private static final SecureRandom random = new SecureRandom();

  public static String randomAlphanumeric(int length) {
    return randomString(ALPHANUMERIC, length);
  }

  public static String randomString(String characters, int length) {
    StringBuilder builder = new StringBuilder();
    // Positions are drawn independently, so characters may repeat; a length of 0 or less gives an
    // empty string.
    for (int i = 0; i < length; i++) {
      builder.append(characters.charAt(random.nextInt(characters.length())));
    }
    return builder.toString();
  }

  public static String charRange(char rangeStart, char rangeEnd) {
    StringBuilder builder = new StringBuilder();
    // Both ends are inclusive, e.g. charRange('0','9') gives ten digits; a start above the end
    // gives an empty string.
    for (char c = rangeStart; c <= rangeEnd; c++) {
      builder.append(c);
    }
    return builder.toString();
  }
}
