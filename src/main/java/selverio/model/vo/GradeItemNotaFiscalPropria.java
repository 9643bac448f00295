/*
 * Maps one row of grade_item_nota_propria as a JPA entity that uses property access, since every
 * mapping annotation sits on a getter. Each row ties a GradeCor, a parent ItemNotaFiscalPropria
 * and optional LoteFabricacao, CentroEstoque, Empresa and EstoqueTerceiros references to quantity,
 * cost, conversion and fiscal values, a date and two Short flags. Field initializers and the
 * constructors start the numeric values at zero, so a new instance can be saved before the caller
 * fills them in. Identity for equals and hashCode rests on the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "grade_item_nota_propria")
@DinamycReportClass(name = "Grade Item Nota Fiscal Propria")
public class GradeItemNotaFiscalPropria implements Serializable {

	/**
	 * Stays null until the persistence provider assigns a value from sequence
	 * GEN_GRADE_ITEM_NOTA_PROPRIA on persist; equals, hashCode and toString all depend on it.
	 */
	private Long identificador;
	private Double quantidade;
	private GradeCor gradeCor;
	private LoteFabricacao loteFabricacao;
	private ItemNotaFiscalPropria itemNotaFiscalPropria;
	private Short movimentacaoFisica;
	private Double valorCusto;
	private Date dataEntradaSaida;
	private CentroEstoque centroEstoque;
	/**
	 * Field initializers run before either constructor body, so fatorConversao, entradaSaida,
	 * valorTransfFiscal and valorUltPrecoCompra start at zero whichever constructor is used.
	 */
	private Double fatorConversao = 0.0;
	private Empresa empresa;
	private Short entradaSaida = 0;
	private EstoqueTerceiros estoqueTerceiros;
	private Double valorTransfFiscal = 0.0;
	private Double valorUltPrecoCompra = 0.0;

	/**
	 * Zeroes quantidade, valorCusto and movimentacaoFisica, so a fresh instance has no null in the
	 * non-null valor_custo column.
	 */
	public GradeItemNotaFiscalPropria() {
		this.quantidade = 0.0d;

		this.valorCusto = 0d;
		this.movimentacaoFisica = 0;
	}

	/**
	 * Binds the GradeCor and zeroes quantidade and valorCusto; movimentacaoFisica is not set here
	 * and stays null, unlike the no-argument constructor.
	 */
	public GradeItemNotaFiscalPropria(GradeCor grade) {
		this.gradeCor = grade;
		this.quantidade = 0.0d;

		this.valorCusto = 0d;
	}

	/**
	 * Because the mappings sit on getters, Hibernate reads and writes state through these
	 * getter/setter pairs, so any logic added to a getter or setter also runs on load and flush.
	 */
	@Id
	@Column(name = "ID_GRADE_ITEM_NOTA_PROPRIA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRADE_ITEM_NOTA_PROPRIA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "quantidade", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	@ManyToOne(targetEntity = selverio.model.vo.GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name="FK_GRADE_ITEM_NOTA_PROPRIA_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	/**
	 * This is the only eagerly fetched association here, so loading a row also loads its lot. The
	 * JPA and Hibernate cascades carry persist, merge and save-or-update from this row to the
	 * referenced LoteFabricacao, so a new, unsaved lot is stored along with it.
	 */
	@ManyToOne(targetEntity = selverio.model.vo.LoteFabricacao.class, cascade = {
			javax.persistence.CascadeType.MERGE,
			javax.persistence.CascadeType.PERSIST,
			javax.persistence.CascadeType.REFRESH }, fetch = FetchType.EAGER)
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "id_lote_fabricacao")
	@DinamycReportMethods(name = "Lote Fabricacao")
	@ForeignKey(name="FK_1496068047501")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	/**
	 * Lazy: the parent item stays a proxy until first touched, and touching it after the session
	 * has closed raises a LazyInitializationException.
	 */
	@ManyToOne(targetEntity = selverio.model.vo.ItemNotaFiscalPropria.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_item_nota_fiscal_propria")
	@DinamycReportMethods(name = "Item Nota Fiscal Propria")
	@ForeignKey(name="FK_GRADE_ITEM_NOTA_PROPRIA_INP")
	public ItemNotaFiscalPropria getItemNotaFiscalPropria() {
		return itemNotaFiscalPropria;
	}

	@Column(name = "MOVIMENTACAO_FISICA")
	@DinamycReportMethods(name = "Movimentacao Fisica")
	public Short getMovimentacaoFisica() {
		return movimentacaoFisica;
	}

	/**
	 * nullable=false is why both constructors preset valorCusto to 0; a null value here conflicts
	 * with the NOT NULL column.
	 */
	@Column(name = "valor_custo", scale=15, precision=6, nullable=false)
	@DinamycReportMethods(name = "Valor Custo")
	public Double getValorCusto() {
		return valorCusto;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day on the Date is dropped
	 * when written and reads back as midnight.
	 */
	@Column(name = "data_entrada_saida")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Entrada Saida")
	public Date getDataEntradaSaida() {
		return dataEntradaSaida;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	public void setItemNotaFiscalPropria(
			ItemNotaFiscalPropria itemNotaFiscalPropria) {
		this.itemNotaFiscalPropria = itemNotaFiscalPropria;
	}

	public void setMovimentacaoFisica(Short movimentacaoFisica) {
		this.movimentacaoFisica = movimentacaoFisica;
	}

	public void setValorCusto(Double valorCusto) {
		this.valorCusto = valorCusto;
	}

	public void setDataEntradaSaida(Date dataEntradaSaida) {
		this.dataEntradaSaida = dataEntradaSaida;
	}

	/**
	 * Object.toString builds its suffix from the overridden hashCode, so the printed text follows
	 * the id, and every unsaved instance prints the same suffix.
	 */
	public String toString() {
		return super.toString();
	}

	/**
	 * When both ids are set, equality is id equality; if either id is null it falls back to Object
	 * identity, so an unsaved row equals only itself. A null argument fails the instanceof test
	 * and returns false.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof GradeItemNotaFiscalPropria))
			return false;
		GradeItemNotaFiscalPropria castOther = (GradeItemNotaFiscalPropria) other;
		if (this.getIdentificador() != null
				&& castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		return super.equals(other);
	}

	/**
	 * Hashes the id alone: all unsaved instances share one hash, and the hash changes once an id
	 * is assigned, so an instance put into a HashSet or used as a HashMap key before saving may no
	 * longer be found there afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	/**
	 * No targetEntity is given, so the mapped type comes from the getter's return type,
	 * CentroEstoque.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_estoque")
	@DinamycReportMethods(name = "Centro de estoque")
	@ForeignKey(name="FK_GRADE_ITEM_NOTA_PROPRIA_CE")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	@Column(name = "FATOR_CONVERSAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Fator Conversao")
	public Double getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_GRADE_ITEM_NOTA_PROPRIA_EMPR")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "ENTRADA_SAIDA")
	@DinamycReportMethods(name = "Entrada Saida")
	public Short getEntradaSaida() {
		return entradaSaida;
	}

	public void setEntradaSaida(Short entradaSaida) {
		this.entradaSaida = entradaSaida;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EstoqueTerceiros.class)
	@JoinColumn(name = "ID_ESTOQUE_TERCEIROS")
	@ForeignKey(name = "FK_GRADE_ITEM_NOTA_PROPRIA_ESTO")
	@DinamycReportMethods(name = "Estoque Terceiros")
	public EstoqueTerceiros getEstoqueTerceiros() {
		return estoqueTerceiros;
	}

	public void setEstoqueTerceiros(EstoqueTerceiros estoqueTerceiros) {
		this.estoqueTerceiros = estoqueTerceiros;
	}

	@Column(name = "VALOR_TRANSF_FISCAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Transf Fiscal")
	public Double getValorTransfFiscal() {
		return valorTransfFiscal;
	}

	public void setValorTransfFiscal(Double valorTransfFiscal) {
		this.valorTransfFiscal = valorTransfFiscal;
	}

	@Column(name = "VALOR_ULT_PRECO_COMPRA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ult Preco Compra")
	public Double getValorUltPrecoCompra() {
		return valorUltPrecoCompra;
	}

	public void setValorUltPrecoCompra(Double valorUltPrecoCompra) {
		this.valorUltPrecoCompra = valorUltPrecoCompra;
	}

}
