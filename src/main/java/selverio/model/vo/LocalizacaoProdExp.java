/*
 * Persists a named location record for a company, keyed by a sequence-generated id and holding a
 * unique description plus a list of child items. The child list is the inverse side of the
 * relation, so each item carries the foreign key, and items are saved, updated and deleted through
 * this record. The timestamp column drives optimistic locking. Equality and hashing follow the
 * database id once one exists.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOCALIZACAO_PROD_EXP")
@QueryClassFinder(name = "Localizacao Prod Exp")
@DinamycReportClass(name = "Localizacao dos Produtos na Expedicao")
public class LocalizacaoProdExp implements Serializable {

	/**
	 * Null until the sequence assigns a value on persist; equals and hashCode both read it.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	/**
	 * Hibernate manages this as the version: each update writes a new timestamp and checks the old
	 * one, so saving a stale copy fails.
	 */
	private Timestamp dataAtualizacao;
	private String descricao;
	/**
	 * Starts as an empty list so callers can add items to a new record without a null check.
	 */
	private List<ItemLocalizacaoProdExp> itemLocalizacaoProdExp = new ArrayList<ItemLocalizacaoProdExp>();

	public LocalizacaoProdExp() {
	}

	@Id
	@Column(name = "ID_LOCALIZACAO_PROD_EXP", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_LOCALIZACAO_PROD_EXP", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Localizacao Prod Exp")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Loaded lazily: the company is a proxy until first read, and that read needs an open session.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LOCALIZACAO_PROD_EXP_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * The database rejects a second record with the same description, and rejects a missing one.
	 */
	@Column(name = "DESCRICAO", length = 100, unique = true, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao", length = 100) })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Every operation on the record reaches its items, and items removed from this list are
	 * deleted on flush. Each item must point back to this record, because the mapping is read from
	 * the item's side.
	 */
	@OneToMany(mappedBy = "localizacaoProdExp", fetch = FetchType.LAZY, cascade = { CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Item")
	public List<ItemLocalizacaoProdExp> getItemLocalizacaoProdExp() {
		return itemLocalizacaoProdExp;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * With delete-orphan in effect, Hibernate tracks the list instance it loaded. On a managed
	 * record, change that list's contents; swapping in a new list can make Hibernate refuse the
	 * flush.
	 */
	public void setItemLocalizacaoProdExp(List<ItemLocalizacaoProdExp> itemLocalizacaoProdExp) {
		this.itemLocalizacaoProdExp = itemLocalizacaoProdExp;
	}

	/**
	 * Uses the description as the text form of the record, so it is null until a description is
	 * set.
	 */
	public String toString() {
		return getDescricao();
	}

	public boolean equals(Object other) {
		if (!(other instanceof LocalizacaoProdExp)) {
			return false;
		}
		LocalizacaoProdExp castOther = (LocalizacaoProdExp) other;
		// Unsaved records have no id, so they fall back to Object identity: two new instances are
		// equal only if they are the same object.
		if (castOther.getIdentificador() == null || getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * With commons-lang defaults the hash is 17*37 plus the id's hash. For example, id 5 gives 629
	 * + 5 = 634, and a null id gives 629. The value therefore changes once persisting assigns an
	 * id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
