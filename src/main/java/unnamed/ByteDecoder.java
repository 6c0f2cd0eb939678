package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

/**
 * Decodes a downloaded floor-map file. The server sends them gzipped.
 */
public class ByteDecoder {

    public static byte[] decode(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            return IOUtils.toByteArray(in);
        } finally {
            in.close();
        }
    }
}
