/*
 * Represents one fiscal document as a mutable bean: direction and issuer indicators, participant
 * id, model, situation, series and number, consumption code, dates, the document, discount,
 * expense and tax amounts, connection type, voltage group, a billing note object and its RegC590
 * lines. Getters and setters pass references in and out without checks. Three fields are
 * primitives and read 0 when never set, while every other field reads null.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blococ;

import selverio.model.vo.ObsFaturamento;

import java.util.Date;
import java.util.List;

public class RegC500 {

    private Long identificador;
    /**
     * An int, so an unset document reports 0 here, and a caller cannot tell an unset value from an
     * explicit 0.
     */
    private int entSaiNatOP;
    /**
     * Like entSaiNatOP, this is primitive, defaults to 0 and has no way to mark it absent.
     */
    private int indTipoEmitente;
    /**
     * A primitive long, so it is 0 until set. Passing a null Long to setIdParticipante throws a
     * NullPointerException on unboxing.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * A boxed Integer, unlike the Long number in RegC460, so document numbers above 2147483647
     * cannot be held here.
     */
    private Integer numeroDoc;
    private String codConsumoEnergia;
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * The amount fields from here on are Doubles with no default, unlike the zero-initialised
     * amounts in RegC590. A field never set reads null rather than 0, so code that sums them must
     * handle null.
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
     * Taken from the shared model value objects; this class only stores the reference and never
     * reads it.
     */
    private ObsFaturamento obsFaturamento;
    /**
     * Null until setRegC590 runs. The getter returns the same list object, so lines added through
     * it modify this document directly.
     */
    private List<RegC590> regC590;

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
