package selverio.service.impl.spedfiscal.versao008.model2.blocod;

import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Data holder for one D500 record. It carries identifiers, codes, dates and monetary totals, plus
 * the list of RegD590 entries that belong to it.
 */
public class RegD500 {

    private Long identificador;
    /**
     * This is a primitive long, so it is never null and defaults to 0 when no value is set. Every
     * other identifier in this class is a nullable Long.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    private Integer numeroDoc;
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * The monetary fields are boxed Double with no default, so any of them may be null until set.
     * Callers must check for null before unboxing or doing arithmetic.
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
    /**
     * This holds only an identifier as a Long, while RegH010 keeps the full PlanoConta object.
     */
    private Long planoConta;
    private ObsFaturamento obsFaturamento;
    /**
     * This list starts empty, so a fresh record has no RegD590 entries but never a null list.
     */
    private List<RegD590> livrosFiscais;

    public RegD500() {
        // Starting with an empty list lets callers add RegD590 entries right away without a null
        // check.
        livrosFiscais = new ArrayList<RegD590>();
    }

    public List<RegD590> getLivrosFiscais() {
        // This returns the live list, not a copy. Adding to the returned list changes this record.
        return livrosFiscais;
    }

    /**
     * This replaces the list reference itself. Passing null here undoes the non-null guarantee
     * made by the constructor.
     */
    public void setLivrosFiscais(List<RegD590> livrosFiscais) {
        this.livrosFiscais = livrosFiscais;
    }

    public ObsFaturamento getObsFaturamento() {
        return obsFaturamento;
    }

    public void setObsFaturamento(ObsFaturamento obsFaturamento) {
        this.obsFaturamento = obsFaturamento;
    }

    /**
     * @return the identificador
     */
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * @param identificador the identificador to set
     */
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * @return the idParticipante
     */
    public long getIdParticipante() {
        return idParticipante;
    }

    /**
     * @param idParticipante the idParticipante to set
     */
    public void setIdParticipante(long idParticipante) {
        this.idParticipante = idParticipante;
    }

    /**
     * @return the codModDocFiscal
     */
    public String getCodModDocFiscal() {
        return codModDocFiscal;
    }

    /**
     * @param codModDocFiscal the codModDocFiscal to set
     */
    public void setCodModDocFiscal(String codModDocFiscal) {
        this.codModDocFiscal = codModDocFiscal;
    }

    /**
     * @return the codSituacaoDoc
     */
    public String getCodSituacaoDoc() {
        return codSituacaoDoc;
    }

    /**
     * @param codSituacaoDoc the codSituacaoDoc to set
     */
    public void setCodSituacaoDoc(String codSituacaoDoc) {
        this.codSituacaoDoc = codSituacaoDoc;
    }

    /**
     * @return the serie
     */
    public String getSerie() {
        return serie;
    }

    /**
     * @param serie the serie to set
     */
    public void setSerie(String serie) {
        this.serie = serie;
    }

    /**
     * @return the numeroDoc
     */
    public Integer getNumeroDoc() {
        return numeroDoc;
    }

    /**
     * @param numeroDoc the numeroDoc to set
     */
    public void setNumeroDoc(Integer numeroDoc) {
        this.numeroDoc = numeroDoc;
    }

    /**
     * @return the dataEmissao
     */
    public Date getDataEmissao() {
        return dataEmissao;
    }

    /**
     * @param dataEmissao the dataEmissao to set
     */
    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    /**
     * @return the dataEntSaida
     */
    public Date getDataEntSaida() {
        return dataEntSaida;
    }

    /**
     * @param dataEntSaida the dataEntSaida to set
     */
    public void setDataEntSaida(Date dataEntSaida) {
        this.dataEntSaida = dataEntSaida;
    }

    /**
     * @return the valorDoc
     */
    public Double getValorDoc() {
        return valorDoc;
    }

    /**
     * @param valorDoc the valorDoc to set
     */
    public void setValorDoc(Double valorDoc) {
        this.valorDoc = valorDoc;
    }

    /**
     * @return the valorDesconto
     */
    public Double getValorDesconto() {
        return valorDesconto;
    }

    /**
     * @param valorDesconto the valorDesconto to set
     */
    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    /**
     * @return the valorTotMercadorias
     */
    public Double getValorTotMercadorias() {
        return valorTotMercadorias;
    }

    /**
     * @param valorTotMercadorias the valorTotMercadorias to set
     */
    public void setValorTotMercadorias(Double valorTotMercadorias) {
        this.valorTotMercadorias = valorTotMercadorias;
    }

    /**
     * @return the valorDespAcessorias
     */
    public Double getValorDespAcessorias() {
        return valorDespAcessorias;
    }

    /**
     * @param valorDespAcessorias the valorDespAcessorias to set
     */
    public void setValorDespAcessorias(Double valorDespAcessorias) {
        this.valorDespAcessorias = valorDespAcessorias;
    }

    /**
     * @return the valorBCIcms
     */
    public Double getValorBCIcms() {
        return valorBCIcms;
    }

    /**
     * @param valorBCIcms the valorBCIcms to set
     */
    public void setValorBCIcms(Double valorBCIcms) {
        this.valorBCIcms = valorBCIcms;
    }

    /**
     * @return the valorICMS
     */
    public Double getValorICMS() {
        return valorICMS;
    }

    /**
     * @param valorICMS the valorICMS to set
     */
    public void setValorICMS(Double valorICMS) {
        this.valorICMS = valorICMS;
    }

    /**
     * @return the valorPis
     */
    public Double getValorPis() {
        return valorPis;
    }

    /**
     * @param valorPis the valorPis to set
     */
    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    /**
     * @return the valorCofins
     */
    public Double getValorCofins() {
        return valorCofins;
    }

    /**
     * @param valorCofins the valorCofins to set
     */
    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }

    /**
     * @return the codTipoAssinante
     */
    public String getCodTipoAssinante() {
        return codTipoAssinante;
    }

    /**
     * @param codTipoAssinante the codTipoAssinante to set
     */
    public void setCodTipoAssinante(String codTipoAssinante) {
        this.codTipoAssinante = codTipoAssinante;
    }

    /**
     * @return the planoConta
     */
    public Long getPlanoConta() {
        return planoConta;
    }

    /**
     * @param planoConta the planoConta to set
     */
    public void setPlanoConta(Long planoConta) {
        this.planoConta = planoConta;
    }
}
