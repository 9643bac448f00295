/*
 * Maps a control-point type belonging to an empresa in TIPO_PONTO_CONTROLE, holding a description,
 * an active flag and a registration date. A timestamp column serves the provider as its
 * optimistic-lock version. The annotations on each getter drive both persistence, which accesses
 * state through these properties, and the query-finder and dynamic-report metadata. equals and
 * hashCode compare only the generated identificador, and toString gives the description for
 * display.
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
@Table(name = "TIPO_PONTO_CONTROLE", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_TIPO_PONTO_CONTROLE", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Tipo de Ponto de Controle")
@DinamycReportClass(name = "Tipo de Ponto de Controle")
public class TipoPontoControle implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	// Defaults to 1 for a new instance. Loading an existing row replaces it through setAtivo with
	// the stored ATIVO value, including null.
	private Short ativo = 1;

	/** default constructor */
	public TipoPontoControle() {
	}

	@Id
	@Column(name = "ID_TIPO_PONTO_CONTROLE", nullable = false)
	@GeneratedValue(generator = "SEQUENCE", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "SEQUENCE", sequenceName = "GEN_TIPO_PONTO_CONTROLE")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Id. Tipo de Ponto de Controle")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TIPO_PONTO_CONT_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// As the @Version property, this timestamp is set by the provider on each update and checked
	// against the stored value, so an update made from a stale copy fails instead of overwriting a
	// newer row. Setting it by hand changes what that check compares against.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "DESCRICAO", length = 80)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "DescriÇão"))
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "ATIVO")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "ativo", name = "Ativo"))
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Override
	public String toString() {
		// Reads the field directly and returns null when no description is set.
		return descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoPontoControle)) {
			return false;
		}
		TipoPontoControle castOther = (TipoPontoControle) other;
		if (castOther == null) {
			return false;
		}
		// Two instances without an id are equal, because EqualsBuilder treats two nulls as equal.
		// Saved instances match only when they have the same id.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
