package unnamed;

/**
 * value is 1 on success, 0 on failure; it is public and mutable.
 */
public enum ZipCompressResult {
    // Zip compress success
    ZIP_COMPRESS_SUCCESS(1),

    // Zip compress failed
    ZIP_COMPRESS_FAILED(0);


    public int value;

    private ZipCompressResult(int value) {
        this.value = value;
    }
}
