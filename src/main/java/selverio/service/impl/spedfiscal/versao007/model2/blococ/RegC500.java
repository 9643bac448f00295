/*
 * Holds the data of one document header in plain fields, together with the list of RegC590 lines
 * that belong to it. Every member is a getter or setter with no checks or conversions, so whatever
 * a caller stores comes back unchanged, and any reference field may be null. The child list starts
 * empty, and its getter hands out that same list object, so code that builds a record can append
 * lines directly instead of calling the setter. No method depends on another being called first.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC500 {

    private Long identificador;
    /**
     * Primitive int, so it reads 0 until set and cannot tell an unset value from a stored 0.
     */
    private int entSaiNatOP;
    private int indTipoEmitente;
    /**
     * Primitive long defaulting to 0, unlike identificador, which stays null until a setter stores
     * a value.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * A wrapper, so an unset number is null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer numeroDoc;
    private String codConsumoEnergia;
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * The amounts from here to valorCofins are Double wrappers with no initial value, so each is
     * null until set, unlike the matching amounts in RegC590, which start at 0.0. Arithmetic that
     * unboxes them needs a value stored first.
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
     * Reference to a billing observation object, kept as given; no method here reads it.
     */
    private ObsFaturamento obsFaturamento;
    /**
     * Starts as an empty ArrayList, so getRegC590 returns null only if setRegC590 was given null.
     */
    private List<RegC590> regC590 = new ArrayList<RegC590>();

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

    /**
     * Returns the held list itself, so adding a RegC590 through it changes this record.
     */
    public List<RegC590> getRegC590() {
        return regC590;
    }

    /**
     * Replaces the whole list; lines added earlier through the old list no longer belong to this
     * record.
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
