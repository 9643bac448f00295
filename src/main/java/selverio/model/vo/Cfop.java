/*
 * JPA entity for table cfop. It holds a unique code of up to five characters, a required
 * description, thirteen Short indicator columns, a codigoDma string and a lazy link to a
 * LinhaMovimentoDAPI row. Mapping annotations sit on the getters, giving property access, and
 * getChavePrimaria is transient and never persisted. Which indicators start at 0 and which start
 * null depends on the constructor used, because six have field initialisers and each constructor
 * sets a different subset. Equality and hashing use the identifier only.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@QueryClassFinder(name = "CFOP")
@Entity
@Table(name = "cfop", uniqueConstraints = {@UniqueConstraint(name = "UNQ1_CFOP", columnNames = "CODIGO")})
@DinamycReportClass(name = "CFOP")
public class Cfop implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;
	private Short cfopDevolucaoVenda;
	private Short cfopDevolucaoCompra;
	private Short cfopReceitaVenda;
	private Short cfopIndustrializacao;
	private Short cfopComercialExportadora;
	// Lazy many-to-one whose getter also declares a query path into this associated entity.
	private LinhaMovimentoDAPI tipoMovimentoDAPI;
	private Short cfopTransferencia;
	private Short cfopDepreciacaoCiap;
	// These six initialisers run before every constructor body, so these indicators are 0
	// whichever constructor is used. Loading a row whose column is null still sets them to null
	// through the setter.
	private Short cfopCompra = 0;
	private Short cfopReceitaVendaSped = 0;
	private Short cfopGeradorCredito = 0;
	private String codigoDma;
	private Short cfopNotaProdutorRural = 0;
	private Short cfopEnergiaEletrica = 0;
	private Short cfopComercializacaoProdRural = 0;

	// Sets the identifier, code, description and the five indicators passed in. cfopTransferencia
	// and cfopDepreciacaoCiap stay null here, while the six field-initialised indicators are 0. A
	// null argument leaves that column null on save.
	public Cfop(Long identificador,
			String codigo,
			String descricao,
			Short cfopDevolucaoVenda,
			Short cfopDevolucaoCompra,
			Short cfopReceitaVenda,
			Short cfopIndustrializacao,
			Short cfopComercialExportadora) {

		this.identificador = identificador;
		this.codigo = codigo;
		this.descricao = descricao;
		this.cfopDevolucaoVenda = cfopDevolucaoVenda;
		this.cfopDevolucaoCompra = cfopDevolucaoCompra;
		this.cfopReceitaVenda = cfopReceitaVenda;
		this.cfopIndustrializacao = cfopIndustrializacao;
		this.cfopComercialExportadora = cfopComercialExportadora;
	}

	// Zeroes the seven indicators that have no field initialiser, so a Cfop built this way has all
	// thirteen indicators at 0. Code, description and identifier remain null. JPA uses this
	// no-argument constructor to instantiate loaded rows.
	public Cfop() {

		this.cfopDevolucaoVenda = Short.valueOf("0");
		this.cfopDevolucaoCompra = Short.valueOf("0");
		this.cfopReceitaVenda = Short.valueOf("0");
		this.cfopIndustrializacao = Short.valueOf("0");
		this.cfopComercialExportadora = Short.valueOf("0");
		this.cfopTransferencia = Short.valueOf("0");
		this.cfopDepreciacaoCiap = Short.valueOf("0");
	}
	
	// Uses GenerationType.SEQUENCE with GEN_CFOP, so the id comes from that sequence on persist
	// and is null before.
	@Id
	@Column(name = "id_cfop")
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CFOP")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {

		return this.identificador;
	}

	// Declared unique and non-null here, as well as in UNQ1_CFOP at table level, so the database
	// rejects a duplicate or null code.
	@Column(name = "CODIGO", length = 5, nullable = false, unique = true)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Codigo do CFOP", length = 5, field = "codigo")})
	@DinamycReportMethods(name = "Código")
	public String getCodigo() {

		return this.codigo;
	}

	// Mapped as non-null, so a Cfop without a description cannot be inserted.
	@Column(name = "DESCRICAO", length = 150, nullable = false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Descrição do CFOP", field = "descricao")})
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {

		return this.descricao;
	}

	public void setIdentificador(Long idCfop) {

		this.identificador = idCfop;
	}

	public void setCodigo(String codigo) {

		this.codigo = codigo;
	}

	public void setDescricao(String descricao) {

		this.descricao = descricao;
	}

	// Joins code and description with " - ". For codigo "1234" and descricao "Abc" it yields "1234
	// - Abc", and an unset part prints as "null".
	public String toString() {

		return this.codigo + " - " + this.descricao;
	}

	public boolean equals(Object other) {

		if (!(other instanceof Cfop))
			return false;
 
		Cfop castOther = (Cfop) other;

		if (castOther == null)
			return false;

		// Two Cfop objects are equal when their identifiers match, including when both are null,
		// as with two unsaved instances.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {

		// Hashes only the identifier, consistent with equals.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// Sets only code and description. The seven indicators zeroed by the no-argument constructor
	// stay null, while the six field-initialised indicators are 0.
	public Cfop(String codigo, String descricao) {

		this.codigo = codigo;
		this.descricao = descricao;
	}

	// Marked @Transient, so JPA neither maps nor stores it. It returns the same value as
	// getIdentificador under another name.
	@Transient
	public Long getChavePrimaria() {

		return identificador;
	}

	@Column(name = "cfop_devolucao_venda")
	@DinamycReportMethods(name = "CFOP Devolução Venda")
	public Short getCfopDevolucaoVenda() {

		return cfopDevolucaoVenda;
	}

	public void setCfopDevolucaoVenda(Short cfopDevolucaoVenda) {

		this.cfopDevolucaoVenda = cfopDevolucaoVenda;
	}

	@Column(name = "cfop_devolucao_compra")
	@DinamycReportMethods(name = "CFOP Devolução Compra")
	public Short getCfopDevolucaoCompra() {

		return cfopDevolucaoCompra;
	}

	public void setCfopDevolucaoCompra(Short cfopDevolucaoCompra) {

		this.cfopDevolucaoCompra = cfopDevolucaoCompra;
	}

	@Column(name = "cfop_receita_venda")
	@DinamycReportMethods(name = "CFOP Receita Venda")
	public Short getCfopReceitaVenda() {

		return cfopReceitaVenda;
	}

	public void setCfopReceitaVenda(Short cfopReceitaVenda) {

		this.cfopReceitaVenda = cfopReceitaVenda;
	}

	@Column(name = "cfop_industrializacao")
	@DinamycReportMethods(name = "CFOP Industrializacao")
	public Short getCfopIndustrializacao() {

		return cfopIndustrializacao;
	}

	public void setCfopIndustrializacao(Short cfopIndustrializacao) {

		this.cfopIndustrializacao = cfopIndustrializacao;
	}

	@Column(name = "cfop_comercial_exportadora")
	@DinamycReportMethods(name = "CFOP Comercial Exportadora")
	public Short getCfopComercialExportadora() {

		return cfopComercialExportadora;
	}

	public void setCfopComercialExportadora(Short cfopComercialExportadora) {

		this.cfopComercialExportadora = cfopComercialExportadora;
	}

	// Lazy, so the returned value may be a proxy that loads on first access within an open
	// persistence context. The QueryFieldFinder field is a dotted path into the associated entity,
	// not a property of Cfop itself.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_linha_movimento_dapi")
	@DinamycReportMethods(name = "Linha Movimento DAPI")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Linha DAPI", field = "tipoMovimentoDAPI.linhaDapi")})
	@ForeignKey(name = "FK_cfop_tp_mov_dapi")
	public LinhaMovimentoDAPI getTipoMovimentoDAPI() {

		return tipoMovimentoDAPI;
	}

	public void setTipoMovimentoDAPI(LinhaMovimentoDAPI tipoMovimentoDAPI) {

		this.tipoMovimentoDAPI = tipoMovimentoDAPI;
	}

	@Column(name = "cfop_transferencia")
	@DinamycReportMethods(name = "CFOP Transferencia Notas")
	public Short getCfopTransferencia() {

		return cfopTransferencia;
	}

	public void setCfopTransferencia(Short cfopTransferencia) {

		this.cfopTransferencia = cfopTransferencia;
	}

	@Column(name = "cfop_depreciacao_ciap")
	@DinamycReportMethods(name = "CFOP Depreciacao Ciap")
	public Short getCfopDepreciacaoCiap() {

		return cfopDepreciacaoCiap;
	}

	public void setCfopDepreciacaoCiap(Short cfopDepreciacaoCiap) {

		this.cfopDepreciacaoCiap = cfopDepreciacaoCiap;
	}

	@Column(name = "CFOP_COMPRA")
	@DinamycReportMethods(name = "Cfop Compra")
	public Short getCfopCompra() {
		return cfopCompra;
	}

	public void setCfopCompra(Short cfopCompra) {
		this.cfopCompra = cfopCompra;
	}

	@Column(name = "CFOP_RECEITA_VENDA_SPED")
	@DinamycReportMethods(name = "Cfop Receita Venda Sped")
	public Short getCfopReceitaVendaSped() {
		return cfopReceitaVendaSped;
	}

	public void setCfopReceitaVendaSped(Short cfopReceitaVendaSped) {
		this.cfopReceitaVendaSped = cfopReceitaVendaSped;
	}

	@Column(name = "CFOP_GERADOR_CREDITO")
	@DinamycReportMethods(name = "Cfop Gerador Credito")
	public Short getCfopGeradorCredito() {
		return cfopGeradorCredito;
	}

	public void setCfopGeradorCredito(Short cfopGeradorCredito) {
		this.cfopGeradorCredito = cfopGeradorCredito;
	}

	// Optional text of at most ten characters, nullable because no nullable=false is set.
	@Column(name = "CODIGO_DMA", length = 10)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoDma", name = "Codigo Dma") })
	@DinamycReportMethods(name = "Codigo Dma")
	public String getCodigoDma() {
		return codigoDma;
	}

	public void setCodigoDma(String codigoDma) {
		this.codigoDma = codigoDma;
	}

	@Column(name = "CFOP_NOTA_PRODUTOR_RURAL")
	@DinamycReportMethods(name = "Cfop Nota Produtor Rural")
	public Short getCfopNotaProdutorRural() {
		return cfopNotaProdutorRural;
	}

	public void setCfopNotaProdutorRural(Short cfopNotaProdutorRural) {
		this.cfopNotaProdutorRural = cfopNotaProdutorRural;
	}

	@Column(name = "CFOP_ENERGIA_ELETRICA")
	@DinamycReportMethods(name = "Cfop Energia Eletrica")
	public Short getCfopEnergiaEletrica() {
		return cfopEnergiaEletrica;
	}

	public void setCfopEnergiaEletrica(Short cfopEnergiaEletrica) {
		this.cfopEnergiaEletrica = cfopEnergiaEletrica;
	}

	@Column(name = "CFOP_COMERCIALIZ_PROD_RURAL")
	@DinamycReportMethods(name = "Cfop Comercializacao Prod Rural")
	public Short getCfopComercializacaoProdRural() {
		return cfopComercializacaoProdRural;
	}

	public void setCfopComercializacaoProdRural(Short cfopComercializacaoProdRural) {
		this.cfopComercializacaoProdRural = cfopComercializacaoProdRural;
	}

}
