/*
 * Maps one controle_exames_periodicos row, linking an Empresa to an ExamePeriodo along with a
 * dataCadastro and a version stamp. Hibernate accesses the columns through the annotated getters.
 * Equality rests on the generated identifier, and an instance without one is equal only to itself.
 * toString shows the linked exame's description.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "controle_exames_periodicos")
@QueryClassFinder(name = "Contrle Exame Periodico")
@DinamycReportClass(name = "Controle Exame Periodico")
public class ControleExamesPeriodicos implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * Lazy link to the exam; toString reads it, so printing an instance touches this association.
	 */
	private ExamePeriodo exame;
	

	/**
	 * Null until the GEN_CONTROLE_EXAME sequence assigns it on save; equals and hashCode depend on
	 * it, so the hash of an instance changes once it is persisted.
	 */
	@Id
	@Column(name = "ID_CONTROLE_EXAME", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_EXAME")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate uses this timestamp as the version for optimistic locking and updates it on every
	 * write, so callers need not set it.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Loaded lazily; before first use the getter can return a proxy that needs an open session to
	 * read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "id_empresa")
	@ForeignKey(name = "FK_controle_ex_per_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ExamePeriodo.class)
	@JoinColumn(name = "id_exame")
	@DinamycReportMethods(name = "Exame")
	@ForeignKey(name = "FK_controle_ex_per_exame")
	public ExamePeriodo getExame() {
		return exame;
	}

	public void setExame(ExamePeriodo exame) {
		this.exame = exame;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ControleExamesPeriodicos)) {
			return false;
		}

		// The cast is safe only because the instanceof check above has already returned for null
		// and other types.
		ControleExamesPeriodicos castOther = (ControleExamesPeriodicos) other;

		// Unsaved records (null id) fall back to instance identity, like the other entities.
		if (this.getIdentificador() == null) {
			return this == other;
		}
		// With this identifier set and the other's null, EqualsBuilder compares, say, 7 with null
		// and returns false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Seeds 17 and 37: an unsaved instance hashes to 629, and identifier 7 gives 636, so equal
		// identifiers always share a hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Reads the description through the exame association, which loads the lazy proxy if it
		// has not been read yet.
		return exame.getDescricao();
	}
	
	

}
