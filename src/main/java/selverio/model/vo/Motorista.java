/*
 * Maps a driver record onto the MOTORISTA table, with every JPA and Hibernate mapping annotation
 * placed on a getter, so the persistence provider reads and writes state through these accessors.
 * Each row must link to one Pessoa, and that Pessoa can back at most one row because ID_PESSOA
 * carries both a unique constraint and a unique join column. The row also holds licence data, an
 * optional PlanoConta and Empresa, and the state that issued the licence. The QueryFieldFinder and
 * DinamycReportMethods annotations only attach labels and property paths; nothing in this class
 * reads them. Equality and hashing rest on the generated identifier alone, and the timestamp
 * version column drives optimistic locking.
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MOTORISTA", uniqueConstraints = @UniqueConstraint(name = "UNQ1_MOTORISTA", columnNames = { "ID_PESSOA"}))
@QueryClassFinder(name = "Motorista")
@DinamycReportClass(name = "Motorista")
public class Motorista implements Serializable {
	
	// Assigned from the GEN_MOTORISTA sequence when the entity is persisted and null before that,
	// which decides how equals and hashCode behave.
	private Long identificador;
	// Required and unique per row; toString dereferences it, so a driver without a Pessoa cannot
	// be printed.
	private Pessoa pessoa;
	private String tipoSanguineo;
	private String numeroCNH;
	private Date dataEmissaoCNH;
	private String numeroRegistroCNH;
	private Date dataVencimentoCNH;
	private String categoriaCNH;
	private PlanoConta planoConta;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	// Starts at 0 rather than null, so a new instance stores 0 in motorista_proprio unless a
	// setter changes it.
	private Short motoristaProprio=0;
	private UnidadeFederativa unidadeFederativaCNH;
	// Starts at 0.00 because its column is declared not nullable, so a new driver can be inserted
	// without setting it; passing null to the setter would break that column rule.
	private Double percProdMotorista = 0.00;
	private Date dataVencimentoASO;
	
	
	// Because @Id is on this getter, JPA uses property access for the whole entity, so any mapping
	// annotation added to a field instead of a getter would be ignored.
	@Id
	@Column(name = "ID_MOTORISTA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MOTORISTA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Motorista")
	public Long getIdentificador() {
		return this.identificador;
	}

	// Lazily loaded, and the Hibernate cascades make saving, merging or refreshing a driver do the
	// same to its Pessoa. The search entries reach through pessoa into endereco and complemento,
	// for example pessoa.endereco.cidade.uf.sigla labelled UF with length 2.
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "ID_PESSOA", nullable = false, unique = true)
	@ForeignKey(name = "FK_MOTORISTA_1")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "pessoa.nome", name = "Nome", length = 60),
			@QueryFieldFinder(field="pessoa.nomeFantasia", name="Nome Fantasia", length = 60),
			@QueryFieldFinder(field="pessoa.pessoaContato", name="Pessoa Contato", length = 60),
			@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
			@QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "pessoa.endereco.numero", name = "Número", length = 10),
			@QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40),												
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18),
			@QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80) })
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return this.pessoa;
	}

	@Column(name = "TIPO_SANGUINEO", length = 10)
	@DinamycReportMethods(name = "Tipo Sanguineo")
	public String getTipoSanguineo() {
		return this.tipoSanguineo;
	}

	@Column(name = "NUMERO_CNH", length = 20)
	@DinamycReportMethods(name = "Numero CNH")
	public String getNumeroCNH() {
		return this.numeroCNH;
	}

	// TemporalType.DATE keeps only the calendar day, so a Date set at 14:30 reads back at midnight
	// of that day.
	@Column(name = "DATA_EMISSAO_CNH")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Emissao CNH")
	public Date getDataEmissaoCNH() {
		return this.dataEmissaoCNH;
	}

	@Column(name = "NUMERO_REGISTRO_CNH", length = 20)
	@DinamycReportMethods(name = "Numero Registro CNH")
	public String getNumeroRegistroCNH() {
		return this.numeroRegistroCNH;
	}

	@Column(name = "DATA_VENCIMENTO_CNH")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimentoCNH", name = "Data Vencimento CNH") })
	@DinamycReportMethods(name = "Data Vencimento CNH")
	public Date getDataVencimentoCNH() {
		return this.dataVencimentoCNH;
	}

	@Column(name = "CATEGORIA_CNH", length = 20)
	@DinamycReportMethods(name = "Categoria CNH")
	public String getCategoriaCNH() {
		return this.categoriaCNH;
	}

	// Cascades are declared both through JPA and through Hibernate; together they carry merge,
	// persist, refresh and save-or-update from the driver to its PlanoConta. ID_PLANO_CONTA may be
	// null, so a driver can exist without a plan.
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY, cascade = { javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH })
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_MOTORISTA_PLANO_CONTA")	
	public PlanoConta getPlanoConta() {
		return this.planoConta;
	}	

	// No cascade is declared, so saving a driver does not save its Empresa, and ID_EMPRESA may be
	// null.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_MOTORISTA_EMPRESA")		
	public Empresa getEmpresa() {
		return this.empresa;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}
	
	// As the version property, Hibernate sets this timestamp on insert and advances it on each
	// update; an update carrying a stale value fails with an optimistic-lock error instead of
	// overwriting newer data.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}
	
	// With no fetch type given, the JPA default for many-to-one applies, which is eager, so
	// loading a driver also loads this state, unlike the lazy pessoa and empresa.
	@ManyToOne
	@JoinColumn(name="ID_UNIDADE_FEDERATIVA_CNH")
	@DinamycReportMethods(name = "UF CNH")
	@ForeignKey(name = "FK_MOTORISTA_UF")	
	public UnidadeFederativa getUnidadeFederativaCNH() {
		return unidadeFederativaCNH;
	}	
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public void setTipoSanguineo(String tipoSanguineo) {
		this.tipoSanguineo = tipoSanguineo;
	}

	public void setNumeroCNH(String numeroCNH) {
		this.numeroCNH = numeroCNH;
	}

	public void setDataEmissaoCNH(Date dataEmissaoCNH) {
		this.dataEmissaoCNH = dataEmissaoCNH;
	}

	public void setNumeroRegistroCNH(String numeroRegistroCNH) {
		this.numeroRegistroCNH = numeroRegistroCNH;
	}

	public void setDataVencimentoCNH(Date dataVencimentoCNH) {
		this.dataVencimentoCNH = dataVencimentoCNH;
	}

	public void setCategoriaCNH(String categoriaCNH) {
		this.categoriaCNH = categoriaCNH;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}	
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setUnidadeFederativaCNH(UnidadeFederativa unidadeFederativaCNH) {
		this.unidadeFederativaCNH = unidadeFederativaCNH;
	}

	// Returns only the linked person's name and throws NullPointerException when pessoa is null.
	@Override
	public String toString() {
		return this.pessoa.getNome();
	}
	
	// Only identificador is compared, read through the getter, so two drivers with the same id are
	// equal whatever their other fields hold. EqualsBuilder treats two null ids as equal, so two
	// unsaved instances also compare equal.
	@Override
	public boolean equals(Object other) {
		
		if (!(other instanceof Motorista))
			return false;
		Motorista castOther = (Motorista) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	// Hashes the same single value that equals compares, so equal drivers always share a hash
	// code.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Marked transient, so it maps to no column and returns the identifier under a generic name.
	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	@Column(name = "motorista_proprio")
	@DinamycReportMethods(name = "Motorista Proprio")
	public Short getMotoristaProprio() {
		return motoristaProprio;
	}

	public void setMotoristaProprio(Short motoristaProprio) {
		this.motoristaProprio = motoristaProprio;
	}
	
	// Declared not nullable, which is why the field starts at 0.00.
	@Column(name = "perc_prod_motorista", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Percentual produtividade Motorista")
	public Double getPercProdMotorista() {
		return percProdMotorista;
	}

	public void setPercProdMotorista(Double percProdMotorista) {
		this.percProdMotorista = percProdMotorista;
	}
	
	// Stored as a day-only date, like the licence dates, and also offered as a search field.
	@Column(name = "DATA_VENCIMENTO_ASO")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimentoASO", name = "Data Vencimento ASO") })
	@DinamycReportMethods(name = "Data Vencimento ASO")
	public Date getDataVencimentoASO() {
		return dataVencimentoASO;
	}

	public void setDataVencimentoASO(Date dataVencimentoASO) {
		this.dataVencimentoASO = dataVencimentoASO;
	}
	

}
