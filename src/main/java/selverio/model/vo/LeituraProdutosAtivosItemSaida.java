/*
 * Maps one row of LEITURA_PROD_ATIV_ITEM_SAIDA as a Hibernate entity. The row ties a read quantity
 * and a stock quantity to an ItemAtivoCentroEstoque, a LeituraProdutosAtivos header, a GradeCor, a
 * CentroEstoque and a LoteFabricacao. It also links three related records whose persistence it
 * cascades. The mapping annotations sit on the getters, so Hibernate reads and writes every column
 * through the getter/setter pairs. The query-finder and dynamic-report annotations expose the
 * class and its getters under display names. Identity rests on the sequence-generated identifier:
 * equals, hashCode and toString all read getIdentificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.CascadeType;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LEITURA_PROD_ATIV_ITEM_SAIDA")
@QueryClassFinder(name = "Leitura Produtos Ativos Item Saida")
@DinamycReportClass(name = "Leitura Produtos Ativos Item Saida")
public class LeituraProdutosAtivosItemSaida implements Serializable {

	/**
	 * Null until the row is inserted. The GEN_LTURA_PROD_ATV_ITEM_SAIDA sequence then supplies it,
	 * which changes what equals and hashCode return for this same instance.
	 */
	private Long identificador;
	private ItemAtivoCentroEstoque itemAtivoCentroEstoque;
	private LeituraProdutosAtivos leituraProdutosAtivos;
	private Double quantidade;
	private Double quantidadeEstoque;
	private GradeCor gradeCor;
	private CentroEstoque centroEstoque;
	private LoteFabricacao loteFabricacao;
	private ApuracaoLeituraProdutosAtivosItem apuracaoLeiturasItem;
	private RotaEntregaProdutosItem rotaEntregaProdutosItem;
	private Double quantidadeSugeridaRepor;
	private ApuracaoLeituraProdutosAtivosProdutos apuracaoLeituraProdutosAtivosProdutos;

	/**
	 * Zeroes the three quantities and sets leituraProdutosAtivos to a new, empty instance. This
	 * gives quantidadeSugeridaRepor, a not-null column, a value before the first save. The item
	 * passed in is kept exactly as given, null included.
	 */
	public LeituraProdutosAtivosItemSaida(ItemAtivoCentroEstoque itemAtivoCentroEstoque) {
		
		this.itemAtivoCentroEstoque = itemAtivoCentroEstoque;
		quantidade = 0.0;
		quantidadeEstoque = 0.0;
		leituraProdutosAtivos = new LeituraProdutosAtivos();
		quantidadeSugeridaRepor = 0.0;
	}

	/**
	 * Unlike the other constructor, this one also fills itemAtivoCentroEstoque with a new, empty
	 * instance. Both associations therefore start non-null, but they point at objects with no
	 * identifier of their own.
	 */
	public LeituraProdutosAtivosItemSaida() {
		quantidade = 0.0;
		itemAtivoCentroEstoque = new ItemAtivoCentroEstoque();
		leituraProdutosAtivos = new LeituraProdutosAtivos();
		quantidadeSugeridaRepor = 0.0;
		quantidadeEstoque = 0.0;
	}

	@Id
	@Column(name = "ID_LTURA_PROD_ATV_ITEM_SAIDA", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LTURA_PROD_ATV_ITEM_SAIDA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {

		return identificador;
	}

	public void setIdentificador(Long identificador) {

		this.identificador = identificador;
	}

	/**
	 * Lazy and with no cascade. The item is fetched only on first access, and saving this row does
	 * not save the item it points to.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_ATIVO_CENT_EST")
	@DinamycReportMethods(name = "Item Ativo Centro Estoque")
	@ForeignKey(name = "FK_LEIT_PROD_ATV_IT_S_CE")
	public ItemAtivoCentroEstoque getItemAtivoCentroEstoque() {

		return itemAtivoCentroEstoque;
	}

	public void setItemAtivoCentroEstoque(ItemAtivoCentroEstoque itemAtivoCentroEstoque) {

		this.itemAtivoCentroEstoque = itemAtivoCentroEstoque;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LEITURA_PRODUTOS_ATIVOS")
	@DinamycReportMethods(name = "Leitura Produtos Estoque")
	@ForeignKey(name = "FK_LEIT_PROD_ATV_IT_S_EST")
	public LeituraProdutosAtivos getLeituraProdutosAtivos() {

		return leituraProdutosAtivos;
	}

	public void setLeituraProdutosAtivos(LeituraProdutosAtivos leituraProdutosAtivos) {

		this.leituraProdutosAtivos = leituraProdutosAtivos;
	}

	@Column(name = "QUANTIDADE", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {

		return quantidade;
	}

	public void setQuantidade(Double quantidade) {

		this.quantidade = quantidade;
	}

	@Override
	public String toString() {

		// Returns the identifier as text, for example "42". While the row is unsaved it falls back
		// to Object's class-name-and-hash form.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {

		// instanceof also accepts subclasses, such as the lazy proxies Hibernate builds for this
		// entity. It rejects null.
		if (!(other instanceof LeituraProdutosAtivosItemSaida))
			return false;

		// Rows are compared by key only when both identifiers are set, so two separately loaded
		// copies of id 7 are equal. If either side is unsaved, super.equals reduces the test to
		// reference identity.
		if (this.getIdentificador() != null && (((LeituraProdutosAtivosItemSaida) other).getIdentificador() != null)) {

			LeituraProdutosAtivosItemSaida castOther = (LeituraProdutosAtivosItemSaida) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {

		// With the commons-lang defaults 17 and 37, a null identifier hashes to 17*37 = 629 and id
		// 5 hashes to 629 + 5 = 634. Key-equal objects share a hash. Saving an instance changes
		// its hash, even while it sits in a hash-based collection.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name = "FK_LEITURA_PROD_ATIV_ITEM_SA_GC")
	public GradeCor getGradeCor() {

		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {

		this.gradeCor = gradeCor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name = "FK_LEITURA_PROD_ATIV_ITEM_SA_CE")
	public CentroEstoque getCentroEstoque() {

		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {

		this.centroEstoque = centroEstoque;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOTE_FABRICACAO")
	@DinamycReportMethods(name = "Lote Fabricacao")
	@ForeignKey(name = "FK_1496068056756")
	public LoteFabricacao getLoteFabricacao() {

		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {

		this.loteFabricacao = loteFabricacao;
	}

	@Column(name = "QUANTIDADE_ESTOQUE", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade Estoque")
	public Double getQuantidadeEstoque() {

		return quantidadeEstoque;
	}

	public void setQuantidadeEstoque(Double quantidadeEstoque) {

		this.quantidadeEstoque = quantidadeEstoque;
	}

	/**
	 * Cascade ALL plus DELETE_ORPHAN means persisting, merging or deleting this row is carried on
	 * to the referenced ApuracaoLeituraProdutosAtivosItem. Deleting this row therefore deletes
	 * that record too.
	 */
	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_APR_LEITURA_PRD_ATV_ITEM")
	@DinamycReportMethods(name = "Apuracao Leitura Produtos Ativos Item")
	@ForeignKey(name = "FK_LEIT_PROD_ATIV_IT_S_AP_L_I")
	public ApuracaoLeituraProdutosAtivosItem getApuracaoLeiturasItem() {
		return apuracaoLeiturasItem;
	}

	public void setApuracaoLeiturasItem(ApuracaoLeituraProdutosAtivosItem apuracaoLeiturasItem) {
		this.apuracaoLeiturasItem = apuracaoLeiturasItem;
	}

	/**
	 * Same cascade as getApuracaoLeiturasItem: the RotaEntregaProdutosItem is saved, merged and
	 * deleted along with this row.
	 */
	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_ROTA_ENTREGA_PRODUTOS_ITEM")
	@DinamycReportMethods(name = "Rota Entrega Produtos Item")
	@ForeignKey(name = "FK_LEI_PROD_ATIV_IT_S_R_ENT_PR")
	public RotaEntregaProdutosItem getRotaEntregaProdutosItem() {
		return rotaEntregaProdutosItem;
	}

	public void setRotaEntregaProdutosItem(RotaEntregaProdutosItem rotaEntregaProdutosItem) {
		this.rotaEntregaProdutosItem = rotaEntregaProdutosItem;
	}

	/**
	 * Declared not-null. Both constructors start the field at 0.0, and setting it to null breaks
	 * this constraint on the next flush.
	 */
	@Column(name = "QUANTIDADE_SUGERIDA_REPOR", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Sugerida Repor")
	public Double getQuantidadeSugeridaRepor() {
		return quantidadeSugeridaRepor;
	}

	public void setQuantidadeSugeridaRepor(Double quantidadeSugeridaRepor) {
		this.quantidadeSugeridaRepor = quantidadeSugeridaRepor;
	}

	/**
	 * Same cascade again: the ApuracaoLeituraProdutosAtivosProdutos record follows this row's
	 * persistence, deletion included.
	 */
	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinColumn(name = "ID_APR_LEITURA_PRD_ATV_PROD")
	@DinamycReportMethods(name = "Apuracao Leitura Produtos Ativos Item")
	@ForeignKey(name = "FK_LEITURA_PROD_ATIV_ITEM_SA_PD")
	public ApuracaoLeituraProdutosAtivosProdutos getApuracaoLeituraProdutosAtivosProdutos() {
		return apuracaoLeituraProdutosAtivosProdutos;
	}

	public void setApuracaoLeituraProdutosAtivosProdutos(ApuracaoLeituraProdutosAtivosProdutos apuracaoLeituraProdutosAtivosProdutos) {
		this.apuracaoLeituraProdutosAtivosProdutos = apuracaoLeituraProdutosAtivosProdutos;
	}

}
