package nfe.constants;

/**
 * Environment of the NF-e web services (tpAmb of the layout): 1 production, 2 homologation.
 */
public enum NFeConstTipoAmbiente {

    AMBIENTE_PRODUCAO((short) 1),
    AMBIENTE_HOMOLOGACAO((short) 2);

    private final Short value;

    /**
     * Each constant's code is fixed and never null.
     */
    NFeConstTipoAmbiente(Short value) {
        this.value = value;
    }

    /**
     * Returns the boxed layout code: 1 for production, 2 for homologation.
     */
    public Short shortValue() {
        return value;
    }

    /**
     * The environment of the code given (the tipoAmbiente of the billing options); null when the
     * code is none of them.
     */
    public static NFeConstTipoAmbiente fromValue(Short value) {
        for (NFeConstTipoAmbiente t : values()) {
            // t.value is never null, so a null argument does not throw. It matches no constant,
            // and the method returns null.
            if (t.value.equals(value)) {
                return t;
            }
        }
        return null;
    }
}
