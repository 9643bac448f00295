package com.touchcomp.basementorvalidator.entities;

import java.util.LinkedList;
import java.util.List;

/**
 * Errors found by a validator, in the order they were found.
 */
public class ValidContainer {

    private final List<String> erros = new LinkedList<>();

    public void add(String erro) {
        erros.add(erro);
    }

    public List<String> getErros() {
        return erros;
    }

    public boolean isEmpty() {
        return erros.isEmpty();
    }

    public void clear() {
        erros.clear();
    }

    /**
     * The errors, one a line.
     */
    public String asString() {
        return String.join("\n", erros);
    }
}
