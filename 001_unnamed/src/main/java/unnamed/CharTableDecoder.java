/*
 * Maps bytes to characters one for one: bytes 0 to 127 become the character with the same value,
 * and negative bytes are looked up in a private copy of the character table. The constructor also
 * pairs each table slot with its byte code in a list sorted by character, using the nested entry
 * type, which orders and hashes by character.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CharTableDecoder implements ByteArrayDecoder {
  public final char[] charTable;

  public CharTableDecoder(char[] charTable) {
    // The array is cloned, so later writes to the caller's array do not change decoding.
    this.charTable = charTable.clone();
    List<CharMapEntry> charMap = new ArrayList<>(this.charTable.length);
    // Adding 1 before each use wraps 127 to -128, so table index 0 pairs with code -128 and index
    // 127 with -1, the same pairing lookupChar uses.
    byte code = (byte)127;
    for (char add : this.charTable) {
      code = (byte)(code + (byte)1);
      charMap.add(new CharMapEntry(code, add));
    }
    Collections.sort(charMap);
    Collections.unmodifiableList(charMap);
  }
  
  public char lookupChar(byte code) {
    if (code >= 0) {
      return (char)code;
    }
    // Negative bytes shift into 0..127: for example, -128 reads index 0 and -1 reads index 127. A
    // table shorter than 128 makes the higher codes throw ArrayIndexOutOfBoundsException.
    return this.charTable[code + 128];
  }
  
  @Override
  public String decode(byte[] bytes) throws IOException {
    char[] output = new char[bytes.length];
    for (int i = 0; i < bytes.length; i++) {
      output[i] = lookupChar(bytes[i]);
    }
    return new String(output);
  }
  
  public static final class CharMapEntry implements Comparable<CharMapEntry> {
    public final byte code;
    
    public final char character;
    
    public CharMapEntry(byte code, char character) {
      this.code = code;
      this.character = character;
    }
    
    @Override
    public int compareTo(CharMapEntry other) {
      // Subtracting two chars cannot overflow an int, since both lie in 0 to 65535.
      return this.character - other.character;
    }
    
    @Override
    public int hashCode() {
      return this.character;
    }
    
    @Override
    public boolean equals(Object o) {
      if (o instanceof CharMapEntry) {
        CharMapEntry other = (CharMapEntry)o;
        return (this.character == other.character && this.code == other.code);
      }
      return false;
    }
    
    @Override
    public String toString() {
      // Masking with 0xFF prints code -128 as 80 rather than as a sign-extended value.
      return new StringBuilder().append("0x").append(Integer.toHexString(this.character & 0xFFFF)).append("->0x").append(Integer.toHexString(this.code & 0xFF)).toString();
    }
  }
}
