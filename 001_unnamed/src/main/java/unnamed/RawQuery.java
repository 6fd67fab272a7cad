package unnamed;

/**
 * 使用原始SQL语句执行的查询
 */
public class RawQuery<T> extends BaseQuery<T> {
	/**
	 * Builds a query object from raw SQL; the initial arguments are converted to strings.
	 * @param dao
	 * @param sql
	 * @param initialArguments
	 * @param <T2>
	 * @return
	 */
	public static <T2> RawQuery<T2> rawQuery(EntityDao<T2, ?> dao, String sql, Object[] initialArguments) {
		return new Builder<T2>(dao, sql, BaseQuery.toStringArray(initialArguments)).obtain();
	}

	/**
	 * Builder which creates the query with a copy of its selection arguments.<br/>
	 * @param <T2>
	 */
	public static final class Builder<T2> extends BaseQueryBuilder<T2, RawQuery<T2>> {
		public Builder(EntityDao<T2, ?> dao, String sql, String[] initialArguments) {
			super(dao, sql, initialArguments);
		}

		@Override
		public RawQuery<T2> build() {
			return new RawQuery<T2>(this, dao, sql, (String[]) initialValues.clone());
		}
	}

	public RawQuery(Builder<T> builder, EntityDao<T, ?> dao, String sql, String[] initialArguments) {
		super(dao, sql, initialArguments);
	}

	/**
	 * Executes the SQL statement with the bound parameters.
	 */
	public void execute() {
		checkThread();
		// 判断是否正处在事务中
		DatabaseAdapter database = dao.getDatabase();
		if (database.isInTransaction()) {
			// already in a transaction
			dao.getDatabase().execSQL(sql, (Object[]) parameters);
		} else {
			// not in a transaction
			database.beginTransaction();
			try {
				dao.getDatabase().execSQL(sql, (Object[]) parameters);
				database.setTransactionSuccessful();
			}
			finally {
				database.endTransaction();
			}
		}
	}
}
