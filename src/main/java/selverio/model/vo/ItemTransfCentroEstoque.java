/*
 * JPA entity for one product line of a stock-centre transfer, mapped to table
 * item_transf_centro_estoque. Hibernate reads and writes its state through the annotated getters.
 * Each row links a product, its parent TransferenciaCentroEstoque, and an origin and a destination
 * CentroEstoque. It also owns a list of GradeItemTransfCentroEstoque rows whose lifecycle follows
 * this item. Identity comes from the database sequence once the item is saved.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "item_transf_centro_estoque")
@DinamycReportClass(name = "Item Transf. Centro de Estoque")
public class ItemTransfCentroEstoque implements Serializable {

	private Long identificador;
	private Produto produto;
	private Double quantidadeTotal;
	private TransferenciaCentroEstoque transfCentroEstoque;
	/**
	 * Starts as an empty list rather than null, so grade rows can be added to a new item before it
	 * is saved.
	 */
	private List<GradeItemTransfCentroEstoque> gradeItemTransCentroEst = new ArrayList<GradeItemTransfCentroEstoque>();
	private CentroEstoque destino;
	private CentroEstoque origem;

	public ItemTransfCentroEstoque(){
		// Quantity defaults to 0.0 because quantidade_total is declared not null, so a new item
		// can be persisted before a quantity is set.
		this.quantidadeTotal = 0.0;
	}

	@Id
	@Column(name = "ID_item_transf_centro_estoque", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_transf_centro_est")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_produto")
	@DinamycReportMethods(name = "Produto")
	@ForeignKey(name = "FK_ITEM_TRANSF_CENTRO_EST_PROD")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@Column(name = "quantidade_total", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name ="Quantidade Total")
	public Double getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(Double quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	@ManyToOne
	@JoinColumn(name = "ID_TRANSF_CENTRO_ESTOQUE")
	@DinamycReportMethods(name ="Transferencia Centro custo")
	@ForeignKey(name = "FK_ITEM_TRANSF_CENTRO_EST_TRA_E")
	public TransferenciaCentroEstoque getTransfCentroEstoque() {
		return transfCentroEstoque;
	}

	public void setTransfCentroEstoque(TransferenciaCentroEstoque transfCentroEstoque) {
		this.transfCentroEstoque = transfCentroEstoque;
	}

	public boolean equals(Object other) {
		if (!(other instanceof ItemTransfCentroEstoque))
			return false;
		ItemTransfCentroEstoque castOther = (ItemTransfCentroEstoque) other;
		// Identifiers are compared only when both items have one. If either is unsaved, the check
		// falls back to Object.equals, so two distinct unsaved instances are unequal even with the
		// same data.
		if (castOther.getIdentificador() !=null &  getIdentificador() != null)
			return new EqualsBuilder().append(getIdentificador(),castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}

	public int hashCode() {
		// Hashes only the identifier, so the hash changes when the sequence assigns an id on save;
		// an item held in a hash-based set across its first save will not be found again.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * ALL plus DELETE_ORPHAN means saving or deleting this item saves or deletes its grade rows,
	 * and a row removed from the list is deleted on flush; the child's itemTransfCentroEst
	 * property owns the foreign key.
	 */
	@OneToMany(mappedBy = "itemTransfCentroEst")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name ="Grade Transf. Estoque")
	public List<GradeItemTransfCentroEstoque> getGradeItemTransCentroEst() {
		return gradeItemTransCentroEst;
	}

	public void setGradeItemTransCentroEst(
			List<GradeItemTransfCentroEstoque> gradeItemTransCentroEst) {
		this.gradeItemTransCentroEst = gradeItemTransCentroEst;
	}
	
	/**
	 * updatable=false writes the destination only on insert, so changing it on an already saved
	 * item does not change the row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_centro_est_destino", updatable=false)
	@DinamycReportMethods(name="Centro de Estoque de destino")
	@ForeignKey(name="FK_ITEM_TRANSF_CENTRO_ESTQUE_CE")
	public CentroEstoque getDestino() {
		return destino;
	}

	public void setDestino(CentroEstoque destino) {
		this.destino = destino;
	}

	/**
	 * Like the destination, the origin is fixed at insert time and left out of later updates.
	 */
	@ManyToOne
	@JoinColumn(name = "id_centro_est_origem", updatable=false)
	@DinamycReportMethods(name="Centro de Estoque de origem")
	@ForeignKey(name = "FK_ITEM_TRANSF_CENTRO_EST_ORIGE")
	public CentroEstoque getOrigem() {
		return origem;
	}

	public void setOrigem(CentroEstoque origem) {
		this.origem = origem;
	}
	

}
