/*
 * Describes one document header, linking a participant id, document codes, dates and totals to the
 * Ctrc and ObsFaturamento objects it holds. It also has three child lists: RegD190 lines in
 * livrosFiscais, plus RegD130 and RegD160 records. The constructor creates the three lists empty
 * and their getters return the stored lists, so a builder adds children in place after filling the
 * header. Nothing here checks or derives values, and each setter stores what it receives.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blocod;

import selverio.model.vo.Ctrc;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegD100 {

    private Long identificador;
    /**
     * idParticipante is a primitive long, so an unset header reads 0 rather than null, while
     * identificador, numeroDoc and planoConta are Long and read null until set.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * numeroDoc is a Long here while RegC500 keeps its numeroDoc as an Integer, so code shared
     * between the two must convert.
     */
    private Long numeroDoc;
    private String chaveNfe;
    private Date dataEmissao;
    private Date dataEntSaida;
    private String codTipoCTe;
    /**
     * All amount fields are Double with no initializer and stay null until set, so adding to one
     * before that throws NullPointerException on unboxing.
     */
    private Double valorDoc;
    private Double valorDesconto;
    private Double valorTotMercadorias;
    private Short indicadorTipoFrete;
    private Double valorBCIcms;
    private Double valorICMS;
    private Double valorNaoTributado;
    private Long planoConta;
    /**
     * Both references are stored as given, so the header shares the same ObsFaturamento and Ctrc
     * objects with any other holder.
     */
    private ObsFaturamento obsFaturamento;
    private Ctrc ctrc;
    /**
     * These three codes are kept as strings with no format check.
     */
    private String codMunicipioOrigem;
    private String codMunicipioDestino;
    private String cfop;

    /**
     * livrosFiscais holds RegD190 lines, and RegD190 does not override equals, so unlike RegC590
     * lines, contains or indexOf only find the same object and merging lines by cfop and rate
     * needs explicit field comparison.
     */
    private List<RegD190> livrosFiscais;
    private List<RegD130> registrosD130;
    private List<RegD160> registrosD160;

    /**
     * Creating the child lists up front lets a builder call add on each getter's result without a
     * null check.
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
     * Returns the live list, not a copy.
     */
    public List<RegD190> getLivrosFiscais() {
        return livrosFiscais;
    }

    /**
     * Replaces the reference outright, and passing null makes later getters return null, so code
     * that adds lines would then fail.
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

    /**
     * cfop is kept on the header as well as on each RegD190 line, and nothing here keeps the two
     * in step.
     */
    public void setCfop(String cfop) {
        this.cfop = cfop;
    }
}
