/*
 * Maps one row of ITEM_REMES_CNAB_AUTOR_DEBI as a JPA entity that places one ItemBorderoCobranca
 * into a RemessaCnabAutorizacaoDebito. It pairs the item with a ContaSalarioColaborador account
 * and the amount to debit. All three links are lazy many-to-one foreign keys owned by this side.
 * Hibernate works through the annotated getters, fills the key from GEN_ITEM_REMES_CNAB_AUTOR_DEBI
 * on insert and checks dataAtualizacao as the optimistic lock version. Equality and hashing depend
 * only on the key.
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
 * Item Remessa Cnab Autorizacao Debito.
 */
@Entity
@Table(name = "ITEM_REMES_CNAB_AUTOR_DEBI")
@QueryClassFinder(name = "Item Remessa Cnab Autorizacao Debito")
@DinamycReportClass(name = "Item Remessa Cnab Autorizacao Debito")
public class ItemRemessaCnabAutorizacaoDebito implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private ItemBorderoCobranca itemBordero;
	private ContaSalarioColaborador contaBancaria;
	private RemessaCnabAutorizacaoDebito remessaAutorizacaoDebito;
	/**
	 * Starts at 0.0, so an item created without an amount persists a zero debit rather than null.
	 */
	private Double valorDebito = 0.0;

	/**
	 * Annotations on the getters mean property access. The id is null until persist, then set
	 * through setIdentificador from the named sequence.
	 */
	@Id
	@Column(name = "ID_ITEM_REMES_CNAB_AUTOR_DEBI", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_REMES_CNAB_AUTOR_DEBI")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate updates this value itself. An update made from a copy with an older value fails
	 * with an optimistic locking exception instead of overwriting the newer row.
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
	 * Lazy: the bordero item may be an uninitialised proxy and must be read within an open
	 * session. Its column is nullable.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemBorderoCobranca.class)
	@JoinColumn(name = "ID_ITEM_BORDERO")
	@ForeignKey(name = "FK_ITE_REM_CNA_AUT_DEB_ITEM_BOR")
	@DinamycReportMethods(name = "Item Bordero")
	public ItemBorderoCobranca getItemBordero() {
		return itemBordero;
	}

	public void setItemBordero(ItemBorderoCobranca itemBordero) {
		this.itemBordero = itemBordero;
	}

	/**
	 * Named contaBancaria and joined on ID_CONTA_BANCARIA, but its target type is
	 * ContaSalarioColaborador, so only rows of that entity can be linked here.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContaSalarioColaborador.class)
	@JoinColumn(name = "ID_CONTA_BANCARIA")
	@ForeignKey(name = "FK_ITE_REM_CNA_AUT_DEB_CON_BANC")
	@DinamycReportMethods(name = "Conta Bancaria")
	public ContaSalarioColaborador getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(ContaSalarioColaborador contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	/**
	 * As the many-to-one side, this entity writes ID_REMESSA_AUTORIZACAO_DEBITO. Setting the
	 * remessa here is what stores the association, whatever the remessa holds in memory.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = RemessaCnabAutorizacaoDebito.class)
	@JoinColumn(name = "ID_REMESSA_AUTORIZACAO_DEBITO")
	@ForeignKey(name = "FK_ITE_REM_CNA_AUT_DEB_REM_AUT")
	@DinamycReportMethods(name = "Remessa Autorizacao Debito")
	public RemessaCnabAutorizacaoDebito getRemessaAutorizacaoDebito() {
		return remessaAutorizacaoDebito;
	}

	public void setRemessaAutorizacaoDebito(RemessaCnabAutorizacaoDebito remessaAutorizacaoDebito) {
		this.remessaAutorizacaoDebito = remessaAutorizacaoDebito;
	}

	/**
	 * Declared as 15 digits, 2 of them decimals, which allows up to 9999999999999.99. The Double
	 * is not rounded before it is written.
	 */
	@Column(name = "VALOR_DEBITO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Debito")
	public Double getValorDebito() {
		return valorDebito;
	}

	public void setValorDebito(Double valorDebito) {
		this.valorDebito = valorDebito;
	}

	@Override
	public String toString() {
		// With no id this prints Object's class@hash text. Id 12 prints "Item Remessa Cnab
		// Autorizacao Debito: 12".
		return identificador == null ? super.toString() : "Item Remessa Cnab Autorizacao Debito: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof accepts Hibernate proxy subclasses, and ids are read through getters, so a
		// lazy proxy compares by its id.
		if (!(other instanceof ItemRemessaCnabAutorizacaoDebito)) {
			return false;
		}
		ItemRemessaCnabAutorizacaoDebito castOther = (ItemRemessaCnabAutorizacaoDebito) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id is hashed, so the hash changes when persist assigns it. Insert into
		// hash-based collections after saving.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
