/*
 * Holds seven fields, a Short, three Strings, a Double and two Dates, set and read through plain
 * accessors with no checks.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

import java.util.Date;

public class RegC112 {

    private Short codigoProc; // 1
    private String uf; // 2
    private String nrDocArrecadacao; // 3
    private String codAutenticacao; // 4
    /**
     * Unlike the 0D amounts in RegC101, valorDoc has no default and stays null until set, so
     * adding it to another Double without a null check throws NullPointerException on unboxing.
     */
    private Double valorDoc; // 5
    /**
     * Both Dates are stored by reference, so changing the passed Date afterwards changes what the
     * getter returns.
     */
    private Date dataPagamento; // 6
    private Date dataVencimento; // 7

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
