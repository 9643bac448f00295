/*
 * Maps one row of GRADE_ITEM_NOTA_TERCEIROS as a JPA entity with property access. Each row ties a
 * GradeCor and a parent ItemNotaTerceiros, both required by non-null join columns, to optional
 * lot, CentroEstoque, Empresa and EstoqueTerceiros references and to quantity, cost, conversion
 * and fiscal values. Both constructors pass through the no-argument one, so every new instance
 * starts with zero quantidade, valorCusto and movimentacaoFisica. The equals method compares ids
 * even when they are null.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
@Table(name = "GRADE_ITEM_NOTA_TERCEIROS")
@QueryClassFinder(name = "Grade Item N.F. Terceiros")
@DinamycReportClass(name = "Grade Item N.F. Terceiros")
public class GradeItemNotaTerceiros implements Serializable {

	/**
	 * Null until the persistence provider assigns a value from sequence
	 * GEN_GRADE_ITEM_NOTA_TERCEIROS on persist; equals and hashCode are built on it.
	 */
	private Long identificador;
	private Double quantidade;
	private Double valorCusto;
	private Date dataEntradaSaida;
	private Short movimentacaoFisica;
	private GradeCor gradeCor;
	private LoteFabricacao loteFabricacao;
	private ItemNotaTerceiros itemNotaTerceiros;
	/**
	 * Field initializers run before any constructor body, so these three values start at zero on
	 * every new instance.
	 */
	private Double valorTransfFiscal = 0.0;
	private Double fatorConversao = 0.0;
	private Double valorUltPrecoCompra = 0.0;
	private CentroEstoque centroEstoque;
	private Empresa empresa;
	private EstoqueTerceiros estoqueTerceiros;

	/**
	 * Zeroes quantidade, movimentacaoFisica and valorCusto. QUANTIDADE is a non-null column, so
	 * the zero lets a new row be inserted before a real quantity is set.
	 */
	public GradeItemNotaTerceiros() {
		setQuantidade(Double.valueOf(0));

		setMovimentacaoFisica((short) 0);

		setValorCusto(0d);
		
		this.quantidade = 0.0d;

		this.valorCusto = 0d;
		this.movimentacaoFisica = 0;
	}

	/**
	 * Chains to this() first so the zero defaults apply before the GradeCor is bound; without that
	 * call quantidade, valorCusto and movimentacaoFisica would start as null.
	 */
	public GradeItemNotaTerceiros(GradeCor grade) {
		this();
		this.gradeCor = grade;
	}

	@Id
	@Column(name = "ID_GRADE_ITEM_NOTA_TERCEIROS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRADE_ITEM_NOTA_TERCEIROS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "QUANTIDADE", nullable = false,scale=15, precision=6)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Column(name = "VALOR_CUSTO",scale=15, precision=6)
	@DinamycReportMethods(name = "Valor Custo")
	public Double getValorCusto() {
		return valorCusto;
	}

	public void setValorCusto(Double valorCusto) {
		this.valorCusto = valorCusto;
	}

	/**
	 * ID_GRADE_COR is non-null, so a row cannot be stored without a GradeCor; set it, or use the
	 * GradeCor constructor, before persisting.
	 */
	@JoinColumn(name = "ID_GRADE_COR", nullable = false)
	@ManyToOne(targetEntity = selverio.model.vo.GradeCor.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name="FK_GRADE_ITEM_NT_GRADE_COR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	/**
	 * Fetched lazily here. The cascades carry persist, merge and save-or-update from this row to
	 * the referenced LoteFabricacao, so an unsaved lot is stored together with the row.
	 */
	@JoinColumn(name = "ID_LOTE_FABRICACAO")
	@ManyToOne(targetEntity = selverio.model.vo.LoteFabricacao.class, fetch = FetchType.LAZY, cascade = {
			javax.persistence.CascadeType.MERGE,
			javax.persistence.CascadeType.PERSIST,
			javax.persistence.CascadeType.REFRESH })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Lote Fabricacao")
	@ForeignKey(name="FK_1496068047527")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	/**
	 * Required parent link: ID_ITEM_NOTA_TERCEIROS is non-null, so setItemNotaTerceiros must be
	 * called before the first save. Lazy, so it stays a proxy until touched inside an open
	 * session.
	 */
	@JoinColumn(name = "ID_ITEM_NOTA_TERCEIROS", nullable = false)
	@ManyToOne(targetEntity = selverio.model.vo.ItemNotaTerceiros.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item N.F. Terceiros")
	@ForeignKey(name="FK_GRADE_ITEM_NT_ITEM_NOTA_TERC")
	public ItemNotaTerceiros getItemNotaTerceiros() {
		return itemNotaTerceiros;
	}

	public void setItemNotaTerceiros(ItemNotaTerceiros itemNotaTerceiros) {
		this.itemNotaTerceiros = itemNotaTerceiros;
	}

	@Column(name = "MOVIMENTACAO_FISICA")
	@DinamycReportMethods(name = "Movimentacao Fisica")
	public Short getMovimentacaoFisica() {
		return movimentacaoFisica;
	}

	public void setMovimentacaoFisica(Short movimentacaoFisica) {
		this.movimentacaoFisica = movimentacaoFisica;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day on the Date is dropped on
	 * write and reads back as midnight.
	 */
	@Column(name = "DATA_ENTRADA_SAIDA")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Entrada/Saida")
	public Date getDataEntradaSaida() {
		return dataEntradaSaida;
	}

	public void setDataEntradaSaida(Date dataEntradaSaida) {
		this.dataEntradaSaida = dataEntradaSaida;
	}

	/**
	 * Always compares ids through EqualsBuilder, which treats two nulls as equal. Any two unsaved
	 * instances are therefore equal to each other, and a Set keeps only one of them until ids are
	 * assigned. A saved instance and an unsaved one are never equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GradeItemNotaTerceiros))
			return false;
		GradeItemNotaTerceiros castOther = (GradeItemNotaTerceiros) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Matches equals by hashing only the id. The hash changes once the id is assigned, so an
	 * instance added to a hashed collection before saving may no longer be found there afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Object.toString takes its suffix from the overridden hashCode, so the printed text follows
	 * the id, and unsaved instances all print alike.
	 */
	public String toString() {
		return super.toString();
	}

	@Column(name = "VALOR_TRANSF_FISCAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Transf Fiscal")
	public Double getValorTransfFiscal() {
		return valorTransfFiscal;
	}

	public void setValorTransfFiscal(Double valorTransfFiscal) {
		this.valorTransfFiscal = valorTransfFiscal;
	}

	@Column(name = "FATOR_CONVERSAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Fator Conversao")
	public Double getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(Double fatorConversao) {
		this.fatorConversao = fatorConversao;
	}

	@Column(name = "VALOR_ULT_PRECO_COMPRA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ult Preco Compra")
	public Double getValorUltPrecoCompra() {
		return valorUltPrecoCompra;
	}

	public void setValorUltPrecoCompra(Double valorUltPrecoCompra) {
		this.valorUltPrecoCompra = valorUltPrecoCompra;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroEstoque.class)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@ForeignKey(name = "FK_GRADE_ITEM_NOTA_TERCEIROS_CE")
	@DinamycReportMethods(name = "Centro Estoque")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_GRADE_ITEM_NOTA_TERCEIROS_EM")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EstoqueTerceiros.class)
	@JoinColumn(name = "ID_ESTOQUE_TERCEIROS")
	@ForeignKey(name = "FK_GRADE_ITEM_NOTA_TERCEIROS_ES")
	@DinamycReportMethods(name = "Estoque Terceiros")
	public EstoqueTerceiros getEstoqueTerceiros() {
		return estoqueTerceiros;
	}

	public void setEstoqueTerceiros(EstoqueTerceiros estoqueTerceiros) {
		this.estoqueTerceiros = estoqueTerceiros;
	}

}
