/*
 * Holds one fiscal document with its header values and five child lists. The item list uses this
 * package's RegC170, while the observation, referenced-process, import-operation and NFC-e lists
 * use the record types imported from the versao003 package. There is no logic: each getter returns
 * the stored reference and each setter replaces it. Indicators declared as int or long default to
 * 0, while every Double amount, both dates, identificador, numeroDoc and efetuaEntrada default to
 * null.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blococ;

import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC110;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC111;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC120;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC175;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegC100 {

	/**
	 * Nullable Long, so a fresh instance holds null here rather than 0, and setIdentificador(null)
	 * is accepted.
	 */
	private Long identificador;
	/**
	 * Primitive int, so a new instance reads 0 and a stored 0 cannot be told apart from a value
	 * that was never set; the same holds for tipoFrete, indTipoEmitente, indTipoPagamento,
	 * indicadorTipoFrete and the long idParticipante.
	 */
	private int entSaiNatOP;
	/**
	 * tipoFrete and indicadorTipoFrete below are two separate fields; setting one leaves the other
	 * unchanged.
	 */
	private int tipoFrete;
	private int indTipoEmitente;
	private long idParticipante;
	private String codModDocFiscal;
	private String codSituacaoDoc;
	private String serie;
	/**
	 * Integer, so it can be null, and unboxing it into an int on a fresh instance throws
	 * NullPointerException.
	 */
	private Integer numeroDoc;
	private String chaveNFe;
	/**
	 * java.util.Date is mutable, and the getter and setter pass the same object through, so
	 * changing a returned date changes this document too.
	 */
	private Date dataEmissao;
	private Date dataEntSaida;
	/**
	 * All Double amounts from here to valorCofinsSt start null, so summing them needs a null
	 * check, unlike RegC170, whose Double fields start at 0D.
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
	 * Kept as an Integer rather than a boolean; it starts null and nothing here restricts its
	 * values.
	 */
	private Integer efetuaEntrada;

	/**
	 * Independent of the cnpj on RegC010; nothing here keeps the two equal.
	 */
	private String cnpj;

	/**
	 * The child lists start as empty ArrayLists, so a reader can add to getItensDocumento() and
	 * the others without calling a setter first; they become null only if a setter is passed null.
	 */
	private List<RegC170> itensDocumento = new ArrayList<>();

	private List<RegC110> observacoes = new ArrayList<>();

	private List<RegC111> processosReferenciados = new ArrayList<>();

	private List<RegC120> operacoesImportacao = new ArrayList<>();

	private List<RegC175> itensNFCe = new ArrayList<>();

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

	/**
	 * Returns the live list, not a copy: adding to it adds items to this document.
	 */
	public List<RegC170> getItensDocumento() {
		return itensDocumento;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here; passing null
	 * replaces the empty default.
	 */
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

	public List<RegC175> getItensNFCe() {
		return itensNFCe;
	}

	public void setItensNFCe(List<RegC175> itensNFCe) {
		this.itensNFCe = itensNFCe;
	}

}
