/*
 * Maps TIPO_PARENTESCO, which holds a description, a registration date, an owning Empresa and a
 * link to DependenciaTipoParentesco under a key from GEN_TIPO_PARENTESCO, with a timestamp version
 * column. The table carries a unique constraint on DESCRICAO alone. Equality and hashing follow
 * the identifier, while toString shows the description.
 */
package selverio.model.vo;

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

/**
 * The constraint covers DESCRICAO without ID_EMPRESA, so two rows cannot share a description even
 * when they belong to different companies.
 */
@Entity
@Table(name = "TIPO_PARENTESCO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_TIPO_PARENTESCO", columnNames = "DESCRICAO") })
@DinamycReportClass(name = "Tipo Parentesco")
public class TipoParentesco implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private String descricao;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private DependenciaTipoParentesco dependenciaTipoParentesco;

	// The provider assigns the key from the sequence on persist; it is null on new instances,
	// which sends equals to reference identity.
	@Id
	@Column(name = "ID_TIPO_PARENTESCO", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_PARENTESCO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Tipo Parentesco")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// This link is lazy; the Empresa is a proxy until read and needs an open session at that
	// point.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TIPO_PARENTESCO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DESCRICAO", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// The provider updates this optimistic-lock version on each write, and saving a stale copy
	// fails at flush.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// The column is not nullable, so it must be set before persisting; DATE keeps only the day and
	// drops any time.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public String toString() {
		// Falls back to Object's default text when no description is set; calling toString on a
		// String returns the same text.
		return getDescricao() != null ? getDescricao().toString() : super.toString();
	}

	public boolean equals(Object other) {
		if (!(other instanceof TipoParentesco))
			return false;
		// Identifiers are compared only when both exist; otherwise reference identity decides, so
		// an unsaved instance equals only itself.
		if (this.getIdentificador() != null && ((TipoParentesco) other).getIdentificador() != null) {
			TipoParentesco castOther = (TipoParentesco) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	// The identifier-only hash matches equals for saved rows, but it changes once the sequence
	// assigns an id, so a hash-based collection holding an unsaved instance will not find it after
	// persist.
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// This is a lazy many-to-one through ID_DEPENDENCIA_TIPO_PARENTESCO, so reading its fields
	// needs an open session.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DependenciaTipoParentesco.class)
	@JoinColumn(name = "ID_DEPENDENCIA_TIPO_PARENTESCO")
	@DinamycReportMethods(name = "Dependencia Tipo Parentesco")
	@ForeignKey(name = "FK_TIPO_PARENTESCO_DEPENDENCIA")
	public DependenciaTipoParentesco getDependenciaTipoParentesco() {
		return dependenciaTipoParentesco;
	}

	public void setDependenciaTipoParentesco(DependenciaTipoParentesco dependenciaTipoParentesco) {
		this.dependenciaTipoParentesco = dependenciaTipoParentesco;
	}

}
