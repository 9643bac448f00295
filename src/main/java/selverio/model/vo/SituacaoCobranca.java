/*
 * Maps SITUACAO_COBRANCA as a JPA entity with a unique name of up to 40 characters, a
 * two-character status code, a numeric collection type, a required company, a registration date
 * and a version timestamp. The mapping annotations sit on the getters, so access goes through the
 * accessor pairs, which is why the extra getChavePrimaria accessor is marked transient. Equality
 * and hashing rest only on identificador, and instances render as their name.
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "SITUACAO_COBRANCA", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_SITUACAO_COBRANCA_NOME", columnNames = { "NOME" }) })
@QueryClassFinder(name = "Situação de Cobrança")
@DinamycReportClass(name = "Situcao Cobranca")
public class SituacaoCobranca implements Serializable {

	private Long identificador;
	private String nome;
	private String codigoSituacao;
	private Short tipoCobranca;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	// Builds a partly filled instance from an id, a name and a type. Company and registration date
	// stay null even though their columns are non-null, so both must be set before saving.
	public SituacaoCobranca(final Long identificador,final String nome, final Short tipoCobranca) {
		super();
		this.identificador = identificador;
		this.nome = nome;
		this.tipoCobranca = tipoCobranca;
	}

	// Starts tipoCobranca at 0 so the non-null TIPO_COBRANCA column has a value even when callers
	// never set it.
	public SituacaoCobranca() {
		super();
		this.tipoCobranca = 0;
	}

	@Id
	@Column(name = "ID_SITUACAO_COBRACA")
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_SITUACAO_COBRANCA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name = "Id. Situacao Cobranca")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long idSituacaoFinanceira) {
		this.identificador = idSituacaoFinanceira;
	}

	// The name is unique twice over, by the column flag and by the table-level
	// UNQ1_SITUACAO_COBRANCA_NOME constraint, so saving a duplicate name fails at the database.
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="nome",name="Nome",length=40)})
	@Column(name = "nome", nullable = false, length = 40, unique = true)
	@DinamycReportMethods(name = "Descricao")
	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	// Not declared lazy, so loading a status also loads its company. The join column is non-null
	// and must be set before insert.
	@ManyToOne(targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_SITUACAO_COBRANCA_EMPRESA")	
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(final Empresa emp) {
		this.empresa = emp;
	}	

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(final Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Override
	public String toString() {

		// Returns null for a status with no name yet.
		return nome;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof SituacaoCobranca))
			return false;
		final SituacaoCobranca castOther = (SituacaoCobranca) other;
		// There is no null check here. Two instances that both lack an id compare equal, because
		// EqualsBuilder treats null and null as equal, and an unsaved instance never equals a
		// saved one.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Marked transient so the provider does not map this second getter of the same id as a column.
	// It returns exactly what getIdentificador returns.
	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	@Column(name = "TIPO_COBRANCA", nullable = false)
	@DinamycReportMethods(name = "Tipo Cobranca")
	public Short getTipoCobranca() {
		return tipoCobranca;
	}

	public void setTipoCobranca(final Short tipoCobranca) {
		this.tipoCobranca = tipoCobranca;
	}

	// Version property used for optimistic locking. The provider fills it on insert, then checks
	// and replaces it on each update.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// Two-character code; the column allows null and has no uniqueness rule.
	@Column(name = "codigo_situacao",length=2)
	@DinamycReportMethods(name = "Codigo Situacao")
	public String getCodigoSituacao() {
		return codigoSituacao;
	}

	public void setCodigoSituacao(final String codigoSituacao) {
		this.codigoSituacao = codigoSituacao;
	}

}
