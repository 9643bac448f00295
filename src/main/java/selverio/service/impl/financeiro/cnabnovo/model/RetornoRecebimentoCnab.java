/*
 * Holds one decoded record of a CNAB bank return file as a mutable bean. It carries the title and
 * nosso-número identifiers, eleven monetary amounts, a movement code with its description, five
 * occurrence code/message pairs, the linked BoletoTitulo and Titulo, and several dates. Both
 * constructors set every amount to 0.0 and leave every other field null. Each of the four Date
 * fields except dataReferenciaRetorno can be set from either a Date or a String. The String
 * setters parse through UtilityArquivoCnab.strToDateByFormatRetorno, and the reference-date setter
 * also moves the parsed date forward by one day.
 */
package selverio.service.impl.financeiro.cnabnovo.model;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.Titulo;
import com.touchcomp.basementortools.tools.date.ToolDate;

import java.util.Date;

import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;

public class RetornoRecebimentoCnab {

    /**
     * Only the two-argument constructor or setStatus assigns this, so after the no-arg constructor
     * it is null until set.
     */
    private Integer status;
    private String nrTitulo;
    private String nrNossoNumero;
    /**
     * The check digit is kept apart from nrNossoNumero, and nothing here combines the two.
     */
    private String dvNossoNumero;
    private Double valorBaixa;
    private Double valorJuros;
    private Double valorMulta;
    private Double valorDesconto;
    private Double valorTarifaCobranca;
    private Double valorOutrosCreditos;
    private Double valorAbatimento;
    private Double valorIof;
    private Double valorDespesasBancarias;
    /**
     * valorTitulo and saldoAtualTitulo are separate amounts, and neither is derived from the other
     * or from valorBaixa inside this class.
     */
    private Double valorTitulo;
    private Double saldoAtualTitulo;
    private String descMovRet;
    private String codMovRetorno;
    /**
     * The five occurrence slots are fixed pairs rather than a list, so a record with fewer
     * occurrences simply leaves the later pairs null.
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
    private BoletoTitulo boletoTitulo;
    /**
     * Unlike the other dates, the due date is kept as the raw string and is never parsed here.
     */
    private String dataVencimentoString;
    /**
     * This is a Boolean wrapper with no default, so it is null unless set, and unboxing it
     * directly would throw.
     */
    private Boolean baixarPeloMovRetorno;
    private Titulo titulo;
    private Date dataOcorrencia;
    private Date dataCredito;
    private String numeroProtocolo;
    private String numeroCartorio;
    private String nrSequencialRegistro;
    private Date dataDebitoTarifa;
    /**
     * This is a Short with no default, so a record that never gets it set reports null rather than
     * 0.
     */
    private Short rejeitado;
    private Date dataReferenciaRetorno;

    /**
     * Zeroing the amounts lets callers add or compare them without a null check, as long as no
     * setter later stores null.
     */
    public RetornoRecebimentoCnab() {
        this.valorBaixa = 0.0;
        this.valorJuros = 0.0;
        this.valorMulta = 0.0;
        this.valorDesconto = 0.0;
        this.valorTarifaCobranca = 0.0;
        this.valorOutrosCreditos = 0.0;
        this.valorAbatimento = 0.0;
        this.valorIof = 0.0;
        this.valorDespesasBancarias = 0.0;
        this.valorTitulo = 0.0;
        this.saldoAtualTitulo = 0.0;
    }

    /**
     * This repeats the no-arg constructor's zeroing, so a new amount field must be initialised in
     * both constructors to keep that guarantee.
     */
    public RetornoRecebimentoCnab(Integer status, String nrTitulo) {
        this.status = status;
        this.nrTitulo = nrTitulo;
        this.valorBaixa = 0.0;
        this.valorJuros = 0.0;
        this.valorMulta = 0.0;
        this.valorDesconto = 0.0;
        this.valorTarifaCobranca = 0.0;
        this.valorOutrosCreditos = 0.0;
        this.valorAbatimento = 0.0;
        this.valorIof = 0.0;
        this.valorDespesasBancarias = 0.0;
        this.valorTitulo = 0.0;
        this.saldoAtualTitulo = 0.0;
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

    /**
     * The amount setters accept null, which removes the 0.0 default that the constructors
     * establish.
     */
    public void setValorBaixa(Double valorBaixa) {
        this.valorBaixa = valorBaixa;
    }

    public Double getValorJuros() {
        return valorJuros;
    }

    public void setValorJuros(Double valorJuros) {
        this.valorJuros = valorJuros;
    }

    public Double getValorMulta() {
        return valorMulta;
    }

    public void setValorMulta(Double valorMulta) {
        this.valorMulta = valorMulta;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Double getValorTarifaCobranca() {
        return valorTarifaCobranca;
    }

    public void setValorTarifaCobranca(Double valorTarifaCobranca) {
        this.valorTarifaCobranca = valorTarifaCobranca;
    }

    public Double getValorOutrosCreditos() {
        return valorOutrosCreditos;
    }

    public void setValorOutrosCreditos(Double valorOutrosCreditos) {
        this.valorOutrosCreditos = valorOutrosCreditos;
    }

    public Double getValorAbatimento() {
        return valorAbatimento;
    }

    public void setValorAbatimento(Double valorAbatimento) {
        this.valorAbatimento = valorAbatimento;
    }

    public Double getValorIof() {
        return valorIof;
    }

    public void setValorIof(Double valorIof) {
        this.valorIof = valorIof;
    }

    public Double getValorDespesasBancarias() {
        return valorDespesasBancarias;
    }

    public void setValorDespesasBancarias(Double valorDespesasBancarias) {
        this.valorDespesasBancarias = valorDespesasBancarias;
    }

    public String getDescMovRet() {
        return descMovRet;
    }

    public void setDescMovRet(String descMovRet) {
        this.descMovRet = descMovRet;
    }

    public String getCodMovRetorno() {
        return codMovRetorno;
    }

    public void setCodMovRetorno(String codMovRetorno) {
        this.codMovRetorno = codMovRetorno;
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

    public String getNrNossoNumero() {
        return nrNossoNumero;
    }

    public void setNrNossoNumero(String nrNossoNumero) {
        this.nrNossoNumero = nrNossoNumero;
    }

    public BoletoTitulo getBoletoTitulo() {
        return boletoTitulo;
    }

    public void setBoletoTitulo(BoletoTitulo boletoTitulo) {
        this.boletoTitulo = boletoTitulo;
    }

    public String getDataVencimentoString() {
        return dataVencimentoString;
    }

    public void setDataVencimentoString(String dataVencimentoString) {
        this.dataVencimentoString = dataVencimentoString;
    }

    public Double getValorTitulo() {
        return valorTitulo;
    }

    public void setValorTitulo(Double valorTitulo) {
        this.valorTitulo = valorTitulo;
    }

    /**
     * The current balance is kept next to the face value so both can be read from the same record.
     */
    public Double getSaldoAtualTitulo() {
        return saldoAtualTitulo;
    }

    public void setSaldoAtualTitulo(Double saldoAtualTitulo) {
        this.saldoAtualTitulo = saldoAtualTitulo;
    }

    public Boolean getBaixarPeloMovRetorno() {
        return baixarPeloMovRetorno;
    }

    public void setBaixarPeloMovRetorno(Boolean baixarPeloMovRetorno) {
        this.baixarPeloMovRetorno = baixarPeloMovRetorno;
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
     * This String overload stores whatever the utility returns, so a blank or malformed input ends
     * up here exactly as the parser handles it.
     */
    public void setDataOcorrencia(String dataOcorrenciaStr) {
        this.dataOcorrencia = UtilityArquivoCnab.strToDateByFormatRetorno(dataOcorrenciaStr);
    }

    public Date getDataCredito() {
        return dataCredito;
    }

    /**
     * This parses with the same return-file format as the occurrence date and stores the result
     * unchanged.
     */
    public void setDataCredito(String dataCreditoStr) {
        this.dataCredito = UtilityArquivoCnab.strToDateByFormatRetorno(dataCreditoStr);
    }

    public Date getDataDebitoTarifa() {
        return dataDebitoTarifa;
    }

    /**
     * Because String and Date overloads exist with the same name, a call like
     * setDataOcorrencia(null) does not compile without a cast.
     */
    public void setDataOcorrencia(Date dataOcorrencia) {
        this.dataOcorrencia = dataOcorrencia;
    }

    /**
     * This Date overload stores the value as given, with no parsing or shifting.
     */
    public void setDataCredito(Date dataCredito) {
        this.dataCredito = dataCredito;
    }

    /**
     * This direct Date setter pairs with the String overload below, which parses first.
     */
    public void setDataDebitoTarifa(Date dataDebitoTarifa) {
        this.dataDebitoTarifa = dataDebitoTarifa;
    }

    /**
     * This parses with the same utility as the other return-file dates, and nothing shifts the
     * result, unlike the reference date.
     */
    public void setDataDebitoTarifa(String dataDebitoTarifaStr) {
        this.dataDebitoTarifa = UtilityArquivoCnab.strToDateByFormatRetorno(dataDebitoTarifaStr);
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

    /**
     * The sequential record number stays a String, so any leading zeros from the file are kept.
     */
    public void setNrSequencialRegistro(String nrSequencialRegistro) {
        this.nrSequencialRegistro = nrSequencialRegistro;
    }

    public Short getRejeitado() {
        return rejeitado;
    }

    public void setRejeitado(Short rejeitado) {
        this.rejeitado = rejeitado;
    }

    public String getDvNossoNumero() {
        return dvNossoNumero;
    }

    public void setDvNossoNumero(String dvNossoNumero) {
        this.dvNossoNumero = dvNossoNumero;
    }

    public Date getDataReferenciaRetorno() {
        return dataReferenciaRetorno;
    }

    /**
     * This is the only String-only date setter, and there is no Date overload for the reference
     * date. The value is parsed first and then, if parsing yielded a date, moved forward one day.
     * For example, a parsed last day of a month is stored as the first day of the next month.
     */
    public void setDataReferenciaRetorno(String dataReferenciaRetorno) {
        this.dataReferenciaRetorno = UtilityArquivoCnab.strToDateByFormatRetorno(dataReferenciaRetorno);
        // the stored reference date is the day after the parsed one
        if (this.dataReferenciaRetorno != null) {
            // The null check keeps a missing or unparsed date as null instead of passing null to
            // ToolDate.nextDays.
            this.dataReferenciaRetorno = ToolDate.nextDays(this.dataReferenciaRetorno, 1);
        }
    }
}
