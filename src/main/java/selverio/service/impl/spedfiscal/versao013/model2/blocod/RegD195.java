/*
 * Groups one observation, its id and its text, with the RegD197 adjustment entries listed under
 * it, as a child of a RegD190 line.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

    private Long idObservacao;
    /**
     * Starts empty, and the getter returns this same list, so RegD197 entries are appended through
     * the getter.
     */
    private List<RegD197> ajustesLvFiscal = new ArrayList<>();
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
