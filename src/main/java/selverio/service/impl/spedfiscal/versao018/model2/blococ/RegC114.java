/*
 * Identifies one referenced document by codModeloDocFiscal, nrSerieFabECF, nrCaixa, nrDocumento
 * and dataEmissao, stored with plain accessors and no validation.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

import java.util.Date;

public class RegC114 {

    /**
     * No field has a default, so each reads null until set; nrCaixa is a Short, which caps it at
     * 32767, and dataEmissao keeps the caller's Date reference rather than a copy.
     */
    private String codModeloDocFiscal;
    private String nrSerieFabECF;
    private Short nrCaixa;
    private Integer nrDocumento;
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
