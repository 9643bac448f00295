/*
 * Maps one row of ITEM_REMESSA_CNAB_COBRANCA as a JPA entity that puts one ItemBorderoCobranca and
 * its BoletoTitulo into a RemessaCnabCobranca. It holds no values besides these links. All three
 * are lazy many-to-one foreign keys written from this side. Hibernate accesses the state through
 * the annotated getters, assigns the key from GEN_ITEM_REMESSA_CNAB_COBRANCA on insert and checks
 * dataAtualizacao as the optimistic lock version. equals and hashCode rely only on that key.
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
 * Item Remessa Cnab Cobranca.
 */
@Entity
@Table(name = "ITEM_REMESSA_CNAB_COBRANCA")
@QueryClassFinder(name = "Item Remessa Cnab Cobranca")
@DinamycReportClass(name = "Item Remessa Cnab Cobranca")
public class ItemRemessaCnabCobranca implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private ItemBorderoCobranca itemBordero;
	private BoletoTitulo boleto;
	private RemessaCnabCobranca remessaCobranca;

	/**
	 * Property access follows from the annotations on the getters. The id remains null until
	 * persist, then is written back through setIdentificador.
	 */
	@Id
	@Column(name = "ID_ITEM_REMESSA_CNAB_COBRANCA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_REMESSA_CNAB_COBRANCA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate maintains this on every update. An update from a copy carrying an older value is
	 * rejected with an optimistic locking exception, so code should not set it.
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
	 * Lazy and nullable: the item may be null or an uninitialised proxy that must be read inside a
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemBorderoCobranca.class)
	@JoinColumn(name = "ID_ITEM_BORDERO")
	@ForeignKey(name = "FK_ITEM_REM_CNAB_COBR_ITEM_BOR")
	@DinamycReportMethods(name = "Item Bordero")
	public ItemBorderoCobranca getItemBordero() {
		return itemBordero;
	}

	public void setItemBordero(ItemBorderoCobranca itemBordero) {
		this.itemBordero = itemBordero;
	}

	/**
	 * Stored as its own foreign key, ID_BOLETO. Nothing here checks that the boleto belongs to the
	 * linked bordero item.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = BoletoTitulo.class)
	@JoinColumn(name = "ID_BOLETO")
	@ForeignKey(name = "FK_ITEM_REMES_CNAB_COBR_BOLETO")
	@DinamycReportMethods(name = "Boleto")
	public BoletoTitulo getBoleto() {
		return boleto;
	}

	public void setBoleto(BoletoTitulo boleto) {
		this.boleto = boleto;
	}

	/**
	 * This many-to-one side owns ID_REMESSA_COBRANCA, so assigning the remessa here is what
	 * records the item's place in it.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = RemessaCnabCobranca.class)
	@JoinColumn(name = "ID_REMESSA_COBRANCA")
	@ForeignKey(name = "FK_ITEM_REM_CNAB_COBR_REM_COBR")
	@DinamycReportMethods(name = "Remessa Cobranca")
	public RemessaCnabCobranca getRemessaCobranca() {
		return remessaCobranca;
	}

	public void setRemessaCobranca(RemessaCnabCobranca remessaCobranca) {
		this.remessaCobranca = remessaCobranca;
	}

	@Override
	public String toString() {
		// An unsaved instance prints Object's class@hash form. Id 5 prints "Item Remessa Cnab
		// Cobranca: 5".
		return identificador == null ? super.toString() : "Item Remessa Cnab Cobranca: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// Hibernate proxy subclasses pass instanceof, and the getter-based id reads let a lazy
		// proxy compare by id.
		if (!(other instanceof ItemRemessaCnabCobranca)) {
			return false;
		}
		ItemRemessaCnabCobranca castOther = (ItemRemessaCnabCobranca) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is built from the id alone and changes when persist sets it. Add instances to
		// hash-based sets or map keys only once saved.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
