/*
 * Maps UNIDADE_MEDIDA as a JPA entity with a sequence id, a unique sigla of up to six characters,
 * an optional description, and lazy links to an Empresa and a UnidadeMedidaFCI. A @Version
 * timestamp gives optimistic locking. Equality and hashing use only the identificador, and
 * toString returns the sigla.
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
@Table(name = "UNIDADE_MEDIDA", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_UNIDADE_MEDIDA", columnNames = { "SIGLA" }) })
@QueryClassFinder(name = "Unidade de Medida")
@DinamycReportClass(name = "Unidade Medida")
public class UnidadeMedida implements Serializable {

	private Long identificador;
	private String sigla;
	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private UnidadeMedidaFCI unidadeMedidaFCI;

	public UnidadeMedida() {
	}

	@Id
	@Column(name = "ID_UNIDADE_MEDIDA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_UNIDADE_MEDIDA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name ="Id. Unidade Medida")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "SIGLA", nullable = false, unique = true, length = 6)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "sigla", name = "Sigla") })
	@DinamycReportMethods(name ="Sigla")
	public String getSigla() {
		return this.sigla;
	}

	public void setSigla(String Sigla) {
		this.sigla = Sigla;
	}

	// LAZY means empresa may be an uninitialized Hibernate proxy. Touching its fields after the
	// session has closed raises LazyInitializationException.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name ="Empresa")
	@ForeignKey(name="FK_UNIDADE_MEDIDA_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name ="Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// The provider maintains this timestamp on each update and compares the old value in the
	// UPDATE, so a stale copy fails with an optimistic lock exception. The column is NOT NULL.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name ="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	public String toString() {
		// Returns null for a unit with no sigla yet, since nothing here substitutes a default.
		return this.getSigla();
	}

	public boolean equals(Object other) {
		// A lazy proxy of UnidadeMedida is a subclass and passes instanceof, and reading
		// castOther's id through getIdentificador lets the proxy answer.
		if (!(other instanceof UnidadeMedida)) {
			return false;
		}
		UnidadeMedida castOther = (UnidadeMedida) other;
		// EqualsBuilder counts two null ids as equal, so any two unsaved units compare equal until
		// each has an id.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// A null id hashes to 629 (17*37 with HashCodeBuilder's defaults). The hash changes when
		// persist assigns the id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@DinamycReportMethods(name ="Descricao")
	@QueryFieldsFinder( fields={@QueryFieldFinder(field="descricao", name="Descrição")})
	@Column(name="DESCRICAO", length=250)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	// Loaded lazily, like empresa, so it needs an open session when first accessed.
	@ManyToOne(targetEntity = UnidadeMedidaFCI.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_unidade_medida_fci")
	@DinamycReportMethods(name ="Unidade Medida FCI")
	@ForeignKey(name="FK_UNIDADE_MEDIDA_UNID_MED_FCI")
	public UnidadeMedidaFCI getUnidadeMedidaFCI() {
		return this.unidadeMedidaFCI;
	}
	
	public void setUnidadeMedidaFCI(UnidadeMedidaFCI unidadeMedidaFCI) {
		this.unidadeMedidaFCI = unidadeMedidaFCI;
	}
	
}
