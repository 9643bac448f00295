/*
 * Maps one row of GRADE_ITEM_COT_VENDAS through the annotated getters, so Hibernate reads and
 * writes state through the getter/setter pairs rather than the fields. Each row ties a quantity to
 * a GradeCor and, lazily, to its parent ItemCotacaoVendas. An ItemSimulacaoCotVendas on the other
 * side of a one-to-one is saved and deleted along with the row. A stock balance can be attached in
 * memory but is kept out of the table. equals and hashCode are built so that entries can be
 * matched in collections both before and after they are saved.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.model.impl.SaldoEstoqueGeralBasico;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table (name="GRADE_ITEM_COT_VENDAS")
@DinamycReportClass (name="Grade Item Cor Vendas")
public class GradeItemCotVendas implements Serializable {
	
	private Long identificador;
	private GradeCor gradeCor;
	private Double quantidade;
	private ItemCotacaoVendas itemCotacaoVendas;
	private ItemSimulacaoCotVendas itemSimulacaoCotVendas;
	// Lives only in memory because its getter is @Transient, so it is null again on any instance
	// Hibernate loads from the table.
	private SaldoEstoqueGeralBasico saldoEstoqueGradeTransient;

	// Starts quantity at 0 so the non-null quantidade column already has a value before the caller
	// fills it in.
	public GradeItemCotVendas() {
		this.setQuantidade(0d);
		quantidade = 0.0;
	}

	// Sets the grade directly and starts quantity at 0, leaving both parent links null until they
	// are assigned.
	public GradeItemCotVendas(GradeCor grade) {
		this.gradeCor = grade;
		this.setQuantidade(0d);
	}

	// The value comes from the GEN_GRADE_ITEM_COT_VENDAS sequence and stays null until the row is
	// first flushed, and that null is what makes equals compare by grade instead of by id.
	@Id
	@Column (name = "ID_GRADE_ITEM_COT_VENDAS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRADE_ITEM_COT_VENDAS")
	@DinamycReportMethods (name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Eagerly fetched, so the grade that toString, equals and hashCode all read is loaded together
	// with the row rather than left as a proxy.
	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_GRADE_cor")
	@DinamycReportMethods (name="Grade Cor")
	@ForeignKey(name = "FK_GRADE_ITEM_COT_VENDAS_1")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column (name = "quantidade" ,precision = 6, scale = 15, nullable = false)
	@DinamycReportMethods (name="Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	
	// Lazy, so toString reaches the quotation through this link and needs an open session unless
	// the link is already initialised.
	@ManyToOne(targetEntity = ItemCotacaoVendas.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_COTACAO_VENDAS")
	@DinamycReportMethods (name="Item Cotacao Vendas")
	@ForeignKey(name = "FK_GRADE_ITEM_COT_VENDAS_2")	
	public ItemCotacaoVendas getItemCotacaoVendas() {
		return itemCotacaoVendas;
	}
	
	public void setItemCotacaoVendas(ItemCotacaoVendas itemCotacaoVendas) {
		this.itemCotacaoVendas = itemCotacaoVendas;
	}
		
	@Override
	public String toString() {
		// Starts with the grade's colour, so gradeCor and its cor must be non-null; the quotation
		// id and the client name are appended only when the item and its CotacaoVendas are
		// present, giving for example " Cotacao: 42 Cliente: " followed by the name.
		StringBuilder sb = new StringBuilder();
		sb.append(this.getGradeCor().getCor().toString());
		if ((this.getItemCotacaoVendas()!=null) && (this.getItemCotacaoVendas().getCotacaoVendas()!=null)) {
			sb.append(" Cotacao: "+this.getItemCotacaoVendas().getCotacaoVendas().getIdentificador());
		}
		if ((this.getItemCotacaoVendas()!=null) && (this.getItemCotacaoVendas().getCotacaoVendas()!=null) &&
			(this.getItemCotacaoVendas().getCotacaoVendas().getUnidadeFatCliente()!=null) &&
			(this.getItemCotacaoVendas().getCotacaoVendas().getUnidadeFatCliente()!=null))
		{
			// Only unidadeFatCliente is null-checked, so its cliente and that client's pessoa must
			// both be set when this branch is reached.
			sb.append(" Cliente: "+this.getItemCotacaoVendas().getCotacaoVendas().getUnidadeFatCliente().getCliente().getPessoa().getNome());
		}
		return sb.toString();
	}

	// Saved rows compare by identificador. When either side has none yet, they compare by
	// grade, so an unsaved entry matches an existing entry for the same grade.
	public boolean equals(Object other) {
		if ( !(other instanceof GradeItemCotVendas) ) return false;
		GradeItemCotVendas castOther = (GradeItemCotVendas) other;
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
			// Reached when either id is null; a null gradeCor on this side throws here.
			return this.getGradeCor().equals(castOther.getGradeCor());
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	// Uses only the grade, so entries that equals matches share a hash code, and assigning the id
	// on save does not change it.
	public int hashCode() {
		return new HashCodeBuilder().append(getGradeCor()).toHashCode();
	}
	
	// mappedBy places the foreign key on ItemSimulacaoCotVendas; ALL cascades every session
	// operation to the simulation, and DELETE_ORPHAN deletes it once it is unlinked from this
	// entry.
	@OneToOne(mappedBy = "gradeItemCotVendas")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })	
	public ItemSimulacaoCotVendas getItemSimulacaoCotVendas() {
		return itemSimulacaoCotVendas;
	}

	public void setItemSimulacaoCotVendas(ItemSimulacaoCotVendas itemSimulacaoCotVendas) {
		this.itemSimulacaoCotVendas = itemSimulacaoCotVendas;
	}

	@Transient
	public SaldoEstoqueGeralBasico getSaldoEstoqueGradeTransient() {
		return saldoEstoqueGradeTransient;
	}

	public void setSaldoEstoqueGradeTransient(SaldoEstoqueGeralBasico saldoEstoqueGradeTransient) {
		this.saldoEstoqueGradeTransient = saldoEstoqueGradeTransient;
	}
	
}
