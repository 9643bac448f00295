/*
 * Mutable holder pairing an observation id and text with a list of RegD197 entries; callers add
 * entries through the list the getter hands out, since it is this object's own list.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

    private Long idObservacao;
    /**
     * Starts empty so the getter returns a non-null list until the setter replaces it; the setter
     * stores the given reference without copying.
     */
    private List<RegD197> ajustesLvFiscal = new ArrayList<>();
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
