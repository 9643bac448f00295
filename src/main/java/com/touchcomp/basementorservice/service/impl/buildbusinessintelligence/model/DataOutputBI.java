/*
 * Holds a filled JasperPrint and, after export, the File it was written to. SCompCriacaoBoleto
 * exports an output only while its file is still null.
 */
package com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model;

import java.io.File;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * A filled report and, once exported, the file it was written to.
 */
public class DataOutputBI {

    private JasperPrint jasperPrint;
    /**
     * Stays null until setFile is called; neither constructor sets it.
     */
    private File file;

    public DataOutputBI() {
    }

    public DataOutputBI(JasperPrint jasperPrint) {
        this.jasperPrint = jasperPrint;
    }

    public JasperPrint getJasperPrint() {
        return jasperPrint;
    }

    public void setJasperPrint(JasperPrint jasperPrint) {
        this.jasperPrint = jasperPrint;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
