/*
 * Holds seven fixed lists of five-digit code strings, grouped by their two-digit prefix (02, 03,
 * 04, 05, 06, 07 and 09), with 15, 6, 12, 7, 1, 28 and 4 entries. Each list is filled once during
 * class initialization and returned by its getter. The getters hand out the shared lists
 * themselves, so a caller that adds or removes an element changes what every other caller sees.
 * Order is insertion order, which is not always numeric.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CodeLists
{

    /**
     * Created at declaration, unlike the other six, which are assigned in the static block; all
     * are final, so each must be assigned exactly once.
     */
    public static final List<String> codes02 = new ArrayList();
    public static final List<String> codes06;
    public static final List<String> codes03;
    public static final List<String> codes04;
    public static final List<String> codes05;
    public static final List<String> codes09;
    public static final List<String> codes07;

    public CodeLists()
    {
    }

    public static List<String> getCodes02()
    {
        return codes02;
    }

    public static List<String> getCodes03()
    {
        return codes03;
    }

    public static List<String> getCodes04()
    {
        return codes04;
    }

    public static List<String> getCodes05()
    {
        return codes05;
    }

    public static List<String> getCodes06()
    {
        return codes06;
    }

    public static List<String> getCodes07()
    {
        return codes07;
    }

    public static List<String> getCodes09()
    {
        return codes09;
    }

    static 
    {
        codes02.add("02001");
        codes02.add("02002");
        codes02.add("02003");
        codes02.add("02004");
        codes02.add("02005");
        codes02.add("02006");
        codes02.add("02007");
        codes02.add("02008");
        codes02.add("02010");
        codes02.add("02011");
        codes02.add("02012");
        codes02.add("02013");
        // Inserted after 02013, so index-based code sees 02009 at position 12 (counting from 0),
        // not at position 8.
        codes02.add("02009");
        codes02.add("02014");
        codes02.add("02015");
        codes06 = new ArrayList();
        // codes06 holds a single code.
        codes06.add("06011");
        codes03 = new ArrayList();
        codes03.add("03001");
        codes03.add("03002");
        codes03.add("03003");
        codes03.add("03004");
        codes03.add("03005");
        codes03.add("03006");
        codes04 = new ArrayList();
        codes04.add("04001");
        codes04.add("04002");
        codes04.add("04003");
        codes04.add("04004");
        codes04.add("04005");
        codes04.add("04006");
        codes04.add("04007");
        codes04.add("04008");
        codes04.add("04009");
        codes04.add("04010");
        codes04.add("04011");
        codes04.add("04012");
        codes05 = new ArrayList();
        codes05.add("05001");
        codes05.add("05002");
        codes05.add("05003");
        codes05.add("05004");
        codes05.add("05005");
        codes05.add("05006");
        codes05.add("05007");
        codes09 = new ArrayList();
        codes09.add("09001");
        codes09.add("09002");
        codes09.add("09003");
        codes09.add("09004");
        codes07 = new ArrayList();
        codes07.add("07001");
        codes07.add("07002");
        codes07.add("07003");
        codes07.add("07004");
        codes07.add("07005");
        codes07.add("07006");
        codes07.add("07007");
        codes07.add("07008");
        codes07.add("07009");
        codes07.add("07010");
        codes07.add("07011");
        codes07.add("07012");
        codes07.add("07013");
        codes07.add("07014");
        codes07.add("07015");
        codes07.add("07016");
        codes07.add("07017");
        codes07.add("07018");
        codes07.add("07023");
        codes07.add("07024");
        // codes07 skips numbers such as 07019 to 07022 and places 07025 after 07028; contains() is
        // unaffected, but iteration follows this order.
        codes07.add("07028");
        codes07.add("07025");
        codes07.add("07037");
        codes07.add("07040");
        codes07.add("07042");
        codes07.add("07049");
        codes07.add("07050");
        codes07.add("07051");
    }
}
