/*
 * Reads an input stream to its end in memory, closes it, and can decode the bytes as UTF-8;
 * checkUpdate uses readString for the update reply.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流操作相关的工具类。读Stream中的数据。循环调用Stream的<code>read</code>方法。
 */
public final class StreamUtils {
    /**
     * 读取流中的字节
     * 
     * @param inputStream
     *            输入流
     * @return 流的字节
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int len = 0;
        byte[] temp = new byte[1024];
        while ((len = inputStream.read(temp)) != -1) {
            outputStream.write(temp, 0, len);
        }
        outputStream.close();
        // Closes the caller's stream on success; if a read throws, the stream is left open.
        inputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * 输入流中内容读取为字符
     * 
     * @param inputStream
     *            输入流
     * @return 流中内容组成的字符串
     */
    public static String readString(InputStream inputStream) throws IOException {
        // Invalid UTF-8 sequences become replacement characters instead of throwing.
        return new String(readBytes(inputStream), "utf-8");
    }
}
