/*
 * Collects SqlCondition objects for one Dao and renders them into SQL text plus a positional
 * parameter list. Each condition that is added or combined is checked: a Property condition must
 * reference one of the dao's ColumnProperty instances, or a DatabaseException is thrown; with a
 * null dao nothing is checked. combineConditions merges conditions into one parenthesised Raw
 * condition that can then be added. appendAllConditions writes all stored conditions joined with "
 * AND ".
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class WhereBuilder<T> {
    public final String tableAlias;

    public final List<SqlCondition> conditions;

    public final Dao<T, ?> dao;

    public WhereBuilder(Dao<T, ?> dao, String tableAlias) {
        this.dao = dao;
        this.tableAlias = tableAlias;
        this.conditions = new ArrayList<>();
    }

    /**
     * Each extra condition is checked just before it is added, so a failing check throws after the
     * earlier ones are already stored.
     */
    public void addCondition(final SqlCondition condition, final SqlCondition... additional) {
        checkConditionProperties(condition);
        conditions.add(condition);
        for (SqlCondition additionalCondition : additional) {
            checkConditionProperties(additionalCondition);
            conditions.add(additionalCondition);
        }
    }

    /**
     * The operator is inserted verbatim, so it needs its own spaces: " OR " over a, b and c gives
     * "(a OR b OR c)" with their values in that order. The result is returned, not stored, and its
     * parts are rendered with tableAlias.
     */
    public SqlCondition combineConditions(String combineOperator, SqlCondition condition1,
            SqlCondition condition2, SqlCondition... additional) {
        StringBuilder builder = new StringBuilder("(");
        List<Object> params = new ArrayList<>();

        appendCondition(builder, params, condition1);
        builder.append(combineOperator);
        appendCondition(builder, params, condition2);
        for (SqlCondition additionalCondition : additional) {
            builder.append(combineOperator);
            appendCondition(builder, params, additionalCondition);
        }
        builder.append(')');
        return new SqlCondition.Raw(builder.toString(), params.toArray());
    }

    public void appendCondition(StringBuilder stringBuilder, List<Object> paramList,
            SqlCondition condition) {
        checkConditionProperties(condition);
        condition.appendTo(stringBuilder, tableAlias);
        condition.appendValuesTo(paramList);
    }

    /**
     * Renders with the escapeID argument instead of tableAlias. hasPrevious is false only before
     * the first element, so " AND " falls between conditions: three stored conditions give "a AND
     * b AND c".
     */
    public void appendAllConditions(StringBuilder stringBuilder, String escapeID, List<Object> paramList) {
        for (ListIterator<SqlCondition> iterator = conditions.listIterator(); iterator.hasNext(); ) {
            if (iterator.hasPrevious()) {
                stringBuilder.append(" AND ");
            }
            SqlCondition condition = iterator.next();
            condition.appendTo(stringBuilder, escapeID);
            condition.appendValuesTo(paramList);
        }
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    public void checkConditionProperties(SqlCondition condition) {
        if (condition instanceof SqlCondition.Property) {
            checkProperty(((SqlCondition.Property) condition).property);
        }
    }

    /**
     * Matching uses reference identity, so an equal but separate ColumnProperty is rejected.
     */
    public void checkProperty(ColumnProperty property) {
        if (dao != null) {
            ColumnProperty[] properties = dao.getProperties();
            boolean match = false;
            for (ColumnProperty p : properties) {
                if (property == p) {
                    match = true;
                }
            }
            if (!match) {
                throw new DatabaseException(
                        "Property '" + property.columnName + "' is not part of " + dao);
            }
        }
    }
}
