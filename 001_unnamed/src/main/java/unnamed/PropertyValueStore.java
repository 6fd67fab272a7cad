/*
 * Stores float values per object and per property name, with each property holding an array
 * indexed by an int type slot. setValue creates maps and arrays on demand and grows an array when
 * a higher slot is written. getValue returns Float.NaN for any object, property or slot not yet
 * stored.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public class PropertyValueStore {
    public HashMap<Object, HashMap<String, float[]>> propertySet = new HashMap<>();

    public void setValue(Object object, String property, int type, float value) {
        float[] currentData;
        if (!propertySet.containsKey(object)) {
            HashMap<String, float[]> propertyStore = new HashMap<>();
            // The array is sized type + 1, so lower slots read as 0 rather than NaN, and a
            // negative type throws.
            float[] dataValue = new float[type + 1];
            dataValue[type] = value;
            propertyStore.put(property, dataValue);
            propertySet.put(object, propertyStore);
            return;
        }
        HashMap<String, float[]> propertyStore2 = propertySet.get(object);
        // A null map stored for the object is replaced by a new one, which the put below then
        // stores.
        if (propertyStore2 == null) {
            propertyStore2 = new HashMap<>();
        }
        if (!propertyStore2.containsKey(property)) {
            float[] dataValue2 = new float[type + 1];
            dataValue2[type] = value;
            propertyStore2.put(property, dataValue2);
            propertySet.put(object, propertyStore2);
            return;
        }
        float[] fArr = propertyStore2.get(property);
        if (fArr == null) {
            currentData = new float[0];
        } else {
            currentData = fArr;
        }
        // Grows by copying to type + 1: length 2 and type 4 give length 5, with slots 2 and 3 at
        // 0.
        if (currentData.length <= type) {
            currentData = Arrays.copyOf(currentData, type + 1);
        }
        currentData[type] = value;
        propertyStore2.put(property, currentData);
    }

    public float getValue(Object object, String property, int type) {
        if (!this.propertySet.containsKey(object)) {
            return Float.NaN;
        }
        HashMap<String, float[]> propertyStore = this.propertySet.get(object);
        if (propertyStore != null && propertyStore.containsKey(property)) {
            float[] dataValue = propertyStore.get(property);
            if (dataValue == null) {
                return Float.NaN;
            }
            if (dataValue.length > type) {
                return dataValue[type];
            }
            return Float.NaN;
        }
        return Float.NaN;
    }
}
