/*
 * Holds one observation entry: an id, a free text and the RegD197 adjustments that belong to it,
 * all set and read through plain accessors.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

    private Long idObservacao;
    /**
     * Starts empty so callers can add adjustments at once; idObservacao and textoObs stay null
     * until set.
     */
    private List<RegD197> ajustesLvFiscal = new ArrayList<RegD197>();
    private String textoObs;

    public Long getIdObservacao() {
        return idObservacao;
    }

    public void setIdObservacao(Long idObservacao) {
        this.idObservacao = idObservacao;
    }

    public List<RegD197> getAjustesLvFiscal() {
        return ajustesLvFiscal;
    }

    public void setAjustesLvFiscal(List<RegD197> ajustesLvFiscal) {
        this.ajustesLvFiscal = ajustesLvFiscal;
    }

    public String getTextoObs() {
        return textoObs;
    }

    public void setTextoObs(String textoObs) {
        this.textoObs = textoObs;
    }

}
