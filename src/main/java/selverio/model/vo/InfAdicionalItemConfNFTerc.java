/*
 * A JPA entity for INF_AD_ITEM_CONF_NF_TERC. It ties a ModeloFichaTecnica to an
 * ItemConfNFTerceiros and holds a list of ItemInfAdicionalItemConfNFTerc children. Both single
 * references load lazily. The children own the link through their infAdicionalItemConfNFe
 * property, while saves, deletes and orphan removal cascade from this parent. The id comes from
 * the GEN_INF_AD_ITEM_CONF_NF_TERC sequence and is the only basis of equals and hashCode.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
@Table(name = "INF_AD_ITEM_CONF_NF_TERC")
@QueryClassFinder(name = "Informações Adicionais Item Conf NF Terc")
@DinamycReportClass(name = "Informações Adicionais Item Conf NF Terc")
public class InfAdicionalItemConfNFTerc implements Serializable {
	
	private Long identificador;
	private ModeloFichaTecnica modeloFicha;
	private ItemConfNFTerceiros itemConfNFTerceiros;
	/**
	 * Starts empty, so children can be added to a new instance before it is saved.
	 */
	private List<ItemInfAdicionalItemConfNFTerc> itemInfAdicionalItemConfNFe = new ArrayList<ItemInfAdicionalItemConfNFTerc>();
	
	@Id
	@Column(name = "ID_INF_AD_ITEM_CONF_NF_TERC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INF_AD_ITEM_CONF_NF_TERC")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(targetEntity=ModeloFichaTecnica.class, fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_FICHA_TECNICA")
	@DinamycReportMethods(name="Modelo Ficha Tecnica")
	@ForeignKey(name = "FK_INF_AD_ITEM_CONF_NF_MOD_FICH")
	public ModeloFichaTecnica getModeloFicha() {
		return modeloFicha;
	}
	
	public void setModeloFicha(ModeloFichaTecnica modeloFicha) {
		this.modeloFicha = modeloFicha;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof InfAdicionalItemConfNFTerc))
			return false;
		InfAdicionalItemConfNFTerc castOther = (InfAdicionalItemConfNFTerc) other;

		// If either side is unsaved, the comparison is by identity; two new instances with null
		// ids are equal only when they are the same object.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}

		// With both ids present, ids 5 and 5 are equal and 5 and 6 are not.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Agrees with equals for saved instances; an unsaved instance hashes on null and gets a
		// different value after persist.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@ManyToOne(targetEntity=ItemConfNFTerceiros.class, fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_CONF_NF_TERC" )
	@DinamycReportMethods(name = "Item Conf NF Terceiros" )
	@ForeignKey(name = "FK_INF_AD_ITEM_CONF_NF_ITEM_CON")
	public ItemConfNFTerceiros getItemConfNFTerceiros() {
		return itemConfNFTerceiros;
	}
	
	public void setItemConfNFTerceiros(ItemConfNFTerceiros itemConfNFTerceiros) {
		this.itemConfNFTerceiros = itemConfNFTerceiros;
	}
	
	/**
	 * mappedBy makes the child's infAdicionalItemConfNFe reference the owner of the link, so a
	 * child added here is stored without a parent unless that reference is also set. DELETE_ORPHAN
	 * deletes children removed from the list at flush, and SELECT fetches them with a separate
	 * query on first access.
	 */
	@OneToMany(mappedBy = "infAdicionalItemConfNFe", fetch = FetchType.LAZY,  cascade={CascadeType.ALL, CascadeType.PERSIST})	
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Informação Adicional Item Conf NF Terceiros.")
	public List<ItemInfAdicionalItemConfNFTerc> getItemInfAdicionalItemConfNFe() {
		return itemInfAdicionalItemConfNFe;
	}
	
	/**
	 * On a managed instance, Hibernate tracks orphans through the collection it loaded. Swapping
	 * in a new list instead of editing that one makes the flush fail.
	 */
	public void setItemInfAdicionalItemConfNFe(List<ItemInfAdicionalItemConfNFTerc> itemInfAdicionalItemConfNFe) {
		this.itemInfAdicionalItemConfNFe = itemInfAdicionalItemConfNFe;
	}
}
