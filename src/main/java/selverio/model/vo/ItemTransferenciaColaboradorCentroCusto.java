/*
 * JPA entity for one employee entry in a TransferenciaColaboradorCentroCusto, mapped to
 * ITEM_TRANS_COL_CENTRO_CUSTO through getter annotations. Each row links the parent transfer, a
 * Colaborador, a CentroCusto and a ColaboradorCentroCusto record. Saving the item cascades to the
 * Colaborador and to the ColaboradorCentroCusto, while the transfer and cost centre are referenced
 * without cascade. Equality and hashing rest solely on the sequence-generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="ITEM_TRANS_COL_CENTRO_CUSTO")
@QueryClassFinder (name ="Item Transferencia Colaborador Por Centro/Custo")
@DinamycReportClass(name = "Item Transferencia Colaborador Por Centro/Custo")
public class ItemTransferenciaColaboradorCentroCusto implements Serializable {
	private Long identificador;
	private TransferenciaColaboradorCentroCusto transferenciaColaboradorCentroCusto;
	private Colaborador colaborador;
	private CentroCusto centroCusto;
	private ColaboradorCentroCusto colaboradorCentroCusto;
	
	// No-argument constructor that JPA uses to instantiate rows when loading.
	public ItemTransferenciaColaboradorCentroCusto(){}
	
	// Builds an item for a chosen employee; the transfer, cost centre and link record are left
	// null until set.
	public ItemTransferenciaColaboradorCentroCusto(Colaborador colaborador){
		this.colaborador = colaborador;
	}
	
	@Id
	@Column(name="ID_ITEM_TRANS_COL_CENTRO_CUSTO", nullable=false, unique=true)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_ITEM_TRANS_COL_CENTRO_CUSTO")
	@QueryFieldsFinder (fields = {@QueryFieldFinder(field = "identificador" ,name ="Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	// Lazy, so the parent transfer is fetched only when this getter is used, which needs an open
	// session.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_TRANS_COL_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Transferencia Colaborador Centro de Custo")
	@ForeignKey(name="FK_ITEM_TRANS_COL_CC_TRANSF")
	public TransferenciaColaboradorCentroCusto getTransferenciaColaboradorCentroCusto() {
		return transferenciaColaboradorCentroCusto;
	}

	public void setTransferenciaColaboradorCentroCusto(
			TransferenciaColaboradorCentroCusto transferenciaColaboradorCentroCusto) {
		this.transferenciaColaboradorCentroCusto = transferenciaColaboradorCentroCusto;
	}

	// Merge, persist, refresh and save-update cascade, so a new or edited Colaborador attached
	// here is written together with the item; deletes are not cascaded, so removing the item
	// leaves the employee row.
	@ManyToOne
	@JoinColumn(name="ID_COLABORADOR")
	@DinamycReportMethods(name = "Colaborador")
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE})
	@ForeignKey(name="FK_ITEM_TRANS_COL_CC_COLAB")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	
	@ManyToOne
	@JoinColumn(name="ID_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Centro de Custo")
	@ForeignKey(name="FK_ITEM_TRANS_COL_CC_CEN_CUS")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}
	
	public boolean equals(Object other) {
		if (!(other instanceof ItemTransferenciaColaboradorCentroCusto))
			return false;
		ItemTransferenciaColaboradorCentroCusto castOther = (ItemTransferenciaColaboradorCentroCusto) other;
		if (castOther == null) return false;
		// EqualsBuilder treats two null identifiers as equal, so any two unsaved items are equal
		// to each other, and a hash-based set would keep only one of several new items.
		return new EqualsBuilder().append(getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Hashes the identifier alone to match equals, so the value changes when the sequence
		// assigns an id on save.
		return new HashCodeBuilder().append(getIdentificador())
				.toHashCode();
	}
	
	// Lazy link to the employee/cost-centre record; the save-side cascades mean a new
	// ColaboradorCentroCusto built for this transfer is written along with the item.
	@ManyToOne(fetch=FetchType.LAZY,targetEntity=ColaboradorCentroCusto.class)
	@JoinColumn(name="id_colaborador_centro_custo")
	@DinamycReportMethods(name="Colaborador Centro Custo")
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.DELETE_ORPHAN, CascadeType.SAVE_UPDATE})
	@ForeignKey(name="FK_ITEM_TRANS_CC")
	public ColaboradorCentroCusto getColaboradorCentroCusto() {
		return colaboradorCentroCusto;
	}

	public void setColaboradorCentroCusto(
			ColaboradorCentroCusto colaboradorCentroCusto) {
		this.colaboradorCentroCusto = colaboradorCentroCusto;
	}
	
}
