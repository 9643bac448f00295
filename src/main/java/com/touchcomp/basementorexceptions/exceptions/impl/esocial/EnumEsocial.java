package com.touchcomp.basementorexceptions.exceptions.impl.esocial;

/**
 * eSocial errors with their message; {0}, {1}... take the values given with the error.
 */
public enum EnumEsocial {

    /**
     * {0} takes the entity that has no mapping; keep single quotes out of this text.
     */
    ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL("Entidade nao mapeada para gerar o pre-evento do eSocial: {0}");

    private final String message;

    private EnumEsocial(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
