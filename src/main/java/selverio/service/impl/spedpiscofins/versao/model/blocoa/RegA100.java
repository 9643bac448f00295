/*
 * Carries one document of the A block: header codes, a participant id, series and number, two
 * dates, totals for PIS, COFINS and ISS, and child lists of RegA110, RegA111 and RegA170 records.
 * Instances sit in BlocoA's registrosA100 list. Every member is a plain field with no checks or
 * derived values. Getters and setters hand references in and out, so Date and List values are
 * shared with callers, not copied.
 */
package selverio.service.impl.spedpiscofins.versao.model.blocoa;

import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA110;
import selverio.service.impl.spedpiscofins.versao003.model.blocoa.RegA111;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegA100 {

	/**
	 * Boxed Long, so it is null until setIdentificador runs, and unboxing it to long before then
	 * throws NullPointerException.
	 */
	private Long identificador;
	/**
	 * tipoOperacao, indTipoEmitente and indTipoPagamento are primitive int, so they read 0 when
	 * never set and cannot hold null; passing a null Integer to their setters throws
	 * NullPointerException during unboxing.
	 */
	private int tipoOperacao;
	private int indTipoEmitente;
	/**
	 * Primitive long, unlike the boxed ids in other records: an unset value reads 0, not null, so
	 * 0 cannot be told apart from a participant that was never set.
	 */
	private long idParticipante;
	private String codSituacaoDoc;
	private String serie;
	private Integer numeroDoc;
	private String chaveNFe;
	/**
	 * java.util.Date is mutable and the setter stores the reference, so changing the caller's Date
	 * after setDataEmissao also changes this record; dataEntSaida behaves the same way.
	 */
	private Date dataEmissao;
	private Date dataEntSaida;
	/**
	 * The Double totals start as null, not 0.0, so an expression such as getValorPis() + 1.0
	 * throws NullPointerException for any total left unset.
	 */
	private Double valorDoc;
	private int indTipoPagamento;
	private Double valorDesconto;
	private Double valorBcPis;
	private Double valorPis;
	private Double valorBcCofins;
	private Double valorCofins;
	private Double valorPisRetido;
	private Double valorCofinsRetido;
	private Double valorIss;
	/**
	 * The three child lists start empty, so callers can add through the getters; passing null to a
	 * setter replaces the list, and the getter then returns null.
	 */
	private List<RegA110> observacoes = new ArrayList<RegA110>();
	private List<RegA111> procReferenciados = new ArrayList<RegA111>();
	private List<RegA170> itensDocumento = new ArrayList<RegA170>();
	
	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	public int getTipoOperacao() {
		return tipoOperacao;
	}
	public void setTipoOperacao(int tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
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
	public Double getValorBcPis() {
		return valorBcPis;
	}
	public void setValorBcPis(Double valorBcPis) {
		this.valorBcPis = valorBcPis;
	}
	public Double getValorPis() {
		return valorPis;
	}
	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}
	public Double getValorBcCofins() {
		return valorBcCofins;
	}
	public void setValorBcCofins(Double valorBcCofins) {
		this.valorBcCofins = valorBcCofins;
	}
	public Double getValorCofins() {
		return valorCofins;
	}
	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}
	public Double getValorPisRetido() {
		return valorPisRetido;
	}
	public void setValorPisRetido(Double valorPisRetido) {
		this.valorPisRetido = valorPisRetido;
	}
	public Double getValorCofinsRetido() {
		return valorCofinsRetido;
	}
	public void setValorCofinsRetido(Double valorCofinsRetido) {
		this.valorCofinsRetido = valorCofinsRetido;
	}
	public Double getValorIss() {
		return valorIss;
	}
	public void setValorIss(Double valorIss) {
		this.valorIss = valorIss;
	}
	public List<RegA110> getObservacoes() {
		return observacoes;
	}
	public void setObservacoes(List<RegA110> observacoes) {
		this.observacoes = observacoes;
	}
	public List<RegA111> getProcReferenciados() {
		return procReferenciados;
	}
	public void setProcReferenciados(List<RegA111> procReferenciados) {
		this.procReferenciados = procReferenciados;
	}
	public List<RegA170> getItensDocumento() {
		return itensDocumento;
	}
	public void setItensDocumento(List<RegA170> itensDocumento) {
		this.itensDocumento = itensDocumento;
	}
	
	
	
	
	
	
}
