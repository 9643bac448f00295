/*
 * Persists one line of a PreFaturamentoNF header in table pre_fat_nf_item, pairing a product,
 * quantity and values with a stock center and a fiscal model. The line owns its grade rows through
 * a collection that cascades every operation and deletes orphans, while the link back to the
 * header is the owning side, stored in column ID_PREF_FAT_NF. Both ends of each parent-child link
 * have to be set in memory for the relation to be written. As in the header, equality and hashing
 * use only the generated identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "pre_fat_nf_item")
@DinamycReportClass(name = "Pre Faturamento NF Item")
public class PreFaturamentoNFItem implements Serializable {
  
	private Long identificador;
	private Produto produto;
	private List<PreFaturamentoNFItemGrade> grades;
	/**
	 * Numeric fields start at 0 so a new line satisfies their not-null columns without being
	 * filled in first.
	 */
	private Double quantidadeTotal = 0d;
	private Double valorUnitario = 0d;
	/**
	 * Stored as given: nothing in this class computes it from quantidadeTotal and valorUnitario,
	 * so a caller changing either value also has to set this one.
	 */
	private Double valorTotal = 0d;
	private ModeloFiscal modeloFiscal;
	private PreFaturamentoNF preFaturamentoNF;
	private CentroEstoque centroEstoque;

	/**
	 * Only grades is created here; the other references stay null until set.
	 */
	public PreFaturamentoNFItem() {
		this.grades = new ArrayList<PreFaturamentoNFItemGrade>();
	}
	
	/**
	 * Ids come from sequence GEN_pre_fat_nf_item through a generator referenced as "sequence".
	 */
	@Id
	@Column(name = "ID_pre_fat_nf_item")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pre_fat_nf_item")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO", nullable = false)
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name="FK_pre_fat_nf_item_produto")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * Each grade's preFaturamentoNFItem property owns the join column, so a grade added here must
	 * also point back to this line; removing a grade from the list deletes its row on flush.
	 */
	@OneToMany(mappedBy = "preFaturamentoNFItem")
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Grades")
	public List<PreFaturamentoNFItemGrade> getGrades() {
		return grades;
	}

	public void setGrades(List<PreFaturamentoNFItemGrade> grades) {
		this.grades = grades;
	}
	
	/**
	 * Required column; the 0 default keeps it valid for a new line.
	 */
	@Column(name = "quantidade_total", nullable = false, precision = 6, scale = 15)
	@DinamycReportMethods(name = "Quantidade Total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	@Column(name = "valor_unitario", nullable = false, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Unitario")
	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}
	
	@Column(name = "valor_total", nullable = false)
	@DinamycReportMethods(name = "Valor total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	/**
	 * Lazy and required: the getter can return an uninitialized proxy, and the join column must be
	 * filled before insert.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MOD_FISCAL", nullable = false)
	@DinamycReportMethods(name = "Modelo Fiscal")
	@ForeignKey(name="FK_pre_fat_nf_item_mod_fisc")
	public ModeloFiscal getModeloFiscal() {
		return modeloFiscal;
	}

	public void setModeloFiscal(ModeloFiscal modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}
	
	/**
	 * Owning side of the header link: this reference, not the header's itens list, decides the
	 * value written to ID_PREF_FAT_NF, and it cannot be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PREF_FAT_NF", nullable = false)
	@DinamycReportMethods(name = "Pre Faturamento NF")
	@ForeignKey(name="FK_pre_fat_nf_item_pre_fat_nf")
	public PreFaturamentoNF getPreFaturamentoNF() {
		return preFaturamentoNF;
	}

	public void setPreFaturamentoNF(PreFaturamentoNF preFaturamentoNF) {
		this.preFaturamentoNF = preFaturamentoNF;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE", nullable = false)
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name="FK_pre_fat_nf_item_cen_est")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}
	
	@Override
	public String toString() {
		// Needs produto set, because it calls toString on it directly; with a lazy proxy this also
		// loads the product, which requires an open session.
		return this.getProduto().toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PreFaturamentoNFItem))
			return false;
		PreFaturamentoNFItem castOther = (PreFaturamentoNFItem) other;
		if ((castOther == null)) {
			return false;
		}
		// Id-only comparison, so two unsaved lines with null ids compare equal and a saved line
		// equals any other instance carrying the same id.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Changes once the id is assigned on persist, so a line held in a hash-based set should be
		// saved before being added.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	

	private RelacionamentoPessoaGC relacionamentoPessoaGC;

	/**
	 * Optional: its join column allows null, so a line can be saved without this relation.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_RELACIONAMENTO_PESSOA_GC")
	@ForeignKey(name = "FK_PRE_FAT_NF_ITEM_REL_PES_GC")
	@DinamycReportMethods(name = "Relacionamento Pessoa GC")
	public RelacionamentoPessoaGC getRelacionamentoPessoaGC() {
		return relacionamentoPessoaGC;
	}

	public void setRelacionamentoPessoaGC(RelacionamentoPessoaGC relacionamentoPessoaGC) {
		this.relacionamentoPessoaGC = relacionamentoPessoaGC;
	}

	/**
	 * Declared here beside its accessors; like relacionamentoPessoaGC it is lazy and its join
	 * column allows null.
	 */
	private ParamTribCbsIbsClass paramTribCbsIbsClass;

	/**
	 * The CBS/IBS/IS parametrization the invoice item made from this line takes.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS_CLASS")
	@ForeignKey(name = "FK_PRE_FAT_NF_ITEM_PARAM_TRIB")
	@DinamycReportMethods(name = "Parametrizacao Tributaria CBS/IBS")
	public ParamTribCbsIbsClass getParamTribCbsIbsClass() {
		return paramTribCbsIbsClass;
	}

	public void setParamTribCbsIbsClass(ParamTribCbsIbsClass paramTribCbsIbsClass) {
		this.paramTribCbsIbsClass = paramTribCbsIbsClass;
	}
}
