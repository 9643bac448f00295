/*
 * Maps a named location owned by an Empresa to the table LOCALIZACAO, whose NOME column is kept
 * unique both by its column definition and by the UNQ1_LOCALIZACAO_NOME table constraint. The JPA
 * annotations sit on the getters, so persistence goes through the getter and setter pairs. The
 * identifier comes from the GEN_LOCALIZACAO sequence, and dataAtualizacao is the optimistic-lock
 * version. equals and hashCode use the identifier, and toString uses the name.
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOCALIZACAO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_LOCALIZACAO_NOME", columnNames = { "NOME" }) })
@QueryClassFinder(name = "Localização")
@DinamycReportClass(name = "Localizacao")
public class Localizacao implements Serializable {

	private Long identificador;
	private String nome;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	public Localizacao() {
	}

	// Sets only the identifier and the name; empresa, dataCadastro and dataAtualizacao stay null.
	// The first two are mapped as not-null, so they must be filled before such an instance is
	// inserted.
	public Localizacao(Long id, String n) {
		identificador = id;
		nome = n;

	}

	@Id
	@Column(name = "ID_LOCALIZACAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOCALIZACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Localizacao")
	public Long getIdentificador() {
		return identificador;
	}

	// The name is required, at most 40 characters long and unique across the table, so saving a
	// second row with the same name violates the constraint.
	@Column(name = "NOME", nullable = false, unique = true, length = 40)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Descrição") })
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LOCALIZACAO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	// Required, and stored as a date only, so the time of day is dropped.
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setIdentificador(Long idLocalizacao) {
		this.identificador = idLocalizacao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Returns nome as it is, so it returns null when no name is set.
	@Override
	public String toString() {
		return nome;
	}

	// Compares identifiers only: two instances with null identifiers are equal, and a saved
	// instance never equals an unsaved one.
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof Localizacao)) {
			return false;
		}

		Localizacao castOther = (Localizacao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// @Transient keeps this second accessor of the identifier out of the mapping, so it adds no
	// column.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	// With nullable = false plus @Version, the provider fills this timestamp on insert and checks
	// it on each update.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
}
