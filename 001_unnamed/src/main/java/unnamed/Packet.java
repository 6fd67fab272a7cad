/*
 * Holds a name, a numeric code and a byte payload, set by the constructors and read through
 * getters.
 */
package unnamed;

public class Packet {
	public byte[] data;
	public int code;
	public String name;

  public String getName() {
    return this.name;
  }

  public int getCode() {
    return this.code;
  }

  public byte[] getData() {
    return this.data;
  }

	public Packet(String str, String msg, byte[] data, int code) {
		// Delegates with a null extra payload.
		this(str, msg, data, code, null);
	}

	public Packet(String str, String msg, byte[] data, int code, byte[] data2) {
		this.name = str;
		this.data = data;
		this.code = code;
	}
}
