/*
 * Sets the inherited table to a new int array of 299 zeros.
 */
package unnamed;

public class TableHolder extends BaseTable {
    public TableHolder() {
      this.table = new int[299];
    }
}
