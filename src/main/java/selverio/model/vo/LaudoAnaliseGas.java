/*
 * Holds one gas-analysis inspection report as a Hibernate-mapped entity. It links the report to a
 * service order, company, user, inspector and engineer, and keeps two lists of gas measurements,
 * one per exhaust. Mapping annotations sit on the getters, so Hibernate reads and writes state
 * through these getter/setter pairs rather than the fields directly. The same getters carry
 * display names and dotted property paths for the query-finder and report annotations. Identity
 * and hashing rest only on the generated identifier, and the update timestamp doubles as the
 * optimistic-lock version.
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
import javax.persistence.FetchType;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LAUDO_ANALSIE_GAS")
@QueryClassFinder(name = "Analise Gas")
@DinamycReportClass(name = "Analise Gas")
public class LaudoAnaliseGas implements Serializable {

	/**
	 * Null until Hibernate assigns it from the sequence on save; equals and hashCode depend on it.
	 */
	private Long identificador;
	private Date dataCadastro;
	/**
	 * Managed by Hibernate as the version value: set on insert and replaced on each update.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private OrdemServicoInspecao ordem;
	private Usuario usuario;
	private Colaborador colaboradorInspetor;
	private Timestamp dataEmissao;
	private String nrLaudo;
	private Colaborador colaboradorEngenheiro;
	private byte[] foto1;
	private byte[] foto2;
	private Date dataInspecao;
	private Date dataVencimento;
	/**
	 * Starts at 0, so a new report is persisted with a value rather than null when setAprovado is
	 * never called.
	 */
	private Short aprovado = 0;
	/**
	 * Starts as an empty list, so callers can add measurements to a new report without a null
	 * check; on load Hibernate supplies its own collection through the setter.
	 */
	private List<MedicaoGas> escapamento1 = new ArrayList<MedicaoGas>();
	private List<MedicaoGas> escapamento2 = new ArrayList<MedicaoGas>();

	/**
	 * Ids come from the generator named "sequence", backed by the database sequence
	 * GEN_LAUDO_ANALISE_GAS. They are filled in when the entity is persisted, not by callers.
	 */
	@Id
	@Column(name = "ID_LAUDO_ANALISE_GAS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LAUDO_ANALISE_GAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set here is lost on the
	 * round trip to the database.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy many-to-one: the getter may return an uninitialised proxy, and reading its fields after
	 * the session closes throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LAUDO_ANALSIE_GAS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The finder paths walk from this report through the order into its client, address, city,
	 * scope, inspection type and vehicle. Each dotted segment must match a property name on those
	 * classes, or the finder cannot resolve it.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OrdemServicoInspecao.class)
	@JoinColumn(name = "id_ordem_inspecao")
	@DinamycReportMethods(name = "Ordem Serviço Inspeção")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.nome", name = "Nome Prestador", length = 60),
			@QueryFieldFinder(field = "ordem.numeroOS", name = "Numero OS", length = 60),
			@QueryFieldFinder(field = "ordem.escopo.descricao", name = "Escopo OS", length = 80),
			@QueryFieldFinder(field = "ordem.tipoInspecao.descricao", name = "Tipo Inspecao OS", length = 80),
			@QueryFieldFinder(field = "ordem.dataEmissao", name = "Data Emissao OS", length = 80),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.nome", name = "Nome Tomador", length = 60),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.numero", name = "Número", length = 10),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.complemento.email", name = "Email", length = 80),
			@QueryFieldFinder(field = "ordem.veiculo.placa", name = "Placa", length = 80) })
	@ForeignKey(name = "FK_LAUDO_ANALSIE_GAS_OS_I")
	public OrdemServicoInspecao getOrdem() {
		return ordem;
	}

	public void setOrdem(OrdemServicoInspecao ordem) {
		this.ordem = ordem;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LAUDO_ANALSIE_GAS_USER")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Inspector and engineer are two separate Colaborador references with distinct join columns,
	 * so the same person may fill both roles.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador_inspetor")
	@DinamycReportMethods(name = "Inspetor")
	@ForeignKey(name = "FK_LAUDO_ANALSIE_GAS_COLAB_I")
	public Colaborador getColaboradorInspetor() {
		return colaboradorInspetor;
	}

	public void setColaboradorInspetor(Colaborador colaboradorInspetor) {
		this.colaboradorInspetor = colaboradorInspetor;
	}

	/**
	 * Unlike the DATE-mapped columns, this Timestamp keeps both date and time of day.
	 */
	@Column(name = "data_emissao")
	@DinamycReportMethods(name = "Data de Emissão")
	public Timestamp getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Timestamp dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * Schema generation sizes this column at 30 characters.
	 */
	@Column(name = "nr_laudo", length = 30)
	@DinamycReportMethods(name = "Nr Laudo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrLaudo", name = "Nr Laudo") })
	public String getNrLaudo() {
		return nrLaudo;
	}

	public void setNrLaudo(String nrLaudo) {
		this.nrLaudo = nrLaudo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador_engenheiro")
	@DinamycReportMethods(name = "Colaborador Engenheiro")
	@ForeignKey(name = "FK_LAUDO_ANALSIE_GAS_COLAB_ENG")
	public Colaborador getColaboradorEngenheiro() {
		return colaboradorEngenheiro;
	}

	public void setColaboradorEngenheiro(Colaborador colaboradorEngenheiro) {
		this.colaboradorEngenheiro = colaboradorEngenheiro;
	}

	@Column(name = "foto_1")
	@DinamycReportMethods(name = "Foto")
	public byte[] getFoto1() {
		return foto1;
	}

	public void setFoto1(byte[] foto1) {
		this.foto1 = foto1;
	}

	@Column(name = "foto_2")
	@DinamycReportMethods(name = "Foto")
	public byte[] getFoto2() {
		return foto2;
	}

	public void setFoto2(byte[] foto2) {
		this.foto2 = foto2;
	}

	/**
	 * Stored with DATE precision, like dataCadastro and dataVencimento.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_inspecao")
	@DinamycReportMethods(name = "Data de Inspeção")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInspecao", name = "Data de Inspeção") })
	public Date getDataInspecao() {
		return dataInspecao;
	}

	public void setDataInspecao(Date dataInspecao) {
		this.dataInspecao = dataInspecao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_vencimento")
	@DinamycReportMethods(name = "Data de Vencimento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data Vencimento") })
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@Column(name = "aprovado")
	@DinamycReportMethods(name = "Aprovado")
	public Short getAprovado() {
		return aprovado;
	}

	public void setAprovado(Short aprovado) {
		this.aprovado = aprovado;
	}
	
	/**
	 * Inverse side: MedicaoGas owns the foreign key through its laudoAnaliseGasEscapamento1
	 * property, so a measurement added here is only linked once that back-reference is also set.
	 * Cascade ALL saves and deletes measurements together with the report, and DELETE_ORPHAN
	 * deletes any measurement removed from this list.
	 */
	@OneToMany(mappedBy = "laudoAnaliseGasEscapamento1", fetch = FetchType.LAZY )
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Laudo Analise Gas")
	public List<MedicaoGas> getEscapamento1() {
		return escapamento1;
	}

	/**
	 * On a loaded entity, change the returned list in place. Hibernate rejects a flush where a
	 * delete-orphan collection it tracks has been replaced by a different list instance.
	 */
	public void setEscapamento1(List<MedicaoGas> medicaoGas) {
		this.escapamento1 = medicaoGas;
	}
	
	/**
	 * Same cascade rules as escapamento1, but linked through laudoAnaliseGasEscapamento2. A
	 * measurement belongs to whichever exhaust list its back-reference points to.
	 */
	@OneToMany(mappedBy = "laudoAnaliseGasEscapamento2", fetch = FetchType.LAZY )
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Escapamento2")
	public List<MedicaoGas> getEscapamento2() {
		return escapamento2;
	}

	public void setEscapamento2(List<MedicaoGas> medicaoGas) {
		this.escapamento2 = medicaoGas;
	}	
	
	/**
	 * Compares only identificadores, read through getters. Hibernate proxies are subclasses, so
	 * they pass the instanceof check and still yield the real id. Two unsaved reports both have
	 * null ids, and EqualsBuilder counts two nulls as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LaudoAnaliseGas))
			return false;
		LaudoAnaliseGas castOther = (LaudoAnaliseGas) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single value that equals compares, which keeps the equals/hashCode contract.
	 * The hash changes when the id is assigned, so a report put into a HashSet before saving may
	 * not be found there afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
