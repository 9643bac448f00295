/*
 * Maps PARAMETRIZACAO_CTF_PESSOA, a header record for an Empresa and a NaturezaRequisicao with a
 * creation date and a version timestamp. It owns a cascaded list of
 * ParametrizacaoNaturezaRequisicaoPessoa children, which point back through their
 * parametrizacaoCtfPessoa property. The table's unique constraint permits at most one record per
 * natureza requisicao id. Equality and hashing rest on the generated identifier.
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

import javax.persistence.Column;
import javax.persistence.Entity;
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Saving a second record with an ID_NATUREZA_REQUISICAO already in use fails at the database with
 * constraint UNQ1_PARAMETRIZACAO_CTF_PESSOA.
 */
@Entity
@Table(name = "PARAMETRIZACAO_CTF_PESSOA", uniqueConstraints = {@UniqueConstraint(columnNames = {"ID_NATUREZA_REQUISICAO" }, name = "UNQ1_PARAMETRIZACAO_CTF_PESSOA")})
@QueryClassFinder(name = "Parametrizacao CTF Pessoa")
@DinamycReportClass(name = "Parametrizacao CTF Pessoa")
public class ParametrizacaoCtfPessoa implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private NaturezaRequisicao naturezaRequisicao;
	// The list starts empty so children can be added to a new instance before it is saved.
	private List<ParametrizacaoNaturezaRequisicaoPessoa> parametrizacaoNaturezaRequisicaoPessoa = new ArrayList<ParametrizacaoNaturezaRequisicaoPessoa>();

	// Property access applies, and the id is drawn from sequence GEN_PARAMETRIZACAO_CTF_PESSOA
	// when persisted.
	@Id
	@Column(name = "ID_PARAMETRIZACAO_CTF_PESSOA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAMETRIZACAO_CTF_PESSOA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// The empresa is fetched eagerly by default. It is mandatory, so it must be set before flush.
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PARAMET_CTF_PESSOA_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// TemporalType.DATE stores only the calendar date and drops any time of day. The column is not
	// nullable.
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// The provider sets this version timestamp on insert and checks it on every update. An update
	// against a row changed since it was loaded fails instead of overwriting the other change.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// The finder entry registers the association itself as the searchable path, not one of its
	// fields. The column is nullable, but the unique constraint applies to it.
	@ManyToOne
	@JoinColumn(name = "ID_NATUREZA_REQUISICAO")
	@DinamycReportMethods(name = "Natureza Requisicao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "naturezaRequisicao", name = "Natureza Requisição") })
	@ForeignKey(name = "FK_PARAMET_CTF_PESSOA_NAT_REQ")
	public NaturezaRequisicao getNaturezaRequisicao() {
		return naturezaRequisicao;
	}

	public void setNaturezaRequisicao(NaturezaRequisicao naturezaRequisicao) {
		this.naturezaRequisicao = naturezaRequisicao;
	}

	// This is the inverse side: each child must reference this record for its foreign key to be
	// written. CascadeType.ALL carries saves and deletes to the children. DELETE_ORPHAN deletes a
	// child dropped from the list.
	@OneToMany(mappedBy = "parametrizacaoCtfPessoa")
	@DinamycReportMethods(name = "Parametrizacao Natureza Requisicao Pessoa")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public List<ParametrizacaoNaturezaRequisicaoPessoa> getParametrizacaoNaturezaRequisicaoPessoa() {
		return parametrizacaoNaturezaRequisicaoPessoa;
	}

	public void setParametrizacaoNaturezaRequisicaoPessoa(List<ParametrizacaoNaturezaRequisicaoPessoa> parametrizacaoNaturezaRequisicaoPessoa) {
		this.parametrizacaoNaturezaRequisicaoPessoa = parametrizacaoNaturezaRequisicaoPessoa;
	}

	// Records with equal identifiers are equal regardless of empresa or dates. If either
	// identifier is null, only the same reference is equal.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ParametrizacaoCtfPessoa))
			return false;
		ParametrizacaoCtfPessoa castOther = (ParametrizacaoCtfPessoa) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// The hash is built from the identifier alone, so it changes when an unsaved instance receives
	// its id.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
