/*
 * Converts between bytes and standard Base64 text ('A'–'Z', 'a'–'z', '0'–'9', '+', '/', with '='
 * padding). The static block fills ENCODE_TABLE (6-bit value to character) and DECODE_TABLE
 * (character code to value, -1 otherwise) once, and every method reads them. decode strips
 * characters isValidChar rejects, then turns each 4-character group into up to 3 bytes.
 * encodeInternal does the reverse and can end each 76-character line with LINE_SEPARATOR.
 */
package cert.verify;

public class Base642 {

    /**
     * 编码表
     */
    public static final byte[] ENCODE_TABLE = new byte[64];

    /**
     * 解码表
     */
    public static final byte[] DECODE_TABLE = new byte[255];

    /**
     * 换行符
     */
    public static final byte[] LINE_SEPARATOR = "\r\n".getBytes();

    static {
        // 构建解码表
        for (int i = 0; i < 255; ++i) {
            // Every entry starts at -1 so isValidChar can reject whitespace, the CR/LF of chunked
            // output and any other code not set below.
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE[(byte) '+'] = 62;
        DECODE_TABLE[(byte) '/'] = 63;

        // 构建编码表
        for (int i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (byte) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; ++i, ++j) {
            ENCODE_TABLE[i] = (byte) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; ++i, ++j) {
            ENCODE_TABLE[i] = (byte) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    public static byte[] decode(byte[] encoded) {
        // Stripping first keeps line breaks out of the group and padding arithmetic below.
        encoded = stripInvalidChars(encoded);
        if (encoded.length == 0) {
            return new byte[0];
        }
        // 总共有多少组
        int packets = encoded.length / 4;
        // 末尾等号的个数
        int padding = 0;
        int endIndex = encoded.length;
        // Counts trailing '=' characters; an all-'=' input reaches index 0 and returns an empty
        // array instead of stepping below it.
        while (encoded[--endIndex] == '=') {
            ++padding;
            if (endIndex == 0) {
                return new byte[0];
            }
        }
        // 解码后的字节数
        int bytes = encoded.length - padding - packets;
        byte[] decoded = new byte[bytes];

        int i = 0;
        int index = 0;
        while (i < packets) {
            // 取出6个Bit数据
            int pos1 = 4 * i;
            int pos2 = 4 * i + 1;
            int pos3 = 4 * i + 2;
            int pos4 = 4 * i + 3;
            byte val1 = DECODE_TABLE[encoded[pos1]];
            byte val2 = DECODE_TABLE[encoded[pos2]];

            // A padded group writes 1 byte (third character '=') or 2 bytes (only the fourth),
            // matching the shorter buffer sized above.
            if ((encoded[pos3] == '=') || (encoded[pos4] == '=')) {
                if (encoded[pos3] == '=') {
                    decoded[index] = (byte) ((val1 << 2) | (val2 >> 4));
                } else if (encoded[pos4] == '=') {
                    byte val3 = DECODE_TABLE[encoded[pos3]];
                    decoded[index] = (byte) ((val1 << 2) | (val2 >> 4));
                    decoded[index + 1] = (byte) (((((int) val2 & 0x0F) << 4)) | ((val3 >> 2) & 0x0F));
                }
            } else {
                byte val3 = DECODE_TABLE[encoded[pos3]];
                byte val4 = DECODE_TABLE[encoded[pos4]];
                // For "TWFu" the values 19, 22, 5 and 46 give 77, 97 and 366; the cast keeps the
                // low byte 110, so the result is "Man".
                decoded[index] = (byte) ((val1 << 2) | (val2 >> 4));
                decoded[index + 1] = (byte) (((((int) val2 & 0x0F) << 4)) | ((val3 >> 2) & 0x0F));
                decoded[index + 2] = (byte) ((val3 << 6) | val4);
            }
            // 每组固定占用3个字节的位置
            index += 3;
            ++i;
        }
        return decoded;
    }

    /**
     * 去掉无效字符
     */
    public static byte[] stripInvalidChars(byte[] encoded) {
        // 先确定字节数组尺寸
        byte[] data = new byte[encoded.length];
        int validByteCount = 0;
        for (int i = 0; i < encoded.length; i++) {
            if (isValidChar(encoded[i])) {
                data[validByteCount++] = encoded[i];
            }
        }
        // 再创建字节数组
        byte[] trimmedData = new byte[validByteCount];
        System.arraycopy(data, 0, trimmedData, 0, validByteCount);
        return trimmedData;
    }

    /**
     * 有效字符包括：存在于DECODE_TABLE中的字符；等于“=”的字符
     */
    public static boolean isValidChar(byte c) {
        if (c == '=') {
            return true;
        }
        // Non-ASCII bytes are negative, so c >= 0 keeps them from indexing the table.
        return c >= 0 && c < DECODE_TABLE.length && DECODE_TABLE[c] != -1;
    }

    public static byte[] encode(byte[] src) {
        return encodeInternal(src, false);
    }

    public static byte[] encodeInternal(byte[] src, boolean chunked) {
        int packetBits = src.length * 8;
        // 以24Bit为一分组，每最多需要多少组
        int maxPackets = packetBits / 24;
        // The remainder is 0, 8 or 16 bits: 5 input bytes give one full group plus 16 bits, so 2
        // groups and 8 characters.
        int removedPackets = packetBits % 24;
        int totalPackets = maxPackets;
        if (removedPackets != 0) {
            // 不足24Bit的分组，补0，等号填充
            totalPackets++;
        }
        // 使用Base64编码后，每3个字节占用4个字节
        int encodedBytes = 4 * totalPackets;
        // 计算换行符
        int extraNewlines = 0;
        if (chunked) {
            if (LINE_SEPARATOR.length == 0) {
                extraNewlines = 0;
            } else {
                // One separator per started line: 80 characters need ceil(80/76) = 2 separators,
                // so the buffer is 84 bytes.
                extraNewlines = (int) Math.ceil(encodedBytes * 1.0f / 76);
            }
            // 总字节数先加上所有换行符的字节数
            encodedBytes += LINE_SEPARATOR.length * extraNewlines;
        }

        int appendByteCount = 0;
        int value, first, altfirst, second, third,
            b1, b2, b3,
            pos, nextLinePos, linePos = 0;
        // 初始化处理循环变量
        nextLinePos = 76;
        pos = 0;
        // 存储编码后的字节数组
        byte[] data = new byte[encodedBytes];
        byte val1, val2, val3, val4;
        // 1.处理完整的3字节分组
        for (int i = 0; i < maxPackets; i++) {
            // 每个IO字节8位，24Bit共3个字节，从3个字节中抽取6Bit，组成1个IO字节
            b1 = src[pos++];
            first = (b1 & 3);
            altfirst = b1 & ~127;
            // b1 is sign-extended from a byte, so a negative byte shifts in 1 bits; XOR 192 clears
            // the top two of the low eight bits, leaving 0–63 (0xFF gives 63, 0x80 gives 32). The
            // 240 and 252 masks below do the same for shifts of 4 and 6.
            value = (byte) ((b1 >> 2) ^ (altfirst != 0 ? 192 : 0));

            val1 = ENCODE_TABLE[value];

            b2 = src[pos++];
            second = (b2 & 0xf);
            altfirst = (b2 & ~127);
            value = (byte) ((b2 >> 4) ^ (altfirst != 0 ? 240 : 0));

            val2 = ENCODE_TABLE[(first << 4) | value];

            b3 = src[pos++];
            third = (b3 & 63);
            altfirst = (b3 & ~127);
            value = (byte) ((b3 >> 6) ^ (altfirst != 0 ? 252 : 0));

            val3 = ENCODE_TABLE[(second << 2) | value];
            // For "Man" (77, 97, 110) the indices are 19, (1<<4)|6 = 22, (1<<2)|1 = 5 and 46,
            // giving "TWFu".
            val4 = ENCODE_TABLE[third];

            // Base64编码后，固定占用4个字节
            data[linePos++] = val1;
            data[linePos++] = val2;
            data[linePos++] = val3;
            data[linePos++] = val4;
            // 76 is a multiple of 4, so linePos hits nextLinePos exactly after every 19th group;
            // the next target also skips the separator just written.
            if (chunked && linePos == nextLinePos) {
                // 插入换行符
                System.arraycopy(LINE_SEPARATOR, 0, data, linePos, LINE_SEPARATOR.length);
                ++appendByteCount;
                linePos += LINE_SEPARATOR.length;
                nextLinePos += 76 + LINE_SEPARATOR.length;
            }
        }
        // 2.处理末尾不足3字节的部分
        if (packetBits - (maxPackets * 24) == 8) {
            b1 = src[pos];
            first = (b1 & 3);
            altfirst = (b1 & ~127);
            value = (byte) ((b1 >> 2) ^ (altfirst != 0 ? 192 : 0));

            val1 = ENCODE_TABLE[value];
            val2 = ENCODE_TABLE[first << 4];
            data[linePos++] = val1;
            data[linePos++] = val2;
            data[linePos++] = '=';
            data[linePos] = '=';
        } else if (packetBits - (maxPackets * 24) == 16) {
            b1 = src[pos++];
            b2 = src[pos];
            second = (b2 & 0xf);
            first = (b1 & 3);
            altfirst = (b1 & ~127);
            value = (byte) ((b1 >> 2) ^ (altfirst != 0 ? 192 : 0));

            val1 = ENCODE_TABLE[value];

            altfirst = (b2 & ~127);
            value = (byte) ((b2 >> 4) ^ (altfirst != 0 ? 240 : 0));

            val2 = ENCODE_TABLE[(first << 4) | value];
            val3 = ENCODE_TABLE[second << 2];

            data[linePos++] = val1;
            data[linePos++] = val2;
            data[linePos++] = val3;
            data[linePos] = '=';
        }
        // 最后补充一个换行符
        if (chunked && appendByteCount < extraNewlines) {
            System.arraycopy(LINE_SEPARATOR, 0, data, encodedBytes - LINE_SEPARATOR.length, LINE_SEPARATOR.length);
        }
        return data;
    }
}
