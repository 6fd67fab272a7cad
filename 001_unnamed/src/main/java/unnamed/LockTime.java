package unnamed;

/**
 * Time left on a lockout, split into hours, minutes and seconds.
 */
public class LockTime {
    public final int hours;
    public final int minutes;
    public final int seconds;

    public LockTime(long millis) {
        long total = Math.max(0, (millis + 999) / 1000);
        hours = (int) (total / 3600);
        minutes = (int) (total % 3600 / 60);
        seconds = (int) (total % 60);
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }
}
