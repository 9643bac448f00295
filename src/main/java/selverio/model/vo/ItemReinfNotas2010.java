/*
 * Maps one row of ITEM_REINF_NOTAS2010 as a JPA entity that pairs a NotaFiscalTerceiros with an
 * ItemReinf2010 and carries no values of its own. Both ends are lazy many-to-one links whose
 * foreign keys this side writes. Hibernate accesses the state through the annotated getters, fills
 * the key from GEN_ITEM_REINF_NOTAS2010 on insert and uses dataAtualizacao as the optimistic lock
 * version. Equality and hashing depend only on that key.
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
 * Item Reinf Notas2010.
 */
@Entity
@Table(name = "ITEM_REINF_NOTAS2010")
@QueryClassFinder(name = "Item Reinf Notas2010")
@DinamycReportClass(name = "Item Reinf Notas2010")
public class ItemReinfNotas2010 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private NotaFiscalTerceiros notaTerceiros;
	private ItemReinf2010 itemReinf2010;

	/**
	 * The id is null until persist. Hibernate then draws it from the named sequence and writes it
	 * back through setIdentificador, because the annotations on the getters select property
	 * access.
	 */
	@Id
	@Column(name = "ID_ITEM_REINF_NOTAS2010", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_REINF_NOTAS2010")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Maintained by Hibernate. Saving an instance whose timestamp is older than the row's raises
	 * an optimistic locking exception rather than silently replacing the other change.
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
	 * Lazy: callers may receive an uninitialised proxy and must read it while the session is open.
	 * Neither join column is declared non-null, so either side of the pair may be missing.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NotaFiscalTerceiros.class)
	@JoinColumn(name = "ID_NOTA_TERCEIROS")
	@ForeignKey(name = "FK_ITEM_REINF_NOTAS_NOTA_TERCE")
	@DinamycReportMethods(name = "Nota Terceiros")
	public NotaFiscalTerceiros getNotaTerceiros() {
		return notaTerceiros;
	}

	public void setNotaTerceiros(NotaFiscalTerceiros notaTerceiros) {
		this.notaTerceiros = notaTerceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemReinf2010.class)
	@JoinColumn(name = "ID_ITEM_REINF2010")
	@ForeignKey(name = "FK_ITEM_REINF_NOTAS_ITEM_REINF")
	@DinamycReportMethods(name = "Item Reinf2010")
	public ItemReinf2010 getItemReinf2010() {
		return itemReinf2010;
	}

	public void setItemReinf2010(ItemReinf2010 itemReinf2010) {
		this.itemReinf2010 = itemReinf2010;
	}

	@Override
	public String toString() {
		// Unsaved instances print Object's default class@hash form. A saved one with id 7 prints
		// "Item Reinf Notas2010: 7".
		return identificador == null ? super.toString() : "Item Reinf Notas2010: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// Hibernate proxies are subclasses and pass this instanceof check. Reading ids through the
		// getters lets a lazy proxy compare by id.
		if (!(other instanceof ItemReinfNotas2010)) {
			return false;
		}
		ItemReinfNotas2010 castOther = (ItemReinfNotas2010) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id is hashed, so the hash changes on persist. Put instances into hash-based
		// collections only after they have an id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
