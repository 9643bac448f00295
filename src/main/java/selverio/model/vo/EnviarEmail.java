/*
 * Maps table ENVIAR_EMAIL as a JPA entity holding a description, a title, a model text and an
 * owning Empresa, plus a registration date and a version timestamp. Mapping annotations sit on the
 * getters, so the provider reads state through them, and the id comes from sequence
 * GEN_ENVIAR_EMAIL. Description and title are exposed through query-finder annotations, and
 * toString returns the description. Equality uses the identifier after a reference check, and the
 * hash is derived from the same identifier.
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
@Table(name = "ENVIAR_EMAIL")
@QueryClassFinder (name = "ENVIAR_EMAIL")
@DinamycReportClass(name = "Enviar Email")
public class EnviarEmail implements Serializable {

	private Long identificador; 
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private String tituloEmail;
	private String modelo;
	private Empresa empresa;

	public EnviarEmail() {
	}

	// The provider sets this version timestamp on each update and rejects an update whose value is
	// older than the stored one.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// TemporalType.DATE keeps only the calendar date, so any time of day in the value is dropped
	// on storage.
	@Column(name = " DATA_CADASTRO ")
	@DinamycReportMethods(name = "Data Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Column(name = "DESCRICAO", length = 500)
	@QueryFieldsFinder (fields = { @QueryFieldFinder(name = "Descricao", field = "descricao") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// The lazy association loads the company on first access, which needs an open session.
	@JoinColumn(name = " ID_EMPRESA ")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ENVIAR_EMAIL_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Id
	@Column(name = "ID_ENVIAR_EMAIL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ENVIAR_EMAIL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "MODELO", length = 300)
	@DinamycReportMethods(name = "Modelo")
	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	@Column(name = "TITULO_EMAIL", length = 300)
	@QueryFieldsFinder (fields = { @QueryFieldFinder(name = "Titulo Email", field = "tituloEmail") })
	@DinamycReportMethods(name = "Título Email")
	public String getTituloEmail() {
		return tituloEmail;
	}

	public void setTituloEmail(String tituloEmail) {
		this.tituloEmail = tituloEmail;
	}

	@Override
	public String toString() {
		// Returns the description as is, so an instance without one yields null rather than text.
		return this.getDescricao();
	}

	// An object whose identifier is null is never equal to another, so unsaved instances only
	// compare by reference inside collections. An instance is always equal to itself.
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof EnviarEmail)) {
			return false;
		}

		EnviarEmail castOther = (EnviarEmail) other;

		// Only the other side's id is tested. When this id is null and the other's is set,
		// EqualsBuilder compares null with a value and returns false: null against 4 gives false,
		// and 4 against 4 gives true.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// All unsaved instances get the same fixed hash for a null id, which is allowed because
		// equals never matches them to one another.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
