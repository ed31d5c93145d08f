package melsatix.honammahart.ir.melsatix.utility;

/**
 * Shows ASCII digits as Persian digits; Integer.parseInt still reads the result.
 */
public class DigitNumber {

    public static String toPersianNumber(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            builder.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + (c - '0')) : c);
        }
        return builder.toString();
    }
}
