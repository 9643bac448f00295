/*
 * Maps one GRADE_ITEM_OC row as a JPA entity with property access. Each row links a required
 * GradeCor and a required parent ItemOrdemCompra to a quantity and to the
 * GradeItemRecepcaoMercadorias rows that point back at it. The collection is the inverse side, so
 * rows are attached by setting the reference on each GradeItemRecepcaoMercadorias. Equality and
 * hashing rest on the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRADE_ITEM_OC")
@QueryClassFinder(name = "Grade Item Ordem Compra")
@DinamycReportClass(name = "Grade Item Ordem Compra")
public class GradeItemOrdemCompra implements Serializable {

	private Long identificador;
	private Double quantidade;
	private GradeCor gradeCor;
	private ItemOrdemCompra itemOrdemCompra;
	private List<GradeItemRecepcaoMercadorias> gradeItemRecepcaoMercadorias;

	/**
	 * Starts the list empty, so callers can add to it at once.
	 */
	public GradeItemOrdemCompra() {
		this.quantidade = 0.0d;
		this.gradeItemRecepcaoMercadorias = new ArrayList<GradeItemRecepcaoMercadorias>();
	}

	/**
	 * Leaves gradeItemRecepcaoMercadorias unset, so on an instance made here its getter returns
	 * null until the setter is called or the entity is loaded.
	 */
	public GradeItemOrdemCompra(GradeCor grade) {
		this.gradeCor = grade;
		this.quantidade = 0.0d;
	}

	@Id
	@Column(name = "ID_GRADE_ITEM_OC", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRADE_ITEM_OC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * No fetch type is given, and JPA defaults many-to-one to eager, so the GradeCor loads with
	 * each row, unlike the lazy ItemOrdemCompra below.
	 */
	@JoinColumn(name = "ID_GRADE_COR", nullable = false)
	@ManyToOne(targetEntity = selverio.model.vo.GradeCor.class)
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name="FK_GRADE_ITEM_OC_GRADE_COR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	@JoinColumn(name = "ID_ITEM_ORDEM_COMPRA", nullable = false)
	@ManyToOne(targetEntity = selverio.model.vo.ItemOrdemCompra.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Ordem Compra")
	@ForeignKey(name="FK_GRADE_ITEM_OC_ITEM_OC")
	public ItemOrdemCompra getItemOrdemCompra() {
		return itemOrdemCompra;
	}

	@Column(name = "QUANTIDADE", nullable = false,scale=15, precision=6)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	/**
	 * mappedBy makes the gradeItemOrdemCompra property of GradeItemRecepcaoMercadorias the owning
	 * side, so changes made only to this list are not stored. No cascade is set, so those rows
	 * must be saved on their own.
	 */
	@OneToMany(mappedBy = "gradeItemOrdemCompra", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Grade Item Recepcao Mercadorias")
	public List<GradeItemRecepcaoMercadorias> getGradeItemRecepcaoMercadorias() {
		return gradeItemRecepcaoMercadorias;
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

	public void setItemOrdemCompra(ItemOrdemCompra itemOrdemCompra) {
		this.itemOrdemCompra = itemOrdemCompra;
	}

	public void setGradeItemRecepcaoMercadorias(
			List<GradeItemRecepcaoMercadorias> gradeItemRecepcaoMercadorias) {
		this.gradeItemRecepcaoMercadorias = gradeItemRecepcaoMercadorias;
	}

	/**
	 * Compares ids when both are set; otherwise it falls back to identity, so an unsaved row
	 * equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GradeItemOrdemCompra))
			return false;
		GradeItemOrdemCompra castOther = (GradeItemOrdemCompra) other;
		if (this.getIdentificador() != null
				&& castOther.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		return super.equals(other);
	}

	/**
	 * Hashes only the id, so the hash changes once the id is assigned; avoid keeping unsaved
	 * instances in hashed collections across a save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	public String toString() {
		return super.toString();
	}
	
}
