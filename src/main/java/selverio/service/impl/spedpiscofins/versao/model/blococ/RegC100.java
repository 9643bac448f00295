/*
 * Carries one fiscal document header: codes, series and number, key, dates, totals and tax
 * amounts, plus child lists of item lines, observations, referenced processes and import
 * operations. It is a plain holder that returns values unchanged. It computes no totals from the
 * items and never checks header amounts against the sum of the RegC170 lines. Primitive fields
 * default to 0 and wrapper fields to null, so a reader cannot tell an unset int indicator from a
 * set 0, but can tell an unset Double amount by its null.
 */
package selverio.service.impl.spedpiscofins.versao.model.blococ;

import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC110;

import java.util.Date;
import java.util.List;

public class RegC100 {

	/**
	 * Boxed Long, null until set. Compare it with equals, not ==, because two Long objects with
	 * the same value can be distinct references outside the small cached range.
	 */
	private Long identificador;
	/**
	 * The int indicators here and below (entSaiNatOP, tipoFrete, indTipoEmitente,
	 * indTipoPagamento, indicadorTipoFrete) default to 0, and that cannot be told apart from an
	 * explicit 0.
	 */
	private int entSaiNatOP;
	private int tipoFrete;
	private int indTipoEmitente;
	/**
	 * Primitive long, so a header whose participant was never set reads 0, not null. Code that
	 * looks up a participant by this id must decide what 0 means.
	 */
	private long idParticipante;
	private String codModDocFiscal;
	private String codSituacaoDoc;
	private String serie;
	/**
	 * Integer, null until set. Unboxing it into an int for formatting or arithmetic throws
	 * NullPointerException when it is null.
	 */
	private Integer numeroDoc;
	private String chaveNFe;
	/**
	 * Date objects are mutable and stored by reference. Changing the Date passed to the setter, or
	 * the one returned by the getter, also changes this header.
	 */
	private Date dataEmissao;
	private Date dataEntSaida;
	/**
	 * Amounts are Double and null until set, so summing or formatting them needs a null check or a
	 * default. For example, valorDoc null plus 10.0 throws on unboxing, while defaulting null to
	 * 0.0 gives 10.0.
	 */
	private Double valorDoc;
	private int indTipoPagamento;
	private Double valorDesconto;
	private Double valorAbatNT;
	private Double valorTotMercadorias;
	private int indicadorTipoFrete;
	private Double valorFrete;
	private Double valorSeguro;
	private Double valorDespAcessorias;
	private Double valorBCIcms;
	private Double valorICMS;
	private Double valorBCIcmsST;
	private Double valorIcmsST;
	private Double valorIpi;
	private Double valorPis;
	private Double valorCofins;
	private Double valorPisSt;
	private Double valorCofinsSt;
	/**
	 * Integer, unlike the int indicators above, so besides any set value it also has a null state.
	 */
	private Integer efetuaEntrada;
	/**
	 * Separate from the cnpj of the owning RegC010. Nothing here copies one into the other.
	 */
	private String cnpj;

	/**
	 * Child lists start null and are stored by reference, so reading code must check for null
	 * before iterating.
	 */
	private List<RegC170> itensDocumento;
	private List<RegC110> observacoes;
	private List<RegC111> processosReferenciados;
	private List<RegC120> operacoesImportacao;

	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public int getEntSaiNatOP() {
		return entSaiNatOP;
	}

	public void setEntSaiNatOP(int entSaiNatOP) {
		this.entSaiNatOP = entSaiNatOP;
	}

	public int getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(int tipoFrete) {
		this.tipoFrete = tipoFrete;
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

	public String getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(String chaveNFe) {
		this.chaveNFe = chaveNFe;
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

	public int getIndTipoPagamento() {
		return indTipoPagamento;
	}

	public void setIndTipoPagamento(int indTipoPagamento) {
		this.indTipoPagamento = indTipoPagamento;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public Double getValorAbatNT() {
		return valorAbatNT;
	}

	public void setValorAbatNT(Double valorAbatNT) {
		this.valorAbatNT = valorAbatNT;
	}

	public Double getValorTotMercadorias() {
		return valorTotMercadorias;
	}

	public void setValorTotMercadorias(Double valorTotMercadorias) {
		this.valorTotMercadorias = valorTotMercadorias;
	}

	public int getIndicadorTipoFrete() {
		return indicadorTipoFrete;
	}

	public void setIndicadorTipoFrete(int indicadorTipoFrete) {
		this.indicadorTipoFrete = indicadorTipoFrete;
	}

	public Double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	public Double getValorSeguro() {
		return valorSeguro;
	}

	public void setValorSeguro(Double valorSeguro) {
		this.valorSeguro = valorSeguro;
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

	public Double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(Double valorIpi) {
		this.valorIpi = valorIpi;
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

	public Double getValorPisSt() {
		return valorPisSt;
	}

	public void setValorPisSt(Double valorPisSt) {
		this.valorPisSt = valorPisSt;
	}

	public Double getValorCofinsSt() {
		return valorCofinsSt;
	}

	public void setValorCofinsSt(Double valorCofinsSt) {
		this.valorCofinsSt = valorCofinsSt;
	}

	public Integer getEfetuaEntrada() {
		return efetuaEntrada;
	}

	public void setEfetuaEntrada(Integer efetuaEntrada) {
		this.efetuaEntrada = efetuaEntrada;
	}

	public List<RegC170> getItensDocumento() {
		return itensDocumento;
	}

	public void setItensDocumento(List<RegC170> itensDocumento) {
		this.itensDocumento = itensDocumento;
	}

	public List<RegC110> getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(List<RegC110> observacoes) {
		this.observacoes = observacoes;
	}

	public List<RegC111> getProcessosReferenciados() {
		return processosReferenciados;
	}

	public void setProcessosReferenciados(List<RegC111> processosReferenciados) {
		this.processosReferenciados = processosReferenciados;
	}

	public List<RegC120> getOperacoesImportacao() {
		return operacoesImportacao;
	}

	public void setOperacoesImportacao(List<RegC120> operacoesImportacao) {
		this.operacoesImportacao = operacoesImportacao;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

}
