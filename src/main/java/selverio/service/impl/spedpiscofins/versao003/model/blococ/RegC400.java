/*
 * Carries one fiscal printer record: a document model, printer model and series Strings, a Long
 * printer id, and a list of reductions that the record owns. It only stores what its builder sets
 * and checks nothing.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blococ;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one fiscal printer (C400) record of the SPED PIS/COFINS file, as read by the BD utilities
 * and written by the block writers.
 */
public class RegC400 {

    private String modeloDocFiscal;
    private String modeloECF;
    private String serieECF;
    private Long idImpressora;
    /**
     * The list is raw and starts empty, so getReducoes returns non-null until setReducoes is given
     * null. The getter returns this same list, so callers add to it in place and must cast what
     * they take out.
     */
    private List reducoes = new ArrayList();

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

    public List getReducoes() {
        return reducoes;
    }

    public void setReducoes(List reducoes) {
        this.reducoes = reducoes;
    }
}
