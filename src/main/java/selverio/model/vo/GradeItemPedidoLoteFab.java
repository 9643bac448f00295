/*
 * Stores a quantity for one pairing of a GradeItemPedido with a LoteFabricacao as a row of
 * grade_item_ped_lote_fab, mapped through the getters. GradeItemPedido.getLotesFabricacao is the
 * inverse of the gradeItemPedido property here, so this property writes the link, and cascades
 * from that parent reach these rows. Equality and hashing go by the generated id.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "grade_item_ped_lote_fab")
@DinamycReportClass(name = "Grade Item Pedido Lote Fabricacao")
public class GradeItemPedidoLoteFab implements Serializable{
	
	private Long identificador;
	private GradeItemPedido gradeItemPedido;
	private LoteFabricacao loteFabricacao;
	/**
	 * The 0.0 start satisfies the nullable=false Quantidade column for new rows.
	 */
	private Double quantidade = 0.0;
	
	@Id
	@Column(name = "ID_grade_item_ped_lote_fab")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName="GEN_grade_item_ped_lote_fab")
	@DinamycReportMethods(name = "Identificador")		
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Owning side of GradeItemPedido.lotesFabricacao: this reference, not the parent's list,
	 * writes ID_GRADE_ITEM_PEDIDO, so it must be set for the row to be linked. It is loaded on
	 * first access.
	 */
	@ManyToOne(targetEntity = GradeItemPedido.class, fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_ITEM_PEDIDO")
	@DinamycReportMethods(name = "Grade Item Pedido")
	@org.hibernate.annotations.ForeignKey(name = "FK_GRADE_ITEM_PED_LOTE_FAB_GRAD")		
	public GradeItemPedido getGradeItemPedido() {
		return gradeItemPedido;
	}
	
	public void setGradeItemPedido(GradeItemPedido gradeItemPedido) {
		this.gradeItemPedido = gradeItemPedido;
	}
	
	@ManyToOne(targetEntity = LoteFabricacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOTE_FABRICACAO")	
	@DinamycReportMethods(name = "Lote Fabricacao")
	@org.hibernate.annotations.ForeignKey(name = "FK_1496068047647")		
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}
	
	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}
	
	@Column(name = "Quantidade", scale= 15, precision= 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}
	
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	
	/**
	 * Object.toString builds its text from hashCode, which hashes the id here, so the printed text
	 * changes once the row gets an id.
	 */
	@Override
	public String toString() {		
		return super.toString();
	}
	
	/**
	 * Compares ids only when both are set; otherwise it falls back to Object identity, so two
	 * unsaved rows for the same lot are never equal.
	 */
	@Override
	public boolean equals(Object obj) {
		
		if(!(obj instanceof GradeItemPedidoLoteFab)) return false;
		if(this.getIdentificador() != null && ((GradeItemPedidoLoteFab)obj).getIdentificador() != null ){						
			GradeItemPedidoLoteFab castOther = (GradeItemPedidoLoteFab) obj;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}else
			return super.equals(obj);		
	}
		
	@Override
	public int hashCode() {
		// Hashes the id alone, so all unsaved rows share one hash value.
		return new HashCodeBuilder()
			.append(this.getIdentificador())
		.toHashCode();
	}
}
