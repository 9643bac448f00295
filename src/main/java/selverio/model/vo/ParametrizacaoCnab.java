/*
 * Maps one row of PARAMETRIZACAO_CNAB as a JPA entity. It ties an Empresa, a ConfiguracaoCnab and
 * a TipoCnab to lists of CarteiraCobranca and TipoDoc entries. The mapping annotations sit on the
 * getters, and @Id is on getIdentificador, so the provider reads and writes state through these
 * getters and setters rather than the fields. Each list is stored in its own join table keyed by
 * ID_PARAMETRIZACAO_CNAB. Equality and hashing rest on the generated identifier.
 */
package selverio.model.vo;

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
import javax.persistence.JoinTable;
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PARAMETRIZACAO_CNAB")
@DinamycReportClass(name = "Parametrizacao Cnab")
public class ParametrizacaoCnab implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private ConfiguracaoCnab configuracaoCnab;
	/**
	 * Starts as an empty list so a new instance can take entries before it is saved. Its mapping
	 * declares no cascade, so each CarteiraCobranca added must already be persistent when this
	 * entity is flushed.
	 */
	private List<CarteiraCobranca> carteirasFinanceiras = new ArrayList<CarteiraCobranca>();
	/**
	 * Same rule as carteirasFinanceiras: it is empty on a new instance, and each TipoDoc added
	 * must already be persistent, since no cascade is declared.
	 */
	private List<TipoDoc> docsFinanceiros = new ArrayList<TipoDoc>();
	private TipoCnab tipoCnab;

	/**
	 * Filled from the GEN_PARAMETRIZACAO_CNAB sequence when the entity is persisted. It stays null
	 * before that, and equals below relies on that null to tell unsaved instances apart.
	 */
	@Id
	@Column(name = "ID_PARAMETRIZACAO_CNAB", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAMETRIZACAO_CNAB")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Parametrizacao Cnab")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Stored as a date without time of day. The column is non-null, so it must be set before the
	 * first save.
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

	/**
	 * Version column: the provider checks and advances this timestamp on each update for
	 * optimistic locking, so callers normally leave it to the provider.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Loaded lazily, so the Empresa returned may be a proxy that needs an open session the first
	 * time its state is read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PARAMETRIZACAO_CNAB_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The search paths reach into the configuration's own properties (tipoCnab, descricao,
	 * instituicaoValores.nomeBanco, instituicaoValores.nrBanco, layout). Renaming any of those
	 * properties means updating these strings.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ConfiguracaoCnab.class)
	@JoinColumn(name = "ID_CONFIGURACAO_CNAB")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "configuracaoCnab.tipoCnab", name = "Tipo de Cnab"), @QueryFieldFinder(field = "configuracaoCnab.descricao", name = "Configuracao Cnab"),
	        @QueryFieldFinder(field = "configuracaoCnab.instituicaoValores.nomeBanco", name = "Banco"), @QueryFieldFinder(field = "configuracaoCnab.instituicaoValores.nrBanco", name = "Nº Banco"),
	        @QueryFieldFinder(field = "configuracaoCnab.layout", name = "Layout Configuracao") })
	@DinamycReportMethods(name = "Configuracao Cnab")
	@ForeignKey(name = "FK_CONFIGURACAO_CNAB")
	public ConfiguracaoCnab getConfiguracaoCnab() {
		return configuracaoCnab;
	}

	public void setConfiguracaoCnab(ConfiguracaoCnab configuracaoCnab) {
		this.configuracaoCnab = configuracaoCnab;
	}

	/**
	 * Unidirectional link kept in PARAM_CNAB_CART_COBRANCA, with one row per pair of
	 * ID_PARAMETRIZACAO_CNAB and ID_CARTEIRA_COBRANCA. The rows are written from this list when
	 * the entity is flushed.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "PARAM_CNAB_CART_COBRANCA", inverseJoinColumns = { @JoinColumn(name = "ID_CARTEIRA_COBRANCA") }, joinColumns = { @JoinColumn(name = "ID_PARAMETRIZACAO_CNAB") })
	@ForeignKey(name = "FK_PARAM_CNAB_CART_COB_PAR_CNAB", inverseName = "FK_PARAM_CNAB_CART_COB_CART_FIN")
	public List<CarteiraCobranca> getCarteirasFinanceiras() {
		return carteirasFinanceiras;
	}

	public void setCarteirasFinanceiras(List<CarteiraCobranca> carteirasFinanceiras) {
		this.carteirasFinanceiras = carteirasFinanceiras;
	}

	/**
	 * Works like carteirasFinanceiras, with rows in PARAM_CNAB_TP_DOC_FINANCEIRO pairing
	 * ID_PARAMETRIZACAO_CNAB with ID_TIPO_DOC_FINANCEIRO.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "PARAM_CNAB_TP_DOC_FINANCEIRO", inverseJoinColumns = { @JoinColumn(name = "ID_TIPO_DOC_FINANCEIRO") }, joinColumns = { @JoinColumn(name = "ID_PARAMETRIZACAO_CNAB") })
	@ForeignKey(name = "FK_PARAM_CNAB_TPDOC_FIN_PCNAB", inverseName = "FK_PARAM_CNAB_TPDOC_FIN_DOC_FIN")
	public List<TipoDoc> getDocsFinanceiros() {
		return docsFinanceiros;
	}

	public void setDocsFinanceiros(List<TipoDoc> docsFinanceiros) {
		this.docsFinanceiros = docsFinanceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCnab.class)
	@JoinColumn(name = "ID_TIPO_CNAB")
	@DinamycReportMethods(name = "Tipo Cnab")
	@ForeignKey(name = "FK_PARAMETRIZ_CNAB_TIPO_CNAB")
	public TipoCnab getTipoCnab() {
		return tipoCnab;
	}

	public void setTipoCnab(TipoCnab tipoCnab) {
		this.tipoCnab = tipoCnab;
	}

	/**
	 * Two saved instances with identifiers 7 and 7 are equal, whatever their other fields hold. If
	 * either identifier is null, Object identity decides, so two distinct unsaved instances are
	 * never equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParametrizacaoCnab))
			return false;
		if (this.getIdentificador() == null || ((ParametrizacaoCnab) other).getIdentificador() == null)
			return super.equals(other);
		ParametrizacaoCnab castOther = (ParametrizacaoCnab) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the identifier alone, the same value equals compares for saved instances.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Returns the linked configuration's description. configuracaoCnab must therefore be set, and
	 * loadable because it is lazy, before this is called.
	 */
	@Override
	public String toString() {
		return getConfiguracaoCnab().getDescricao();
	}

}
