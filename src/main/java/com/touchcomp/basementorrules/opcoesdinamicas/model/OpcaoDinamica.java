package com.touchcomp.basementorrules.opcoesdinamicas.model;

/**
 * One dynamic option: a key (as the getChave() of the option enums) and its value as text.
 */
public interface OpcaoDinamica {

    String getChave();

    String getValor();

    /**
     * A plain option holding the key and value given.
     */
    static OpcaoDinamica of(String chave, Object valor) {
        // The value is turned into text once, here. A null value stays null rather than becoming
        // "null".
        final String texto = valor == null ? null : valor.toString();
        return new OpcaoDinamica() {
            @Override
            public String getChave() {
                return chave;
            }

            @Override
            public String getValor() {
                return texto;
            }

            @Override
            public String toString() {
                return chave + "=" + texto;
            }
        };
    }
}
