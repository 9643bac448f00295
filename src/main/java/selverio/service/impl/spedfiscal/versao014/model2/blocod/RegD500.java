/*
 * Mutable header for one document: participant, model and situation codes, series, number, dates,
 * totals and tax amounts, an account plan id, an ObsFaturamento and a list of RegD590 lines.
 * Callers build it with the no-argument constructor, fill it through setters, then append RegD590
 * entries to the list the getter returns. No field is validated or derived from another, and
 * totals such as valorDoc are never checked against the RegD590 amounts.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocod;

import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegD500 {

    private Long identificador;
    /**
     * Primitive long, unlike the other ids, so it reads 0 before being set instead of null.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * Boxed Integer: null until set, and unboxing it into an int at that point throws
     * NullPointerException.
     */
    private Integer numeroDoc;
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * All Double amounts here default to null, unlike the 0.0 defaults in RegD590, so a caller
     * summing them must handle null.
     */
    private Double valorDoc;
    private Double valorDesconto;
    private Double valorTotMercadorias;
    private Double valorDespAcessorias;
    private Double valorBCIcms;
    private Double valorICMS;
    private Double valorPis;
    private Double valorCofins;
    private String codTipoAssinante;
    private Long planoConta;
    private ObsFaturamento obsFaturamento;
    /**
     * Starts as an empty list; setLivrosFiscais replaces the reference, so a list passed in is
     * shared with the caller, not copied.
     */
    private List<RegD590> livrosFiscais = new ArrayList<>();

    /**
     * Only livrosFiscais gets a value; every other reference field stays null and idParticipante
     * stays 0.
     */
    public RegD500() {
    }

    public Long getIdentificador() {
        return this.identificador;
    }

    /**
     * The parameter is named idNota but is stored as the identificador unchanged.
     */
    public void setIdentificador(Long idNota) {
        this.identificador = idNota;
    }

    /**
     * Returns 0 when never set, so an unset participant cannot be told apart from an id of 0.
     */
    public long getIdParticipante() {
        return this.idParticipante;
    }

    public void setIdParticipante(long idParticipante) {
        this.idParticipante = idParticipante;
    }

    public String getCodModDocFiscal() {
        return this.codModDocFiscal;
    }

    public void setCodModDocFiscal(String codModDocFiscal) {
        this.codModDocFiscal = codModDocFiscal;
    }

    public String getCodSituacaoDoc() {
        return this.codSituacaoDoc;
    }

    public void setCodSituacaoDoc(String codSituacaoDoc) {
        this.codSituacaoDoc = codSituacaoDoc;
    }

    public String getSerie() {
        return this.serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Integer getNumeroDoc() {
        return this.numeroDoc;
    }

    public void setNumeroDoc(Integer numeroDoc) {
        this.numeroDoc = numeroDoc;
    }

    public Date getDataEmissao() {
        return this.dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Date getDataEntSaida() {
        return this.dataEntSaida;
    }

    public void setDataEntSaida(Date dataEntSaida) {
        this.dataEntSaida = dataEntSaida;
    }

    public Double getValorDoc() {
        return this.valorDoc;
    }

    public void setValorDoc(Double valorDoc) {
        this.valorDoc = valorDoc;
    }

    public Double getValorDesconto() {
        return this.valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Double getValorTotMercadorias() {
        return this.valorTotMercadorias;
    }

    public void setValorTotMercadorias(Double valorTotMercadorias) {
        this.valorTotMercadorias = valorTotMercadorias;
    }

    public Double getValorDespAcessorias() {
        return this.valorDespAcessorias;
    }

    public void setValorDespAcessorias(Double valorDespAcessorias) {
        this.valorDespAcessorias = valorDespAcessorias;
    }

    public Double getValorBCIcms() {
        return this.valorBCIcms;
    }

    public void setValorBCIcms(Double valorBCIcms) {
        this.valorBCIcms = valorBCIcms;
    }

    public Double getValorICMS() {
        return this.valorICMS;
    }

    public void setValorICMS(Double valorICMS) {
        this.valorICMS = valorICMS;
    }

    public Double getValorPis() {
        return this.valorPis;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    public Double getValorCofins() {
        return this.valorCofins;
    }

    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }

    public String getCodTipoAssinante() {
        return this.codTipoAssinante;
    }

    public void setCodTipoAssinante(String codTipoAssinante) {
        this.codTipoAssinante = codTipoAssinante;
    }

    public Long getPlanoConta() {
        return this.planoConta;
    }

    public void setPlanoConta(Long planoConta) {
        this.planoConta = planoConta;
    }

    public ObsFaturamento getObsFaturamento() {
        return obsFaturamento;
    }

    public void setObsFaturamento(ObsFaturamento obsFaturamento) {
        this.obsFaturamento = obsFaturamento;
    }

    /**
     * Returns the live list, so adding to it changes this object directly; it is null only if the
     * setter was given null.
     */
    public List<RegD590> getLivrosFiscais() {
        return this.livrosFiscais;
    }

    public void setLivrosFiscais(List<RegD590> livrosFiscais) {
        this.livrosFiscais = livrosFiscais;
    }

}
