package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtils2 {
    /**
     * 从reader中读取字符，写入writer
     *
     * @param reader 文件读
     * @param writer 文件写
     * @return 写入的字符数
     * @throws IOException IO异常
     */
    public static long copy(Reader reader, Writer writer) throws IOException {
        return copy(reader, writer, new char[4096]);
    }

    /**
     * 从reader中读取字符，写入writer
     *
     * @param reader 文件读
     * @param writer 文件写
     * @param buffer 缓存
     * @return 写入的字符总数
     * @throws IOException IO异常
     */
    public static long copy(Reader reader, Writer writer, char[] buffer) throws IOException {
        // The loop ends only when read returns -1. The total is a long so that counts beyond
        // Integer.MAX_VALUE still add up.
        int n = reader.read(buffer);
        long count = 0L;
        while (-1 != n) {
            writer.write(buffer, 0, n);
            count += n;
            n = reader.read(buffer);
        }
        return count;
    }


    public static String readString(InputStream inputStream, String charset) throws IOException {
        // Closing the InputStreamReader also closes the given stream. An unknown charset name
        // throws UnsupportedEncodingException.
        try (InputStreamReader read = new InputStreamReader(inputStream, charset);
             StringWriter out = new StringWriter()) {
            copy(read, out);
            return out.toString();
        }
    }
}
