/*
 * Maps one row of the empresa_dados table to a JPA entity whose mapping annotations sit on the
 * getters, so the persistence provider reads and writes each column through the accessor pairs
 * rather than the fields. Plain values such as registration numbers, two logo images, Short
 * settings and an ICMS rate sit beside many-to-one links to lookup entities; some links load
 * lazily, and the two proxy links cascade all operations. Identity rests on the sequence-generated
 * identificador, which drives equals, hashCode and toString, while the DATA_ATUALIZACAO timestamp
 * serves as the optimistic-lock version. The getters also carry report labels, and two of them
 * carry query-finder labels.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.CascadeType;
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
@Table(name = "empresa_dados")
@QueryClassFinder(name = "Empresa Dados")
@DinamycReportClass(name = "Empresa Dados")
public class EmpresaDados implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private String inscJuntaComercial;
	private String inscBancoCentral;
	private String inscSusep;
	private String inscCVM;
	private String inscANTT;
	private byte[] logoRelatorios;
	private byte[] logoBoleto;
	private Timestamp dataAtualizacao;
	private TipoEmpresa tipoEmpresa;
	private PerfilSpedFiscal perfilSpedFiscal;
	private RegimeTributario regimeTributario;
	/**
	 * The Short settings start at 0 (ativo at 1) and the ICMS rate at 0.0, so a new instance saved
	 * without setting them writes these values instead of null; ativo and aliquotaICMSSimples map
	 * to non-nullable columns, so setting either one to null makes the insert or update fail.
	 */
	private Short indicadorApuracaoIpi = (short) 0;
	private Short lancarCtoCustoEntrada = (short) 0;
	private Double aliquotaICMSSimples = 0.0;
	private IndicadorAtividade indicadorAtividade;
	private GrupoEmpresa grupoEmpresa;
	private Short matriz = (short) 0;
	private Short incentivadorCultural = (short) 0;
	private Short ativo = (short) 1;
	private Proxy proxyHTTP;
	private Proxy proxyEmail;
	private Short permitirEstoqueNegativo = (short) 0;
	private CNAE cnae;
	private String mensagemInicialChat;
	private Short permitirAlterarNCM = (short) 0;
	private String mascaraCodigoCentroEstoque;
	private Short numeroNiveisCentroEstoque = (short) 0;
	private Short tipoFusoHorario = (short) 0;
	private FusoHorario fusoHorario;
	private CentroResultadoContFin centroResultadoContFin;
	private Short permitirEstoqueVlrNegativo = (short) 0;
	private Pessoa fornecedorFolhaPagamento;
	private String codigoEmpresa;
	private IndicadorNaturezaPessoaJuridica indicadorNaturezaJuridica;
	private ClassificacaoIndustria classificacaoIndustria;
	private Short bloquearProdutoSemNcm = (short) 0;
	

	/**
	 * The identifier is null on a new instance until persist draws a value from the
	 * GEN_EMPRESA_DADOS sequence; equals, hashCode and toString all read it, so their results
	 * change at that moment.
	 */
	@Id
	@Column(name = "ID_EMPRESA_DADOS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EMPRESA_DADOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "ID_PERFIL_SPED_FISCAL")
	@DinamycReportMethods(name = "Perfil Sped Fiscal")
	@ForeignKey(name = "FK_EMPRESA_DADOS_PERF_SPED_F")
	public PerfilSpedFiscal getPerfilSpedFiscal() {
		return perfilSpedFiscal;
	}

	public void setPerfilSpedFiscal(PerfilSpedFiscal perfilSpedFiscal) {
		this.perfilSpedFiscal = perfilSpedFiscal;
	}

	@Column(name = "ativo", nullable = false)
	@DinamycReportMethods(name = "ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	/**
	 * Only the date part is stored, so any time of day set on the Date is lost once the row is
	 * saved and read back.
	 */
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dtCad) {
		this.dataCadastro = dtCad;
	}

	@Override
	public String toString() {
		// Returns "null" while the entity has no identifier, for example before the first save.
		return String.valueOf(getIdentificador());
	}

	@Override
	public boolean equals(Object other) {
		// A null argument fails the instanceof test and returns false, and so does an object of
		// another class.
		if (!(other instanceof EmpresaDados))
			return false;
		EmpresaDados castOther = (EmpresaDados) other;
		// Equality uses only the identifiers, so two instances that are both still unsaved (both
		// null) compare equal, and a saved one never equals an unsaved one.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37, so a null identifier gives 17 × 37 =
		// 629 and identifier 5 gives 629 + 5 = 634; since the value changes when persist assigns
		// the identifier, an instance added to a hash-based collection before saving ends up in a
		// bucket that no longer matches its hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The length only shapes the generated column; the setter does not check it, so an over-long
	 * value fails at the database and not here; INSC_ANTT allows 8 characters where the other
	 * registrations allow 25.
	 */
	@Column(name = "INSC_JUNTA_COMERCIAL", length = 25)
	@DinamycReportMethods(name = "Insc. Junta Comercial")
	public String getInscJuntaComercial() {
		return inscJuntaComercial;
	}

	public void setInscJuntaComercial(String inscJuntaComercial) {
		this.inscJuntaComercial = inscJuntaComercial;
	}

	@Column(name = "INSC_BANCO_CENTRAL", length = 25)
	@DinamycReportMethods(name = "Insc. Banco Central")
	public String getInscBancoCentral() {
		return inscBancoCentral;
	}

	public void setInscBancoCentral(String inscBancoCentral) {
		this.inscBancoCentral = inscBancoCentral;
	}

	@Column(name = "INSC_SUSEP", length = 25)
	@DinamycReportMethods(name = "Insc. Susep")
	public String getInscSusep() {
		return inscSusep;
	}

	public void setInscSusep(String inscSusep) {
		this.inscSusep = inscSusep;
	}

	@Column(name = "INSC_CVM", length = 25)
	@DinamycReportMethods(name = "Insc. CVM")
	public String getInscCVM() {
		return inscCVM;
	}

	public void setInscCVM(String inscCVM) {
		this.inscCVM = inscCVM;
	}

	@Column(name = "INSC_ANTT", length = 8)
	@DinamycReportMethods(name = "Insc. ANTT")
	public String getInscANTT() {
		return inscANTT;
	}

	public void setInscANTT(String inscANTT) {
		this.inscANTT = inscANTT;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy fetching makes this getter return an uninitialized Hibernate proxy until it is first
	 * used; touching it after the session that loaded the entity has closed throws
	 * LazyInitializationException. The lazy links to indicadorAtividade, grupoEmpresa,
	 * fornecedorFolhaPagamento, indicadorNaturezaJuridica and classificacaoIndustria behave the
	 * same way.
	 */
	@ManyToOne(targetEntity = TipoEmpresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "TIPO_EMPRESA")
	@DinamycReportMethods(name = "Tipo Empresa")
	@ForeignKey(name = "FK_EMPRESA_DADOS_TIPO_EMPRESA")
	public TipoEmpresa getTipoEmpresa() {
		return tipoEmpresa;
	}

	public void setTipoEmpresa(TipoEmpresa tipoEmpresa) {
		this.tipoEmpresa = tipoEmpresa;
	}

	/**
	 * The getter hands back the stored array itself, so a caller that writes into it changes this
	 * entity's logo; the same holds for logoBoleto.
	 */
	@Column(name = "logo_relatorios")
	@DinamycReportMethods(name = "Logo Relatórios")
	public byte[] getLogoRelatorios() {
		return logoRelatorios;
	}

	public void setLogoRelatorios(byte[] logoRelatorios) {
		this.logoRelatorios = logoRelatorios;
	}

	/**
	 * The eager fetch is spelled out here and on centroResultadoContFin, so both are always loaded
	 * with the entity.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_regime_tributario")
	@DinamycReportMethods(name = "Regime Tributário")
	@ForeignKey(name = "FK_EMPRESA_DADOS_REG_TRIB")
	public RegimeTributario getRegimeTributario() {
		return regimeTributario;
	}

	public void setRegimeTributario(RegimeTributario regimeTributario) {
		this.regimeTributario = regimeTributario;
	}

	@Column(name = "indicador_apuracao_ipi")
	@DinamycReportMethods(name = "Indicador Apuração IPI")
	public Short getIndicadorApuracaoIpi() {
		return indicadorApuracaoIpi;
	}

	public void setIndicadorApuracaoIpi(Short indicadorApuracaoIpi) {
		this.indicadorApuracaoIpi = indicadorApuracaoIpi;
	}

	@Column(name = "lancar_cto_custo_entrada")
	@DinamycReportMethods(name = "Lançar Centro Custo Entrada")
	public Short getLancarCtoCustoEntrada() {
		return lancarCtoCustoEntrada;
	}

	public void setLancarCtoCustoEntrada(Short lancarCtoEntrada) {
		this.lancarCtoCustoEntrada = lancarCtoEntrada;
	}

	@Column(name = "aliquota_icms_simples", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Alíquota ICMS Simples")
	public Double getAliquotaICMSSimples() {
		return aliquotaICMSSimples;
	}

	public void setAliquotaICMSSimples(Double aliquotaICMSSimples) {
		this.aliquotaICMSSimples = aliquotaICMSSimples;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_indicador_atividade")
	@DinamycReportMethods(name = "Indicador Atividade")
	@ForeignKey(name = "FK_EMPRESA_DADOS_IND_ATIVIDADE")
	public IndicadorAtividade getIndicadorAtividade() {
		return indicadorAtividade;
	}

	public void setIndicadorAtividade(IndicadorAtividade indicadorAtividade) {
		this.indicadorAtividade = indicadorAtividade;
	}

	@Column(name = "logo_boleto")
	@DinamycReportMethods(name = "Logo Boleto")
	public byte[] getLogoBoleto() {
		return logoBoleto;
	}

	public void setLogoBoleto(byte[] logoBoleto) {
		this.logoBoleto = logoBoleto;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoEmpresa.class)
	@JoinColumn(name = "id_grupo_empresa")
	@DinamycReportMethods(name = "Grupo Empresa")
	@ForeignKey(name = "FK_EMPRESA_DADOS_GR_EMPRESA")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}

	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}

	@Column(name = "MATRIZ")
	@DinamycReportMethods(name = "Matriz")
	public Short getMatriz() {
		return matriz;
	}

	public void setMatriz(Short matriz) {
		this.matriz = matriz;
	}

	@Column(name = "incentivador_cultural")
	@DinamycReportMethods(name = "Incentivador Cultural")
	public Short getIncentivadorCultural() {
		return incentivadorCultural;
	}

	public void setIncentivadorCultural(Short incentivadorCultural) {
		this.incentivadorCultural = incentivadorCultural;
	}

	/**
	 * With CascadeType.ALL, persisting, merging, refreshing, detaching or removing this entity
	 * applies the same operation to the linked Proxy; removing the company data also removes that
	 * Proxy row, and the email proxy is mapped the same way.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_proxy_http")
	@DinamycReportMethods(name = "Proxy HTTP")
	@ForeignKey(name = "FK_EMPRESA_DADOS_PROXY_HTTP")
	public Proxy getProxyHTTP() {
		return proxyHTTP;
	}

	public void setProxyHTTP(Proxy proxyHTTP) {
		this.proxyHTTP = proxyHTTP;
	}

	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "id_proxy_email")
	@DinamycReportMethods(name = "Proxy Email")
	@ForeignKey(name = "FK_EMPRESA_DADOS_PROXY_EMAIL")
	public Proxy getProxyEmail() {
		return proxyEmail;
	}

	public void setProxyEmail(Proxy proxyEmail) {
		this.proxyEmail = proxyEmail;
	}

	@Column(name = "permitir_estoque_negativo")
	@DinamycReportMethods(name = "Permitir Estoque Negativo")
	public Short getPermitirEstoqueNegativo() {
		return permitirEstoqueNegativo;
	}

	public void setPermitirEstoqueNegativo(Short permitirEstoqueNegativo) {
		this.permitirEstoqueNegativo = permitirEstoqueNegativo;
	}

	@Transient
	@Column(name = "MENSAGEM_INICIAL_CHAT", length = 500)
	@DinamycReportMethods(name = "Mensagem Inicial Chat")
	public String getMensagemInicialChat() {
		return mensagemInicialChat;
	}

	public void setMensagemInicialChat(String mensagemInicialChat) {
		this.mensagemInicialChat = mensagemInicialChat;
	}

	@ManyToOne
	@JoinColumn(name = "id_cnae")
	@DinamycReportMethods(name = "CNAE Principal")
	@ForeignKey(name = "FK_EMPRESA_DADOS_CNAE")
	public CNAE getCnae() {
		return cnae;
	}

	public void setCnae(CNAE cnae) {
		this.cnae = cnae;
	}

	@Column(name = "permitir_alterar_ncm")
	@DinamycReportMethods(name = "Permitir Alterar NCM")
	public Short getPermitirAlterarNCM() {
		return permitirAlterarNCM;
	}

	public void setPermitirAlterarNCM(Short permitirAlterarNCM) {
		this.permitirAlterarNCM = permitirAlterarNCM;
	}

	@Column(name = "mascara_cod_cent_est", length = 50)
	@DinamycReportMethods(name = "Máscara Código Centro Estoque")
	public String getMascaraCodigoCentroEstoque() {
		return mascaraCodigoCentroEstoque;
	}

	public void setMascaraCodigoCentroEstoque(String mascaraCodigoCentroEstoque) {
		this.mascaraCodigoCentroEstoque = mascaraCodigoCentroEstoque;
	}

	@Column(name = "numero_niveis_cent_est")
	@DinamycReportMethods(name = "Numero Niveis Centro Estoque")
	public Short getNumeroNiveisCentroEstoque() {
		return numeroNiveisCentroEstoque;
	}

	public void setNumeroNiveisCentroEstoque(Short numeroNiveisCentroEstoque) {
		this.numeroNiveisCentroEstoque = numeroNiveisCentroEstoque;
	}

	@Column(name = "tipo_fuso_horario")
	@DinamycReportMethods(name = "Tipo Fuso Horario")
	public Short getTipoFusoHorario() {
		return tipoFusoHorario;
	}

	public void setTipoFusoHorario(Short tipoFusoHorario) {
		this.tipoFusoHorario = tipoFusoHorario;
	}

	@ManyToOne
	@JoinColumn(name = "id_fuso_horario")
	@DinamycReportMethods(name = "Fuso Horario")
	@ForeignKey(name = "FK_EMPRESA_DADOS_FUSO_HORARIO")
	public FusoHorario getFusoHorario() {
		return fusoHorario;
	}

	public void setFusoHorario(FusoHorario fusoHorario) {
		this.fusoHorario = fusoHorario;
	}
	
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "id_centro_resultado_cont_fin")
	@DinamycReportMethods(name = "Centro Resultado Contabilidade Financeira")
	@ForeignKey(name = "FK_EMPRESA_DADOS_CENT_RES_CON_F")
	public CentroResultadoContFin getCentroResultadoContFin() {
		return centroResultadoContFin;
	}

	public void setCentroResultadoContFin(CentroResultadoContFin centroResultadoContFin) {
		this.centroResultadoContFin = centroResultadoContFin;
	}

	@Column(name = "permitir_estoque_vlr_negativo")
	@DinamycReportMethods(name = "Permitir Estoque Vlr Negativo")
	public Short getPermitirEstoqueVlrNegativo() {
		return permitirEstoqueVlrNegativo;
	}

	public void setPermitirEstoqueVlrNegativo(Short permitirEstoqueVlrNegativo) {
		this.permitirEstoqueVlrNegativo = permitirEstoqueVlrNegativo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "id_fornecedor_folha_pagamento")
	@DinamycReportMethods(name = "Fornecedor Folha Pagamento")
	@ForeignKey(name = "FK_EMPRESA_DADOS_FORNC_FOLHA")
	public Pessoa getFornecedorFolhaPagamento() {
		return fornecedorFolhaPagamento;
	}

	public void setFornecedorFolhaPagamento(Pessoa fornecedorFolhaPagamento) {
		this.fornecedorFolhaPagamento = fornecedorFolhaPagamento;
	}

	@Column (name = "bloquear_prod_sem_ncm")
	@DinamycReportMethods(name = "Bloquear Produto sem NCM")
	public Short getBloquearProdutoSemNcm() {
		return bloquearProdutoSemNcm;
	}

	public void setBloquearProdutoSemNcm(Short bloquearProdutoSemNcm) {
		this.bloquearProdutoSemNcm = bloquearProdutoSemNcm;
	}
	

	@Column(name = "CODIGO_EMPRESA", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoEmpresa", name = "Codigo Empresa") })
	@DinamycReportMethods(name = "Codigo Empresa")
	public String getCodigoEmpresa() {
		return codigoEmpresa;
	}

	public void setCodigoEmpresa(String codigoEmpresa) {
		this.codigoEmpresa = codigoEmpresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IndicadorNaturezaPessoaJuridica.class)
	@JoinColumn(name = "INDICADOR_NATUREZA_JURIDICA")
	@DinamycReportMethods(name = "Indicador Natureza Juridica")
	public IndicadorNaturezaPessoaJuridica getIndicadorNaturezaJuridica() {
		return indicadorNaturezaJuridica;
	}

	public void setIndicadorNaturezaJuridica(IndicadorNaturezaPessoaJuridica indicadorNaturezaJuridica) {
		this.indicadorNaturezaJuridica = indicadorNaturezaJuridica;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoIndustria.class)
	@JoinColumn(name = "ID_CLASSIFICACAO_INDUSTRIA")
	@ForeignKey(name = "FK_EMPRE_DADOS_CLASSIF_INDUSTR")
	@DinamycReportMethods(name = "Classificacao Industria")
	public ClassificacaoIndustria getClassificacaoIndustria() {
		return classificacaoIndustria;
	}

	public void setClassificacaoIndustria(ClassificacaoIndustria classificacaoIndustria) {
		this.classificacaoIndustria = classificacaoIndustria;
	}

}
