/*
 * Holds one observation, as an id plus its text, together with the RegD197 adjustments filed under
 * it.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

    private Long idObservacao;
    /**
     * Starts empty, so getAjustesLvFiscal returns a list ready for appending unless the setter was
     * given null.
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
        return this.textoObs;
    }

    public void setTextoObs(String textoObs) {
        this.textoObs = textoObs;
    }
}
