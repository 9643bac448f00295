package selverio.service.impl.spedfiscal.versao004.model2.blococ;

import selverio.model.vo.ObsFaturamento;

import java.util.Date;
import java.util.List;

/**
 * Holds one C500 document together with its RegC590 summary rows. The int and long fields default
 * to 0 rather than null, so an unset participant id cannot be told apart from an id of 0.
 */
public class RegC500 {

    /**
     * The identifier is a boxed Long and may be null. Unlike idParticipante, it has no 0 default.
     */
    private Long identificador;
    /**
     * The entry or exit indicator and the emitter-type indicator are plain ints. Their codes are
     * decided by the code that fills them, and nothing here checks the range.
     */
    private int entSaiNatOP;
    private int indTipoEmitente;
    /**
     * A primitive long, so setting it never takes null and reading it never throws.
     */
    private long idParticipante;
    private String codModDocFiscal;
    /**
     * The situation code is a String, so any leading zeros are kept as given.
     */
    private String codSituacaoDoc;
    private String serie;
    /**
     * The document number is an Integer and is limited to the int range. The coupon number in
     * RegC460 is a Long.
     */
    private Integer numeroDoc;
    private String codConsumoEnergia;
    /**
     * The issue date and the entry or exit date are separate fields and may differ; either may be
     * null.
     */
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * All monetary fields are boxed Doubles with no default. Code that sums them must treat null
     * first.
     */
    private Double valorDoc;
    private Double valorDesconto;
    private Double valorDespAcessorias;
    /**
     * The ICMS base and ICMS value are stored separately from the ST base and ST value. Nothing
     * here adds them up.
     */
    private Double valorBCIcms;
    private Double valorICMS;
    private Double valorBCIcmsST;
    private Double valorIcmsST;
    private Double valorPis;
    private Double valorCofins;
    /**
     * The connection type and voltage group are free Strings, stored without any check.
     */
    private String tipoLigacao;
    private String grupoTensao;

    /**
     * The billing observation object is held by reference. This class neither copies nor changes
     * it.
     */
    private ObsFaturamento obsFaturamento;

    /**
     * Summary rows, or null when none have been set. Matching rows by RegC590.equals depends on
     * incidence, CFOP and rate only.
     */
    private List<RegC590> regC590;

    /**
     * @return the entSaiNatOP
     */
    public int getEntSaiNatOP() {
        return entSaiNatOP;
    }

    /**
     * @param entSaiNatOP the entSaiNatOP to set
     */
    public void setEntSaiNatOP(int entSaiNatOP) {
        this.entSaiNatOP = entSaiNatOP;
    }

    /**
     * @return the indTipoEmitente
     */
    public int getIndTipoEmitente() {
        return indTipoEmitente;
    }

    /**
     * @param indTipoEmitente the indTipoEmitente to set
     */
    public void setIndTipoEmitente(int indTipoEmitente) {
        this.indTipoEmitente = indTipoEmitente;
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
     * @return the codConsumoEnergia
     */
    public String getCodConsumoEnergia() {
        return codConsumoEnergia;
    }

    /**
     * @param codConsumoEnergia the codConsumoEnergia to set
     */
    public void setCodConsumoEnergia(String codConsumoEnergia) {
        this.codConsumoEnergia = codConsumoEnergia;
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
     * @return the valorBCIcmsST
     */
    public Double getValorBCIcmsST() {
        return valorBCIcmsST;
    }

    /**
     * @param valorBCIcmsST the valorBCIcmsST to set
     */
    public void setValorBCIcmsST(Double valorBCIcmsST) {
        this.valorBCIcmsST = valorBCIcmsST;
    }

    /**
     * @return the valorIcmsST
     */
    public Double getValorIcmsST() {
        return valorIcmsST;
    }

    /**
     * @param valorIcmsST the valorIcmsST to set
     */
    public void setValorIcmsST(Double valorIcmsST) {
        this.valorIcmsST = valorIcmsST;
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
     * @return the tipoLigacao
     */
    public String getTipoLigacao() {
        return tipoLigacao;
    }

    /**
     * @param tipoLigacao the tipoLigacao to set
     */
    public void setTipoLigacao(String tipoLigacao) {
        this.tipoLigacao = tipoLigacao;
    }

    /**
     * @return the grupoTensao
     */
    public String getGrupoTensao() {
        return grupoTensao;
    }

    /**
     * @param grupoTensao the grupoTensao to set
     */
    public void setGrupoTensao(String grupoTensao) {
        this.grupoTensao = grupoTensao;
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
     * @return the regC590
     */
    public List<RegC590> getRegC590() {
        return regC590;
    }

    /**
     * @param regC590 the regC590 to set
     */
    public void setRegC590(List<RegC590> regC590) {
        this.regC590 = regC590;
    }

    /**
     * @return the obsFaturamento
     */
    public ObsFaturamento getObsFaturamento() {
        return obsFaturamento;
    }

    /**
     * @param obsFaturamento the obsFaturamento to set
     */
    public void setObsFaturamento(ObsFaturamento obsFaturamento) {
        this.obsFaturamento = obsFaturamento;
    }

}
