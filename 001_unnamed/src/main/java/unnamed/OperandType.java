package unnamed;

/**
 * The code argument is discarded; ordinal() yields the same 0–3, so keep this order.
 */
public enum OperandType {
    /**
     * VM_OPREG
     */
    VM_OPREG(0),
    /**
     * VM_OPINT
     */
    VM_OPINT(1),
    /**
     * VM_OPREGMEM
     */
    VM_OPREGMEM(2),
    /**
     * VM_OPNONE
     */
    VM_OPNONE(3);

    /**
     * Constructor for OperandType
     *
     * @param i operand type code, not stored
     */
    OperandType(int i) {
    }
}
