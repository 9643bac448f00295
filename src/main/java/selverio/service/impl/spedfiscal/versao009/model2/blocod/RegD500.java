/*
 * Holds one document record as a mutable bean: a participant id, codModDocFiscal and
 * codSituacaoDoc codes, a series and number, issue and entry/exit dates, a set of monetary totals,
 * a codTipoAssinante code, a planoConta id, an ObsFaturamento and a list of RegD590 child entries.
 * Code elsewhere fills it through the setters and reads it back through the getters. Nothing here
 * computes or checks a value, so the totals are stored exactly as given and are not reconciled
 * with the child entries.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blocod;

import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegD500 {

    private Long identificador;
    /**
     * This id is a primitive long, unlike the other ids, so an unset participant reads as 0 rather
     * than null. Passing a null Long to setIdParticipante throws NullPointerException when it is
     * unboxed.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    private Integer numeroDoc;
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * The numeric and date fields are wrapper types with no initializer, so each stays null until
     * it is set, and callers that unbox or format them must handle null.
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
     * The list starts as an empty ArrayList, so a new record can take children through
     * getLivrosFiscais().add(...) without calling the setter. RegD590.equals compares only
     * incidenciaIcms, cfop and aliquotaIcms, so contains or indexOf on this list finds an entry
     * that matches on those three fields whatever its amounts are.
     */
    private List<RegD590> livrosFiscais = new ArrayList<>();

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public long getIdParticipante() {
        return idParticipante;
    }

    public void setIdParticipante(long idParticipante) {
        this.idParticipante = idParticipante;
    }

    public String getCodModDocFiscal() {
        return codModDocFiscal;
    }

    public void setCodModDocFiscal(String codModDocFiscal) {
        this.codModDocFiscal = codModDocFiscal;
    }

    public String getCodSituacaoDoc() {
        return codSituacaoDoc;
    }

    public void setCodSituacaoDoc(String codSituacaoDoc) {
        this.codSituacaoDoc = codSituacaoDoc;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Integer getNumeroDoc() {
        return numeroDoc;
    }

    public void setNumeroDoc(Integer numeroDoc) {
        this.numeroDoc = numeroDoc;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Date getDataEntSaida() {
        return dataEntSaida;
    }

    public void setDataEntSaida(Date dataEntSaida) {
        this.dataEntSaida = dataEntSaida;
    }

    public Double getValorDoc() {
        return valorDoc;
    }

    public void setValorDoc(Double valorDoc) {
        this.valorDoc = valorDoc;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Double getValorTotMercadorias() {
        return valorTotMercadorias;
    }

    public void setValorTotMercadorias(Double valorTotMercadorias) {
        this.valorTotMercadorias = valorTotMercadorias;
    }

    public Double getValorDespAcessorias() {
        return valorDespAcessorias;
    }

    public void setValorDespAcessorias(Double valorDespAcessorias) {
        this.valorDespAcessorias = valorDespAcessorias;
    }

    public Double getValorBCIcms() {
        return valorBCIcms;
    }

    public void setValorBCIcms(Double valorBCIcms) {
        this.valorBCIcms = valorBCIcms;
    }

    public Double getValorICMS() {
        return valorICMS;
    }

    public void setValorICMS(Double valorICMS) {
        this.valorICMS = valorICMS;
    }

    public Double getValorPis() {
        return valorPis;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    public Double getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }

    public String getCodTipoAssinante() {
        return codTipoAssinante;
    }

    public void setCodTipoAssinante(String codTipoAssinante) {
        this.codTipoAssinante = codTipoAssinante;
    }

    public Long getPlanoConta() {
        return planoConta;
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
     * Returns the live list, not a copy, so the caller's additions or removals change this record.
     */
    public List<RegD590> getLivrosFiscais() {
        return livrosFiscais;
    }

    /**
     * Replaces the list reference outright, so the caller's list is then shared with this record.
     * Passing null makes getLivrosFiscais return null.
     */
    public void setLivrosFiscais(List<RegD590> livrosFiscais) {
        this.livrosFiscais = livrosFiscais;
    }
    
    

}
