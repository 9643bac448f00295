package com.touchcomp.basementorservice.service.impl.boletotitulo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import selverio.model.vo.BoletoTitulo;

/**
 * Result of generating boletos for a batch of titles: the boletos, the errors found in the titles
 * that got none, and the printed boletos.
 */
public class ResultProcessGerBol {

    private List<BoletoTitulo> boletos = new LinkedList<>();
    /**
     * This field has no setter, so callers append their errors to this builder.
     */
    private StringBuilder errosGerados = new StringBuilder();
    private List<DataOutputBI> dataOutput = new ArrayList<>();

    public List<BoletoTitulo> getBoletos() {
        return boletos;
    }

    public void setBoletos(List<BoletoTitulo> boletos) {
        this.boletos = boletos;
    }

    public StringBuilder getErrosGerados() {
        return errosGerados;
    }

    public List<DataOutputBI> getDataOutput() {
        return dataOutput;
    }

    public void setDataOutput(List<DataOutputBI> dataOutput) {
        this.dataOutput = dataOutput;
    }

    /**
     * The files the printed boletos were exported to.
     */
    public List<File> getTodosArquivos() {
        // Builds a new list on each call. Null outputs and outputs without a file are skipped, and
        // a null dataOutput gives an empty list.
        List<File> ret = new LinkedList<>();
        if (dataOutput != null) {
            for (DataOutputBI out : dataOutput) {
                if (out != null && out.getFile() != null) {
                    ret.add(out.getFile());
                }
            }
        }
        return ret;
    }
}
