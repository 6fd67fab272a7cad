/*
 * A BaseSearch subclass whose only addition is setting the inherited pair field to a 60-element
 * int array.
 */
package unnamed;

public class FrequencyTable extends BaseSearch {
    public FrequencyTable() {
        super();
        this.pair = new int[60];
    }
}
