/*
 * Holds one entry of five values: two String codes, a Short, an Integer number and a date. Each is
 * null until set and stored without checks.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

import java.util.Date;

public class RegC114 {

    private String codModeloDocFiscal;
    private String nrSerieFabECF;
    private Short nrCaixa;
    /**
     * Integer drops leading zeros, e.g. 000045 is kept as 45, so any fixed-width output would have
     * to pad it again.
     */
    private Integer nrDocumento;
    /**
     * A mutable Date stored by reference.
     */
    private Date dataEmissao;

    public RegC114() {
    }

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
