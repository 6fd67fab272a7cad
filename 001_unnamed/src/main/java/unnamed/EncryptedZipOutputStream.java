package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class EncryptedZipOutputStream extends AbstractCipherOutputStream<StandardEncrypter> {
    /**
     * 数据写入及基本参数设置类
     *
     * @param rtd1MergeOutput  输出流
     * @param store            条目参数
     * @param password         密码
     * @param isSaveExtra      传递给加密器的标志
     */
    public EncryptedZipOutputStream(EntryOutputStream rtd1MergeOutput, ZipEntryParams store,
                                    char[] password, boolean isSaveExtra) throws IOException {
        super(rtd1MergeOutput, store, password, isSaveExtra);
    }

    /**
     * 在AbstractCipherOutputStream中将会调用此方法构建加密器
     *
     * @param os     数据最终的输出流
     * @param param  条目参数
     * @param password 密码
     * @param isSaveExtra  传递给加密器的标志
     * @return 对应的StandardEncrypter
     */
    @Override
    public StandardEncrypter createCipherEntry(OutputStream os,
                                               ZipEntryParams param, char[] password,
                                               boolean isSaveExtra) throws IOException {
        StandardEncrypter standardEncrypter;
        // The offset is built from entry parameters before the encrypter exists, because it is
        // passed into the StandardEncrypter constructor.
        long offset = computeOffset(param);
        standardEncrypter = new StandardEncrypter(password, offset, isSaveExtra);
        // 将加密头写入输出流
        writeHeaders(standardEncrypter.getHeader());
        return standardEncrypter;
    }

    public final long computeOffset(ZipEntryParams param) {
        long offset;
        if (param.isWriteExtendedHeader()) {
            // Keeps the low 16 bits of the DOS time and moves them to bits 16-31; for example
            // 0x12345678 becomes 0x5678, then 0x56780000.
            long headerOffset = ((long) TimeUtils.toExtendedDosTime(param.getLastModifiedTime())) & 0xFFFF;
            offset = headerOffset << 16;
        } else {
            offset = param.getEntryCrc();
        }
        return offset;
    }


    @Override
    public void write(int singleByte) throws IOException {
        // A single byte is wrapped in an array so every write goes through write(bytes, offset,
        // lenth).
        write(new byte[]{(byte) singleByte});
    }

    /**
     * 写入整个字节数组
     *
     * @param bytes 即将写入zip包的字节数组。
     * @throws IOException 写入失败则抛出异常。
     */
    @Override
    public void write(byte[] bytes) throws IOException {
        this.write(bytes, 0, bytes.length);
    }

    /**
     * 写入字节数组的指定部分
     *
     * @param bytes  即将写入zip包的字节数组。
     * @param offset 读取的用于写入的起点。
     * @param lenth  写入的长度。
     * @throws IOException 写入失败则抛出异常。
     */
    @Override
    public void write(byte[] bytes, int offset, int lenth) throws IOException {
        super.write(bytes, offset, lenth);
    }
}
