/*
 * Holds one observation entry as an id, a text and a list of RegD197 adjustments, which callers
 * fill through the setters or by adding to the list that the getter returns.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

    private Long idObservacao;
    /**
     * Starts as an empty list, so the getter returns null only if a caller passes null to the
     * setter.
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
