/*
 * Plain holder pairing a name and key with column mappers and DST value converters.
 */
package unnamed;

public class TypeConverterSpec<SRC, DST> {

    /**
     * 名称
     */
    public String name;

    public ColumnProperty sourceMapper;

    public ColumnProperty targetMapper;

    public ValueSerializer<DST, ?> valueSerializer;

    public WhereBuilder<DST> valueCodec;

    public String key;
}
