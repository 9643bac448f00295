/*
 * Maps one row of ITEM_REINF_NOTAS4010 as a JPA entity that ties a NotaFiscalTerceiros to an
 * ItemReinf4010, both as lazy many-to-one links, with no data of its own. Hibernate reads and
 * writes it through the annotated getters and setters. It assigns the key from
 * GEN_ITEM_REINF_NOTAS4010 on insert and treats dataAtualizacao as the optimistic lock version.
 * Equality and hashing follow the key alone.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Item Reinf Notas4010.
 */
@Entity
@Table(name = "ITEM_REINF_NOTAS4010")
@QueryClassFinder(name = "Item Reinf Notas4010")
@DinamycReportClass(name = "Item Reinf Notas4010")
public class ItemReinfNotas4010 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private NotaFiscalTerceiros notaTerceiros;
	private ItemReinf4010 itemReinf;

	/**
	 * Stays null until persist. Because the annotations are on the getters, Hibernate then writes
	 * the value drawn from GEN_ITEM_REINF_NOTAS4010 through setIdentificador.
	 */
	@Id
	@Column(name = "ID_ITEM_REINF_NOTAS4010", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_REINF_NOTAS4010")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Written by Hibernate on each update. An update from a copy holding an older timestamp fails
	 * with an optimistic locking exception, so do not assign it manually.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy and nullable: the getter can return an uninitialised proxy or null, and a proxy must be
	 * read before the session closes.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NotaFiscalTerceiros.class)
	@JoinColumn(name = "ID_NOTA_TERCEIROS")
	@ForeignKey(name = "FK_ITEM_REI_NOTAS_NOTA_TERCE_2")
	@DinamycReportMethods(name = "Nota Terceiros")
	public NotaFiscalTerceiros getNotaTerceiros() {
		return notaTerceiros;
	}

	public void setNotaTerceiros(NotaFiscalTerceiros notaTerceiros) {
		this.notaTerceiros = notaTerceiros;
	}

	/**
	 * The property is itemReinf, not itemReinf4010, and it joins on ID_ITEM_REINF. Queries that
	 * name the property must use itemReinf.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemReinf4010.class)
	@JoinColumn(name = "ID_ITEM_REINF")
	@ForeignKey(name = "FK_ITEM_REI_NOTAS_ITEM_REINF_3")
	@DinamycReportMethods(name = "Item Reinf")
	public ItemReinf4010 getItemReinf() {
		return itemReinf;
	}

	public void setItemReinf(ItemReinf4010 itemReinf) {
		this.itemReinf = itemReinf;
	}

	@Override
	public String toString() {
		// An unsaved instance prints Object's class@hash form. Id 3 prints "Item Reinf Notas4010:
		// 3".
		return identificador == null ? super.toString() : "Item Reinf Notas4010: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// Proxy subclasses pass instanceof, and ids come from getters, so lazy proxies of this
		// entity compare by id.
		if (!(other instanceof ItemReinfNotas4010)) {
			return false;
		}
		ItemReinfNotas4010 castOther = (ItemReinfNotas4010) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone, so it shifts when persist assigns the id. Add
		// instances to hash-based collections only after saving.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
