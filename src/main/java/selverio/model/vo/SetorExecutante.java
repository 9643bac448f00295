/*
 * Maps one row of SETOR_EXECUTANTE as a JPA entity with a generated id, a registration date, a
 * version timestamp, lazy links to an Empresa and a Fornecedor, a description and an active flag.
 * The persistence annotations sit on the getters, so the provider reads and writes state through
 * these getters and setters. The QueryFieldFinder and DinamycReportMethods annotations mark which
 * properties the query finder and the dynamic reports expose, and under which label. Identity for
 * equals and hashCode rests only on the generated id.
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

/**
 * The unique constraint covers DESCRICAO alone, so a second row with the same description is
 * rejected by the database even when it belongs to another Empresa.
 */
@Entity
@Table(name = "SETOR_EXECUTANTE", uniqueConstraints = @UniqueConstraint(name = "UNQ1_SETOR_EXECUTANTE", columnNames = {"DESCRICAO"}))
@QueryClassFinder(name = "SetorExecutante")
@DinamycReportClass(name = "Setor Executante")
public class SetorExecutante implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String descricao;
	private Fornecedor fornecedor;
	// Defaults to 1, so an instance built with the no-arg constructor is saved with ativo 1 unless
	// the setter changes it.
	private Short ativo = 1;

	public SetorExecutante() {
	}

	// The id is drawn from the GEN_SETOR_EXECUTANTE sequence when the entity is persisted, so it
	// stays null on a new instance until then.
	@Id
	@Column(name = "ID_SETOR_EXECUTANTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SETOR_EXECUTANTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Setor Executante")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// TemporalType.DATE keeps only the day, so any time part of the Date is dropped when stored.
	@Column(name = "data_cadastro")
	@Temporal(value = TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// As the @Version property this timestamp is the optimistic-lock value: the provider sets it
	// on each update and rejects an update whose loaded value no longer matches the stored one.
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Loaded lazily, so the Empresa is fetched on first access and that access needs an open
	// session.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_SETOR_EXECUTANTE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DESCRICAO", length = 80)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// The search field follows the path fornecedor.pessoa.nome, so the finder matches on the nome
	// of the Fornecedor's pessoa rather than on the Fornecedor entity itself.
	@ManyToOne(targetEntity = Fornecedor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FORNECEDOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "fornecedor.pessoa.nome", name = "Fornecedor") })
	@DinamycReportMethods(name = "Fornecedor")
	@ForeignKey(name="FK_SETOR_EXECUTANTE_FORN")
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	@Column(name = "ativo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ativo", name = "Ativo") })
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	// Returns null when no description has been set.
	@Override
	public String toString() {
		return descricao;
	}

	@Override
	public boolean equals(Object other) {
		// Only ids are compared: two instances with the same id are equal even if other fields
		// differ, and two unsaved instances, both with null ids, also compare equal because
		// EqualsBuilder treats null and null as a match.
		if (!(other instanceof SetorExecutante))
			return false;
		SetorExecutante castOther = (SetorExecutante) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the id alone, consistent with equals; since the id is assigned on persist, an
		// instance's hash changes at that moment, which matters if it already sits in a hash-based
		// set.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
