/*
 * Static helpers with no shared state: a local IPv4 and hardware address lookup, date and duration
 * formatting, zlib compression and inflation, a keyword check, and blocking downloads of two
 * configured images into private app storage. Format patterns, separators and file names come from
 * decode at each call. cacheRemoteFile builds a request string and hands it to a UrlTask on a new
 * thread. It returns a local path at once, without waiting for that task.
 */
package app.search;

import android.content.Context;
import android.net.Uri;

import com.player.activity.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import app.util.LogBuilder;
import setting.MySettings;

public class NetUtil {

    // XORs every byte of the value with a fixed mask.
    private static int scrambleInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 255;
        bytes[2] = value >> 16 & 255;
        bytes[1] = value >> 8 & 255;
        bytes[0] = value & 255;
        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] = bytes[i] ^ 0xd635e302;
        }
        return bytes[0] & 255 | (bytes[1] & 255) << 8 | (bytes[2] & 255) << 16 | (bytes[3] & 255) << 24;
    }

    // Decodes an encoded string literal, using a different key per character position.
    private static String decode(String text) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            char c;
            // Position i mod 4 picks one of four keys, so the cycle repeats every four characters.
            // The cast to char keeps only the low 16 bits of each XOR result, so higher key bits
            // have no effect.
            switch (i % 4) {
                case 0: {
                    c = (char) (chars[i] ^ 0x304a7);
                    break;
                }
                case 1: {
                    c = (char) (chars[i] ^ 0x56da8828);
                    break;
                }
                case 2: {
                    c = (char) (chars[i] ^ 0x15b82122);
                    break;
                }
                default: {
                    c = (char) (chars[i] ^ -1);
                }
            }
            stringBuilder.append(c);
        }
        return stringBuilder.toString();
    }

    // A number given as text; 0 when it is none.
    public static long toLong(String text) {
        try {
            // Trimming first lets padded input such as " 12 " parse as 12. A value outside the
            // long range raises NumberFormatException and so also yields 0.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0L;
        }
    }

    /**
     * Walks every interface and address in enumeration order and returns the first IPv4 address
     * that is not loopback, so with several networks the one listed first wins. An empty string
     * means none was found or enumeration failed.
     */
    public static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    if (inetAddress.isLoopbackAddress() || !(inetAddress instanceof Inet4Address)) continue;
                    return inetAddress.getHostAddress();
                }
            }
        } catch (SocketException e) {
        }
        return "";
    }

    public static String formatDaysAgo(int days) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(NetUtil.decode("").intern());
        // With days = 6 the offset is zero and today's date is formatted. Days = 0 goes back six
        // days of 86400000 ms each, and days above 6 move into the future.
        return simpleDateFormat.format(System.currentTimeMillis() - (6 - days) * 86400000);
    }

    /**
     * Splits a count of seconds: for 3725 the parts are 1 hour, 2 minutes and 5 seconds, and the
     * hour part picks one of three formats.
     */
    public static String formatDuration(long totalSeconds) {
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds / 60L % 60L;
        long seconds = totalSeconds % 60L;
        // From 86400 seconds up, the value is formatted as a timestamp in milliseconds since the
        // epoch rather than as split parts.
        if (hours >= 24L) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(NetUtil.decode("").intern());
            return simpleDateFormat.format(totalSeconds * 1000L);
        }
        if (hours > 0L) {
            return String.format(NetUtil.decode("").intern(), hours, minutes, seconds);
        }
        // Under an hour only minutes and seconds are passed, so 125 gives 2 and 5.
        return String.format(NetUtil.decode("").intern(), minutes, seconds);
    }

    /**
     * Returns the path right away while a UrlTask built from the request string runs on its own
     * thread, so the caller gets the path before that task has done anything.
     */
    public static String cacheRemoteFile(String url, String address) {
        Uri uri = Uri.parse(url);
        // The prefix joined with address starts both the returned path and the request string
        // built on the same builder.
        StringBuilder stringBuilder = LogBuilder.join(NetUtil.decode("").intern(), address);
        // The path is taken as a snapshot before the builder is extended with host, port and
        // segment.
        String result = stringBuilder.toString() + NetUtil.decode("").intern() + uri.getLastPathSegment();
        stringBuilder.append(NetUtil.decode("").intern());
        stringBuilder.append(uri.getHost());
        stringBuilder.append(NetUtil.decode("").intern());
        // Uri.getPort gives -1 when the URL names no port, and that value is appended as is.
        stringBuilder.append(uri.getPort());
        stringBuilder.append(NetUtil.decode("").intern());
        String segment = uri.getLastPathSegment();
        // Only the part of the last segment before the marker goes into the request. When the
        // marker is absent, the whole segment is used and the returned path gets an extra suffix.
        int index = segment.indexOf(NetUtil.decode("").intern());
        if (index != -1) {
            stringBuilder.append(segment.substring(0, index));
        } else {
            stringBuilder.append(segment);
            result = result + NetUtil.decode("").intern();
        }
        // The query, after its own prefix, is appended only when the URL has one.
        if (uri.getQuery() != null) {
            stringBuilder.append(LogBuilder.create(NetUtil.decode("").intern()).append(uri.getQuery()).toString());
        }
        new Thread(new UrlTask(stringBuilder.toString())).start();
        return result;
    }

    /**
     * True as soon as the text contains any one of seven fixed substrings; the negated chain
     * returns false only when all seven are absent.
     */
    public static boolean containsFilterWord(String text) {
        if (!text.contains(NetUtil.decode("").intern()) && !text.contains(NetUtil.decode("").intern()) && !text.contains(NetUtil.decode("").intern()) && !text.contains(NetUtil.decode("").intern()) && !text.contains(NetUtil.decode("").intern()) && !text.contains(NetUtil.decode("").intern()) && !text.contains(NetUtil.decode("").intern())) return false;
        return true;
    }

    public static byte[] compress(byte[] data) throws IOException {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        // finish marks the input as complete; without it the deflater never reports finished and
        // the loop would not end.
        deflater.finish();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            // Each pass drains up to 1024 compressed bytes, so output of any size is collected in
            // chunks.
            while (!deflater.finished()) {
                int count = deflater.deflate(buffer);
                byteArrayOutputStream.write(buffer, 0, count);
            }
            deflater.end();
        }
        finally {
            byteArrayOutputStream.close();
        }
        // Closing a ByteArrayOutputStream does not discard its contents, so toByteArray still
        // returns the data after the finally block.
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * The result is in whole seconds. A string that does not match the pattern yields the current
     * time in seconds instead of an error.
     */
    public static long parseTimeSeconds(String time) {
        try {
            return new SimpleDateFormat(NetUtil.decode("").intern()).parse(time).getTime() / 1000L;
        }
        catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis() / 1000L;
        }
    }

    /**
     * Like formatDaysAgo but without the offset of six: days = 0 is today and days = 1 is
     * tomorrow.
     */
    public static String formatDaysAhead(int days) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(NetUtil.decode("").intern());
        return simpleDateFormat.format(System.currentTimeMillis() + days * 86400000);
    }

    /**
     * Copies the splash image at the URL from settings into a private file in 1 KB chunks,
     * replacing any earlier copy. The network read blocks, so on Android this must run off the
     * main thread.
     */
    public static void downloadSplash() {
        String splashUrl = MySettings.get().getSplashPng();
        String fileName = NetUtil.decode("").intern();
        try {
            InputStream inputStream = new URL(splashUrl).openStream();
            OutputStream outputStream = MyApplication.app.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            do {
                int count;
                // read returns -1 at end of stream, which ends the loop and closes both streams.
                if ((count = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, count);
                    continue;
                }
                inputStream.close();
                outputStream.close();
                return;
            } while (true);
        }
        catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Returns the inflated bytes, or null when the input is not valid zlib data or inflating fails
     * for another reason, since every exception is caught and only printed.
     */
    public static byte[] decompress(byte[] data) {
        // The compressed length is only a starting capacity; the stream grows as inflated output
        // exceeds it.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(data.length);
        Inflater inflater = new Inflater();
        byte[] result = null;
        try {
            inflater.setInput(data);
            byte[] buffer = new byte[256];
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // A zero-byte step while more input or a preset dictionary is needed means the
                // stream is truncated or cannot be read. Without this check the loop would spin
                // forever.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException();
                }
                byteArrayOutputStream.write(buffer, 0, count);
            }
            result = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // end frees the inflater's native resources on every path, including failure.
            inflater.end();
        }
        return result;
    }

    /**
     * Returns the hardware address of the interface whose name matches exactly, as lowercase
     * two-digit hex bytes joined by a separator. An empty string means no match or an error.
     */
    public static String getMacAddress(String name) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.getName().equals(name)) continue;
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < hardwareAddress.length; ++i) {
                    String hex = Integer.toHexString(hardwareAddress[i] & 255);
                    // Pads single hex digits, so byte 0x0a becomes "0a" rather than "a".
                    if (hex.length() < 2) {
                        stringBuffer.append(0);
                    }
                    stringBuffer.append(hex);
                    // The separator goes only between bytes, not after the last.
                    if (i == hardwareAddress.length - 1) continue;
                    stringBuffer.append(NetUtil.decode("").intern());
                }
                return stringBuffer.toString();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same copy loop as downloadSplash, but for the exit image URL and its own file name.
     */
    public static void downloadExitPng() {
        String exitUrl = MySettings.get().getExitPng();
        String fileName = NetUtil.decode("").intern();
        try {
            InputStream inputStream = new URL(exitUrl).openStream();
            OutputStream outputStream = MyApplication.app.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            do {
                int count;
                if ((count = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, count);
                    continue;
                }
                inputStream.close();
                outputStream.close();
                return;
            } while (true);
        }
        catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }
}
