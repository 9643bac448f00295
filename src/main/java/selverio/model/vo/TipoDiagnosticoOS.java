/*
 * JPA entity for a row of tipo_diagnostico_os, tied to an Empresa through id_empresa. The mapping
 * sits on the getters, so the provider uses the getter/setter pairs for access. equals and
 * hashCode depend only on the sequence-generated identificador, and toString returns the
 * description.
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
@Table(name = "tipo_diagnostico_os")
@QueryClassFinder(name = "Tipo Diagnostico OS")
@DinamycReportClass(name = "Tipo Diagnostico OS")
public class TipoDiagnosticoOS implements Serializable {

	private Long identificador;

	private String descricao;

	/**
	 * New instances start at 0. Loading a row replaces this through setTipoDiagnostico, with null
	 * if the column is NULL.
	 */
	private Short tipoDiagnostico = 0;

	private Timestamp dataAtualizacao;

	private Date dataCadastro;

	private Empresa empresa;

	/**
	 * The identifier is drawn from the GEN_tipo_diagnostico_os sequence on persist and stays null
	 * before that. The column is declared not null.
	 */
	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_tipo_diagnostico_os")
	@Column(name = "ID_TIPO_DIAGNOSTICO_OS", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tipo Diagnostico OS")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * length = 200 sets the declared column size used by the mapping.
	 */
	@Column(name = "Descricao", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "tipo_diagnostico")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoDiagnostico", name = "Tipo Diagnostico") })
	@DinamycReportMethods(name = "Tipo Diagnostico")
	public Short getTipoDiagnostico() {
		return this.tipoDiagnostico;
	}

	public void setTipoDiagnostico(Short tipoDiagnostico) {
		this.tipoDiagnostico = tipoDiagnostico;
	}

	/**
	 * Version stamp for optimistic locking. The provider replaces it on every update and fails an
	 * update whose stamp no longer matches the row, so two edits of the same loaded row cannot
	 * silently overwrite each other.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAtualizacao", name = "Data Atualizacao") })
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the Empresa is loaded
	 * eagerly with this row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TIPO_DIAGNOSTICO_OS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Returns the raw description, which is null if none was set.
	 */
	public String toString() {
		return this.descricao;
	}

	/**
	 * An argument of another type, or null, fails the instanceof test and returns false. Otherwise
	 * only the ids are compared, so two unsaved instances with null ids count as equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof TipoDiagnosticoOS)) {
			return false;
		}
		TipoDiagnosticoOS castOther = (TipoDiagnosticoOS) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses the same single field as equals, which keeps the two consistent. With HashCodeBuilder's
	 * 17 and 37, id 12 hashes to 17*37 + 12 = 641.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
