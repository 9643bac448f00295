/*
 * Entry of RegD190's list that keeps an observation id, its text and a list of RegD197 lines.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

    private Long idObservacao;
    /**
     * Independent of the id and text around it; it starts empty, and the setter replaces it by
     * reference.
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
