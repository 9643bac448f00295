/*
 * Describes one document entry of block D: header values such as model, status, series, number,
 * dates and amounts, links to an ObsFaturamento and a Ctrc, and three child lists of RegD190,
 * RegD130 and RegD160 records. All state sits in plain fields reached through getters and setters,
 * with no checks or derived values, so callers may fill it in any order. Child lists start empty
 * and are handed out live, and setters store references exactly as given, null included.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blocod;

import selverio.model.vo.Ctrc;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegD100 {

    /**
     * Boxed Long, so it stays null until set, while idParticipante below is a primitive long that
     * defaults to 0 and can never be null.
     */
    private Long identificador;
    /**
     * An unset participant cannot be told apart from id 0, since both read back as 0.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * Long here, while RegD500 keeps its document number as Integer, so a value above 2147483647
     * fits this field but not that one.
     */
    private Long numeroDoc;
    private String chaveNfe;
    /**
     * java.util.Date is mutable and is stored and returned by reference, so changing a Date after
     * setting it changes this record as well.
     */
    private Date dataEmissao;
    private Date dataEntSaida;
    private String codTipoCTe;
    /**
     * Amounts are nullable Double with no default, unlike RegD190 and RegD590, which start their
     * totals at 0.0. Readers must handle null before unboxing, or a NullPointerException follows.
     */
    private Double valorDoc;
    private Double valorDesconto;
    private Double valorTotMercadorias;
    /**
     * Boxed Short, so null marks an unset value; no range check is done on what is stored.
     */
    private Short indicadorTipoFrete;
    private Double valorBCIcms;
    private Double valorICMS;
    private Double valorNaoTributado;
    private Long planoConta;
    private ObsFaturamento obsFaturamento;
    private Ctrc ctrc;

    /**
     * Child records of this document; each list starts empty and is shared with any caller of its
     * getter.
     */
    private List<RegD190> livrosFiscais = new ArrayList<RegD190>();
    private List<RegD130> registrosD130 = new ArrayList<RegD130>();
    private List<RegD160> registrosD160 = new ArrayList<RegD160>();

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Returns 0 when setIdParticipante was never called.
     */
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

    public List<RegD190> getLivrosFiscais() {
        return livrosFiscais;
    }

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
}
