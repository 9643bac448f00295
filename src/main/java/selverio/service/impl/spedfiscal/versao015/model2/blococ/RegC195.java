/*
 * Groups one observation, identified by a Long id and described by two text fields, with the
 * RegC197 adjustment entries that belong to it.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

import java.util.ArrayList;
import java.util.List;

public class RegC195 {

    private Long idObservacao;
    /**
     * Starts empty rather than null, and the getter returns this same list, so callers can add
     * adjustments in place; the setter replaces it outright and stores a null as is.
     */
    private List<RegC197> ajustesLvFiscal = new ArrayList<RegC197>();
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
