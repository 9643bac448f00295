/*
 * Maps one row of ITEM_REINF_NOTAS2020 as a JPA entity that links an ItemReinf2020 to an Rps and
 * to a NotaFiscalPropria, each through its own lazy many-to-one foreign key. It holds no amounts.
 * Hibernate accesses it through the annotated getters, fills the key from GEN_ITEM_REINF_NOTAS2020
 * on insert and checks dataAtualizacao as an optimistic lock version on update. equals and
 * hashCode use only the key.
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
 * Item Reinf Notas2020.
 */
@Entity
@Table(name = "ITEM_REINF_NOTAS2020")
@QueryClassFinder(name = "Item Reinf Notas2020")
@DinamycReportClass(name = "Item Reinf Notas2020")
public class ItemReinfNotas2020 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Rps rps;
	private ItemReinf2020 itemReinf2020;
	private NotaFiscalPropria notaPropria;

	/**
	 * Null until persist, when the named generator assigns the next value of
	 * GEN_ITEM_REINF_NOTAS2020 through this setter, since mapping on getters means property
	 * access.
	 */
	@Id
	@Column(name = "ID_ITEM_REINF_NOTAS2020", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_REINF_NOTAS2020")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate advances this on each update and rejects an update from a stale copy with an
	 * optimistic locking exception. Leave it to Hibernate rather than setting it in code.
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
	 * Nothing in this class requires exactly one of rps and notaPropria, or forbids both. Each
	 * join column is nullable and is loaded on demand as a proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Rps.class)
	@JoinColumn(name = "ID_RPS")
	@ForeignKey(name = "FK_ITEM_REINF_NOTAS2020_RPS")
	@DinamycReportMethods(name = "Rps")
	public Rps getRps() {
		return rps;
	}

	public void setRps(Rps rps) {
		this.rps = rps;
	}

	/**
	 * Lazy like the other links, so the returned ItemReinf2020 may be a proxy that must be read
	 * inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemReinf2020.class)
	@JoinColumn(name = "ID_ITEM_REINF2020")
	@ForeignKey(name = "FK_ITEM_REI_NOTAS_ITEM_REINF_2")
	@DinamycReportMethods(name = "Item Reinf2020")
	public ItemReinf2020 getItemReinf2020() {
		return itemReinf2020;
	}

	public void setItemReinf2020(ItemReinf2020 itemReinf2020) {
		this.itemReinf2020 = itemReinf2020;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NotaFiscalPropria.class)
	@JoinColumn(name = "ID_NOTA_PROPRIA")
	@ForeignKey(name = "FK_ITEM_REINF_NOTAS_NOTA_PROPR")
	@DinamycReportMethods(name = "Nota Propria")
	public NotaFiscalPropria getNotaPropria() {
		return notaPropria;
	}

	public void setNotaPropria(NotaFiscalPropria notaPropria) {
		this.notaPropria = notaPropria;
	}

	@Override
	public String toString() {
		// Without an id this prints Object's class@hash text. With id 15 it prints "Item Reinf
		// Notas2020: 15".
		return identificador == null ? super.toString() : "Item Reinf Notas2020: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof lets Hibernate proxy subclasses through, and the getter-based id reads make a
		// lazy proxy compare correctly.
		if (!(other instanceof ItemReinfNotas2020)) {
			return false;
		}
		ItemReinfNotas2020 castOther = (ItemReinfNotas2020) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone and changes when persist assigns it. Keep unsaved
		// instances out of hash-based sets and map keys.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
