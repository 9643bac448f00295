/*
 * Maps INF_ADICIONAL_PROD_INF, a group under an InfAdicionalProduto that points at a
 * ModeloFichaTecnica and owns a list of ItemInfAdicionalProdInf rows. Both references are
 * many-to-one links whose foreign keys live in this table. The item list is the inverse side of a
 * link owned by each item. Items follow every operation on this entity and are deleted when
 * dropped from the list.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "INF_ADICIONAL_PROD_INF")
@QueryClassFinder(name = "Informações Adicionais Prod. Inf")
@DinamycReportClass(name = "Informações Adicionais Prod. Inf")
public class InfAdicionalProdInf implements java.io.Serializable{
	
	private Long identificador;
	private ModeloFichaTecnica modeloFicha;
	private InfAdicionalProduto infAdicionalProduto;
	private List<ItemInfAdicionalProdInf> itemInfAdicionalProdInf = new ArrayList<ItemInfAdicionalProdInf>();
	
	@Id
	@Column(name = "ID_INF_ADICIONAL_PROD_INF")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INF_ADICIONAL_PROD_INF")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Nothing cascades to the ModeloFichaTecnica, so it must already be persisted when this row is
	 * saved; several groups may share one.
	 */
	@ManyToOne(targetEntity = ModeloFichaTecnica.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_FICHA")
	@DinamycReportMethods(name = "Modelo Fischa")
	@ForeignKey(name = "FK_INF_ADI_PROD_INF_MOD")
	public ModeloFichaTecnica getModeloFicha() {
		return modeloFicha;
	}
	public void setModeloFicha(ModeloFichaTecnica modeloFicha) {
		this.modeloFicha = modeloFicha;
	}
	
	/**
	 * InfAdicionalProduto's infAdicionalProdInf list is mapped by this property, so it must be set
	 * for the group to be linked to its parent.
	 */
	@ManyToOne(targetEntity = InfAdicionalProduto.class ,fetch = javax.persistence.FetchType.LAZY)
	@JoinColumn(name = "ID_INF_ADICIONAL_PRODUTO")
	@DinamycReportMethods(name = "Informações Adicionais Produto")	
	@ForeignKey(name = "FK_INF_ADI_PROD_INF_INF_PRO")
	public InfAdicionalProduto getInfAdicionalProduto() {
		return infAdicionalProduto;
	}
	public void setInfAdicionalProduto(InfAdicionalProduto infAdicionalProduto) {
		this.infAdicionalProduto = infAdicionalProduto;
	}
	
	/**
	 * Mapped by each item's infAdicionalProdInf property: an item added here must point back to
	 * this group before saving, and an item removed from the list is deleted. Mutate this list in
	 * place on a loaded instance, since Hibernate tracks orphans through the collection it handed
	 * out.
	 */
	@OneToMany(mappedBy = "infAdicionalProdInf", fetch = FetchType.LAZY, cascade = {CascadeType.ALL, CascadeType.PERSIST})
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Informação Adicional Prod. Inf.")
	public List<ItemInfAdicionalProdInf> getItemInfAdicionalProdInf() {
		return itemInfAdicionalProdInf;
	}
	public void setItemInfAdicionalProdInf(List<ItemInfAdicionalProdInf> itemInfAdicionalProdInf) {
		this.itemInfAdicionalProdInf = itemInfAdicionalProdInf;
	}
	
	/**
	 * Falls back to object identity while either side has no identifier, so two unsaved groups are
	 * never equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof InfAdicionalProdInf))
			return false;
		InfAdicionalProdInf castOther = (InfAdicionalProdInf) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}
	/**
	 * With HashCodeBuilder's 17 and 37, identifier 3 yields 632 and null yields 629.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
