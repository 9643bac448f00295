/*
 * Groups one observation, with its id and two text fields, and the list of RegC197 adjustments
 * that belong to it.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC195 {

    private Long idObservacao;
    /**
     * Starts as an empty ArrayList and the getter returns that same list, so callers add
     * adjustments straight to it; the setter replaces the list and accepts null, after which the
     * getter returns null.
     */
    private List<RegC197> ajustesLvFiscal = new ArrayList<>();
    private String textoObs;
    private String descricaoObservacao;

    public Long getIdObservacao() {
        return idObservacao;
    }

    public void setIdObservacao(Long idObservacao) {
        this.idObservacao = idObservacao;
    }

    public List<RegC197> getAjustesLvFiscal() {
        return ajustesLvFiscal;
    }

    public void setAjustesLvFiscal(List<RegC197> ajustesLvFiscal) {
        this.ajustesLvFiscal = ajustesLvFiscal;
    }

    public String getTextoObs() {
        return textoObs;
    }

    public void setTextoObs(String textoObs) {
        this.textoObs = textoObs;
    }

    public String getDescricaoObservacao() {
        return descricaoObservacao;
    }

    public void setDescricaoObservacao(String descricaoObservacao) {
        this.descricaoObservacao = descricaoObservacao;
    }
}
