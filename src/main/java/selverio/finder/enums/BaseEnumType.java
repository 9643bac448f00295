/*
 * Kinds of filter node, each carrying a fixed integer code.
 */
package selverio.finder.enums;

public enum BaseEnumType {
    CONJUNCTION(0),
    DISJUNCTION(1),
    RESTRICTION(2);

    public int value;

    BaseEnumType(final int valor) {
        this.value = valor;
    }

    /**
     * Linear lookup by code; null input or an unknown code gives null, while 1 gives DISJUNCTION.
     */
    public static BaseEnumType valueOfByValue(final Integer value) {
        if (value == null) {
            return null;
        }
        for (final BaseEnumType value1 : BaseEnumType.values()) {
            if (value1.value == value) {
                return value1;
            }
        }
        return null;
    }
}
