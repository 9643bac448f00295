/*
 * Holds one document header with its participant, codes, series, number, dates, amounts,
 * planoConta and an ObsFaturamento, plus the RegD590 lines that break the document down. Nothing
 * is computed or checked here; callers fill each field through its setter and read it back
 * unchanged. The line list is handed out by reference, so a builder can add to getLivrosFiscais()
 * directly, and because RegD590.equals matches on incidence, cfop and rate, contains or indexOf on
 * that list finds a line already present for the same combination so its amounts can be added to
 * it.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocod;

import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegD500 {

    private Long identificador;
    /**
     * A primitive long, so it reads 0 when never set, whereas identificador and every other
     * wrapper field start null.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * Integer rather than int: null until setNumeroDoc runs, and unboxing it before then throws
     * NullPointerException.
     */
    private Integer numeroDoc;
    /**
     * Both Date setters keep the caller's object itself, so changing that Date afterwards also
     * changes what this record returns.
     */
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * No amount here has a default, unlike the 0.0 starts in RegD590, so each reads null until its
     * setter runs.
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
     * Starts empty; setLivrosFiscais replaces it with the caller's list, and later adds through
     * getLivrosFiscais go into that replacement.
     */
    private List<RegD590> livrosFiscais = new ArrayList<RegD590>();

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

    public List<RegD590> getLivrosFiscais() {
        return livrosFiscais;
    }

    public void setLivrosFiscais(List<RegD590> livrosFiscais) {
        this.livrosFiscais = livrosFiscais;
    }

}
