/*
 * Plain data holder of seven fields for a single record: a Short code, a state string, document
 * and authentication strings, an amount and two dates. It has no constructor, so every field,
 * valorDoc included, starts as null rather than zero.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

import java.util.Date;

public class RegC112 {

    private Short codigoProc;
    private String uf;
    private String nrDocArrecadacao;
    private String codAutenticacao;
    /**
     * Unlike the amounts in Reg1920 or RegC101, valorDoc is not defaulted to 0.0, so unboxing it
     * before its setter is called throws a NullPointerException.
     */
    private Double valorDoc;
    /**
     * Both dates are stored and returned as the same mutable Date objects the caller passed.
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
