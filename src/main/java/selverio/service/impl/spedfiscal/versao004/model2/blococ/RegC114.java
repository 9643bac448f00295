/*
 * Holds one C114 register entry for a document from a fiscal printer: model code, factory serial,
 * register number, document number and issue date. All of them are null until set.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import java.util.Date;

public class RegC114 {

    private String codModeloDocFiscal;
    private String nrSerieFabECF;
    /**
     * A boxed Short, so it accepts values up to 32,767 and reads as null when unset.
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
