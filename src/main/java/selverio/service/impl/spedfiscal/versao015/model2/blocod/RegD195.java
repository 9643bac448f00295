/*
 * Holds one observation: its id, its text and the RegD197 entries listed under it, all read and
 * written through getters and setters.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

    private Long idObservacao;
    /**
     * Starts as an empty list. The getter returns this same list object, so callers can add
     * entries to it directly.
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
