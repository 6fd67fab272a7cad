package unnamed;

/**
 * ColumnProperty
 *
 */
public class ColumnProperty {
    /**
     * 序号
     */
    public final int ordinal;

    /**
     * 属性类型
     */
    public final Class<?> propertyType;

    /**
     * 列名
     */
    public final String columnName;

    /**
     * 主键
     */
    public final boolean primaryKey;

    /**
     * 名称
     */
    public final String name;

    /**
     * construct
     *
     * @param ordinal 序号
     * @param propertyType 属性类型
     * @param columnName 列名
     * @param primaryKey 主键
     * @param name 名称
     */
    public ColumnProperty(int ordinal, Class<?> propertyType, String columnName, boolean primaryKey, String name) {
        this.ordinal = ordinal;
        this.propertyType = propertyType;
        this.columnName = columnName;
        this.primaryKey = primaryKey;
        this.name = name;
    }

    /**
     * 等于
     *
     * @param value 比较值
     * @return SqlCondition
     */
    public SqlCondition eq(Object value) {
        // The operator ends in a ? placeholder, so the value is carried separately from the SQL
        // text.
        return new SqlCondition.PropertyCondition(this, "=?", value);
    }

    /**
     * 小于
     *
     * @param value 比较值
     * @return SqlCondition
     */
    public SqlCondition lt(Object value) {
        // Strictly less than. It uses the same placeholder form as eq.
        return new SqlCondition.PropertyCondition(this, "<?", value);
    }
}
