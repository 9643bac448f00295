/*
 * Holds one document row with its header, boxed amounts, an ObsFaturamento reference and a list of
 * RegC590 analytic rows. Three fields are primitives, so they read 0 until set and a zero value
 * can't be told from an unset one, while every other scalar starts null. The RegC590 list starts
 * empty and getRegC590 returns the live list, so rows are added through it; because RegC590
 * equality ignores amounts, list lookups such as indexOf find an existing row by its incidence,
 * CFOP and rate.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC500 {

    private Long identificador;
    /**
     * Primitive int: a new object reports 0, and setEntSaiNatOP cannot record an absent value.
     */
    private int entSaiNatOP;
    private int indTipoEmitente;
    /**
     * Primitive long defaulting to 0, unlike identificador above, which is a boxed Long that
     * starts null.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * Boxed Integer, unlike the primitive indicators above, so an unset number reads as null; a
     * caller that unboxes it into an int while it is unset throws NullPointerException.
     */
    private Integer numeroDoc;
    private String codConsumoEnergia;
    /**
     * Issue and entry or exit dates are kept separately, and nothing here makes one default to the
     * other.
     */
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * Document amounts are boxed, start null, and are not computed from the RegC590 rows; changing
     * the rows leaves them as they were.
     */
    private Double valorDoc;
    private Double valorDesconto;
    private Double valorDespAcessorias;
    private Double valorBCIcms;
    private Double valorICMS;
    private Double valorBCIcmsST;
    private Double valorIcmsST;
    private Double valorPis;
    private Double valorCofins;
    private String tipoLigacao;
    private String grupoTensao;
    /**
     * Reference to an object from another package; it starts null, and the setter stores the given
     * reference without copying it.
     */
    private ObsFaturamento obsFaturamento;

    /**
     * Starts as an empty ArrayList so rows can be added through getRegC590 on a new object;
     * setRegC590(null) makes later getters return null.
     */
    private List<RegC590> regC590 = new ArrayList<>();

    public int getEntSaiNatOP() {
        return entSaiNatOP;
    }

    public void setEntSaiNatOP(int entSaiNatOP) {
        this.entSaiNatOP = entSaiNatOP;
    }

    public int getIndTipoEmitente() {
        return indTipoEmitente;
    }

    public void setIndTipoEmitente(int indTipoEmitente) {
        this.indTipoEmitente = indTipoEmitente;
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

    public String getCodConsumoEnergia() {
        return codConsumoEnergia;
    }

    public void setCodConsumoEnergia(String codConsumoEnergia) {
        this.codConsumoEnergia = codConsumoEnergia;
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

    public Double getValorBCIcmsST() {
        return valorBCIcmsST;
    }

    public void setValorBCIcmsST(Double valorBCIcmsST) {
        this.valorBCIcmsST = valorBCIcmsST;
    }

    public Double getValorIcmsST() {
        return valorIcmsST;
    }

    public void setValorIcmsST(Double valorIcmsST) {
        this.valorIcmsST = valorIcmsST;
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

    public String getTipoLigacao() {
        return tipoLigacao;
    }

    public void setTipoLigacao(String tipoLigacao) {
        this.tipoLigacao = tipoLigacao;
    }

    public String getGrupoTensao() {
        return grupoTensao;
    }

    public void setGrupoTensao(String grupoTensao) {
        this.grupoTensao = grupoTensao;
    }

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public List<RegC590> getRegC590() {
        return regC590;
    }

    public void setRegC590(List<RegC590> regC590) {
        this.regC590 = regC590;
    }

    public ObsFaturamento getObsFaturamento() {
        return obsFaturamento;
    }

    public void setObsFaturamento(ObsFaturamento obsFaturamento) {
        this.obsFaturamento = obsFaturamento;
    }

}
