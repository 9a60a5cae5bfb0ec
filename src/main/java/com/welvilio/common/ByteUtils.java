package com.welvilio.common;

public final class ByteUtils {

    private ByteUtils() {
    }

    /** Big-endian short of the first 2 bytes. */
    public static short readShort(byte[] b) {
        return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
    }

    /** Big-endian int of the first 4 bytes. */
    public static int readInt(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    /** Big-endian unsigned int of the first 4 bytes. */
    public static long readUnsignedInt(byte[] b) {
        return readInt(b) & 0xffffffffL;
    }

    /**
     * The value of the named header (case-insensitive) in an HTTP header block, "" when absent.
     */
    public static String getHeader(String name, String headerBlock) {
        if (name == null || headerBlock == null) {
            return "";
        }
        String[] lines = headerBlock.split("\r?\n");
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0 && lines[i].substring(0, colon).trim().equalsIgnoreCase(name)) {
                return lines[i].substring(colon + 1).trim();
            }
        }
        return "";
    }

    /** Whether the text is a literal IPv4 or IPv6 address (no name lookup). */
    public static boolean isIpAddress(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        if (text.indexOf(':') >= 0) {
            return text.matches("[0-9a-fA-F:.]+");
        }
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String p : parts) {
            if (p.length() == 0 || p.length() > 3 || !p.matches("\\d+") || Integer.parseInt(p) > 255) {
                return false;
            }
        }
        return true;
    }
}
