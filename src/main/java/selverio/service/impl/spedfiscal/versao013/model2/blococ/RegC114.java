/*
 * A mutable record of five fields with plain getters and setters: two text fields, a Short
 * register number, an Integer document number and a Date.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

import java.util.Date;

public class RegC114 {

    /**
     * None of the five fields has an initializer, so each reads as null until set.
     */
    private String codModeloDocFiscal;
    private String nrSerieFabECF;
    /**
     * A boxed Short, so values are limited to the range -32768 to 32767, and null is allowed.
     */
    private Short nrCaixa;
    private Integer nrDocumento;
    /**
     * Stored and returned as the same Date instance, not a copy.
     */
    private Date dataEmissao;

    public String getCodModeloDocFiscal() {
        return codModeloDocFiscal;
    }

    public void setCodModeloDocFiscal(String codModeloDocFiscal) {
        this.codModeloDocFiscal = codModeloDocFiscal;
    }

    public String getNrSerieFabECF() {
        return nrSerieFabECF;
    }

    public void setNrSerieFabECF(String nrSerieFabECF) {
        this.nrSerieFabECF = nrSerieFabECF;
    }

    public Short getNrCaixa() {
        return nrCaixa;
    }

    public void setNrCaixa(Short nrCaixa) {
        this.nrCaixa = nrCaixa;
    }

    public Integer getNrDocumento() {
        return nrDocumento;
    }

    public void setNrDocumento(Integer nrDocumento) {
        this.nrDocumento = nrDocumento;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

}
