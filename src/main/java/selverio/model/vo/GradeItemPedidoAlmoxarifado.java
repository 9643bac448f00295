/*
 * Stores a quantity of one GradeCor for an ItemPedidoAlmoxarifado as a row of
 * GRADE_ITEM_PED_ALMOX, mapped through its getters. The one-to-one AtendPedidoAlmoxItemGrade holds
 * that link through its gradeItemPedAlmox property, so this side only reads it. Identity follows
 * the generated id.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "GRADE_ITEM_PED_ALMOX")
@DinamycReportClass(name = "Grade Item Ped. Almox")
public class GradeItemPedidoAlmoxarifado implements Serializable{
	
	private Long identificador;
	private ItemPedidoAlmoxarifado itemPedidoAlmoxarifado;
	private GradeCor gradeCor;
	/**
	 * The 0.0 start lets a new instance meet the nullable=false column without an explicit set.
	 */
	private Double quantidade = 0.0;
	private AtendPedidoAlmoxItemGrade atendimentoPedAlmoxItemGrade;
	
	@Id
	@Column(name = "ID_GRADE_ITEM_PED_ALMOX")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName="GEN_GRADE_ITEM_PED_ALMOX")
	@DinamycReportMethods(name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the parent item loads
	 * eagerly with this row; the join column accepts null.
	 */
	@ManyToOne(targetEntity = ItemPedidoAlmoxarifado.class)
	@JoinColumn(name = "ID_ITEM_PED_ALMOX")
	@DinamycReportMethods(name = "Item Pedido Almox.")
	@org.hibernate.annotations.ForeignKey(name = "FK_GRADE_ITEM_PED_ALMOX_1")		
	public ItemPedidoAlmoxarifado getItemPedidoAlmoxarifado() {
		return itemPedidoAlmoxarifado;
	}

	public void setItemPedidoAlmoxarifado(
			ItemPedidoAlmoxarifado itemPedidoAlmoxarifado) {
		this.itemPedidoAlmoxarifado = itemPedidoAlmoxarifado;
	}

	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grade_cor")
	@DinamycReportMethods(name = "Grade Cor")
	@org.hibernate.annotations.ForeignKey(name = "FK_GRADE_ITEM_PED_ALMOX_GRA_COR")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}
	
	@Column(name = "QUANTIDADE", scale= 15, precision= 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade")	
	public Double getQuantidade() {
		return quantidade;
	}
	
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	
	@Override
	public String toString() {
		// Delegates to the grade's own text, so with no GradeCor set it throws
		// NullPointerException.
		return this.getGradeCor().toString();
	}
	
	/**
	 * Returns true for the same instance; otherwise returns false whenever the other object has
	 * no id. Distinct unsaved instances are therefore never equal, so list.contains and remove
	 * only find an unsaved instance by itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ( !(obj instanceof GradeItemPedidoAlmoxarifado) )
			return false;
		
		GradeItemPedidoAlmoxarifado castOther = (GradeItemPedidoAlmoxarifado) obj;
		// When this id is null but the other's is set, EqualsBuilder compares null with a value
		// and returns false.
		if (castOther.getIdentificador() == null)
			return false;
		
		return new EqualsBuilder()
			.append(this.getIdentificador(), castOther.getIdentificador())
			.isEquals();
	}
	
	@Override
	public int hashCode() {
		// Hashes the id alone, so an instance's hash changes when it is first saved, and all
		// unsaved instances share the null-id hash.
		return new HashCodeBuilder()
			.append(this.getIdentificador())
			.toHashCode();			
	}

	/**
	 * Inverse side: the foreign key lives on AtendPedidoAlmoxItemGrade.gradeItemPedAlmox, so
	 * setting this property alone stores nothing; with no fetch type given, the one-to-one loads
	 * eagerly by default.
	 */
	@OneToOne(mappedBy="gradeItemPedAlmox")	
	@DinamycReportMethods(name = "Atendimento Grade")
	public AtendPedidoAlmoxItemGrade getAtendimentoPedAlmoxItemGrade() {
		return atendimentoPedAlmoxItemGrade;
	}

	public void setAtendimentoPedAlmoxItemGrade(AtendPedidoAlmoxItemGrade atendimentoPedAlmoxItemGrade) {
		this.atendimentoPedAlmoxItemGrade = atendimentoPedAlmoxItemGrade;
	}
		
	
}
