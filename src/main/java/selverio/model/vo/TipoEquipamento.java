/*
 * Maps equipment types to the TIPO_EQUIPAMENTO table through JPA annotations placed on the
 * getters, so the persistence provider reads and writes state through these accessors rather than
 * the fields. Each row references one Empresa and its nome must be unique across the table.
 * dataAtualizacao doubles as the optimistic-lock version. equals and hashCode rest on
 * identificador alone, which the GEN_TIPO_EQUIPAMENTO sequence fills when the entity is persisted.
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
@Table(name = "TIPO_EQUIPAMENTO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_TIPO_EQUIPAMENTO_NOME", columnNames = { "NOME" }) })
@QueryClassFinder(name = "Tipo de Equipamento")
@DinamycReportClass(name = "Tipo Equipamento")
public class TipoEquipamento implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String nome;
	private Short ativo;
	private Short classificacaoEquipamento;

	// Starts new instances with ativo 1 and classificacaoEquipamento 0. The ATIVO column is
	// declared not null, so this default lets a first save succeed without an explicit setAtivo
	// call.
	public TipoEquipamento() {
		super();
		this.ativo = 1;
		this.classificacaoEquipamento = 0;

	}

	// Builds an instance holding only id and nome. The no-arg defaults are not applied here, so
	// ativo and classificacaoEquipamento stay null.
	public TipoEquipamento(Long identificador, String nome) {
		super();
		this.identificador = identificador;
		this.nome = nome;
	}

	@Id
	@Column(name = "id_tipo_equipamento", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_EQUIPAMENTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name="Id. Tipo Equipamento")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Lazy many-to-one, so the Empresa is loaded only when accessed. id_empresa is not nullable,
	// so an empresa must be set before insert. No cascade is configured, so saving this entity
	// does not propagate to the Empresa.
	@ManyToOne(cascade = {}, targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_TIPO_EQUIPAMENTO_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Mapped as TemporalType.DATE, so any time-of-day part is not kept in the column.
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// As the @Version property, the provider compares and advances this timestamp on each update.
	// A stale value makes the update fail with an optimistic-lock error instead of overwriting
	// newer data.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "nome", nullable = false, length = 80)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "nome", name = "Descrição")})
	@DinamycReportMethods(name="Descricao")
	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	// Not mapped to any column; it returns the same value as getIdentificador.
	@Transient
	public Long getChavePrimaria() {
		return this.identificador;
	}

	@Column(name = "ATIVO", nullable = false)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "ativo", name = "Ativo")})
	@DinamycReportMethods(name="Ativo")
	public Short getAtivo() {
		return this.ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	// Returns nome as is, so it yields null until a name is set.
	public String toString() {
		return this.nome;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TipoEquipamento)) {
			return false;
		}
		TipoEquipamento castOther = (TipoEquipamento) other;
		if (castOther == null) {
			return false;
		}

		// Only ids are compared. EqualsBuilder counts null against null as a match, so two
		// instances whose identificador is null are treated as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37 before adding the id's hash: id 5
		// gives 17*37+5 = 634, and a null id gives 629. This keeps hashCode in step with equals,
		// which also uses only identificador.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "CLASSIFICACAO_EQUIPAMENTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "classificacaoEquipamento", name = "Classificação Ativo")})
	@DinamycReportMethods(name = "Classificacao Ativo")
	public Short getClassificacaoEquipamento() {
		return classificacaoEquipamento;
	}

	public void setClassificacaoEquipamento(Short classificacaoEquipamento) {
		this.classificacaoEquipamento = classificacaoEquipamento;
	}

}
