/*
 * A mutable record of seven fields with plain accessors: a Short code, four text fields, a Double
 * amount and two Dates.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

import java.util.Date;

public class RegC112 {

    /**
     * No field has an initializer, so every value, including valorDoc, is null until its setter is
     * called.
     */
    private Short codigoProc;
    private String uf;
    private String nrDocArrecadacao;
    private String codAutenticacao;
    /**
     * Unlike the zero-defaulted amounts in other records, this Double starts null, and unboxing it
     * unset throws NullPointerException.
     */
    private Double valorDoc;
    /**
     * Both Dates are stored and returned as the same object that was passed in, so changing that
     * object elsewhere changes this record too.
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
