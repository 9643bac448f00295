/*
 * Holds one record of a payment return, the element type of RetornoPagamentoCnabInterface.getList.
 * It carries a status and title number, the batch, the valorBaixa amount, five occurrence code and
 * message pairs, protocol, registry and sequence numbers, a linked Titulo and three dates. Each
 * date field has a String setter that parses through UtilityArquivoCnab.strToDateByFormatRetorno
 * and a Date setter that stores the value as given, so a reader can pass raw text fields straight
 * in. No other value is checked or converted here.
 */
package selverio.service.impl.financeiro.cnabnovo.model;

import selverio.model.vo.Titulo;
import com.touchcomp.basementorlogger.TLogger;

import java.util.Date;

import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;

public class RetornoPagamentoCnab {

    private static final TLogger logger = TLogger.get(RetornoPagamentoCnab.class);

    /**
     * The status is boxed, so it stays null until it is set through the two-argument constructor
     * or setStatus.
     */
    private Integer status;
    private String nrTitulo;
    private String loteServico;
    /**
     * The amount starts at 0.0 rather than null, so getValorBaixa returns 0.0 for a record whose
     * amount was never set. setValorBaixa(null) can still make it null.
     */
    private Double valorBaixa = 0.0;
    private String nrNossoNumero;
    /**
     * Occurrences are five numbered code and message pairs rather than a list, so holding a sixth
     * pair needs new fields and accessors.
     */
    private String codOcorrencia1;
    private String msgOcorrencia1;
    private String codOcorrencia2;
    private String msgOcorrencia2;
    private String codOcorrencia3;
    private String msgOcorrencia3;
    private String codOcorrencia4;
    private String msgOcorrencia4;
    private String codOcorrencia5;
    private String msgOcorrencia5;
    private String tipoRegistro;
    private Date dataPagamento;
    private String numeroProtocolo;
    private Date dataCredito;
    private String numeroCartorio;
    private String nrSequencialRegistro;
    /**
     * The Titulo is held as given by setTitulo, and no other field here is derived from it.
     */
    private Titulo titulo;
    private Date dataOcorrencia;

    /**
     * Leaves every field null except valorBaixa, for callers that fill the record through setters.
     */
    public RetornoPagamentoCnab() {
    }

    /**
     * Sets only status and nrTitulo, and every other field keeps its default.
     */
    public RetornoPagamentoCnab(Integer status, String nrTitulo) {
        this.status = status;
        this.nrTitulo = nrTitulo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getNrTitulo() {
        return nrTitulo;
    }

    public void setNrTitulo(String nrTitulo) {
        this.nrTitulo = nrTitulo;
    }

    public Double getValorBaixa() {
        return valorBaixa;
    }

    public void setValorBaixa(Double valorBaixa) {
        this.valorBaixa = valorBaixa;
    }

    public String getNrNossoNumero() {
        return nrNossoNumero;
    }

    public void setNrNossoNumero(String nrNossoNumero) {
        this.nrNossoNumero = nrNossoNumero;
    }

    public String getCodOcorrencia1() {
        return codOcorrencia1;
    }

    public void setCodOcorrencia1(String codOcorrencia1) {
        this.codOcorrencia1 = codOcorrencia1;
    }

    public String getMsgOcorrencia1() {
        return msgOcorrencia1;
    }

    public void setMsgOcorrencia1(String msgOcorrencia1) {
        this.msgOcorrencia1 = msgOcorrencia1;
    }

    public String getCodOcorrencia2() {
        return codOcorrencia2;
    }

    public void setCodOcorrencia2(String codOcorrencia2) {
        this.codOcorrencia2 = codOcorrencia2;
    }

    public String getMsgOcorrencia2() {
        return msgOcorrencia2;
    }

    public void setMsgOcorrencia2(String msgOcorrencia2) {
        this.msgOcorrencia2 = msgOcorrencia2;
    }

    public String getCodOcorrencia3() {
        return codOcorrencia3;
    }

    public void setCodOcorrencia3(String codOcorrencia3) {
        this.codOcorrencia3 = codOcorrencia3;
    }

    public String getMsgOcorrencia3() {
        return msgOcorrencia3;
    }

    public void setMsgOcorrencia3(String msgOcorrencia3) {
        this.msgOcorrencia3 = msgOcorrencia3;
    }

    public String getCodOcorrencia4() {
        return codOcorrencia4;
    }

    public void setCodOcorrencia4(String codOcorrencia4) {
        this.codOcorrencia4 = codOcorrencia4;
    }

    public String getMsgOcorrencia4() {
        return msgOcorrencia4;
    }

    public void setMsgOcorrencia4(String msgOcorrencia4) {
        this.msgOcorrencia4 = msgOcorrencia4;
    }

    public String getCodOcorrencia5() {
        return codOcorrencia5;
    }

    public void setCodOcorrencia5(String codOcorrencia5) {
        this.codOcorrencia5 = codOcorrencia5;
    }

    public String getMsgOcorrencia5() {
        return msgOcorrencia5;
    }

    public void setMsgOcorrencia5(String msgOcorrencia5) {
        this.msgOcorrencia5 = msgOcorrencia5;
    }

    public String getTipoRegistro() {
        return tipoRegistro;
    }

    public void setTipoRegistro(String tipoRegistro) {
        this.tipoRegistro = tipoRegistro;
    }

    public String getLoteServico() {
        return loteServico;
    }

    public void setLoteServico(String loteServico) {
        this.loteServico = loteServico;
    }

    public Date getDataPagamento() {
        return dataPagamento;
    }

    public Date getDataCredito() {
        return dataCredito;
    }

    /**
     * Stores whatever Date the helper returns for this text. The accepted format and the result
     * for empty or malformed text are decided inside UtilityArquivoCnab.
     */
    public void setDataCredito(String dataCredito) {
        this.dataCredito = UtilityArquivoCnab.strToDateByFormatRetorno(dataCredito);
    }

    /**
     * Uses the same parsing as setDataCredito(String), applied to the payment date.
     */
    public void setDataPagamento(String dataPagamento) {
        this.dataPagamento = UtilityArquivoCnab.strToDateByFormatRetorno(dataPagamento);
    }

    /**
     * A bare null literal matches both this overload and the String one, so the call does not
     * compile. Cast it, for example (Date) null, to choose this setter.
     */
    public void setDataPagamento(Date dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    public void setDataCredito(Date dataCredito) {
        this.dataCredito = dataCredito;
    }

    public String getNumeroProtocolo() {
        return numeroProtocolo;
    }

    public void setNumeroProtocolo(String numeroProtocolo) {
        this.numeroProtocolo = numeroProtocolo;
    }

    public String getNumeroCartorio() {
        return numeroCartorio;
    }

    public void setNumeroCartorio(String numeroCartorio) {
        this.numeroCartorio = numeroCartorio;
    }

    public String getNrSequencialRegistro() {
        return nrSequencialRegistro;
    }

    public void setNrSequencialRegistro(String nrSequencialRegistro) {
        this.nrSequencialRegistro = nrSequencialRegistro;
    }

    public Titulo getTitulo() {
        return titulo;
    }

    public void setTitulo(Titulo titulo) {
        this.titulo = titulo;
    }

    public Date getDataOcorrencia() {
        return dataOcorrencia;
    }

    /**
     * This is the third String setter, and it uses the same helper as the payment and credit
     * dates.
     */
    public void setDataOcorrencia(String dataOcorrencia) {
        this.dataOcorrencia = UtilityArquivoCnab.strToDateByFormatRetorno(dataOcorrencia);
    }

    public void setDataOcorrencia(Date dataOcorrencia) {
        this.dataOcorrencia = dataOcorrencia;
    }

}
