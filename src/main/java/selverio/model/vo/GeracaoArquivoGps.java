/*
 * A JPA entity holding the settings for one generation of a GPS file: the company and closing
 * period it belongs to, lazily loaded lookup records for collection code, FGTS indicator,
 * generation mode, instalment mode and social-security collection type, plus several dates and
 * short-valued flags. Every mapping annotation is on a getter, so the persistence provider reads
 * and writes state through the accessors. A version timestamp guards concurrent edits, and
 * equality and hashing depend only on the identifier, so two objects match when they stand for the
 * same row.
 */
package selverio.model.vo;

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
import selverio.constants.ConstantsGuiaPrevidenciaSocial;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "geracao_arquivo_gps")
@DinamycReportClass(name = "Geração Arquivo Gps")
public class GeracaoArquivoGps implements Serializable {
	private Long identificador;
	private Date dataCadastro;
	/**
	 * Managed by the persistence provider as the optimistic-lock version, so application code
	 * should not set it.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private FechamentoPeriodo fechamentoPeriodo;
	private CodigoRecolhimentoGps codigoRecolhimento;
	private IndicadorRecolhimentoFgts indicadorRecolhimentoFgts;
	private ModalidadeGeracaoGps modalidadeGps;
	private ModoParcelamentoGps parcelamentoGps;
	private Date dataRecolhimentoFgts;
	private Short mudancaEndereco;
	private Short mudancaCnae;
	private TipoRecolhimentoPrevidencia tipoRecolhimentoPrevidencia;
	private Date dataRecolhimentoPrevidencia;
	private Date dataBase;
	/**
	 * Starts at 0 for new objects; a loaded row replaces it through the setter, which can give
	 * null if the column is null.
	 */
	private Short acertarFolhaInssComplementar = 0;

	/**
	 * Fills the address-change and CNAE-change flags with constant defaults, so a new record saved
	 * without touching them still stores a value. The provider also uses this no-argument
	 * constructor when loading, and then the setters overwrite the defaults with the stored
	 * values.
	 */
	public GeracaoArquivoGps() {
		this.mudancaEndereco = ConstantsGuiaPrevidenciaSocial.SEM_MUDANCA_ENDERECO;
		this.mudancaCnae = ConstantsGuiaPrevidenciaSocial.SEM_ALTERACAO_CNAE_NORMAL;
	}

	@Id
	@Column(name = "ID_GERACAO_ARQUIVO_GPS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GERACAO_ARQUIVO_GPS")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set here is lost on save.
	 */
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * On each update the provider writes a new timestamp and checks the old one in the update's
	 * condition. If another session changed the row first, the check fails and the update is
	 * rejected instead of overwriting that change.
	 */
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
	 * Lazy, like every association in this class: the getter may return a proxy that needs an open
	 * session to load its data.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GPS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FechamentoPeriodo.class)
	@JoinColumn(name = "id_fechamento_periodo")
	@DinamycReportMethods(name = "Fechamento Periodo")
	@ForeignKey(name = "FK_FECHAMENTO_PERIODO_GPS")
	public FechamentoPeriodo getFechamentoPeriodo() {
		return fechamentoPeriodo;
	}

	public void setFechamentoPeriodo(FechamentoPeriodo fechamentoPeriodo) {
		this.fechamentoPeriodo = fechamentoPeriodo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CodigoRecolhimentoGps.class)
	@JoinColumn(name = "id_codigo_recolhimento")
	@DinamycReportMethods(name = "Codigo de Rercolhimento INSS")
	@ForeignKey(name = "FK_COD_RECOLHIMENTO_GPS")
	public CodigoRecolhimentoGps getCodigoRecolhimento() {
		return codigoRecolhimento;
	}

	public void setCodigoRecolhimento(CodigoRecolhimentoGps codigoRecolhimento) {
		this.codigoRecolhimento = codigoRecolhimento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IndicadorRecolhimentoFgts.class)
	@JoinColumn(name = "id_indicador_recolhimento_fgts")
	@DinamycReportMethods(name = "Indicador Recolhimeneto FGTS")
	@ForeignKey(name = "FK_INDICADOR_FGTS_GPS")
	public IndicadorRecolhimentoFgts getIndicadorRecolhimentoFgts() {
		return indicadorRecolhimentoFgts;
	}

	public void setIndicadorRecolhimentoFgts(IndicadorRecolhimentoFgts indicadorRecolhimentoFgts) {
		this.indicadorRecolhimentoFgts = indicadorRecolhimentoFgts;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModalidadeGeracaoGps.class)
	@JoinColumn(name = "id_modalidade_geracao_gps")
	@DinamycReportMethods(name = "Modalidade Geração GPS")
	@ForeignKey(name = "FK_MODALIDADE_GPS")
	public ModalidadeGeracaoGps getModalidadeGps() {
		return modalidadeGps;
	}

	public void setModalidadeGps(ModalidadeGeracaoGps modalidadeGps) {
		this.modalidadeGps = modalidadeGps;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModoParcelamentoGps.class)
	@JoinColumn(name = "id_parcelamento_gps")
	@DinamycReportMethods(name = "Parcelamento GPS")
	@ForeignKey(name = "FK_PARCELAMENTO_GPS")
	public ModoParcelamentoGps getParcelamentoGps() {
		return parcelamentoGps;
	}

	public void setParcelamentoGps(ModoParcelamentoGps parcelamentoGps) {
		this.parcelamentoGps = parcelamentoGps;
	}

	/**
	 * Stored as a date only; any time part is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_recolhimento_fgts")
	@DinamycReportMethods(name = "Data Recolhimento FGTs")
	public Date getDataRecolhimentoFgts() {
		return dataRecolhimentoFgts;
	}

	public void setDataRecolhimentoFgts(Date dataRecolhimentoFgts) {
		this.dataRecolhimentoFgts = dataRecolhimentoFgts;
	}

	/**
	 * Holds a short code whose default comes from the constructor; the meaning of each value is
	 * kept in the constants class.
	 */
	@Column(name = "mudanca_endereco")
	@DinamycReportMethods(name = "Mudança Endereço")
	public Short getMudancaEndereco() {
		return mudancaEndereco;
	}

	public void setMudancaEndereco(Short mudancaEndereco) {
		this.mudancaEndereco = mudancaEndereco;
	}

	@Column(name = "mudanca_cnae")
	@DinamycReportMethods(name = "Mudança Cnae")
	public Short getMudancaCnae() {
		return mudancaCnae;
	}

	public void setMudancaCnae(Short mudancaCnae) {
		this.mudancaCnae = mudancaCnae;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoRecolhimentoPrevidencia.class)
	@JoinColumn(name = "ID_TIPO_RECOLHIMENTO_PREV")
	@DinamycReportMethods(name = "Tipo Recolhimento Previdenciario")
	@ForeignKey(name = "FK_TIPO_RECOLHIMENTO_PREVIDENCI")
	public TipoRecolhimentoPrevidencia getTipoRecolhimentoPrevidencia() {
		return tipoRecolhimentoPrevidencia;
	}

	public void setTipoRecolhimentoPrevidencia(TipoRecolhimentoPrevidencia tipoRecolhimentoPrevidencia) {
		this.tipoRecolhimentoPrevidencia = tipoRecolhimentoPrevidencia;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_recolhimento_previdencia")
	@DinamycReportMethods(name = "Data Recolhimento Previdencia")
	public Date getDataRecolhimentoPrevidencia() {
		return dataRecolhimentoPrevidencia;
	}

	public void setDataRecolhimentoPrevidencia(Date dataRecolhimentoPrevidencia) {
		this.dataRecolhimentoPrevidencia = dataRecolhimentoPrevidencia;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_base")
	@DinamycReportMethods(name = "Data Base")
	public Date getDataBase() {
		return dataBase;
	}

	/**
	 * The parameter name differs from the property name, but it is assigned to the same field that
	 * the data_base column maps to.
	 */
	public void setDataBase(Date data_base) {
		this.dataBase = data_base;
	}
	
	/**
	 * The column admits null even though new objects start at 0, so code reading this value should
	 * allow for null.
	 */
	@Column(name = "acertar_folha_inss_complementar")
	@DinamycReportMethods(name = "acertar folha inss complementar")
	public Short getAcertarFolhaInssComplementar() {
		return acertarFolhaInssComplementar;
	}

	public void setAcertarFolhaInssComplementar(Short acertarFolhaInssComplementar) {
		this.acertarFolhaInssComplementar = acertarFolhaInssComplementar;	
	}

	/**
	 * Any object that is not of this type, or a subclass, returns false, null included. Only
	 * identifiers are compared, through the getter, so a proxy compares by its identifier. Two
	 * unsaved instances whose identifiers are both null count as equal, because EqualsBuilder
	 * treats two nulls as a match.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GeracaoArquivoGps))
			return false;
		GeracaoArquivoGps castOther = (GeracaoArquivoGps) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses the same single property as equals, which keeps both consistent. The hash changes when
	 * saving assigns the identifier, so an instance should be put in a hash-based collection only
	 * once its identifier is set.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
