/*
 * Maps the DEPENDENTE_COLABORADOR table to an entity recording one dependent of a Colaborador:
 * name, CPF, birth date, start, end and write-off dates, an active flag and several short codes.
 * Mapping is property-based because @Id is on getIdentificador, so JPA goes through the getters
 * and setters, which also carry the dynamic-report labels and, for some columns, query-finder
 * entries. On insert the identifier comes from the GEN_DEPENDENTE_COLABORADOR sequence, and
 * dataAtualizacao is the version column for optimistic locking. equals compares identifiers only
 * when both sides have one, and otherwise falls back to object identity.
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
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DEPENDENTE_COLABORADOR")
@DinamycReportClass(name = "Colaborador Dependente")
public class DependenteColaborador implements Serializable {

	private Long identificador;
	private String nome;
	private TipoParentesco tipoParentesco;
	private Date dataNascimento;
	private CondicaoDependencia condicaoDependente;
	private Date dataBaixa;
	/**
	 * New instances start active with the value 1, and that value is saved unless setAtivo changes
	 * it first.
	 */
	private Short ativo = (short) 1;
	private Date dataInicial;
	private Date dataFinal;
	private Colaborador colaborador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String cpf;
	/**
	 * These three codes default to 0 rather than null, so a fresh dependent is saved with 0 in
	 * each column unless they are set.
	 */
	private Short tipoDependenteEsoc = 0;
	private Short sexo = 0;
	private Short dependenteInvalido = 0;
	

	public DependenteColaborador() {
		super();

	}

	/**
	 * Metodo para recuperar o valor da identificador
	 * 
	 * @return Long
	 */
	@Id
	@Column(name = "ID_DEPENDENTE_COLABORADOR")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DEPENDENTE_COLABORADOR")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Stays null on a new instance until the provider assigns it during persist, which changes
		// how equals and hashCode behave.
		return identificador;
	}

	/**
	 * Metodo para setar o valor da identificador
	 * 
	 * @param identificador
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "NOME", length = 60)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Nome") })
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Fetched lazily, so the TipoParentesco is loaded on first access; in Hibernate, reading it
	 * after the session has closed fails.
	 */
	@ManyToOne(targetEntity = TipoParentesco.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_PARENTESCO")
	@DinamycReportMethods(name = "Tipo de Parentesco")
	@ForeignKey(name = "FK_dep_colab_tipo_parentesco")
	public TipoParentesco getTipoParentesco() {
		return tipoParentesco;
	}

	public void setTipoParentesco(TipoParentesco tipoParentesco) {
		this.tipoParentesco = tipoParentesco;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day in the Date is dropped
	 * when it is stored.
	 */
	@Column(name = "DATA_NASCIMENTO")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataNascimento", name = "Data de Nascimento") })
	@DinamycReportMethods(name = "Data de Nascimento")
	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	@Column(name = "DATA_BAIXA")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataBaixa", name = "Data da Baixa") })
	@DinamycReportMethods(name = "Data da Baixa")
	public Date getDataBaixa() {
		return dataBaixa;
	}

	public void setDataBaixa(Date dataBaixa) {
		this.dataBaixa = dataBaixa;
	}

	@DinamycReportMethods(name = "Ativo")
	@Column(name = "ATIVO")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "DATA_FINAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "DATA_INICIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Override
	public String toString() {
		return this.getNome();
	}

	@Override
	public boolean equals(Object other) {
		// instanceof rejects null and other types. When either side has no identifier yet,
		// Object.equals decides, so two unsaved instances are equal only if they are the same
		// object.
		if (!(other instanceof DependenteColaborador)) {
			return false;
		} else if (this.getIdentificador() == null || ((DependenteColaborador) other).getIdentificador() == null)
			return super.equals(other);

		DependenteColaborador castOther = (DependenteColaborador) other;
		// Both identifiers are non-null here. For example, two instances loaded separately with
		// identificador 10 compare equal even if their other fields differ.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the identifier only, and a null identifier still yields a fixed value. The hash
		// therefore changes once persist assigns the identifier, so an unsaved instance should not
		// sit in a hash-based collection across that step.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Transient
	public Long getChavePrimaria() {

		return this.getIdentificador();
	}

	@ManyToOne
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_dep_colab_tipo_colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Fetched lazily, as tipoParentesco is, so first access needs an open session.
	 */
	@ManyToOne(targetEntity = CondicaoDependencia.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICAO_DEPENDENCIA")
	@DinamycReportMethods(name = "Condição de Dependência")
	@ForeignKey(name = "FK_dep_colab_cond_dependente")
	public CondicaoDependencia getCondicaoDependente() {
		return condicaoDependente;
	}

	public void setCondicaoDependente(CondicaoDependencia condicaoDependente) {
		this.condicaoDependente = condicaoDependente;
	}

	/**
	 * nullable = false and no default is given, so callers must set dataCadastro before the entity
	 * is saved.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Holds up to 20 characters, and no format is checked here.
	 */
	@Column(name = "cpf", length = 20)
	@DinamycReportMethods(name = "CPF")
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}
	
	

	@Column(name = "TIPO_DEPENDENTE_ESOC")
	@DinamycReportMethods(name = "Tipo Dependente Esoc")
	public Short getTipoDependenteEsoc() {
		return tipoDependenteEsoc;
	}

	public void setTipoDependenteEsoc(Short tipoDependenteEsoc) {
		this.tipoDependenteEsoc = tipoDependenteEsoc;
	}

	@Column(name = "SEXO")
	@DinamycReportMethods(name = "Sexo")
	public Short getSexo() {
		return sexo;
	}

	public void setSexo(Short sexo) {
		this.sexo = sexo;
	}

	@Column(name = "DEPENDENTE_INVALIDO")
	@DinamycReportMethods(name = "Dependente Invalido")
	public Short getDependenteInvalido() {
		return dependenteInvalido;
	}

	public void setDependenteInvalido(Short dependenteInvalido) {
		this.dependenteInvalido = dependenteInvalido;
	}

}
