/*
 * Maps a DAPI file record to arquivo_dapi: the company and collection regime it belongs to, a
 * start and end date, a payment deadline and five Short flags. Both links load lazily, and a
 * timestamp version column guards concurrent updates. Equality goes by identifier once both sides
 * have one and falls back to object identity otherwise, while the hash is built from the
 * identifier alone, null included. Search and report annotations expose the fields under display
 * labels.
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
@Table(name = "arquivo_dapi")
@QueryClassFinder(name = "Arquivo Dapi")
@DinamycReportClass(name = "Arquivo Dapi")
public class ArquivoDAPI implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private RegimeRecolhimentoDAPI regimeRecolhimento;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Each flag starts at 0, so a new record stores 0 rather than null unless a setter is given
	 * null; the report labels of four flags read "(0-Não 1-Sim)".
	 */
	private Short modeloDAPI = (short) 0;
	private Short regimeEspecialFiscalizacao = (short) 0;
	private Short optanteFundese = (short) 0;
	private Short dapiComMovimento = (short) 0;
	private Short dapiSubstituicao = (short) 0;
	private Date dataLimitePagamento;

	@Id
	@Column(name = "ID_ARQUIVO_DAPI", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ARQUIVO_DAPI")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Only the date part is stored, so a time of day set here is lost after a save and reload.
	 */
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate sets and advances this timestamp on every update and checks it in the write, so a
	 * save from a stale copy fails with an optimistic lock error instead of overwriting newer
	 * data.
	 */
	@Column(name = "data_Atualizacao")
	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy: the returned Empresa may be a proxy whose fields need an open session on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_Arq_dapi_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Lazy in the same way as the company link.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = RegimeRecolhimentoDAPI.class)
	@JoinColumn(name = "ID_REGIME_RECOLHIMENTO_DAPI")
	@DinamycReportMethods(name = "Regime Recolhimento DAPI")
	@ForeignKey(name = "FK_Arq_dapi_reg_recol")
	public RegimeRecolhimentoDAPI getRegimeRecolhimento() {
		return regimeRecolhimento;
	}

	public void setRegimeRecolhimento(RegimeRecolhimentoDAPI regimeRecolhimento) {
		this.regimeRecolhimento = regimeRecolhimento;
	}

	@Column(name = "DATA_INICIAL")
	@DinamycReportMethods(name = "Data Inicial")
	@Temporal(TemporalType.DATE)
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "DATA_FINAL")
	@DinamycReportMethods(name = "Data Final")
	@Temporal(TemporalType.DATE)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@Column(name = "modelo_dapi")
	@DinamycReportMethods(name = "Modelo DAPI")
	public Short getModeloDAPI() {
		return modeloDAPI;
	}

	public void setModeloDAPI(Short modeloDAPI) {
		this.modeloDAPI = modeloDAPI;
	}

	@Column(name = "regime_esp_fiscalizacao")
	@DinamycReportMethods(name = "Regime Especial Fiscalizacao (0-Não 1-Sim)")
	public Short getRegimeEspecialFiscalizacao() {
		return regimeEspecialFiscalizacao;
	}

	public void setRegimeEspecialFiscalizacao(Short regimeEspecialFiscalizacao) {
		this.regimeEspecialFiscalizacao = regimeEspecialFiscalizacao;
	}

	@Column(name = "optante_fundese")
	@DinamycReportMethods(name = "Optante pelo FUNDESE (0-Não 1-Sim)")
	public Short getOptanteFundese() {
		return optanteFundese;
	}

	public void setOptanteFundese(Short optanteFundese) {
		this.optanteFundese = optanteFundese;
	}

	@Column(name = "dapi_com_movimento")
	@DinamycReportMethods(name = "DAPI com movimento (0-Não 1-Sim)")
	public Short getDapiComMovimento() {
		return dapiComMovimento;
	}

	public void setDapiComMovimento(Short dapiComMovimento) {
		this.dapiComMovimento = dapiComMovimento;
	}

	@Column(name = "dapi_substituicao")
	@DinamycReportMethods(name = "DAPI substituto (0-Não 1-Sim)")
	public Short getDapiSubstituicao() {
		return dapiSubstituicao;
	}

	public void setDapiSubstituicao(Short dapiSubstituicao) {
		this.dapiSubstituicao = dapiSubstituicao;
	}

	@Column(name = "DATA_LIMITE_PAGAMENTO")
	@DinamycReportMethods(name = "Data Limite Pagamento")
	@Temporal(TemporalType.DATE)
	public Date getDataLimitePagamento() {
		return dataLimitePagamento;
	}

	public void setDataLimitePagamento(Date dataLimitePagamento) {
		this.dataLimitePagamento = dataLimitePagamento;
	}

	@Override
	public String toString() {
		// For an unsaved record this falls to Object.toString, which uses the overridden hashCode.
		// A null identifier hashes to 629, so the text is the class name followed by "@275".
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		// Also returns false for null; subclasses, such as Hibernate proxies of this entity, pass
		// this check.
		if (!(other instanceof ArquivoDAPI)) {
			return false;
		}
		// Without both identifiers this is object identity, so two distinct unsaved records are
		// never equal even with identical fields, and an unsaved record never equals a saved one.
		if (getIdentificador() == null || ((ArquivoDAPI) other).getIdentificador() == null) {
			return super.equals(other);
		}
		// Fields other than the identifier are ignored: two records with identifier 7 are equal
		// whatever their dates or flags. Getters are used so that a proxy on the other side yields
		// its identifier.
		ArquivoDAPI castOther = (ArquivoDAPI) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37 before adding the value's hash, so
		// identifier 5 gives 17*37+5 = 634 and a null identifier gives 629. The hash therefore
		// changes when a saved record receives its identifier.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
