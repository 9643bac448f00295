/*
 * JPA entity for table SAFRA: a named period bounded by an initial and a final date, with a
 * registration date and an owning Empresa. The name must be unique across the table, through both
 * the column flag and constraint UNQ1_SAFRA, so inserting a second row with the same name fails in
 * the database. dataAtualizacao is the version column used for optimistic locking. Identity in
 * equals and hashCode rests only on the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "SAFRA", uniqueConstraints = { @UniqueConstraint(columnNames = { "NOME" }, name = "UNQ1_SAFRA") })
@QueryClassFinder(name = "Safra")
@DinamycReportClass(name = "Safra")
public class Safra implements Serializable {

	private Long identificador;
	private String nome;
	private Date dataInicial;
	private Date dataFinal;
	private Date dataCadastro;
	// As the @Version value, the persistence provider sets and advances this on each update. An
	// update carrying an older timestamp than the stored row is rejected, so setting it by hand
	// changes which row version the update is checked against.
	private Timestamp dataAtualizacao;
	private Empresa empresa;

	@Id
	@Column(name = "ID_SAFRA", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SAFRA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Id. Safra")
	public Long getIdentificador() {
		return identificador;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Descrição", field = "nome") })
	@Column(name = "NOME", unique = true, nullable = false, insertable = true, updatable = true, length = 50)
	@DinamycReportMethods(name = "Descricao")
	public String getNome() {
		return nome;
	}

	// Both dates are required, but nothing in this class checks that dataInicial falls on or
	// before dataFinal.
	@Column(name = "DATA_INICIAL", unique = false, nullable = false, insertable = true, updatable = true, precision = 0)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	@Column(name = "DATA_FINAL", unique = false, nullable = false, insertable = true, updatable = true, precision = 0)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	// Lazy, so the owning Empresa is fetched on first access rather than together with the Safra.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA", nullable = false, insertable = true, updatable = true)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SAFRA_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Column(name = "data_cadastro", unique = false, nullable = false, insertable = true, updatable = true, precision = 0)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao", unique = false, nullable = false, insertable = true, updatable = true)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Returns the name alone, which is null for an instance whose name was never set.
	public String toString() {
		return nome;
	}

	// An argument with a null id is never equal, so an unsaved instance differs even from itself.
	// With both ids set, equality reduces to Long.equals, e.g. ids 5 and 5 are equal.
	public boolean equals(Object obj) {
		if (!(obj instanceof Safra))
			return false;
		Safra o = (Safra) obj;
		if ((o.getIdentificador() == null))
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), o.getIdentificador()).isEquals();
	}

	// Built from the id alone with HashCodeBuilder's defaults (start 17, multiplier 37): a null id
	// gives 17*37 = 629 and id 5 gives 629 + 5 = 634. The hash therefore changes when the id is
	// assigned on save, and an unsaved instance kept in a hash set is then looked up in the wrong
	// bucket.
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
