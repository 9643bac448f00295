/*
 * Maps one row of CARTEIRA_COBRANCA as a JPA entity, with every mapping annotation on the getters,
 * so the persistence provider reads and writes state through the getter/setter pairs. Besides
 * scalar settings (name, wallet code, limit, compensation days, four boleto instruction lines,
 * payment place, starting nosso número, convênio numbers and several Short flags), it holds lazy
 * many-to-one links to ContaValores, SituacaoCobranca, PlanoConta, Empresa, BusinessIntelligence
 * and InstituicaoValores. The same getters carry display names for the project's query-finder and
 * dynamic-report annotations. Identity rests only on the generated id, and DATA_ATUALIZACAO is the
 * optimistic-lock version.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * NOME is declared unique twice, as the named table constraint and on the column, so a generated
 * schema rejects a second row with the same name when it is flushed.
 */
@Entity
@Table(name = "CARTEIRA_COBRANCA", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CARTEIRA_COBRANCA_NOME", columnNames = { "NOME" }) })
@QueryClassFinder(name = "Carteira Cobrança")
@DinamycReportClass(name = "Carteira Cobrança")
public class CarteiraCobranca implements Serializable {

	// Stays null until the entity is persisted and the GEN_CARTEIRA_COBRANCA sequence assigns a
	// value, and equals and hashCode depend on it.
	private Long identificador;
	private String nome;
	private String codigoCarteira;
	private Short diasCompensacao;
	private ContaValores contaValor;
	private SituacaoCobranca situacaoCobranca;
	private PlanoConta planoConta;
	private Double vrLimite;
	private Date dataVencContrato;
	private Empresa empresa;
	private Date dataCadastro;
	private Short ativo;
	private Timestamp dataAtualizacao;
	private String instrucaoBoleto1;
	private String instrucaoBoleto2;
	private String instrucaoBoleto3;
	private String instrucaoBoleto4;
	private String localPagamento;
	private Integer nossoNumeroInicial;
	private String variacaoCarteira;
	private Date dataInNossoNumero;
	private Short titulosFolha;
	private BusinessIntelligence biVincCarteiraCobranca;
	// Field initializers run before either constructor body, so these three defaults hold for both
	// constructors, while the defaults set inside the no-arg constructor do not apply to the
	// four-argument one.
	private Double diasToleranciaVencimento = 0.0;
	private Short usarAgenciaValorBeneficiario = 0;
	private String numeroConvenioCobranca;
	private String numeroConvenioPagamento;
	private Short enviarBoletoJuntoNFe = 0;
	private InstituicaoValores instValorRespEmissaoBoleto;

	// JPA instantiates loaded rows through this constructor, so these defaults are set first and
	// then overwritten by the column values, including nulls read from the database.
	public CarteiraCobranca() {
		this.vrLimite = 0d;
		this.diasCompensacao=0;
		this.ativo = 1;
		this.nossoNumeroInicial = 1;
		this.titulosFolha = 0;
	}

	// Leaves vrLimite, diasCompensacao, ativo, nossoNumeroInicial and titulosFolha null, because
	// only the no-arg constructor sets them.
	public CarteiraCobranca(Long identificador, String nome, String situacao, String nomeBanco) {
		// The situation built here has no id and carries only the name text passed as situacao.
		situacaoCobranca = new SituacaoCobranca();
		setIdentificador(identificador);
		setNome(nome);
		situacaoCobranca.setNome(situacao);
	}

	// Placing @Id on a getter selects property access for the whole entity, so any new public
	// getter becomes a persistent column unless it is marked transient.
	@Id
	@Column(name = "ID_CARTEIRA_COBRANCA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CARTEIRA_COBRANCA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long idCateira) {
		this.identificador = idCateira;
	}

	// The column is sized for 40 characters. The name is also the second half of toString.
	@Column(name = "NOME", length = 40, unique = true)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Descrição") })
	@DinamycReportMethods(name = "Nome")
	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	// Lazy loading means the related account is fetched on first use, which needs an open session.
	// The finder paths walk from the account through agenciaValor.pessoa to its name, address and
	// complemento fields.
	@ForeignKey(name = "FK_carteira_cob_conta_valor")
	@ManyToOne(targetEntity = ContaValores.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONTA_VALOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contaValor.identificador", name = "Identificador Agencia Valor"), 
			@QueryFieldFinder(field = "contaValor.agenciaValor.pessoa.nome", name = "Nome Agencia Valores", length = 60),
			@QueryFieldFinder(field = "contaValor.agenciaValor.pessoa.nomeFantasia", name = "Nome Fantasia Agencia Valores", length = 60),
			@QueryFieldFinder(field = "contaValor.agenciaValor.pessoa.endereco.logradouro", name = "Logradouro Agencia Valores", length = 40),
			@QueryFieldFinder(field = "contaValor.agenciaValor.pessoa.complemento.cnpj", name = "CNPJ/CPF Agencia Valores", length = 18), 
			@QueryFieldFinder(field = "contaValor.agenciaValor.pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18), 
			@QueryFieldFinder(field = "contaValor.agenciaValor.pessoa.complemento.emailPrincipal", name = "Email Agencia Valores", length = 80), 
			@QueryFieldFinder(field = "contaValor.agenciaValor.pessoa.complemento.site", name = "Site Agencia Valores", length = 80) })
	@DinamycReportMethods(name = "Conta Valor")
	public ContaValores getContaValor() {
		return this.contaValor;
	}

	public void setContaValor(ContaValores contaValor) {
		this.contaValor = contaValor;
	}

	// Only the situation's name is exposed to the query finder, and the association is fetched
	// lazily like the others.
	@ManyToOne(targetEntity = SituacaoCobranca.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SITUACAO_COBRANCA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "situacaoCobranca.nome", name = "Situação de Cobrança") })
	@DinamycReportMethods(name = "Situação Cobrança")
	@ForeignKey(name = "FK_carteira_cob_sit_cob")
	public SituacaoCobranca getSituacaoCobranca() {
		return this.situacaoCobranca;
	}

	public void setSituacaoCobranca(SituacaoCobranca sitFinanceira) {
		this.situacaoCobranca = sitFinanceira;
	}

	// Unlike contaValor, this link has a report label but no query-finder entry.
	@ForeignKey(name = "FK_carteira_cob_plano_conta")
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	public PlanoConta getPlanoConta() {
		return this.planoConta;
	}

	public void setPlanoConta(PlanoConta conta) {
		this.planoConta = conta;
	}

	// The column accepts null, even though the no-arg constructor starts it at 0.
	@Column(name = "VR_LIMITE", nullable = true ,scale=15, precision=2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "vrLimite", name = "Valor Limite") })
	@DinamycReportMethods(name = "Valor Limite")
	public Double getVrLimite() {
		return this.vrLimite;
	}

	public void setVrLimite(Double limite) {
		this.vrLimite = limite;
	}

	// The property name seen by JPA comes from this getter, dataCadastroVencContrato, while the
	// field is dataVencContrato. TemporalType.DATE stores only the day, so any time of day is lost
	// on a round trip.
	@Column(name = "DATA_VENCIMENTO_CONTRATO", nullable = true)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencContrato", name = "Data Venc. Contrato") })
	@DinamycReportMethods(name = "Data Cadastro Venc. Contrato")
	public Date getDataCadastroVencContrato() {
		return dataVencContrato;
	}

	public void setDataCadastroVencContrato(Date data) {
		this.dataVencContrato = data;
	}

	// The column accepts null, and nothing in this class sets it. Its setter is declared further
	// down, after toString.
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// This is the owning company link, loaded lazily. The foreign-key name applies only to a
	// generated schema.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_carteira_cob_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Two carteiras are equal when their ids are equal, whatever the other fields hold. Going
	// through getters lets a lazy proxy of this class, whose own fields are unset, still compare
	// by id.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CarteiraCobranca))
			return false;
		CarteiraCobranca castOther = (CarteiraCobranca) other;
		// EqualsBuilder compares the Long ids with equals, and two null ids count as equal, so any
		// two unsaved instances compare equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With HashCodeBuilder's defaults of 17 and 37, a null id gives 17*37 = 629 and id 5 gives
		// 629 + 5 = 634. The hash therefore changes once the id is assigned on persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Yields for example "7 - Carteira A", or "null - null" for a fresh instance.
		return getIdentificador() + " - " + this.nome;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	// This Short flag starts at 1 in the no-arg constructor.
	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	
	// This is the optimistic-lock version. The provider advances it on each update and checks the
	// old value in the update's WHERE clause, so an update from a stale copy fails instead of
	// overwriting a newer row.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// This starts at 0 in the no-arg constructor. As a Short it is limited to 32767 days.
	@Column(name="DIAS_CONPENSACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "diasCompensacao", name = "Dias Compensação") })
	@DinamycReportMethods(name = "Dias Compensação")
	public Short getDiasCompensacao() {
		return diasCompensacao;
	}

	public void setDiasCompensacao(Short diasCompensacao) {
		this.diasCompensacao = diasCompensacao;
	}

	// The wallet code fits in 5 characters.
	@Column(name="codigo_carteira", length=5)
	@DinamycReportMethods(name = "Código Carteira")
	public String getCodigoCarteira() {
		return codigoCarteira;
	}

	public void setCodigoCarteira(String codigoCarteira) {
		this.codigoCarteira = codigoCarteira;
	}

	// There are four independent instruction lines, each its own 100-character column, numbered 1
	// to 4.
	@Column(name="instrucao_boleto1", length=100)
	@DinamycReportMethods(name = "Instrução Boleto 1")
	public String getInstrucaoBoleto1() {
		return instrucaoBoleto1;
	}

	public void setInstrucaoBoleto1(String instrucaoBoleto1) {
		this.instrucaoBoleto1 = instrucaoBoleto1;
	}

	@Column(name="instrucao_boleto2", length=100)
	@DinamycReportMethods(name = "Instrução Boleto 2")
	public String getInstrucaoBoleto2() {
		return instrucaoBoleto2;
	}

	public void setInstrucaoBoleto2(String instrucaoBoleto2) {
		this.instrucaoBoleto2 = instrucaoBoleto2;
	}

	@Column(name="instrucao_boleto3", length=100)
	@DinamycReportMethods(name = "Instrução Boleto 3")
	public String getInstrucaoBoleto3() {
		return instrucaoBoleto3;
	}

	public void setInstrucaoBoleto3(String instrucaoBoleto3) {
		this.instrucaoBoleto3 = instrucaoBoleto3;
	}

	@Column(name="instrucao_boleto4", length=100)
	@DinamycReportMethods(name = "Instrução Boleto 4")
	public String getInstrucaoBoleto4() {
		return instrucaoBoleto4;
	}

	public void setInstrucaoBoleto4(String instrucaoBoleto4) {
		this.instrucaoBoleto4 = instrucaoBoleto4;
	}

	// The payment place is a 100-character column.
	@Column(name="local_pagamento", length=100)
	@DinamycReportMethods(name = "Local Pagamento")		
	public String getLocalPagamento() {
		return localPagamento;
	}

	public void setLocalPagamento(String localPagamento) {
		this.localPagamento = localPagamento;
	}

	// This starts at 1 in the no-arg constructor. The date in dataInNossoNumero is mapped
	// alongside it.
	@Column(name="Nosso_Numero_inicial")
	@DinamycReportMethods(name = "Nosso Número Inicial" )
	public Integer getNossoNumeroInicial() {
		return nossoNumeroInicial;
	}
	
	public void setNossoNumeroInicial(Integer nossoNumeroInicial) {
		this.nossoNumeroInicial = nossoNumeroInicial;
	}
	
	// DATE keeps only the day part of the value.
	@Column(name="data_In_Nosso_Numero")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data In. Nosso Número" )
	public Date getDataInNossoNumero() {
		return dataInNossoNumero;
	}
	
	public void setDataInNossoNumero(Date dataInNossoNumero) {
		this.dataInNossoNumero = dataInNossoNumero;
	}
	// The variation code is 5 characters, the same width as codigoCarteira.
	@Column(name="VARIACAO_CARTEIRA", length=5)
	@DinamycReportMethods(name = "Variacao da Carteira" )
	public String getVariacaoCarteira() {
		return variacaoCarteira;
	}
	
	public void setVariacaoCarteira(String variacaoCarteira) {
		this.variacaoCarteira = variacaoCarteira;
	}
	
	// This Short flag starts at 0 in the no-arg constructor.
	@Column(name="titulos_folha")
	@DinamycReportMethods(name = "Titulos Folha" )	
	public Short getTitulosFolha() {
		return titulosFolha;
	}
	
	public void setTitulosFolha(Short titulosFolha) {
		this.titulosFolha = titulosFolha;
	}
	
	// No targetEntity is given, so JPA takes BusinessIntelligence from the return type. The link
	// is loaded lazily.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_BI_VINC_COBR")
	@DinamycReportMethods(name = "BI vinculo com a baixa de titulos.")	
	@ForeignKey(name="FK_carteira_cob_bi_vinc_cart_c")
	public BusinessIntelligence getBiVincCarteiraCobranca() {
		return biVincCarteiraCobranca;
	}
	
	public void setBiVincCarteiraCobranca(
			BusinessIntelligence biVincCarteiraCobranca) {
		this.biVincCarteiraCobranca = biVincCarteiraCobranca;
	}

	// This is a Double that defaults to 0.0 from the field initializer, so fractional days can be
	// stored.
	@Column(name = "DIAS_TOLERANCIA_VENCIMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Dias Tolerancia Vencimento")
	public Double getDiasToleranciaVencimento() {
		return diasToleranciaVencimento;
	}

	public void setDiasToleranciaVencimento(Double diasToleranciaVencimento) {
		this.diasToleranciaVencimento = diasToleranciaVencimento;
	}

	// This Short flag starts at 0 from its field initializer.
	@Column(name = "USAR_AGENCIA_VALOR_BENEFICIARIO")
	@DinamycReportMethods(name = "Usar Agencia Valor Beneficiario")
	public Short getUsarAgenciaValorBeneficiario() {
		return usarAgenciaValorBeneficiario;
	}

	public void setUsarAgenciaValorBeneficiario(Short usarAgenciaValorBeneficiario) {
		this.usarAgenciaValorBeneficiario = usarAgenciaValorBeneficiario;
	}

	// The cobrança convênio is limited to 20 characters and is exposed to the query finder.
	@Column(name = "NUMERO_CONVENIO_COBRANCA", length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroConvenioCobranca", name = "Numero Convenio Cobranca") })
	@DinamycReportMethods(name = "Numero Convenio Cobranca")
	public String getNumeroConvenioCobranca() {
		return numeroConvenioCobranca;
	}

	public void setNumeroConvenioCobranca(String numeroConvenioCobranca) {
		this.numeroConvenioCobranca = numeroConvenioCobranca;
	}

	// The payment convênio allows up to 255 characters and is exposed to the query finder.
	@Column(name = "NUMERO_CONVENIO_PAGAMENTO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroConvenioPagamento", name = "Numero Convenio Pagamento") })
	@DinamycReportMethods(name = "Numero Convenio Pagamento")
	public String getNumeroConvenioPagamento() {
		return numeroConvenioPagamento;
	}

	public void setNumeroConvenioPagamento(String numeroConvenioPagamento) {
		this.numeroConvenioPagamento = numeroConvenioPagamento;
	}

	// This Short flag starts at 0 from its field initializer.
	@Column(name = "ENVIAR_BOLETO_JUNTO_NFE")
	@DinamycReportMethods(name = "Enviar Boleto Junto NFe")
	public Short getEnviarBoletoJuntoNFe() {
		return enviarBoletoJuntoNFe;
	}

	public void setEnviarBoletoJuntoNFe(Short enviarBoletoJuntoNFe) {
		this.enviarBoletoJuntoNFe = enviarBoletoJuntoNFe;
	}

	// This is a lazy link to an InstituicaoValores, stored in ID_INST_VALOR_RESP_EMISSAO_BOL.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = InstituicaoValores.class)
	@JoinColumn(name = "ID_INST_VALOR_RESP_EMISSAO_BOL")
	@ForeignKey(name = "FK_CARTEIRA_COBRANCA_INST_VALOR")
	@DinamycReportMethods(name = "Inst Valor Resp Emissao Boleto")
	public InstituicaoValores getInstValorRespEmissaoBoleto() {
		return instValorRespEmissaoBoleto;
	}

	public void setInstValorRespEmissaoBoleto(InstituicaoValores instValorRespEmissaoBoleto) {
		this.instValorRespEmissaoBoleto = instValorRespEmissaoBoleto;
	}

}
