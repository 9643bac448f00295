/*
 * Holds one observation under a RegD190: its id, its text and a list of RegD197 adjustments. The
 * constructor starts that list empty and its getter returns the live list, so adjustments are
 * attached by adding to it. The id and the text stay null until set.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

    private Long idObservacao;
    private List<RegD197> ajustesLvFiscal;
    private String textoObs;

    public RegD195() {
        this.ajustesLvFiscal = new ArrayList();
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
