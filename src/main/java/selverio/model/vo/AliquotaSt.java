/*
 * Maps one row of table ALIQUOTA_ST: an ICMS rate, a default discount and a change index tied to
 * one CategoriaSt and one UnidadeFederativa, with optional links to an Empresa and a PlanoConta
 * and two dates. The mapping annotations sit on the getters, so the JPA provider reads and writes
 * state through these getter and setter pairs. Equality and hashing rest on the generated
 * identificador alone. dataAtualizacao doubles as the optimistic-lock version.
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
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint allows at most one row per pair of category and UF, so inserting a second
 * rate for the same pair fails at the database.
 */
@Entity
@Table(name = "ALIQUOTA_ST", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_ALIQUOTA_ST", columnNames = { "ID_CATEGORIA_ST", "ID_UF" }) })
@QueryClassFinder(name = "Alíquota ST")
@DinamycReportClass(name = "Alíquota ST")
public class AliquotaSt implements Serializable {

	// Stays null until the provider assigns a value from sequence GEN_ALIQUOTA_ST when the entity
	// is persisted.
	private Long identificador;
	// The three numeric values start at 0.0, so a new instance writes zero rather than null unless
	// a caller sets null explicitly.
	private Double aliquotaIcms = 0.0;
	private Double descontoPadrao = 0.0;
	private Double indiceAlteracao = 0.0;
	private CategoriaSt categoriaSt;
	private UnidadeFederativa unidadeFederativa;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private PlanoConta planoConta;
	
	// Placing @Id on a getter makes the provider use property access for the whole entity, so new
	// mapping annotations must also go on getters, not on fields.
	@Id
	@Column(name = "ID_ALIQUOTA_ST")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ALIQUOTA_ST")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "ALIQUOTA_ICMS", scale = 15, precision = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "aliquotaIcms", name = "Alíquota ICMS") })
	@DinamycReportMethods(name = "Aliquota ICMS")
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	@Column(name = "DESCONTO_PADRAO", scale = 15, precision = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descontoPadrao", name = "Desconto Padrão") })
	@DinamycReportMethods(name = "Desconto Padrão")
	public Double getDescontoPadrao() {
		return descontoPadrao;
	}

	@Column(name = "INDICE_ALTERACAO", scale = 15, precision = 6)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "indiceAlteracao", name = "Índice Alteração") })
	@DinamycReportMethods(name = "Indice Alteração")
	public Double getIndiceAlteracao() {
		return indiceAlteracao;
	}

	// With lazy fetch the category is loaded on first access to its state, not together with the
	// rate row.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CategoriaSt.class)
	@JoinColumn(name = "ID_CATEGORIA_ST")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "categoriaSt.nome", name = "Nome") })
	@DinamycReportMethods(name = "Categoria ST")
	@ForeignKey (name = "FK_ALIQ_ST_CAT_ST")
	public CategoriaSt getCategoriaSt() {
		return this.categoriaSt;
	}

	// nullable = false makes the UF mandatory in the schema, so a row saved without one is
	// rejected by the database.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFederativa.class)
	@JoinColumn(name = "ID_UF", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "unidadeFederativa.sigla", name = "Sigla UF") })
	@DinamycReportMethods(name = "Unidade Federativa")
	@ForeignKey (name = "FK_ALIQ_ST_UF")
	public UnidadeFederativa getUnidadeFederativa() {
		return this.unidadeFederativa;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey (name = "FK_ALIQ_ST_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setCategoriaSt(CategoriaSt categoriaSt) {
		this.categoriaSt = categoriaSt;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setUnidadeFederativa(UnidadeFederativa uf) {
		this.unidadeFederativa = uf;
	}

	public void setIdentificador(Long idAliquotaSt) {
		this.identificador = idAliquotaSt;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	public void setDescontoPadrao(Double descontoPadrao) {
		this.descontoPadrao = descontoPadrao;
	}

	public void setIndiceAlteracao(Double indiceAlteracao) {
		this.indiceAlteracao = indiceAlteracao;
	}

	// Prints only the identificador, so logging an instance never touches the lazy associations.
	@Override
	public String toString() {
		return new ToStringBuilder(this).append("Identificador", this.getIdentificador()).toString();
	}

	// Equality and hash use only the identificador. An unsaved instance, with a null id, is equal
	// only to itself.
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof AliquotaSt))
			return false;
		AliquotaSt castOther = (AliquotaSt) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Hashes the identificador alone, matching equals. With a null id HashCodeBuilder returns 17 *
	// 37 = 629 for every unsaved instance, and the value changes once the id is assigned, so an
	// unsaved instance placed in a hash set is found under the old hash after persisting.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// As the version property, the provider sets this timestamp on each update and checks it in
	// the update's WHERE clause; an update from a stale copy fails with an optimistic-lock error
	// instead of overwriting newer data.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// Optional lazy link to the chart of accounts: the join column is nullable.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey (name = "FK_ALIQ_ST_PLANO_CONTA")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

}
