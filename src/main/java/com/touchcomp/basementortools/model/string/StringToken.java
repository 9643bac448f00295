package com.touchcomp.basementortools.model.string;

import java.util.Objects;

/**
 * One key of a text template (written "@key@" in the text) with the value put in its place.
 * chaveCompleta is the key as written, parameters included ("valor(10,20)"); chave is the key
 * used to look the value up ("valor"). Two tokens are the same when written the same way.
 */
public class StringToken {

    private String chave;
    private String chaveCompleta;
    private String valor;

    /**
     * Without parameters the written key and the lookup key are the same; setChaveCompleta sets
     * the written form when it carries parameters.
     */
    public StringToken(String chave) {
        this.chave = chave;
        this.chaveCompleta = chave;
    }

    public StringToken(String chave, String valor) {
        this(chave);
        this.valor = valor;
    }

    public String getChave() {
        return chave;
    }

    public String getChaveCompleta() {
        return chaveCompleta;
    }

    public void setChaveCompleta(String chaveCompleta) {
        this.chaveCompleta = chaveCompleta;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StringToken)) {
            return false;
        }
        // Only the written key counts, so "valor(10,20)" and "valor(30)" are two tokens though
        // both look up "valor"; hashCode uses the same field.
        return Objects.equals(chaveCompleta, ((StringToken) obj).chaveCompleta);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(chaveCompleta);
    }

    @Override
    public String toString() {
        return chaveCompleta;
    }
}
