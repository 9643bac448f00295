/*
 * Mutable bean for one document entry with CT-e and freight fields. It holds header data
 * (participant, model, status, series, number, access key, dates), value totals, ICMS base and
 * amount, a non-taxed value, an account, an ObsFaturamento, a Ctrc, origin and destination
 * municipality codes and a CFOP. It owns three child lists, RegD190 lines as livrosFiscais plus
 * RegD130 and RegD160, each created empty by the constructor and exposed live through its getter.
 * Nothing is computed or checked here; values are stored as given.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blocod;

import selverio.model.vo.Ctrc;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegD100 {

    /**
     * This is a nullable Long, unlike idParticipante, which is a primitive long and reads 0 when
     * never set.
     */
    private Long identificador;
    private long idParticipante;
    private String codModDocFiscal;
    // 00 – Documento regular
    // 01 – Escrituração extemporânea de documento regular
    // 02 – Documento cancelado
    // 03 – Escrituração extemporânea de documento cancelado
    // 04 – NF-e ou CT-e - denegada
    // 05 – NF-e ou CT-e – Numeração inutilizada
    // 06 – Documento Fiscal Complementar
    // 07 – Escrituração extemporânea de documento complementar
    // 08 – Documento Fiscal emitido com base em Regime Especial ou Norma Específica
    private String codSituacaoDoc;
    private String serie;
    /**
     * This is a Long here, while RegC500 uses an Integer for its number; it is null until set.
     */
    private Long numeroDoc;
    /**
     * The access key is stored as a String with no length or format check.
     */
    private String chaveNfe;
    private Date dataEmissao;
    private Date dataEntSaida;
    /**
     * Because the type is a String, callers must compare against "0", not 0.
     */
    private String codTipoCTe; //0 - CT-e Normal
    //1 - CT-e de Complementação de Valores
    //2 - CT-e de Anulação
    private Double valorDoc;
    private Double valorDesconto;
    private Double valorTotMercadorias;

    /**
     * Because this is a Short wrapper, null (not set) is distinct from code 0. Compare with
     * intValue() or Short.valueOf, since equals(9) boxes 9 to an Integer and returns false.
     */
    private Short indicadorTipoFrete;//0 - Por conta do emitente; 1 - Por conta do participante
    //2 - Por conta de terceiros; 9 - Sem frete;

    private Double valorBCIcms;
    private Double valorICMS;
    private Double valorNaoTributado;
    /**
     * planoConta is a nullable Long, so it stays null until set.
     */
    private Long planoConta;
    private ObsFaturamento obsFaturamento;

    /**
     * The Ctrc is kept by reference, and none of its values are copied into the fields above, so
     * those fields stay independent of it.
     */
    private Ctrc ctrc;
    private String codMunicipioOrigem;
    private String codMunicipioDestino;
    private String cfop;

    /**
     * These child collections are owned by this entry, and livrosFiscais holds its RegD190 summary
     * lines.
     */
    private List<RegD190> livrosFiscais;
    private List<RegD130> registrosD130;
    private List<RegD160> registrosD160;

    /**
     * Creates the three child lists empty so callers can add to them through the getters without a
     * null check; every other reference field starts null.
     */
    public RegD100() {
        livrosFiscais = new ArrayList<RegD190>();
        registrosD130 = new ArrayList<RegD130>();
        registrosD160 = new ArrayList<RegD160>();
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

    public Long getNumeroDoc() {
        return numeroDoc;
    }

    public void setNumeroDoc(Long numeroDoc) {
        this.numeroDoc = numeroDoc;
    }

    public String getChaveNfe() {
        return chaveNfe;
    }

    public void setChaveNfe(String chaveNfe) {
        this.chaveNfe = chaveNfe;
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

    public String getCodTipoCTe() {
        return codTipoCTe;
    }

    public void setCodTipoCTe(String codTipoCTe) {
        this.codTipoCTe = codTipoCTe;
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

    public Short getIndicadorTipoFrete() {
        return indicadorTipoFrete;
    }

    public void setIndicadorTipoFrete(Short indicadorTipoFrete) {
        this.indicadorTipoFrete = indicadorTipoFrete;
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

    public Double getValorNaoTributado() {
        return valorNaoTributado;
    }

    public void setValorNaoTributado(Double valorNaoTributado) {
        this.valorNaoTributado = valorNaoTributado;
    }

    /**
     * Returns the live list, so lines added through it become part of this entry.
     */
    public List<RegD190> getLivrosFiscais() {
        return livrosFiscais;
    }

    /**
     * Replaces the list with the given reference, without copying it and without rejecting null.
     */
    public void setLivrosFiscais(List<RegD190> livrosFiscais) {
        this.livrosFiscais = livrosFiscais;
    }

    public List<RegD130> getRegistrosD130() {
        return registrosD130;
    }

    public void setRegistrosD130(List<RegD130> registrosD130) {
        this.registrosD130 = registrosD130;
    }

    public List<RegD160> getRegistrosD160() {
        return registrosD160;
    }

    public void setRegistrosD160(List<RegD160> registrosD160) {
        this.registrosD160 = registrosD160;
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

    public Ctrc getCtrc() {
        return ctrc;
    }

    public void setCtrc(Ctrc ctrc) {
        this.ctrc = ctrc;
    }

    public String getCodMunicipioOrigem() {
        return codMunicipioOrigem;
    }

    public void setCodMunicipioOrigem(String codMunicipioOrigem) {
        this.codMunicipioOrigem = codMunicipioOrigem;
    }

    public String getCodMunicipioDestino() {
        return codMunicipioDestino;
    }

    public void setCodMunicipioDestino(String codMunicipioDestino) {
        this.codMunicipioDestino = codMunicipioDestino;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }
}
