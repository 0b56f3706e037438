/*
 * Converts between raw bytes and standard Base64 text that uses '+', '/' and '=' padding. encode
 * walks the input three bytes at a time through encodeBlock, which packs the bytes into a 24-bit
 * int and maps each 6-bit slice through sextetToChar. decode reverses this four characters at a
 * time using charToSextet.
 */
package unnamed;

public class Base64Codec {

    public static String encode(byte[] array) {
        StringBuffer resultString = new StringBuffer();
        for (int i = 0; i < array.length; i += 3) {
            resultString.append(encodeBlock(array, i));
        }
        return resultString.toString();
    }

    protected static char[] encodeBlock(byte[] array, int start) {
        // Index of the last byte in this block, capped at 2. One leftover byte gives 0, so both
        // out[2] and out[3] become '='.
        int availableBytes = (array.length - start) - 1;
        if (availableBytes >= 2) {
            availableBytes = 2;
        }
        int inByte0 = 0;
        for (int i = 0; i <= availableBytes; i++) {
            int b = array[start + i];
            if (b < 0) {
                // Java bytes are signed, so adding 256 maps -1 to 255 before the shift.
                b += 256;
            }
            inByte0 += b << ((2 - i) * 8);
        }
        char[] out = new char[4];
        for (int i = 0; i < 4; i++) {
            out[i] = sextetToChar((inByte0 >>> ((3 - i) * 6)) & 0x3F);
        }
        if (availableBytes < 1) {
            out[2] = '=';
        }
        if (availableBytes < 2) {
            out[3] = '=';
        }

        return out;
    }

    protected static char sextetToChar(int sextet) {
        char c = '?';
        if ((sextet >= 0) && (sextet <= 25))
            c = (char) ((sextet - 0) + 'A');
        else if ((sextet >= 26) && (sextet <= 51))
            c = (char) ((sextet - 26) + 'a');
        else if ((sextet >= 52) && (sextet <= 61))
            c = (char) ((sextet - 52) + '0');
        else if (sextet == 62)
            c = '+';
        else if (sextet == 63) {
            c = '/';
        }
        return c;
    }

    public static byte[] decode(String str) {
        int strLengthWoEq = str.length() - 1;
        int numEq = 0;
        // Counts trailing '=' characters. An empty string makes charAt(-1) throw.
        for (int chIter = strLengthWoEq; str.charAt(chIter) == '='; chIter--) numEq++;

        // Example: "QQ==" gives 4*6/8 - 2 = 1 byte.
        byte[] array = new byte[str.length() * 6 / 8 - numEq];
        int arrIndex = 0;
        for (int index = 0; index < str.length(); index += 4) {
            // Assumes the length is a multiple of four. '=' decodes to 0 and any other unknown
            // character to -1.
            int c = (charToSextet(str.charAt(index)) << 18) + (charToSextet(str.charAt(index + 1)) << 12) + (charToSextet(str.charAt(index + 2)) << 6) + charToSextet(str.charAt(index + 3));
            // Stops at array.length so the bytes that only stand for padding are never written.
            for (int i = 0; (i < 3) && (arrIndex + i < array.length); i++) {
                array[(arrIndex + i)] = ((byte) (c >> (2 - i) * 8 & 0xFF));
            }
            arrIndex += 3;
        }
        return array;
    }

    protected static int charToSextet(char c) {
        int sextet = -1;
        if ((c >= 'A') && (c <= 'Z'))
            sextet = c - 'A' + 0;
        else if ((c >= 'a') && (c <= 'z'))
            sextet = c - 'a' + 26;
        else if ((c >= '0') && (c <= '9'))
            sextet = c - '0' + 52;
        else if (c == '+')
            sextet = 62;
        else if (c == '/')
            sextet = 63;
        else if (c == '=') {
            sextet = 0;
        }
        return sextet;
    }
}
