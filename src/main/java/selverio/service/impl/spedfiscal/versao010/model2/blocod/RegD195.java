/*
 * An observation attached to a RegD190, identified by idObservacao and carrying free text plus a
 * list of RegD197 adjustments. The adjustment list starts empty and its getter returns it live, so
 * adjustments can be appended directly. idObservacao and textoObs stay null until set.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocod;

import java.util.ArrayList;
import java.util.List;

public class RegD195 {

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
