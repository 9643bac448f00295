/*
 * Holds one observation as an id and text, with a list of RegD197 adjustments that starts empty
 * and is extended through the getter.
 */
package selverio.service.impl.spedfiscal.versao008.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

    /**
     * Boxed Long, null until set.
     */
    private Long idObservacao;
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
