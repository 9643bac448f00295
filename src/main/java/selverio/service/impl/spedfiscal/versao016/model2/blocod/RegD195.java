/*
 * Holds one observation: a numeric id, a free text and the list of RegD197 adjustment entries
 * attached to it, with plain getters and setters and no other logic.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

    private Long idObservacao; // identificador da observação
    private List<RegD197> ajustesLvFiscal = new ArrayList<RegD197>(); // lista de ajustes do livro fiscal.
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

    /**
     * Stores the given list reference as is, replacing the empty default; passing null makes
     * getAjustesLvFiscal return null.
     */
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
