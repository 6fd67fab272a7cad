/*
 * Callback interface for state changes and for reported power over-use with an overTime value.
 */
package unnamed;

public interface PowerStateListener {

    void onStateChanged(int status, int message1, int message2, String message3, int message4);

    void onPowerOverUsing(String message1, int status, long overTime, long message2, String message3);

}
