/*
 * Carries seven values: a Short codigoProc, the uf, nrDocArrecadacao and codAutenticacao strings,
 * a Double valorDoc, and dataPagamento and dataVencimento. Every field is a wrapper or reference
 * type, so each stays null until set. Nothing checks range or format, or how the two dates relate.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

import java.util.Date;

public class RegC112 {

    private Short codigoProc;
    private String uf;
    private String nrDocArrecadacao;
    private String codAutenticacao;
    private Double valorDoc;
    /**
     * Date is mutable and stored by reference, so changing a passed Date later also changes what
     * getDataPagamento returns.
     */
    private Date dataPagamento;
    private Date dataVencimento;

    
    public Short getCodigoProc() {
        return codigoProc;
    }

    public void setCodigoProc(Short codigoProc) {
        this.codigoProc = codigoProc;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getNrDocArrecadacao() {
        return nrDocArrecadacao;
    }

    public void setNrDocArrecadacao(String nrDocArrecadacao) {
        this.nrDocArrecadacao = nrDocArrecadacao;
    }

    public String getCodAutenticacao() {
        return codAutenticacao;
    }

    public void setCodAutenticacao(String codAutenticacao) {
        this.codAutenticacao = codAutenticacao;
    }

    public Double getValorDoc() {
        return valorDoc;
    }

    public void setValorDoc(Double valorDoc) {
        this.valorDoc = valorDoc;
    }

    public Date getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(Date dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

}
