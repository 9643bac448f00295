/*
 * Holds one entry of seven values stored as given, with no validation or derived fields. Every
 * field is boxed or a reference, so each reads back null until set.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

import java.util.Date;

public class RegC112 {

    /**
     * Short holds -32768 to 32767, so a larger value must be narrowed before it can be set, which
     * changes it: e.g. (short) 40000 is -25536.
     */
    private Short codigoProc;
    private String uf;
    private String nrDocArrecadacao;
    private String codAutenticacao;
    private Double valorDoc;
    /**
     * Dates are mutable java.util.Date objects held by reference, and nothing checks their order
     * relative to each other.
     */
    private Date dataPagamento;
    private Date dataVencimento;

    public RegC112() {
    }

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
