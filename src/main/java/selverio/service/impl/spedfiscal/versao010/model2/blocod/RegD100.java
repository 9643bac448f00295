/*
 * A mutable record for one document under block D. It holds the document's header values and three
 * child lists: RegD190 lines, RegD130 entries and RegD160 entries. It also links to an
 * ObsFaturamento and a Ctrc object from the value-object model. The class does no calculation or
 * checking, and each field is read and written only through its getter and setter. Any rule about
 * which values must be set therefore lives in the code that fills the record.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blocod;

import selverio.model.vo.Ctrc;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegD100 {

    private Long identificador;
    /**
     * idParticipante is a primitive long, so an unset record reports 0 rather than null. This
     * differs from identificador and the other wrapper fields, which read null until set.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    private Long numeroDoc;
    private String chaveNfe;
    private Date dataEmissao;
    private Date dataEntSaida;
    private String codTipoCTe;
    /**
     * The amount fields are Double wrappers with no initial value. Each stays null until set, and
     * auto-unboxing one before that throws NullPointerException.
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
     * ObsFaturamento and Ctrc are held by reference: the object a setter receives is the one its
     * getter returns. Later changes to that object show through this record.
     */
    private ObsFaturamento obsFaturamento;
    private Ctrc ctrc;

    /**
     * The child lists start empty so a caller can add to them through the getters without a null
     * check. The getters return these same list instances, so changes made through them show up in
     * the record.
     */
    private List<RegD190> livrosFiscais = new ArrayList<>();
    private List<RegD130> registrosD130 = new ArrayList<>();
    private List<RegD160> registrosD160 = new ArrayList<>();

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

    /**
     * numeroDoc is a Long here, while RegD500 stores its number as an Integer. Code that moves a
     * number between the two types must convert it.
     */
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

    /**
     * Replaces the list reference rather than copying into it. The list passed in is then shared
     * with the caller, and null is stored as given.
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

}
