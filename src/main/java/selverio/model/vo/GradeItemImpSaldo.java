/*
 * Maps one row of GRADE_ITEM_IMP_SALDO, recording per GradeCor the quantity and unit value loaded
 * for an ItemImplantaSaldo, with a movement date, stock centre, company and manufacturing lot.
 * Hibernate reads state through the annotated getters. Every association is a lazy many-to-one,
 * and only the lot link cascades, and only on merge. Both constructors set quantity and unit value
 * to 0, which keeps the two non-null columns filled. equals and hashCode rest on the
 * sequence-generated identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table (name="GRADE_ITEM_IMP_SALDO")
@QueryClassFinder(name = "Grade Item Implatação de saldo")
@DinamycReportClass(name="Grade Item Implatação de saldo")
public class GradeItemImpSaldo  implements Serializable{

	private Long identificador;
	private Double quantidade;
	private Double valorUnitario;
	private GradeCor gradeCor;
	private LoteFabricacao loteFabricacao;
	private ItemImplantaSaldo itemImplantaSaldo;
	private Date dataMovimentacao;
	private CentroEstoque centroEstoque;
	private Empresa empresa;

	// Zeroes quantity and unit value so that a blank row can be flushed without a null in either
	// non-null column.
	public GradeItemImpSaldo() {
		this.quantidade = 0.0;
		this.valorUnitario = 0.0;
	}

	// Same defaults as the no-argument constructor, with the grade set; the parent item, lot,
	// centre, company and date stay null until assigned.
	public GradeItemImpSaldo(GradeCor grade) {
		this.gradeCor = grade;
		this.quantidade = 0.0;
		this.valorUnitario = 0.0;
	}

	// The value stays null in memory until the GEN_GRADE_ITEM_IMP_SALDO sequence assigns it at
	// first flush.
	@Id
	@Column(name = "ID_GRADE_ITEM_IMP_SALDO", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRADE_ITEM_IMP_SALDO")
	@DinamycReportMethods (name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Lazy, so the grade is a proxy until it is touched inside a session; equals and hashCode
	// never read it.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeCor.class)
	@JoinColumn(name = "ID_GRADE_COR")
	@ForeignKey(name = "FK_GRADE_ITEM_GRADE_COR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradecor) {
		this.gradeCor = gradecor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemImplantaSaldo.class)
	@JoinColumn(name = "id_item_imp_saldo")
	@ForeignKey(name = "FK_GRADE_ITEM_IMP_SALDO_1")
	public ItemImplantaSaldo getItemImplantaSaldo() {
		return itemImplantaSaldo;
	}

	public void setItemImplantaSaldo(ItemImplantaSaldo itemImplantaSaldo) {
		this.itemImplantaSaldo = itemImplantaSaldo;
	}

	// Hibernate's own Cascade with MERGE: merging this row also merges the attached lot, while
	// saving or deleting the row does not reach the lot.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = selverio.model.vo.LoteFabricacao.class)
	@Cascade(CascadeType.MERGE)
	@JoinColumn(name = "id_lote_fabricacao")
	@ForeignKey(name = "FK_1496068047478")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}

	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}

	@Column(name = "quantidade", precision = 6, scale = 15, nullable = false)
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Column(name = "valor_unitario", precision = 6, scale = 15, nullable = false)
	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	// Compares ids only; EqualsBuilder counts two nulls as equal, so two unsaved rows for
	// different grades are equal until they are saved.
	public boolean equals(Object other) {
		if ( !(other instanceof GradeItemImpSaldo) ) return false;
		GradeItemImpSaldo castOther = (GradeItemImpSaldo) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// With HashCodeBuilder's defaults (17, 37), a null id hashes to 629 and id 12 to 641, so
		// the hash moves once the id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// TemporalType.DATE keeps only the day, so any time of day in the Date is dropped on save.
	@Column(name = "data_movimentacao")
	@DinamycReportMethods (name="Data Movimentacao")
	@Temporal(TemporalType.DATE)
	public Date getDataMovimentacao() {
		return dataMovimentacao;
	}

	public void setDataMovimentacao(Date dataMovimentacao) {
		this.dataMovimentacao = dataMovimentacao;
	}
	
	

	// Lazy link with no cascade: the CentroEstoque must already exist in the database when this
	// row is flushed.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroEstoque.class)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@ForeignKey(name = "FK_GRADE_ITEM_IMP_SALDO_CENTRO")
	@DinamycReportMethods(name = "Centro Estoque")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	// Lazy link to the company, with no cascade, so it is read and written only through
	// ID_EMPRESA.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_GRADE_ITEM_IMP_SALDO_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

}
