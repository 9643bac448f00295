/*
 * Holds one printer's header data, made of model and series strings and a printer id, above the
 * list of RegC405 readings that belong to it.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC400 {

    private String modeloDocFiscal;
    private String modeloECF;
    private String serieECF;
    private Long idImpressora;

    /**
     * Starts empty; the getter returns the list itself so readings are added in place, while the
     * setter replaces it and may leave it null.
     */
    private List<RegC405> reducoes = new ArrayList<RegC405>();

    public String getModeloDocFiscal() {
        return modeloDocFiscal;
    }

    public void setModeloDocFiscal(String modeloDocFiscal) {
        this.modeloDocFiscal = modeloDocFiscal;
    }

    public String getModeloECF() {
        return modeloECF;
    }

    public void setModeloECF(String modeloECF) {
        this.modeloECF = modeloECF;
    }

    public String getSerieECF() {
        return serieECF;
    }

    public void setSerieECF(String serieECF) {
        this.serieECF = serieECF;
    }

    public Long getIdImpressora() {
        return idImpressora;
    }

    public void setIdImpressora(Long idImpressora) {
        this.idImpressora = idImpressora;
    }

    public List<RegC405> getReducoes() {
        return reducoes;
    }

    public void setReducoes(List<RegC405> reducoes) {
        this.reducoes = reducoes;
    }
}
