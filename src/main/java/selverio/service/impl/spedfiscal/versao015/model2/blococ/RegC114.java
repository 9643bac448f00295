/*
 * Stores five values identifying one document: a model code, a serial held in nrSerieFabECF, a
 * register number, a document number and an issue date, all null until set.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

import java.util.Date;

public class RegC114 {

    private String codModeloDocFiscal;
    private String nrSerieFabECF;
    /**
     * nrCaixa is a Short, so register numbers above 32767 cannot be represented.
     */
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
