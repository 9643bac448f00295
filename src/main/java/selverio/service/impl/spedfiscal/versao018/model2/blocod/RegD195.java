/*
 * Mutable holder pairing an observation identifier and text with a list of RegD197 entries, with
 * only getters and setters.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

    private Long idObservacao;
    /**
     * Starts empty rather than null, and the getter hands out this same list, so callers add
     * entries to it in place.
     */
    private List<RegD197> ajustesLvFiscal = new ArrayList<RegD197>();

    private String textoObs;

    public RegD195() {
    }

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
