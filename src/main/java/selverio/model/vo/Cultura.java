/*
 * Maps table CULTURA to a named record with start and end dates, an owning Empresa, a registration
 * date, a version timestamp and a list of EspecieCulturas children. Hibernate uses property access
 * through the annotated getters. Equality and hashing rest only on identificador. The timestamp
 * drives optimistic locking, so a conflicting concurrent edit of the same row is detected at
 * flush. Children are saved, updated and deleted with their parent through the cascading
 * one-to-many collection.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * NOME must be unique across the table (constraint UNQ1_CULTURA_NOME), so saving a second row with
 * a name that already exists fails at the database.
 */
@Entity
@Table(name = "CULTURA", uniqueConstraints = {@UniqueConstraint(name = "UNQ1_CULTURA_NOME", columnNames = {"NOME"})})
@QueryClassFinder(name = "Cultura")
@DinamycReportClass(name = "Cultura")
public class Cultura implements Serializable {

	private Long identificador;
	private String nome;
	private Date dataInicial;
	private Date dataFinal;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	// Starts as an empty list, so getEspecieCultura on a new instance returns an empty list rather
	// than null.
	private List<EspecieCulturas> especieCultura = new ArrayList<EspecieCulturas>();

	@Id
	@Column(name = "ID_CULTURA", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CULTURA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Besides its report name, this getter carries a QueryFieldFinder entry for field nome
	// labelled Descrição.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Descrição") })
	@Column(name = "NOME", unique = true, nullable = false, length = 100)
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	public void setNome(String Nome) {
		this.nome = Nome;
	}

	// Both dates are required and stored date-only. Nothing in this class checks that dataInicial
	// is not after dataFinal.
	@Column(name = "DATA_INICIAL", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "DATA_FINAL", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_cult_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// @Version on a Timestamp makes Hibernate set this on every insert and update and add it to
	// the UPDATE's WHERE clause. Saving an instance read before someone else's change then fails
	// with a stale-state exception instead of overwriting that change.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	// Changing this by hand changes the version Hibernate compares on the next update.
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		// Returns nome directly, so an instance with no name yields null.
		return nome;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof returns false for null and accepts Hibernate proxy subclasses. Identifiers
		// are read through the getters, so a proxy's identifier is used.
		if (!(other instanceof Cultura))
			return false;
		Cultura castOther = (Cultura) other;
		// An other with a null identificador is never equal, so two unsaved instances never
		// compare equal to each other.
		if (castOther.getIdentificador() == null) {
			return false;
		} else {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Hashes only identificador. A new instance hashes its null id, so its hash changes once
		// an identifier is assigned on save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// mappedBy "cultura" puts the foreign key on the EspecieCulturas side, so a child added to
	// this list must also have its cultura set to this instance for the link to be stored.
	// CascadeType.ALL plus DELETE_ORPHAN saves and deletes children with the parent and deletes a
	// child removed from the list at flush. FetchMode.SELECT loads the list with its own query on
	// first access.
	@OneToMany(mappedBy = "cultura", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Espécies Culturas")
	public List<EspecieCulturas> getEspecieCultura() {
		return especieCultura;
	}

	public void setEspecieCultura(List<EspecieCulturas> especieCultura) {
		this.especieCultura = especieCultura;
	}

}
