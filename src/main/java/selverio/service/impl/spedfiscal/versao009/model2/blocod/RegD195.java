/*
 * Holds an observation id and text with a list of RegD197 adjustments. The id and text start null,
 * while the list starts empty and getAjustesLvFiscal returns that same list for callers to append
 * to.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

    private Long idObservacao;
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
