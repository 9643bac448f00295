/*
 * Maps a collaborator's child to a row of filho_salario_familia. The row holds the child's name,
 * birth date and city, CPF and registration number, plus registry-office data (office, book, page
 * and registration numbers). It also records the certificate-delivery and write-off dates, two
 * Short flags and links to a Colaborador and a SalarioFamilia. Annotations on the getters make JPA
 * use property access, and the same getters are tagged for the dynamic report and query-finder
 * tooling. dataAtualizacao acts as the optimistic-lock version. Equality compares identifiers only
 * when both sides have one.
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
@Table(name = "filho_salario_familia")
@DinamycReportClass(name = "Filho Salário Família")
public class FilhoSalFamiliaColab implements Serializable {

	private Long identificador;
	private String nomeFilho;
	private CartorioRegistro cartorioRegistro;
	private String numeroRegCartorio;
	private String numeroLivro;
	private String numeroFicha;
	private Short filhoInvalido;
	private Date dateEntregaCertidao;
	private Date dataBaixa;
	private Cidade cidadeNascimento;
	private Colaborador colaborador;

	// Log
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Date dataNascimento;
	private String matricula;
	private Short entregaDocumetos;
	private String cpf;

	/**
	 * Sets both flag columns to 0 so a new child can be saved without setting them, since
	 * filho_invalido is declared NOT NULL.
	 */
	public FilhoSalFamiliaColab() {
		filhoInvalido = (short) 0;
		entregaDocumetos = (short) 0;
	}

	@Id
	@Column(name = "id_filho_salario_familia")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_filho_salario_familia")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores only the day part of the Date. Unlike the certificate, birth and
	 * registration dates, this column is not declared NOT NULL.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_baixa")
	@DinamycReportMethods(name = "Data Baixa")
	public Date getDataBaixa() {
		return dataBaixa;
	}

	public void setDataBaixa(Date dataBaixa) {
		this.dataBaixa = dataBaixa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_entrega_certidao", nullable = false)
	@DinamycReportMethods(name = "Data Entrega Certidão")
	public Date getDateEntregaCertidao() {
		return dateEntregaCertidao;
	}

	public void setDateEntregaCertidao(Date dateEntregaCertidao) {
		this.dateEntregaCertidao = dateEntregaCertidao;
	}

	@Column(name = "filho_invalido", nullable = false)
	@DinamycReportMethods(name = "Filho Inválido")
	public Short getFilhoInvalido() {
		return filhoInvalido;
	}

	public void setFilhoInvalido(Short filhoInvalido) {
		this.filhoInvalido = filhoInvalido;
	}

	/**
	 * The lengths here (60 for the name, 6 for book and page, 11 for the registry number) size the
	 * columns when the schema is generated. The setters accept strings of any length.
	 */
	@Column(name = "nome_filho", nullable = false, length = 60)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "nomeFilho", name = "Nome Filho"))
	@DinamycReportMethods(name = "Nome Filho")
	public String getNomeFilho() {
		return nomeFilho;
	}

	public void setNomeFilho(String nomeFilho) {
		this.nomeFilho = nomeFilho;
	}

	@Column(name = "numero_ficha", nullable = false, length = 6)
	@DinamycReportMethods(name = "Número Ficha")
	public String getNumeroFicha() {
		return numeroFicha;
	}

	public void setNumeroFicha(String numeroFicha) {
		this.numeroFicha = numeroFicha;
	}

	@Column(name = "numero_livro", nullable = false, length = 6)
	@DinamycReportMethods(name = "Número Livro")
	public String getNumeroLivro() {
		return numeroLivro;
	}

	public void setNumeroLivro(String numeroLivro) {
		this.numeroLivro = numeroLivro;
	}

	@Column(name = "numero_registro_cartorio", nullable = false, length = 11)
	@DinamycReportMethods(name = "Número Reg. Cartório")
	public String getNumeroRegCartorio() {
		return numeroRegCartorio;
	}

	public void setNumeroRegCartorio(String numeroRegCartorio) {
		this.numeroRegCartorio = numeroRegCartorio;
	}

	@Transient
	public Long getChavePrimaria() {
		return identificador;
	}

	@Override
	public String toString() {
		// Returns null while no name has been set.
		return this.nomeFilho;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FilhoSalFamiliaColab)) {
			return false;
		}
		FilhoSalFamiliaColab castOther = (FilhoSalFamiliaColab) other;
		if (castOther == null)
			return false;
		// With both identifiers present, equality is decided by their values. If either is
		// missing, Object.equals applies, so an unsaved child equals only itself.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37, so a null identifier gives 629 for
		// every unsaved child. Identifier 5 gives 17*37+5 = 634. Equal identifiers always hash
		// alike, which keeps this consistent with equals.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Birth city and registry office load eagerly with the child. Colaborador and salarioFamilia
	 * are lazy proxies that need an open session to read.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_cidade")
	@DinamycReportMethods(name = "Cidade Nascimento")
	@ForeignKey(name = "FK_FILHO_SALARIO_FAMILIA_3")
	public Cidade getCidadeNascimento() {
		return cidadeNascimento;
	}

	public void setCidadeNascimento(Cidade cidadeNascimento) {
		this.cidadeNascimento = cidadeNascimento;
	}

	/**
	 * The join column is declared NOT NULL, so a child can be stored only with a Colaborador set.
	 */
	@ManyToOne(targetEntity=Colaborador.class,fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_COLABORADOR", nullable = false)
	@DinamycReportMethods(name = "Colaborador")
	 @ForeignKey(name = "FK_FILHO_SALARIO_FAMILIA_1")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	// log

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.EAGER, targetEntity = CartorioRegistro.class)
	@JoinColumn(name = "ID_CARTORIO_REGISTRO")
	@DinamycReportMethods(name = "Cartório Registro")
	 @ForeignKey(name = "FK_FILHO_SALARIO_FAMILIA_2")
	public CartorioRegistro getCartorioRegistro() {
		return cartorioRegistro;
	}

	public void setCartorioRegistro(CartorioRegistro cartorioRegistro) {
		this.cartorioRegistro = cartorioRegistro;
	}
	@Temporal(TemporalType.DATE)
	@Column(name = "data_nascimento", nullable = false)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "dataNascimento", name = "Data de Nascimento"))
	@DinamycReportMethods(name = "Data Nascimento")
	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	@Column(name="matricula",length=40)
	@DinamycReportMethods(name="Matricula")
	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	@Column(name="entrega_documentos")
	@DinamycReportMethods(name="Entrega Documentos")	
	public Short getEntregaDocumetos() {
		return entregaDocumetos;
	}

	public void setEntregaDocumetos(Short entregaDocumetos) {
		this.entregaDocumetos = entregaDocumetos;
	}

	@Column(name="cpf",length=20)
	@DinamycReportMethods(name="CPF")	
	public String getCpf() {
		return cpf;
	}
	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	/**
	 * These fields are mapped through the getters below like the rest of the class. sexo starts at
	 * 0 on new instances.
	 */
	private SalarioFamilia salarioFamilia;
	private Short sexo = 0;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SALARIO_FAMILIA")
	@ForeignKey(name = "FK_FILHO_SAL_FAM_SAL_FAMILIA")
	@DinamycReportMethods(name = "Salario Familia")
	public SalarioFamilia getSalarioFamilia() {
		return salarioFamilia;
	}

	public void setSalarioFamilia(SalarioFamilia salarioFamilia) {
		this.salarioFamilia = salarioFamilia;
	}

	@Column(name = "SEXO")
	@DinamycReportMethods(name = "Sexo")
	public Short getSexo() {
		return sexo;
	}

	public void setSexo(Short sexo) {
		this.sexo = sexo;
	}

}
