/*
 * Maps a dated COTACAO row tied to one Empresa; each row owns two child lists, OrdemCompra and
 * FornecedorCotacao. Both lists are mappedBy "cotacao", so each child's own cotacao reference
 * writes the foreign key. Adding a child to a list without setting that reference stores no link.
 * Saves cascade from a Cotacao to both lists, and a child removed from either list is deleted as
 * an orphan. The generated key is the identity used by equals and hashCode.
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
@Table(name = "COTACAO")
@QueryClassFinder(name = "Cotação")
@DinamycReportClass(name = "Cotação")
public class Cotacao implements Serializable {

	private Long identificador;
	private Date dataCotacao;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	/**
	 * Both lists start empty rather than null, so callers can add children to a new instance right
	 * away.
	 */
	private List<OrdemCompra> ordemCompra = new ArrayList<OrdemCompra>();
	private List<FornecedorCotacao> fornecedorCotacao = new ArrayList<FornecedorCotacao>();

	/**
	 * The key comes from the sequence GEN_COTACAO and stays null until the first persist.
	 */
	@Id
	@Column(name = "ID_COTACAO")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COTACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * DATA_COTACAO is a required date-only column, so the time of day is dropped. DATA_CADASTRO
	 * below follows the same rule, so set both before the first save.
	 */
	@Column(name = "DATA_COTACAO", nullable = false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCotacao", name = "Data Cotação") })
	@DinamycReportMethods(name = "Data Cotação")
	public Date getDataCotacao() {
		return dataCotacao;
	}

	/**
	 * The Empresa is required (nullable=false) and is loaded lazily on first access.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@ForeignKey(name = "FK_cotacao_empresa")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	/**
	 * This is the version column: the provider stamps it on insert and on each update for
	 * optimistic locking, which fills the not-null column.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * All operations cascade to suppliers, and orphans are deleted. The list loads with its own
	 * select on first access. Hibernate tracks the list instance it loaded, so edit this list in
	 * place rather than passing a new one to the setter.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "cotacao")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Fornecedores da Cotação")
	public List<FornecedorCotacao> getFornecedorCotacao() {
		return fornecedorCotacao;
	}

	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	/**
	 * Orders get merge, persist, save-update and orphan deletion, but no DELETE entry is listed
	 * here. With no fetch type given, the JPA default for one-to-many applies, which is lazy.
	 */
	@OneToMany(mappedBy = "cotacao")
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Ordem de Compra")
	public List<OrdemCompra> getOrdemCompra() {
		return ordemCompra;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataCotacao(Date dataCotacao) {
		this.dataCotacao = dataCotacao;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setOrdemCompra(List<OrdemCompra> ordemCompra) {
		this.ordemCompra = ordemCompra;
	}

	public void setFornecedorCotacao(List<FornecedorCotacao> fornecedorCotacao) {
		this.fornecedorCotacao = fornecedorCotacao;
	}

	@Override
	public String toString() {
		// With key 12 this gives "Cotacao numero: 12"; without a key it falls back to Object's
		// class-name-and-hash text.
		return identificador != null ? "Cotacao numero: " + identificador : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Cotacao))
			return false;
		Cotacao castOther = (Cotacao) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash is based on the key alone: key 12 gives 17*37+12 = 641, and any unsaved
		// instance gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
