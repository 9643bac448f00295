/*
 * Carries one document entry of the block: identifiers, codes, dates, amounts, references to a
 * Ctrc and an ObsFaturamento, and three child lists of RegD190, RegD130 and RegD160 records.
 * Nothing here computes or validates anything; each value is set on its own and read back
 * unchanged. The constructor creates the three child lists empty, and their getters return those
 * same lists, so children are attached by adding to them. Every non-list field except
 * idParticipante is a reference and stays null until set.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blocod;

import selverio.model.vo.Ctrc;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegD100 {

    private Long identificador;
    /**
     * Primitive long, so an instance that was never set reads as 0 rather than null, and a caller
     * cannot tell an unset value from an id of 0.
     */
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * Long here, while RegD500 keeps its document number as Integer, so code that copies between
     * the two types must convert.
     */
    private Long numeroDoc;
    private String chaveNfe;
    private Date dataEmissao;
    private Date dataEntSaida;
    private String codTipoCTe;
    /**
     * The monetary amounts are Double wrappers with no default, so they start null; unboxing one
     * that was never set, in arithmetic or in a comparison with a primitive, throws
     * NullPointerException.
     */
    private Double valorDoc;
    private Double valorDesconto;
    private Double valorTotMercadorias;
    /**
     * Short wrapper, so null means no value was set.
     */
    private Short indicadorTipoFrete;
    private Double valorBCIcms;
    private Double valorICMS;
    private Double valorNaoTributado;
    private Long planoConta;
    /**
     * These model objects are held by reference exactly as passed, so changes made to them
     * elsewhere also show up through this record.
     */
    private ObsFaturamento obsFaturamento;
    private Ctrc ctrc;
    private String codMunicipioOrigem;
    private String codMunicipioDestino;
    private String cfop;

    /**
     * Child entries under this document. The list is named livrosFiscais but holds RegD190
     * records, whose amounts start at zero.
     */
    private List<RegD190> livrosFiscais;
    private List<RegD130> registrosD130;
    private List<RegD160> registrosD160;

    /**
     * Creating the child lists here means getLivrosFiscais, getRegistrosD130 and getRegistrosD160
     * never return null on a new instance.
     */
    public RegD100() {
        this.livrosFiscais = new ArrayList();
        this.registrosD130 = new ArrayList();
        this.registrosD160 = new ArrayList();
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

    /**
     * The parameter is a primitive long, so passing a null Long here throws NullPointerException
     * on unboxing.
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
     * Replaces the list wholesale, so entries added to the old list are not carried over; passing
     * null makes the getter return null.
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
