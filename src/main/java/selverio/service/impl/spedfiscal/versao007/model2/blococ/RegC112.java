package selverio.service.impl.spedfiscal.versao007.model2.blococ;

import java.util.Date;

/**
 * Describes one state collection document tied to a process: its state, number, bank
 * authentication, value and dates. All fields are boxed or references and start null until set.
 */
public class RegC112 {

    /**
     * Código do processo
     */
    private Short codigoProc;
    /**
     * Sigla da UF da arrecadação
     */
    private String uf;
    /**
     * Número do documento de arrecadação estadual(GNRE, DARE-SC, etc...)
     */
    private String nrDocArrecadacao;
    /**
     * Código de autenticação bancário do documento(AAAA AAAA AAAA AAAA),
     * somente números
     */
    private String codAutenticacao;
    /**
     * Valor do documento
     */
    private Double valorDoc;
    /**
     * Data do pagamento do documento de arrecadação
     */
    private Date dataPagamento;
    /**
     * Data do vencimento do documento de arrecadação
     */
    private Date dataVencimento;

    public Short getCodigoProc() {
        return codigoProc;
    }

    /**
     * Boxed Short, so the process code can stay null; values above 32767 do not fit.
     */
    public void setCodigoProc(Short codigoProc) {
        this.codigoProc = codigoProc;
    }

    public String getUf() {
        return uf;
    }

    /**
     * The state acronym is stored as given; no case or length check is made here.
     */
    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getNrDocArrecadacao() {
        return nrDocArrecadacao;
    }

    /**
     * A String, so the collection document number keeps leading zeros and letters as given.
     */
    public void setNrDocArrecadacao(String nrDocArrecadacao) {
        this.nrDocArrecadacao = nrDocArrecadacao;
    }

    public String getCodAutenticacao() {
        return codAutenticacao;
    }

    /**
     * Per the field comment, only digits are expected; nothing here strips spaces or checks the
     * format.
     */
    public void setCodAutenticacao(String codAutenticacao) {
        this.codAutenticacao = codAutenticacao;
    }

    public Double getValorDoc() {
        return valorDoc;
    }

    /**
     * Boxed Double, so a missing value stays null rather than 0.0.
     */
    public void setValorDoc(Double valorDoc) {
        this.valorDoc = valorDoc;
    }

    public Date getDataPagamento() {
        return dataPagamento;
    }

    /**
     * Stores the Date reference as given; later changes to that object show through this record.
     */
    public void setDataPagamento(Date dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    /**
     * Keeps the passed Date object itself, like the payment date. Nothing here checks how the due
     * date relates to the payment date.
     */
    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

}
