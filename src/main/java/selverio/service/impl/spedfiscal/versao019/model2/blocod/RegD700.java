/*
 * Mutable holder for one document header with the same participant, code, series, number, date and
 * amount fields as RegD500. It adds a chaveNFe string and a finalidadeEmissao Short, and its lines
 * are RegD730 instances. The line list starts empty and every other reference field starts null.
 * RegD730 compares lines by incidence, CFOP and rate but hashes only incidence and CFOP. Lines
 * that differ only in rate can therefore sit together in a hash set keyed on them.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocod;

import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegD700 {

    //Cod Part
    //Cod Modelo
    //Cod Situacao Doc
    //Serie
    //Numero Doc
    //Data Emissao
    //Data Saida
    //Valor Documento
    //Valor Desconto
    //Valor Total Mercadorias
    //Valor Despesas Acessorias
    //Valor BC Icms
    //Valor Icms
    //Valor Pis
    //Valor Cofins
    //Cod Tipo Assinante
    private Long identificador;
    /**
     * Primitive, so it reads 0 when never set, and a null Long passed to its setter fails on
     * unboxing.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * Boxed Integer, so an unset number is null and unboxing it at a call site throws.
     */
    private Integer numeroDoc;
    /**
     * Both dates are stored as the caller's Date objects, so later changes to those objects show
     * through here.
     */
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * These amounts have no initialiser, so each reads null until set, unlike the zeroed amounts
     * of RegD730 lines.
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
    private List<RegD730> livrosFiscais;
    /**
     * Kept as the raw string passed in. No length or format check happens here.
     */
    private String chaveNFe;
    /**
     * Boxed Short, so it may be null, and unboxing it to a short at a call site throws when unset.
     */
    private Short finalidadeEmissao;

    // Contrutor
    public RegD700() {
        // The only work the constructor does, so getLivrosFiscais never returns null unless the
        // setter is later given null.
        this.livrosFiscais = new ArrayList<>();
    }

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
     * Returns the held list itself, so RegD730 lines added through it belong to this document. The
     * setter replaces it with the caller's list reference.
     */
    public List<RegD730> getLivrosFiscais() {
        return livrosFiscais;
    }

    public void setLivrosFiscais(List<RegD730> livrosFiscais) {
        this.livrosFiscais = livrosFiscais;
    }

    public String getChaveNFe() {
        return chaveNFe;
    }

    public void setChaveNFe(String chaveNFe) {
        this.chaveNFe = chaveNFe;
    }

    public Short getFinalidadeEmissao() {
        return finalidadeEmissao;
    }

    public void setFinalidadeEmissao(Short finalidadeEmissao) {
        this.finalidadeEmissao = finalidadeEmissao;
    }

}
