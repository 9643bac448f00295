/*
 * JPA entity for one row of ITEM_REMESSA_CNAB_PAGAMENTO that links a RemessaCnabPagamento to an
 * ItemBorderoPagamento through two lazy many-to-one foreign keys. The mapping annotations sit on
 * the getters, so JPA uses property access and reads and writes state through these accessors.
 * identificador is drawn from a sequence at persist time. dataAtualizacao is the timestamp version
 * for optimistic locking. equals, hashCode and toString all depend on identificador alone.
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
 * Item Remessa Cnab Pagamento.
 */
@Entity
@Table(name = "ITEM_REMESSA_CNAB_PAGAMENTO")
@QueryClassFinder(name = "Item Remessa Cnab Pagamento")
@DinamycReportClass(name = "Item Remessa Cnab Pagamento")
public class ItemRemessaCnabPagamento implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private RemessaCnabPagamento remessaPagamento;
	private ItemBorderoPagamento itemBordero;

	@Id
	@Column(name = "ID_ITEM_REMESSA_CNAB_PAGAMENTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_REMESSA_CNAB_PAGAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version value managed by the persistence provider: it is checked on update and refreshed
	 * afterwards, so an update made from an older copy of the row fails with an optimistic-lock
	 * error instead of overwriting. Application code should leave it alone.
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
	 * Lazy: the getter may return an uninitialized Hibernate proxy, and reading its state once the
	 * session is closed fails with a lazy-initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = RemessaCnabPagamento.class)
	@JoinColumn(name = "ID_REMESSA_PAGAMENTO")
	@ForeignKey(name = "FK_ITEM_REM_CNAB_PAG_REM_PAGAM")
	@DinamycReportMethods(name = "Remessa Pagamento")
	public RemessaCnabPagamento getRemessaPagamento() {
		return remessaPagamento;
	}

	public void setRemessaPagamento(RemessaCnabPagamento remessaPagamento) {
		this.remessaPagamento = remessaPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemBorderoPagamento.class)
	@JoinColumn(name = "ID_ITEM_BORDERO")
	@ForeignKey(name = "FK_ITEM_REM_CNAB_PAG_ITEM_BORDE")
	@DinamycReportMethods(name = "Item Bordero")
	public ItemBorderoPagamento getItemBordero() {
		return itemBordero;
	}

	public void setItemBordero(ItemBorderoPagamento itemBordero) {
		this.itemBordero = itemBordero;
	}

	@Override
	public String toString() {
		// With no id this falls back to Object.toString, which hashes through the overridden
		// hashCode, so every unsaved instance prints the same suffix, @275 (629 in hex).
		return identificador == null ? super.toString() : "Item Remessa Cnab Pagamento: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof also rejects null and accepts subclasses such as Hibernate proxies; the ids
		// are read through getters so that a proxy answers with its id. For example, two loaded
		// copies with id 5 are equal.
		if (!(other instanceof ItemRemessaCnabPagamento)) {
			return false;
		}
		ItemRemessaCnabPagamento castOther = (ItemRemessaCnabPagamento) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37 per value, so a null id gives 629 for
		// every unsaved instance. Because the hash changes once the id is assigned, put instances
		// into hash-based sets or maps only after they have an id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
