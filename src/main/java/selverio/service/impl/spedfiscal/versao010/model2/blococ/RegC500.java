/*
 * Mutable bean for one document header: direction and issuer indicators, participant id, model,
 * situation, series and number, a consumption code, emission and entry/exit dates, Double money
 * fields for value, discount, accessory expenses, ICMS and ICMS-ST bases and amounts, PIS and
 * COFINS, two text codes, an ObsFaturamento reference and a list of RegC590 lines. Values go in
 * through setters and come back through getters. The RegC590 list starts empty, so lines can be
 * appended through getRegC590 right after construction.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC500 {

    private Long identificador;
    /**
     * entSaiNatOP, indTipoEmitente and idParticipante are primitives, so an unset instance reports
     * 0 for them, not null, and a reader cannot tell 0 from never set.
     */
    private int entSaiNatOP;
    private int indTipoEmitente;
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * An Integer, narrower than the Long that RegC460 uses; values above 2147483647 cannot be held
     * here.
     */
    private Integer numeroDoc;
    private String codConsumoEnergia;
    /**
     * Two separate dates; nothing here requires dataEntSaida to fall on or after dataEmissao, and
     * both are null until set.
     */
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * The money fields are Double, so sums built from them can carry binary rounding; for example,
     * 0.1 + 0.2 gives 0.30000000000000004.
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
     * Stored as given and null until set.
     */
    private ObsFaturamento obsFaturamento;
    /**
     * Because RegC590 defines equals on incidenciaIcms, cfop and aliquotaIcms, List.contains or
     * indexOf on this list matches any line with those three values, whatever its amounts.
     */
    private List<RegC590> regC590 = new ArrayList<RegC590>();

    public RegC500() {
    }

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

    /**
     * Takes a primitive long, so passing a null Long unboxes and throws NullPointerException.
     */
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

    /**
     * Keeps the given list reference instead of copying it, so later changes to that list show up
     * in this record.
     */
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
