/*
 * Maps the NAO_CONFORMIDADE table, whose CODIGO column is unique. Each row has a
 * sequence-generated id, a description, a registration date, a type code and a link to an Empresa.
 * DATA_ATUALIZACAO is the @Version property, so the provider uses it for optimistic locking.
 * Equality uses the id when both sides have one and object identity otherwise, and toString shows
 * the description.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "NAO_CONFORMIDADE",
		uniqueConstraints = {
			@UniqueConstraint(name = "UNQ2_NAO_CONFORMIDADE_CODIGO", columnNames = {"CODIGO"})

		})
@QueryClassFinder(name = "Nao Conformidade")
@DinamycReportClass(name = "Nao Conformidade")

public class NaoConformidade implements Serializable {

	private Long identificador;
	private String codigo;
	private Short tipoNaoConformidade;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private Empresa empresa;

	public NaoConformidade() {
		// Gives new in-code records a non-null type of 0; loaded rows replace it through the
		// setter.
		this.tipoNaoConformidade = (short) 0;
	}

	@Id
	@Column(name = "ID_NAO_CONFORMIDADE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NAO_CONFORMIDADE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// TemporalType.DATE stores only the calendar day, so any time part of dataCadastro is lost on
	// save and does not come back on load.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// As the version property, this timestamp is maintained by the provider on insert and update
	// and checked on each update. If another transaction changed the row first, the update fails
	// with an optimistic-lock error instead of overwriting it.
	@Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "DESCRICAO", length = 50)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "CODIGO", length = 10)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "Código")})
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "TIPO_NAO_CONFORMIDADE")
	@DinamycReportMethods(name = "Tipo Nao Conformidade")
	public Short getTipoNaoConformidade() {
		return tipoNaoConformidade;
	}

	public void setTipoNaoConformidade(Short tipoNaoConformidade) {
		this.tipoNaoConformidade = tipoNaoConformidade;
	}

	// No cascade is declared, so the Empresa must already be persisted when this record is saved;
	// the finder entry targets the whole Empresa, not one of its fields.
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "empresa", name = "Empresa")})
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_NAO_CONFORMIDADE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Override
	public String toString() {
		return this.getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if ((other instanceof NaoConformidade) == false) {
			return false;
		}
		NaoConformidade castOther = (NaoConformidade) other;
		// If either id is null, this falls back to Object.equals, so an unsaved instance equals
		// only itself. Once both have ids, records with the same id are equal even when other
		// fields differ.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses only the id, so records equal by id hash alike. An unsaved instance hashes as a
		// null id, and its hash changes once an id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
