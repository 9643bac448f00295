/*
 * Mutable holder pairing an observation id and its text with a list of RegD197 adjustment entries.
 * The list starts empty, and the getter hands back that same list, so entries are added to it in
 * place.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

    // Id OBservacao
    private Long idObservacao;
    private List<RegD197> ajustesLvFiscal;
    private String textoObs;

    // Construtor
    public RegD195() {
        this.ajustesLvFiscal = new ArrayList<>();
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
