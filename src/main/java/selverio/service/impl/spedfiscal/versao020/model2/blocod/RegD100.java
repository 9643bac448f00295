/*
 * Mutable holder for one RegD100 document, with scalar header and total fields plus three child
 * lists: livrosFiscais of RegD190, registrosD130 and registrosD160. It also keeps Ctrc and
 * ObsFaturamento references exactly as given. Nothing here validates values or keeps totals in
 * step with the children. Callers fill it through setters and read it back. The child lists are
 * handed out live, so appending to them changes the record.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blocod;

import selverio.model.vo.Ctrc;
import selverio.model.vo.ObsFaturamento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegD100 {

    /**
     * Boxed identifier that is null when unset, unlike idParticipante, which is a primitive long
     * and reads 0 until set.
     */
    private Long identificador;
    private long idParticipante;
    private String codModDocFiscal;
    private String codSituacaoDoc;
    private String serie;
    /**
     * A Long, so document numbers past Integer.MAX_VALUE fit here, whereas RegC500 stores its
     * number as an Integer.
     */
    private Long numeroDoc;
    private String chaveNfe;
    private Date dataEmissao;
    private Date dataEntSaida;
    private String codTipoCTe;
    /**
     * All amounts are boxed Double and start null; none is derived from another field or from the
     * child lists.
     */
    private Double valorDoc;
    private Double valorDesconto;
    private Double valorTotMercadorias;
    /**
     * Null when unset; the class places no limit on which Short values are allowed.
     */
    private Short indicadorTipoFrete;
    private Double valorBCIcms;
    private Double valorICMS;
    private Double valorNaoTributado;
    private Long planoConta;
    private ObsFaturamento obsFaturamento;
    /**
     * Ctrc and ObsFaturamento are stored by reference, so later changes to those objects show
     * through this record.
     */
    private Ctrc ctrc;
    private String codMunicipioOrigem;
    private String codMunicipioDestino;
    /**
     * cfop is held once on the document as a single String, not per child line.
     */
    private String cfop;

    /**
     * Plain String with no format check; it is separate from chaveNfe, and nothing here ties the
     * two together.
     */
    private String chaveDocSubstituido;

    /**
     * Each child list starts empty, so its getter returns a non-null list unless a setter has been
     * given null.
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
	 * Returns the stored list itself, not a copy.
	 */
	public List<RegD190> getLivrosFiscais() {
		return livrosFiscais;
	}

	/**
	 * Replaces the reference, so the caller's list is then shared with this record.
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

	public String getChaveDocSubstituido() {
		return chaveDocSubstituido;
	}

	public void setChaveDocSubstituido(String chaveDocSubstituido) {
		this.chaveDocSubstituido = chaveDocSubstituido;
	}

}
