/*
 * Maps one row of geracao_arquivo_manad: the company, the period covered, three lookup references
 * (data-entry indicator, bookkeeping centralization indicator, file purpose), and two parallel
 * blocks naming an accounting person and an IT person with their document numbers and service
 * dates. Mapping annotations sit on the getters, so the persistence provider reads and writes
 * state through these accessors. The id comes from a database sequence on insert, and the
 * Timestamp marked @Version is maintained by the provider for optimistic locking. Equality and
 * hash depend only on the id, so they change meaning once a new instance is saved.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "geracao_arquivo_manad")
@QueryClassFinder(name = "Geração Arquivo Manad")
@DinamycReportClass(name = "Geração Arquivo Manad")
public class GeracaoArquivoManad implements Serializable {

	/**
	 * Primary key, null until the provider fills it from sequence GEN_GERACAO_ARQUIVO_MANAD when
	 * the row is inserted; equals and hashCode read only this value.
	 */
	private Long identificador;
	private Date dataCadastro;
	/**
	 * Optimistic-lock version: the provider sets it on each write and checks it on update, so an
	 * update made from a copy loaded before another transaction committed fails instead of
	 * overwriting that change.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * Start and end of the covered period, stored as DATE columns, so any time-of-day part is
	 * dropped; nothing in this class checks that the start precedes the end.
	 */
	private Date periodoInicial;
	private Date periodoFinal;
	private IndicadorEntradaDados indicadorEntradaDados;
	private IndicadorCentralizacaoEscrituracao indicadorCentralizacao;
	private FinalidadeArquivoManad finalidadeArquivoManad;

	/**
	 * Accounting block: the person, CPF and CRC strings (columns limited to 20 characters), and
	 * the date range of that service.
	 */
	private Pessoa pessoaContabilidade;
	private String cpfContador;
	private String crcContador;
	private Date inicioPrestContabilidade;
	private Date fimPrestContabilidade;

	/**
	 * IT block, parallel to the accounting one: the person, a CPF string limited to 20 characters,
	 * a role limited to 50, and the service date range.
	 */
	private Pessoa pessoaInformatica;
	private String cpfTecnicoInformatica;
	private String cargoEmpresaInformatica;
	private Date inicioPrestInformatica;
	private Date fimPrestInformatica;

	public GeracaoArquivoManad() {

	}

	@Id
	@Column(name = "ID_GERACAO_ARQUIVO_MANAD", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GERACAO_ARQUIVO_MANAD")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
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
	 * Lazy many-to-one: the company is loaded only when first accessed, which needs an open
	 * persistence context; the named foreign key constraint is applied when the schema is
	 * generated.
	 */
	@JoinColumn(name = "id_empresa")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GERACAO_ARQUIVO_MANAD_EMPRES")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "periodo_inicial_manad")
	@DinamycReportMethods(name = "Periodo Inicial Manad")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoInicial", name = "Periodo Inicial") })
	public Date getPeriodoInicial() {
		return periodoInicial;
	}

	public void setPeriodoInicial(Date periodoInicial) {
		this.periodoInicial = periodoInicial;
	}

	@Column(name = "periodo_final_manad")
	@DinamycReportMethods(name = "Periodo Final Manad")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoFinal", name = "Periodo Final") })
	public Date getPeriodoFinal() {
		return periodoFinal;
	}

	public void setPeriodoFinal(Date periodoFinal) {
		this.periodoFinal = periodoFinal;
	}

	/**
	 * The three lookups from here on follow the same lazy pattern, each with its own join column
	 * and named constraint.
	 */
	@JoinColumn(name = "id_indicador_entrada_dados")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IndicadorEntradaDados.class)
	@DinamycReportMethods(name = "Indicador Entrada Dados")
	@ForeignKey(name = "FK_GERACAO_ARQUIVO_MANAD_ENTRAD")
	public IndicadorEntradaDados getIndicadorEntradaDados() {
		return indicadorEntradaDados;
	}

	public void setIndicadorEntradaDados(IndicadorEntradaDados indicadorEntradaDados) {
		this.indicadorEntradaDados = indicadorEntradaDados;
	}

	@JoinColumn(name = "id_indicador_escrituracao")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IndicadorCentralizacaoEscrituracao.class)
	@DinamycReportMethods(name = "Indicador Centralizacao Escrituracao")
	@ForeignKey(name = "FK_GERACAO_ARQUIVO_MANAD_ESCRIT")
	public IndicadorCentralizacaoEscrituracao getIndicadorCentralizacao() {
		return indicadorCentralizacao;
	}

	public void setIndicadorCentralizacao(IndicadorCentralizacaoEscrituracao indicadorCentralizacao) {
		this.indicadorCentralizacao = indicadorCentralizacao;
	}

	@JoinColumn(name = "id_finalidade_arquivo_manad")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FinalidadeArquivoManad.class)
	@DinamycReportMethods(name = "Finalidade de Emissão")
	@ForeignKey(name = "FK_GERACAO_ARQUIVO_MANAD_FINALI")
	public FinalidadeArquivoManad getFinalidadeArquivoManad() {
		return finalidadeArquivoManad;
	}

	public void setFinalidadeArquivoManad(FinalidadeArquivoManad finalidadeArquivoManad) {
		this.finalidadeArquivoManad = finalidadeArquivoManad;
	}

	/**
	 * Accounting person, loaded lazily like the other references; Pessoa is also the target of
	 * getPessoaInformatica, through a separate join column.
	 */
	@JoinColumn(name = "id_pessoa_contabilidade")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@DinamycReportMethods(name = "Pessoa Contabilista")
	@ForeignKey(name = "FK_GERACAO_ARQUIVO_MANAD_CONTAB")
	public Pessoa getPessoaContabilidade() {
		return pessoaContabilidade;
	}

	public void setPessoaContabilidade(Pessoa pessoaContabilidade) {
		this.pessoaContabilidade = pessoaContabilidade;
	}

	@Column(name = "cpf_contador", length = 20)
	@DinamycReportMethods(name = "CPF Contador")
	public String getCpfContador() {
		return cpfContador;
	}

	public void setCpfContador(String cpfContador) {
		this.cpfContador = cpfContador;
	}

	@Column(name = "crc_contador", length = 20)
	@DinamycReportMethods(name = "CRC Contador")
	public String getCrcContador() {
		return crcContador;
	}

	public void setCrcContador(String crcContador) {
		this.crcContador = crcContador;
	}

	/**
	 * Service start and end for the accounting person, stored date-only like the period fields.
	 */
	@Column(name = "inicio_prest_serv_contabilidade")
	@DinamycReportMethods(name = "Inicio Prestação Serviço Contabilidade")
	@Temporal(TemporalType.DATE)
	public Date getInicioPrestContabilidade() {
		return inicioPrestContabilidade;
	}

	public void setInicioPrestContabilidade(Date inicioPrestContabilidade) {
		this.inicioPrestContabilidade = inicioPrestContabilidade;
	}

	@Column(name = "fim_prest_serv_contabilidade")
	@DinamycReportMethods(name = "Fim Prestação Serviço Contabilidade")
	@Temporal(TemporalType.DATE)
	public Date getFimPrestContabilidade() {
		return fimPrestContabilidade;
	}

	public void setFimPrestContabilidade(Date fimPrestContabilidade) {
		this.fimPrestContabilidade = fimPrestContabilidade;
	}

	@JoinColumn(name = "id_pessoa_informatica")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@DinamycReportMethods(name = "Pessoa Informatica")
	@ForeignKey(name = "FK_GERACAO_ARQUIVO_MANAD_INFORM")
	public Pessoa getPessoaInformatica() {
		return pessoaInformatica;
	}

	public void setPessoaInformatica(Pessoa pessoaInformatica) {
		this.pessoaInformatica = pessoaInformatica;
	}

	@Column(name = "cpf_tecnico_informatica", length = 20)
	@DinamycReportMethods(name = "cpf_tecnico_informatica")
	public String getCpfTecnicoInformatica() {
		return cpfTecnicoInformatica;
	}

	public void setCpfTecnicoInformatica(String cpfTecnicoInformatica) {
		this.cpfTecnicoInformatica = cpfTecnicoInformatica;
	}

	@Column(name = "cargo_empresa_informatica", length = 50)
	@DinamycReportMethods(name = "Cargo Empresa Informatica")
	public String getCargoEmpresaInformatica() {
		return cargoEmpresaInformatica;
	}

	public void setCargoEmpresaInformatica(String cargoEmpresaInformatica) {
		this.cargoEmpresaInformatica = cargoEmpresaInformatica;
	}

	@Column(name = "inicio_prest_serv_informatica")
	@DinamycReportMethods(name = "Inicio Prestação Serviço Informatica")
	@Temporal(TemporalType.DATE)
	public Date getInicioPrestInformatica() {
		return inicioPrestInformatica;
	}

	public void setInicioPrestInformatica(Date inicioPrestInformatica) {
		this.inicioPrestInformatica = inicioPrestInformatica;
	}

	@Column(name = "fim_prest_serv_informatica")
	@DinamycReportMethods(name = "Fim Prestação Serviço Informatica")
	@Temporal(TemporalType.DATE)
	public Date getFimPrestInformatica() {
		return fimPrestInformatica;
	}

	public void setFimPrestInformatica(Date fimPrestInformatica) {
		this.fimPrestInformatica = fimPrestInformatica;
	}

	/**
	 * Compares only by id, read through the getter so a lazy proxy of this class, which passes the
	 * instanceof test, is compared by its id; null or another type gives false, and two instances
	 * whose ids are both null compare equal because EqualsBuilder treats two nulls as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GeracaoArquivoManad)) {
			return false;
		}
		GeracaoArquivoManad castOther = (GeracaoArquivoManad) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the id with HashCodeBuilder's default seeds 17 and 37: a null id gives 17*37 =
	 * 629 and id 5 gives 629 + Long.hashCode(5) = 634, so the hash of a new instance changes when
	 * the sequence assigns its id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
