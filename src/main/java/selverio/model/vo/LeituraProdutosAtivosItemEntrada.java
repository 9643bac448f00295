/*
 * Persists one entry item of an asset reading. For a single GradeCor it records stock,
 * active-stock, informed, suggested, consumed and maximum quantities, along with a unit cost, an
 * optional manufacturing lot, a movement date and a stock centre. Each item points to its owning
 * LeituraProdutosAtivos through ID_LEITURA_PRODUTOS_ATIVOS, the side the reading's entry list is
 * mapped by, so this reference decides what is written. Both constructors pre-fill the quantities
 * with zero so a new item meets the non-null columns, and equality follows the sequence-generated
 * identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "LEITURA_PROD_ATIV_ITEM_ENT")
@QueryClassFinder(name = "Leitura Produtos Ativos Item Entrada")
@DinamycReportClass(name = "Leitura Produtos Ativos Item Entrada")
public class LeituraProdutosAtivosItemEntrada implements Serializable {

	private Long identificador;
	private LeituraProdutosAtivos leituraProdutosAtivos;
	/**
	 * Zero from the field initializer, so both constructors start with 0.0 here even though
	 * neither sets it.
	 */
	private Double quantidadeEstoque = 0.0;
	private Double quantidadeEstoqueAtivo;
	private Double quantidadeInformada;
	private Double quantidadeSugerida;
	private Double quantidadeConsumida;
	private Double valorCustoUnitario;
	private GradeCor gradeCor;
	private Double quantidadeMaxima;
	private LoteFabricacao loteFabricacao;
	private Date dataMovimentacao;
	private CentroEstoque centroEstoque;

	// Constructors
	public LeituraProdutosAtivosItemEntrada(GradeCor gradeCor) {
		// Builds an item for a chosen GradeCor with every quantity at zero except
		// quantidadeSugerida, which is null here but 0.0 in the no-argument constructor. The
		// reading and stock centre are new unsaved instances, and neither association cascades, so
		// both must be replaced with persistent ones before the item is saved or the save fails on
		// the unsaved reference.
		this.gradeCor = gradeCor;
		this.quantidadeEstoqueAtivo = 0.0;
		this.leituraProdutosAtivos = new LeituraProdutosAtivos();
		this.quantidadeInformada = 0.0;
		this.quantidadeMaxima = 0.0;
		this.quantidadeConsumida = 0.0;
		this.quantidadeSugerida = null;
		// Set to the current moment, but the column keeps only the date, so the time of day is
		// lost on save.
		this.dataMovimentacao = new Date();
		this.centroEstoque = new CentroEstoque();
		this.valorCustoUnitario = 0.0;
	}

	/**
	 * Hibernate uses this constructor when loading rows and then overwrites these defaults through
	 * the setters; gradeCor, centroEstoque, loteFabricacao and the reading stay null until set.
	 */
	public LeituraProdutosAtivosItemEntrada() {
		this.quantidadeInformada = 0.0;
		this.quantidadeSugerida = 0.0;
		this.dataMovimentacao = new Date();
		this.quantidadeEstoqueAtivo = 0.0;
		this.quantidadeConsumida = 0.0;
		this.valorCustoUnitario = 0.0;
		this.quantidadeMaxima = 0.0;
	}

	// Property accessors
	@Id
	@Column(name = "ID_LTURA_PROD_ATV_ITEM_ENT", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LTURA_PROD_ATV_ITEM_ENT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Owning side of the reading's entry list: that list is not written to the database, so this
	 * reference alone decides which reading the row belongs to.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LEITURA_PRODUTOS_ATIVOS")
	@DinamycReportMethods(name = "Leitura Produtos Estoque")
	@org.hibernate.annotations.ForeignKey(name = "FK_LEIT_PROD_ATV_I_ENT_ESTOQUE")
	public LeituraProdutosAtivos getLeituraProdutosAtivos() {
		return this.leituraProdutosAtivos;
	}

	public void setLeituraProdutosAtivos(LeituraProdutosAtivos leituraProdutosEstoque) {
		this.leituraProdutosAtivos = leituraProdutosEstoque;
	}

	@Column(name = "QUANTIDADE_ESTOQUE", unique = false, nullable = true, insertable = true, updatable = true, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Estoque")
	public Double getQuantidadeEstoque() {
		return this.quantidadeEstoque;
	}

	public void setQuantidadeEstoque(Double quantidadeEstoque) {
		this.quantidadeEstoque = quantidadeEstoque;
	}

	@Column(name = "QUANTIDADE_INFORMADA", unique = false, nullable = true, insertable = true, updatable = true, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Informada")
	public Double getQuantidadeInformada() {
		return this.quantidadeInformada;
	}

	public void setQuantidadeInformada(Double quantidadeInformada) {
		this.quantidadeInformada = quantidadeInformada;
	}

	@Column(name = "QUANTIDADE_SUGERIDA", unique = false, nullable = true, insertable = true, updatable = true, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Sugerida")
	public Double getQuantidadeSugerida() {
		return this.quantidadeSugerida;
	}

	public void setQuantidadeSugerida(Double quantidadeSugerida) {
		this.quantidadeSugerida = quantidadeSugerida;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@org.hibernate.annotations.ForeignKey(name = "FK_LEIT_PROD_ATV_I_ENT_GG")
	public GradeCor getGradeCor() {
		return this.gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	/**
	 * MERGE only: merging an item also merges its lot, but persisting or deleting the item leaves
	 * the lot untouched, so a new lot must be saved separately unless the item goes through merge.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOTE_FABRICACAO")
	@Cascade(CascadeType.MERGE)
	@DinamycReportMethods(name = "Lote Fabricação")
	@org.hibernate.annotations.ForeignKey(name = "FK_LEIT_PROD_ATV_I_ENT_LOTE_F")
	public LoteFabricacao getLoteFabricacao() {
		return this.loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_MOVIMENTACAO")
	@DinamycReportMethods(name = "Data Movimentacao")
	public Date getDataMovimentacao() {
		return dataMovimentacao;
	}

	public void setDataMovimentacao(Date dataMovimentacao) {
		this.dataMovimentacao = dataMovimentacao;
	}

	public String toString() {
		// Unsaved items fall back to Object.toString, which calls the overridden hashCode; with a
		// null identifier that hash is 629, so every unsaved item prints with the suffix @275.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	/**
	 * Same rule as the reading's equals: identifiers when both exist, otherwise reference
	 * identity.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LeituraProdutosAtivosItemEntrada))
			return false;
		LeituraProdutosAtivosItemEntrada castOther = (LeituraProdutosAtivosItemEntrada) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		return super.equals(other);
	}

	public int hashCode() {
		// Hashes only the identifier, giving 629 with none and 629 + 12 = 641 for identifier 12;
		// the value changes once the identifier is assigned on save, so an item placed in a
		// hash-based set before saving cannot be found there afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Same column name as the reading's origin stock centre, but in this item's own table.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@DinamycReportMethods(name = "Centro Estoque")
	@org.hibernate.annotations.ForeignKey(name = "FK_LEIT_PROD_ATV_I_ENT_CENT_EST")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	@Column(name = "VALOR_CUSTO_UNITARIO", unique = false, nullable = true, insertable = true, updatable = true, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Custo unitario")
	public Double getValorCustoUnitario() {
		return valorCustoUnitario;
	}

	public void setValorCustoUnitario(Double valorCustoUnitario) {
		this.valorCustoUnitario = valorCustoUnitario;
	}

	@Column(name = "QUANTIDADE_ESTOQUE_ATIVO", unique = false, nullable = true, insertable = true, updatable = true, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Estoque Ativo")
	public Double getQuantidadeEstoqueAtivo() {
		return quantidadeEstoqueAtivo;
	}

	public void setQuantidadeEstoqueAtivo(Double quantidadeEstoqueAtivo) {
		this.quantidadeEstoqueAtivo = quantidadeEstoqueAtivo;
	}

	/**
	 * Not nullable in the mapping, and both constructors set 0.0, so a null reaches the database
	 * only by passing null to this property's setter.
	 */
	@Column(name = "QUANTIDADE_MAXIMA", unique = false, nullable = false, insertable = true, updatable = true, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Maxima")
	public Double getQuantidadeMaxima() {
		return quantidadeMaxima;
	}

	public void setQuantidadeMaxima(Double quantidadeMaxima) {
		this.quantidadeMaxima = quantidadeMaxima;
	}

	/**
	 * Not nullable like quantidadeMaxima, and likewise set to 0.0 by both constructors.
	 */
	@Column(name = "QUANTIDADE_CONSUMIDA", unique = false, nullable = false, insertable = true, updatable = true, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Consumida")
	public Double getQuantidadeConsumida() {
		return quantidadeConsumida;
	}

	public void setQuantidadeConsumida(Double quantidadeConsumida) {
		this.quantidadeConsumida = quantidadeConsumida;
	}

}
