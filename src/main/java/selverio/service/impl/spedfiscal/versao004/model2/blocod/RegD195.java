package selverio.service.impl.spedfiscal.versao004.model2.blocod;

import java.util.ArrayList;
import java.util.List;

/**
 * Observation entry that can hold adjustment entries of type RegD197.
 */
public class RegD195 {

    /**
     * Boxed, so it is null until set; it is kept separately from textoObs.
     */
    private Long idObservacao;
    /**
     * Starts empty, so adjustments can be appended without a prior set.
     */
    private List<RegD197> ajustesLvFiscal = new ArrayList<>();
    /**
     * Null until set; nothing here ties it to idObservacao.
     */
    private String textoObs;

    /**
     * @return the idObservacao
     */
    public Long getIdObservacao() {
        return idObservacao;
    }

    /**
     * @param idObservacao the idObservacao to set
     */
    public void setIdObservacao(Long idObservacao) {
        this.idObservacao = idObservacao;
    }

    /**
     * @return the ajustesLvFiscal
     */
    public List<RegD197> getAjustesLvFiscal() {
        // Returns the live list, so adjustments appended through it belong to this entry.
        return ajustesLvFiscal;
    }

    /**
     * @param ajustesLvFiscal the ajustesLvFiscal to set
     */
    public void setAjustesLvFiscal(List<RegD197> ajustesLvFiscal) {
        // Stores the caller's list without copying; after a null is set, appending through the
        // getter throws NullPointerException.
        this.ajustesLvFiscal = ajustesLvFiscal;
    }

    /**
     * @return the textoObs
     */
    public String getTextoObs() {
        return textoObs;
    }

    /**
     * @param textoObs the textoObs to set
     */
    public void setTextoObs(String textoObs) {
        this.textoObs = textoObs;
    }
}
