/*
 * Extracts the values of one attribute type from an X.500 principal's RFC 2253 name, such as each
 * CN in "CN=a,O=b,CN=c". getValues drives the scan: it copies the name into chars, then alternates
 * readKeyword with readQuotedValue, readHexValue or readToken, chosen by the value's first
 * character. The readers share pos, tokenStart, tokenEnd and trailingEnd. readToken and
 * readQuotedValue rewrite chars in place as they unescape, so each scan needs a fresh copy.
 * Malformed input raises IllegalStateException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.security.auth.x500.X500Principal;

public class DnParser {

    public int pos;
    /**
     * Bounds of the current token in chars; the unescaping readers write decoded characters at
     * tokenEnd, which stays at or behind pos, so they only overwrite characters already read.
     */
    public int tokenStart;
    public int tokenEnd;
    /**
     * Token length before the latest run of spaces in readToken, used to cut trailing spaces.
     */
    public int trailingEnd;
    /**
     * Working copy of dn, overwritten in place while values are decoded.
     */
    public char[] chars;
    public final String dn;
    public final int length;

    public DnParser(javax.security.auth.x500.X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
        this.length = dn.length();
    }

    /**
     * Turns the hex digits at index and index+1 into a value 0-255; 'W' is 'a' minus 10 and '7' is
     * 'A' minus 10, so both letter cases map to 10-15. For "3F", 3 << 4 plus 15 gives 63. A
     * non-hex digit, or a pair running past length, throws.
     */
    public final int parseHexPair(int index) {
        if (index + 1 >= length) {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        char c1 = chars[index];
        int b1;
        if (c1 >= '0' && c1 <= '9') {
            b1 = c1 - '0';
        } else if (c1 >= 'a' && c1 <= 'f') {
            b1 = c1 - 'W';
        } else if (c1 >= 'A' && c1 <= 'F') {
            b1 = c1 - '7';
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        char c2 = chars[index + 1];
        int b2;
        if (c2 >= '0' && c2 <= '9') {
            b2 = c2 - '0';
        } else if (c2 >= 'a' && c2 <= 'f') {
            b2 = c2 - 'W';
        } else if (c2 >= 'A' && c2 <= 'F') {
            b2 = c2 - '7';
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        return (b1 << 4) + b2;
    }

    /**
     * Reads an unquoted value up to an unescaped ',', '+' or ';' or the end, compacting it into
     * chars from tokenStart as escapes collapse to one character. Inner spaces are kept, but
     * spaces followed by a separator or the end are dropped by cutting at trailingEnd, so "a b  ,"
     * yields "a b".
     */
    public final String readToken() {
        tokenStart = pos;
        tokenEnd = pos;

        while (pos < length) {
            switch (chars[pos]) {
                case '\\':
                    chars[tokenEnd++] = readEscapedChar();
                    pos++;
                    break;
                case ' ':
                    trailingEnd = tokenEnd;
                    pos++;
                    chars[tokenEnd++] = ' ';
                    while (pos < length && chars[pos] == ' ') {
                        chars[tokenEnd++] = ' ';
                        pos++;
                    }
                    if (pos == length || chars[pos] == ',' || chars[pos] == '+'
                            || chars[pos] == ';') {
                        return new String(chars, tokenStart, trailingEnd - tokenStart);
                    }
                    break;
                case ';':
                case '+':
                case ',':
                    return new String(chars, tokenStart, tokenEnd - tokenStart);
                default:
                    chars[tokenEnd++] = chars[pos];
                    pos++;
                    break;
            }
        }
        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Called with pos on a backslash; leaves pos on the last character consumed, so the caller's
     * pos++ moves past it. The listed specials come back as they are; anything else must start a
     * hex pair.
     */
    public final char readEscapedChar() {
        pos++;
        if (pos == length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        switch (chars[pos]) {
            case ' ':
            case '"':
            case '#':
            case '%':
            case '*':
            case '+':
            case ',':
            case ';':
            case '<':
            case '=':
            case '>':
            case '\\':
            case '_':
                return chars[pos];
            default:
                return readHexUtf8Char();
        }
    }

    /**
     * Returns each value whose type equals target ignoring case, in order, including each part of
     * a '+'-joined multi-valued RDN; "CN=a+CN=b,O=c" with "cn" gives [a, b]. With no match the
     * immutable empty list is returned; an ArrayList is made only on the first match.
     */
    public List<String> getValues(String target) {
        pos = 0;
        tokenStart = 0;
        tokenEnd = 0;
        trailingEnd = 0;
        // Fresh copy per call, because the readers overwrite chars while decoding.
        chars = dn.toCharArray();
        List<String> values = Collections.emptyList();
        String keyword = readKeyword();
        if (keyword == null) {
            return values;
        }
        while (true) {
            String value;
            if (pos >= length) {
                return values;
            }
            switch (chars[pos]) {
                case ',':
                case ';':
                case '+':
                    // A separator right after '=' means an empty value; pos stays on it for the
                    // separator check below.
                    value = "";
                    break;
                case '"':
                    value = readQuotedValue();
                    break;
                case '#':
                    value = readHexValue();
                    break;
                default:
                    value = readToken();
                    break;
            }
            if (target.equalsIgnoreCase(keyword)) {
                if (values.isEmpty()) {
                    values = new ArrayList<>();
                }
                values.add(value);
            }
            if (pos >= length) {
                return values;
            }
            switch (chars[pos]) {
                case '+':
                case ',':
                case ';':
                    pos++;
                    // A separator must be followed by another type=value pair, so a trailing one
                    // throws.
                    keyword = readKeyword();
                    if (keyword == null) {
                        throw new IllegalStateException("Malformed DN: " + dn);
                    }
                    break;
                default:
                    throw new IllegalStateException("Malformed DN: " + dn);
            }
        }
    }

    /**
     * Decodes one UTF-8 character from consecutive \XX escapes, starting with pos on the first hex
     * digit. Lead bytes 0xC0-0xDF, 0xE0-0xEF and 0xF0-0xF7 take one, two or three continuation
     * bytes in 0x80-0xBF; stray continuations, bytes above 0xF7 and broken sequences give '?'. For
     * \C3\A9: 0xC3 & 31 = 3, then (3 << 6) + (0xA9 & 0x3F) = 233, which is 'é'.
     */
    public final char readHexUtf8Char() {
        int b0 = parseHexPair(pos);
        pos++;

        if (b0 < 128) {
            return (char) b0;
        }
        if (b0 < 192 || b0 > 0xF7) {
            return '?';
        }

        int bytesToRead;
        int value;
        if (b0 <= 0xDF) {
            bytesToRead = 1;
            value = b0 & 31;
        } else if (b0 <= 0xEF) {
            bytesToRead = 2;
            value = b0 & 15;
        } else {
            bytesToRead = 3;
            value = b0 & 7;
        }

        for (int i = 0; i < bytesToRead; i++) {
            if (++pos == length || chars[pos] != '\\') {
                return '?';
            }
            pos++;

            int b = parseHexPair(pos);
            pos++;
            if ((b & 0xC0) != 0x80) {
                return '?';
            }

            value = (value << 6) + (b & 0x3F);
        }

        return (char) value;
    }

    /**
     * Reads a '#'-prefixed hex value up to a separator, space or end, lowercasing A-F in chars,
     * and returns it including the '#'. The counted length includes the '#', so it must be odd and
     * at least 5, meaning two or more whole hex pairs; parsing each pair makes any non-hex digit
     * throw.
     */
    public final String readHexValue() {
        if (pos + 4 >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        tokenStart = pos++;

        while (true) {
            if (pos == length || chars[pos] == '+' || chars[pos] == ',' || chars[pos] == ';') {
                tokenEnd = pos;
                break;
            }
            if (chars[pos] == ' ') {
                tokenEnd = pos;
                pos++;
                while (pos < length && chars[pos] == ' ') {
                    pos++;
                }
                break;
            }
            if (chars[pos] >= 'A' && chars[pos] <= 'F') {
                chars[pos] += 32;
            }
            pos++;
        }

        int hexStringLength = tokenEnd - tokenStart;

        if (hexStringLength < 5 || (hexStringLength & 1) == 0) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        byte[] encoded = new byte[hexStringLength / 2];
        for (int i = 0, p = tokenStart + 1; i < encoded.length; p += 2) {
            encoded[i++] = (byte) parseHexPair(p);
        }

        return new String(chars, tokenStart, hexStringLength);
    }

    public final String readKeyword() {
        while (pos < length && chars[pos] == ' ') {
            pos++;
        }
        if (pos == length) {
            return null;
        }
        tokenStart = pos;
        pos++;

        while (true) {
            if (pos >= length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
            if (chars[pos] == '=') {
                tokenEnd = pos;
                break;
            } else if (chars[pos] == ' ') {
                tokenEnd = pos;
                while (pos < length && chars[pos] != '=' && chars[pos] == ' ') {
                    pos++;
                }
                if (chars[pos] != '=' || pos == length) {
                    throw new IllegalStateException("Unexpected end of DN: " + dn);
                }
                break;
            }
            pos++;
        }
        pos++;
        while (pos < length && chars[pos] == ' ') {
            pos++;
        }

        if (tokenEnd - tokenStart > 4 && chars[tokenStart + 3] == '.'
                && (chars[tokenStart] == 'O' || chars[tokenStart] == 'o')
                && (chars[tokenStart + 1] == 'I' || chars[tokenStart + 1] == 'i')
                && (chars[tokenStart + 2] == 'D' || chars[tokenStart + 2] == 'd')) {
            tokenStart += 4;
        }

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Called with pos on the opening quote; copies the content into chars from tokenStart,
     * unescaping as it goes, then skips spaces after the closing quote. An unclosed quote throws.
     */
    public final String readQuotedValue() {
        pos++;
        tokenStart = pos;
        tokenEnd = pos;

        while (true) {
            if (pos == length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
            if (chars[pos] == '"') {
                pos++;
                while (pos < length && chars[pos] == ' ') {
                    pos++;
                }
                return new String(chars, tokenStart, tokenEnd - tokenStart);
            }

            if (chars[pos] == '\\') {
                chars[tokenEnd] = readEscapedChar();
            } else {
                chars[tokenEnd] = chars[pos];
            }
            pos++;
            tokenEnd++;
        }
    }
}
