/*
 * Holds one persisted set of NFS-e billing options in table opcoes_faturamento_nfse, linking a
 * company to defaults such as RPS nature of operation, RPS type, payment conditions, default
 * service and service item, freight table, e-mail server and templates, tax regime and certificate
 * configuration. The mapping annotations sit on the getters, so the persistence provider reads and
 * writes state through the getter and setter pairs rather than the fields. Most references are
 * many-to-one joins. The web-service addresses are a one-to-many collection whose link is kept by
 * the child side and which is cascaded from here. Equality and hashing rest only on the generated
 * identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table( name = "opcoes_faturamento_nfse" )
@DinamycReportClass(name = "Opcoes de faturamento nfse")
public class OpcoesFaturamentoNFSe implements Serializable{

	
	/**
	 * Primary key, null until persist assigns it from sequence GEN_opcoes_faturamento_nfse; equals
	 * and hashCode depend on it alone.
	 */
	private Long identificador;
	
	private Empresa empresa;

	private Date dataCadastro;
	
	private NaturezaOperacaoRps naturezaOperacaoRPS;
	
	private TipoRps tipoRPS;
	
	private CondicoesPagamento condicoesPagamento;
	
	private ServicoRPS servicoRPSPadrao;
	
	/**
	 * Starts at 0, so a new instance persists 0 in gerar_rps_aut_imp_xml unless a setter changes
	 * it; the same holds for the other Short fields given 0 below.
	 */
	private Short gerarRPSAutImpXML = 0;
	
	private TabelaCalculoFrete tabCalcFreteBase;
	
	private ServidorEmail servidorEmail;
	
	private ModeloEmail modeloEmailPrefat;
	
	private ModeloEmail modeloEmailFat;
	
	private BusinessIntelligence biNFSe;
	
	private Short modoArredondamento = 0;
	
	private RegimeEspecialTributacaoRPS regimeEspecialTributacaoRPS;
	
	/**
	 * Starts at 0.0 because its column is declared nullable = false; setting null here would be
	 * rejected when the row is inserted or updated.
	 */
	private Double percBCComissaoRepresentante = 0.0;
	
	private ConfiguracaoCertificado configuracaoCertificado;

	/**
	 * Starts as an empty list, so a new instance returns an empty list rather than null; on load
	 * the provider supplies its own collection in place of this one.
	 */
	private List<EnderecoWebServNFSe> enderecosWebServNFSe = new ArrayList<EnderecoWebServNFSe>();

	private Short tipoAmbiente = 0;

	private Short sugCidadePrestServModRPS = 0;

	private ItemServicoRPS itemServicoRPSPadrao;

	@Id
	@Column(name = "id_opcoes_faturamento_nfse", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_faturamento_nfse")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_OPCOES_FAT_NFSE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day in the Date passed to
	 * the setter is absent after a reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_natureza_operacao_rps")
	@DinamycReportMethods(name = "Natureza Operacao RPS")
	@ForeignKey(name = "FK_OPCOES_FAT_NFSE_NAT_OP_RPS")
	public NaturezaOperacaoRps getNaturezaOperacaoRPS() {
		return naturezaOperacaoRPS;
	}

	public void setNaturezaOperacaoRPS(NaturezaOperacaoRps naturezaOperacao) {
		this.naturezaOperacaoRPS = naturezaOperacao;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_tipo_rps")
	@DinamycReportMethods(name = "Tipo RPS")
	@ForeignKey(name = "FK_OPCOES_FAT_NFSE_TIPO_RPS")
	public TipoRps getTipoRPS() {
		return tipoRPS;
	}

	public void setTipoRPS(TipoRps tipoRPS) {
		this.tipoRPS = tipoRPS;
	}

	@ManyToOne
	@JoinColumn( name = "id_condicoes_pagamento")
	@DinamycReportMethods(name = "Condicoes Pagamento")
	@ForeignKey(name = "FK_OPCOES_FAT_NFSE_COND_PAG")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	/**
	 * Compares identifiers through the getters, so a lazy proxy, whose own fields are empty, still
	 * matches its loaded counterpart. Two unsaved instances with null identifiers compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OpcoesFaturamentoNFSe)){
			return false;
		}
		OpcoesFaturamentoNFSe castOther = (OpcoesFaturamentoNFSe) other;
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the identifier, in line with equals. Every instance with a null identifier
	 * shares one hash, and the value changes when persist assigns the identifier.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	
	@Column(name = "gerar_rps_aut_imp_xml")
	@DinamycReportMethods(name = "Gerar RPS Auto. Importacao XMl")
	public Short getGerarRPSAutImpXML()
	{
		return gerarRPSAutImpXML;
	}

	public void setGerarRPSAutImpXML(Short gerarRPSAutImpXML)
	{
		this.gerarRPSAutImpXML = gerarRPSAutImpXML;
	}

	
	@ManyToOne
	@JoinColumn(name = "id_servico_rps")
	@DinamycReportMethods(name = "Servico RPS")
	@ForeignKey(name = "FK_OPCOES_FATURAMENTO_NFSE_SERV")
	public ServicoRPS getServicoRPSPadrao() {
		return servicoRPSPadrao;
	}

	public void setServicoRPSPadrao(ServicoRPS servicoRPSPadrao) {
		this.servicoRPSPadrao = servicoRPSPadrao;
	}

	@ManyToOne
	@JoinColumn( name = "id_bi_nfse")
	@DinamycReportMethods(name = "BI NFSe")
	@ForeignKey(name = "FK_OPCOES_FATURAMENTO_NFSE_BI")
	public BusinessIntelligence getBiNFSe() {
		return biNFSe;
	}

	public void setBiNFSe(BusinessIntelligence biNFSe) {
		this.biNFSe = biNFSe;
	}

	@Column(name = "modo_arredondamento")
	@DinamycReportMethods(name = "Modo Arredondamento")
	public Short getModoArredondamento() {
		return modoArredondamento;
	}

	public void setModoArredondamento(Short modoArredondamento) {
		this.modoArredondamento = modoArredondamento;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_tabela_calc_fr_base")
	@DinamycReportMethods(name = "Tabela Calculo Frete para calc. RPS Transportadora")
	@ForeignKey(name = "FK_OPCOES_FAT_NFSE_TAB_FRETE")
	public TabelaCalculoFrete getTabCalcFreteBase()
	{
		return tabCalcFreteBase;
	}

	public void setTabCalcFreteBase(TabelaCalculoFrete tabCalcFreteBase)
	{
		this.tabCalcFreteBase = tabCalcFreteBase;
	}

	@ManyToOne
	@JoinColumn( name = "id_servidor_email")
	@DinamycReportMethods(name = "Servidor email")
	@ForeignKey(name = "FK_OPCOES_FAT_NFSE_SERV_EMAIL")
	public ServidorEmail getServidorEmail() {
		return servidorEmail;
	}

	public void setServidorEmail(ServidorEmail servidorEmail) {
		this.servidorEmail = servidorEmail;
	}
	
	@ManyToOne
	@JoinColumn( name = "id_modelo_email_pre_fat")
	@DinamycReportMethods(name = "Modelo email pre faturamento")
	@ForeignKey(name = "FK_OPCOES_FAT_NFSE_MOD_PRE_FAT")
	public ModeloEmail getModeloEmailPrefat() {
		return modeloEmailPrefat;
	}

	public void setModeloEmailPrefat(ModeloEmail modeloEmailPrefat) {
		this.modeloEmailPrefat = modeloEmailPrefat;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_modelo_email_fat")
	@DinamycReportMethods(name = "Modelo email faturamento")
	@ForeignKey(name="FK_OPCOES_FAT_NFSE_MOD_FAT")
	public ModeloEmail getModeloEmailFat() {
		return modeloEmailFat;
	}

	public void setModeloEmailFat(ModeloEmail modeloEmailFat) {
		this.modeloEmailFat = modeloEmailFat;
	}
	
	@ManyToOne
	@JoinColumn( name = "id_regime_esp_trib_rps")
	@DinamycReportMethods(name = "BI NFSe")
	@ForeignKey(name = "FK_OPCOES_FAT_NFSE_REGIME_ESP")
	public RegimeEspecialTributacaoRPS getRegimeEspecialTributacaoRPS() {
		return regimeEspecialTributacaoRPS;
	}

	public void setRegimeEspecialTributacaoRPS(RegimeEspecialTributacaoRPS regimeEspecialTributacaoRPS) {
		this.regimeEspecialTributacaoRPS = regimeEspecialTributacaoRPS;
	}
	
	@Column(name = "perc_bc_comissao_repres", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Percentual BC Comissao Representante")
	public Double getPercBCComissaoRepresentante() {
		return percBCComissaoRepresentante;
	}

	public void setPercBCComissaoRepresentante(Double percBCComissaoRepresentante) {
		this.percBCComissaoRepresentante = percBCComissaoRepresentante;
	}
	
	/**
	 * Lazy: the getter can return an uninitialised proxy, and reading its state after the session
	 * closes raises Hibernate's LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ConfiguracaoCertificado.class)
	@JoinColumn( name = "id_config_certificado" )
	@DinamycReportMethods(name = "Configuracao Certificado")
	@QueryFieldsFinder( fields = { @QueryFieldFinder( field = "configuracaoCertificado", name = "Configuracao Certificado") } )
	@ForeignKey(name = "FK_OPCOES_FATURAMENTO_NFSE_CERT")
	public ConfiguracaoCertificado getConfiguracaoCertificado() {
		return configuracaoCertificado;
	}

	public void setConfiguracaoCertificado(ConfiguracaoCertificado configuracaoCertificado) {
		this.configuracaoCertificado = configuracaoCertificado;
	}
	
	/**
	 * This is the inverse side: the foreign key is written from each EnderecoWebServNFSe's
	 * opcoesFaturamentoNFSe property. Adding to this list alone stores no link unless that
	 * property is set too. CascadeType.ALL saves and deletes the addresses together with these
	 * options, and DELETE_ORPHAN deletes an address that is removed from the list.
	 */
	@OneToMany( mappedBy = "opcoesFaturamentoNFSe", fetch = FetchType.LAZY)
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN } )
	@DinamycReportMethods(name = "Endereco webservice")
	public List<EnderecoWebServNFSe> getEnderecosWebServNFSe() {
		return enderecosWebServNFSe;
	}

	/**
	 * On a managed instance, Hibernate expects an orphan-removal collection to be changed in
	 * place; passing in a different list object can make the flush fail because the original
	 * collection is no longer referenced.
	 */
	public void setEnderecosWebServNFSe(List<EnderecoWebServNFSe> enderecosWebServNFSe) {
		this.enderecosWebServNFSe = enderecosWebServNFSe;
	}

	@Column ( name = "tipo_ambiente" )
	@DinamycReportMethods(name = "Tipo de Ambiente")
	public Short getTipoAmbiente() {
		return tipoAmbiente;
	}

	public void setTipoAmbiente(Short tipoAmbiente) {
		this.tipoAmbiente = tipoAmbiente;
	}
	
	@Column( name = "sug_cidade_prest_serv_m_rps")
	@DinamycReportMethods(name = "Sugerir Cidade Prestacao do servico conforme modelo RPS")
	public Short getSugCidadePrestServModRPS() {
		return sugCidadePrestServModRPS;
	}

	public void setSugCidadePrestServModRPS(Short sugCidadePrestServModRPS) {
		this.sugCidadePrestServModRPS = sugCidadePrestServModRPS;
	}

	/**
	 * Lazy like the certificate configuration, so the default item is only fetched when its state
	 * is first read.
	 */
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn( name = "id_item_servico_rps" )
	@DinamycReportMethods(name = "Item Servico RPS Padrao")
	@ForeignKey(name = "FK_OP_FAT_NFSE_IT_SERV_RPS_PADR")
	public ItemServicoRPS getItemServicoRPSPadrao() {
		return itemServicoRPSPadrao;
	}

	public void setItemServicoRPSPadrao(ItemServicoRPS itemServicoRPSPadrao) {
		this.itemServicoRPSPadrao = itemServicoRPSPadrao;
	}
}
