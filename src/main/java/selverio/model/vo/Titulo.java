package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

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
import javax.persistence.OneToOne;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;
import org.hibernate.annotations.LazyCollection;

@Entity
@Table(name = "TITULO")
@QueryClassFinder(name="T\u00EDtulo")
@DinamycReportClass(name = "Titulo")
public class Titulo  implements Serializable {


	private Long identificador;
	private Pessoa pessoa;
	private Short pagRec;
	private TipoDoc tipoDoc;
	private Short provisao;
	private Date dataVencimento;
	private Date dataEmissao;
	private String numeroBanco;
	private String observacao;
	private Short naoCompoeFluxo;
	private Double valor=0.0;
	private Date dataCompetencia;
	private Double vrDescontoCondicional=0.0;
	private Double vrJurosDia=0.0;
	private Date dataCadastro;
	private Empresa empresa;
	private Double percJurosMes=0.0;
	private Short numParcTituloEstnota;
	private Set movimentoTitulos;
	private Timestamp dataAtualizacao;
	private PlanoConta planoConta;
	private Short tipoPessoa;
	private CarteiraCobranca carteiraCobranca;
	private List<LancamentoCtbGerencial> lancCtbGerencial;
	private Double saldo=0.0;
	private List<BoletoTitulo> boletoTitulo;
	private Date dataLimiteDesconto;
	private Date dataInicioJuros;
	private Date dataAplicacaoMulta;
	private Double vrIofPago=0.0;
	private Double vrAbatimento=0.0;
	private Long codigoAuxiliar;
	private Double descontoFinanceiro =0.0;
	private Double percDescontoMes=0.0;
	private FaturaCte faturaCte;
	private Double valorJurosEmbutido=0.0;
	private Double valorMultaEmbutida=0.0;
	private Double valorDespesaBancariaEmbutida;
	private Short antecipado;
	private CupomFiscal cupomFiscal;
	private Rps rps;
	private Double valorDescontosEmbutido=0.0;
	private OrdemCompra ordemCompra;
	private Pedido pedido;
	private LoteContabil loteAdLancamentos;
	private LancContAdicDocFinanceiro lancContAdicDocFinanc;
	private AdiantamentoViagem adiantamentoViagem;
	private Double valorDespBancPaga=0.0;
	private NotaFiscalPropria notaFiscalPropria;
	private NotaFiscalTerceiros notaFiscalTerceiros;
	private List<TituloRepresentante> representantes;
	private FaturaTitulos faturaTitulos;
	private FechamentoPeriodo fechamentoFolha;
	private List<LogTituloCnab> logTituloCnab;
	private String codigoDeBarras;
	private AdiantamentoViagem adiantamentoViagemFechamento;
	private GeracaoTitulos geracaoTitulos;
	private ConfiguracaoCnab configuracaoCnab;
	private ControleCaixaFiscal controleCaixaFiscal;
	private GeracaoTitulosFolhaPagamento titulosFolha;
	private NotaContratoLocacao notaContratoLocacao;
	private PedidoComercio pedidoComercio;
	private ContratoLocacao contratoLocacao;
	private Short numeroParcelas;
	private OrdemServicoInspecao ordemServicoInspecao;
	private SegundaViaDocumento segundaViaDocumento;
	private SituacaoTitulo situacaoTitulo;
	private CarteiraCobranca cartCobrancaDestino;
	private ArquivamentoDoc arquivoDoc;
	private Date dataVencimentoBase;
	private Double percMulta;
	private ApuracaoLocacaoContrato apuracaoLocacaoContrato;
	private LancamentoEventoCooperado lancamentoCooperado;
	private RenegociacaoTitulos renegociacaoTitulos;
	private CompensacaoChequeTerceiros compensacaoChequeTerceiros;
	private Cte cte;
	private Double valorAdicional;
	private String linhaDigitavel;
	private CancAntecTitulos cancAntecTitulos;
	private DevolucaoVendas devolucaoVendas; 
	private ApuracaoTitulosCartaoDebCred apuracaoTitulosCartaoDebCred;
	
	public Titulo() {
		antecipado = 0;
		numeroParcelas = 1;
		this.lancCtbGerencial = new ArrayList<LancamentoCtbGerencial>();
		this.representantes = new ArrayList<TituloRepresentante>();
		this.logTituloCnab = new ArrayList<LogTituloCnab>();
		this.boletoTitulo = new ArrayList<BoletoTitulo>();
		percMulta = 0.0;
		valorDespesaBancariaEmbutida = 0.0;
		pagRec = 0;
		provisao = 0;
		naoCompoeFluxo = 0;
		numParcTituloEstnota = 0;
		tipoPessoa = 0;
		valorAdicional = 0.0;
	}
	
	@Id
	@Column(name="ID_TITULO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="GEN_TITULO")
	@QueryFieldsFinder(fields = {
	            @QueryFieldFinder(field ="identificador",name="Nº do Título")
	  })
	@DinamycReportMethods(name="Id. Titulo")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne( targetEntity=Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pessoa")
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field =  "pessoa.identificador",name="Identificador Pessoa"),
            @QueryFieldFinder(field =  "pessoa.nome",name="Pessoa"),
            @QueryFieldFinder(field =  "pessoa.complemento.cnpj",name="CNPJ/CPF",length=18)
	})
	@DinamycReportMethods(name="Pessoa")
	@ForeignKey(name="FK_TITULO_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	@Column(name="pag_rec", nullable=false)
	@QueryFieldsFinder(fields = {
	            @QueryFieldFinder(field="pagRec",   name="Pag. = 0 / Rec. = 1")
	})
	@DinamycReportMethods(name="Pag. Rec.")
	public Short getPagRec() {
		return pagRec;
	}
	public void setPagRec(Short pagamentoRecebimento) {
		this.pagRec = pagamentoRecebimento;
	}

	@ManyToOne(targetEntity=TipoDoc.class,fetch=FetchType.LAZY)
	@JoinColumn(name="ID_DOC_FINANCEIRO")
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="tipoDoc.nome",name="Tipo Doc. Financeiro")
	})
	@DinamycReportMethods(name="Tipo Documento")
	@ForeignKey(name="FK_TITULO_DOC_FINANCEIRO")
	public TipoDoc getTipoDoc() {
		return tipoDoc;
	}
	
	public void setTipoDoc(TipoDoc docFinanceiro) {
		this.tipoDoc = docFinanceiro;
	}

	@ManyToOne( targetEntity=CarteiraCobranca.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA", nullable = true)
	@DinamycReportMethods(name="Carteira Cobranca")
	@ForeignKey(name="FK_TITULO_CARTEIRA_COBRANCA")
	public CarteiraCobranca getCarteiraCobranca() {
		return carteiraCobranca;
	}

	public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
		this.carteiraCobranca = carteiraCobranca;
	}	
	

	/**
	 * 0 - Provis\u00E3o
	 * 1 - Realizado
	 */
	@Column(name="PROVISAO", nullable=true)
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="provisao",name="Prov. = 0 / Realizado = 1")
	})
	@DinamycReportMethods(name="Provisao")
	public Short getProvisao() {
		return provisao;
	}
	public void setProvisao(Short provisao) {
		this.provisao = provisao;
	}
	
	@Column(name="data_vencimento", nullable=true)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="dataVencimento",name="Data de Vencimento")
	})
	@DinamycReportMethods(name="Data Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}
	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
	
	@Column(name="DATA_EMISSAO", nullable=false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="dataEmissao",name="Data de Emiss\u00E3o")
	})
	@DinamycReportMethods(name="Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	@Column(name="NR_BANCO", nullable=true, unique=true, length=20)
	@DinamycReportMethods(name="Numero Banco")
	public String getNumeroBanco() {
		return numeroBanco;
	}
	public void setNumeroBanco(String numeroBanco) {
		this.numeroBanco = numeroBanco;
	}
	
	@Column(name="OBSERVACAO", nullable=true, length=300)
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="observacao",name="Observa\u00E7\u00E3o")
	})
	@DinamycReportMethods(name="Observacao")
	public String getObservacao() {
		return observacao;
	}
	
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name="NAO_COMPOE_FLUXO", nullable=true)
	@DinamycReportMethods(name="Nao Compoe Fluxo")
	public Short getNaoCompoeFluxo() {
		return naoCompoeFluxo;
	}
	public void setNaoCompoeFluxo(Short naoCompoeFluxo) {
		this.naoCompoeFluxo = naoCompoeFluxo;
	}

	@Column(name="VALOR", nullable=false, scale=15, precision=2)
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="valor",name="Valor")
	})
	@DinamycReportMethods(name="Valor")
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Column(name="VR_DESCONTO_CONDICIONAL", nullable=true, scale=15, precision=2)
	@DinamycReportMethods(name="Valor Desconto Condicional")
	public Double getVrDescontoCondicional() {
		return vrDescontoCondicional;
	}
	public void setVrDescontoCondicional(Double valorDescontoCondicional) {
		this.vrDescontoCondicional = valorDescontoCondicional;
	}

	@Column(name="VR_JUROS_DIA", nullable=true, scale=15, precision=2)
	@DinamycReportMethods(name="Valor Juros Dia")
	public Double getVrJurosDia() {
		return vrJurosDia;
	}
	public void setVrJurosDia(Double valorJurosDias) {
		this.vrJurosDia = valorJurosDias;
	}
	
	@Column(name="DATA_CADASTRO", nullable=false)
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="dataCadastro",name="Data de Cadastro")
	})
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	
	@ManyToOne(fetch = javax.persistence.FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_TITULO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name="PERC_JUROS_MES",nullable=true, scale=15, precision=2)
	@DinamycReportMethods(name="Perc. Juros Mes")
	public Double getPercJurosMes() {
		return percJurosMes;
	}
	public void setPercJurosMes(Double percentualJurosMes) {
		this.percJurosMes = percentualJurosMes;
	}
	
	@Override
	public String toString() {
        String to = "";
        if (identificador != null) {
            to += this.identificador + " ";
        }
        if (pessoa != null) {
            to += this.getPessoa().getNome();
        }
        return to;
	}
	
	@Override
    public boolean equals(Object other) {
        if ( !(other instanceof Titulo) ) {
            return false;
        }
        if(this.getIdentificador()==null || ((Titulo) other).getIdentificador() ==null)
        	return super.equals(other);
        Titulo castOther = (Titulo) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }
	
	@Override
    public int hashCode() {
        if(this.getIdentificador()==null)
        	return super.hashCode();
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

	@Transient	
	@DinamycReportMethods(name="Movimento Titulos")
	public Set getMovimentoTitulos() {
		return movimentoTitulos;
	}
	public void setMovimentoTitulos(Set movimentoTitulos) {
		this.movimentoTitulos = movimentoTitulos;
	}
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=PlanoConta.class )
	@JoinColumn(name = "ID_PLANO_CONTA")
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="planoConta.codigo",name="C\u00F3d. Plano Conta")
	})
	@DinamycReportMethods(name="Plano Conta")
	@ForeignKey(name="FK_TITULO_PLANO_CONTA")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}
	
	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}
	
	@Column(name="tipo_pessoa")
	@DinamycReportMethods(name="Tipo Pessoa")
	public Short getTipoPessoa() {
		return tipoPessoa;
	}
	public void setTipoPessoa(Short tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}
	
	@Column(name="num_parc_titulo_estnota")
	@DinamycReportMethods(name="Numero Parc. Titulo Est. Nota")
	public Short getNumParcTituloEstnota() {
		return numParcTituloEstnota;
	}
	public void setNumParcTituloEstnota(Short numParcTituloEstnota) {
		this.numParcTituloEstnota = numParcTituloEstnota;
	}
	
	@OneToMany(fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL,
			 org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinTable(name = "TITULO_LANC_CTB_GERENCIAL", joinColumns = @JoinColumn(name = "ID_TITULO"), inverseJoinColumns = @JoinColumn( name="ID_LANCAMENTO_CTB_GERENCIAL"))
	@DinamycReportMethods(name="Lancamento Ctb. Gerencial")
	@org.hibernate.annotations.Fetch(value = org.hibernate.annotations.FetchMode.SELECT)
	@ForeignKey(name="FK_TITULO_LANC_CTB_GER_TITULO", inverseName="FK_TITULO_LANC_CTB_GER_LANC")
	public List<LancamentoCtbGerencial> getLancCtbGerencial() {
		return lancCtbGerencial;
	}
	public void setLancCtbGerencial(List<LancamentoCtbGerencial> lancCtbGerencial) {
		this.lancCtbGerencial = lancCtbGerencial;
	}
	
	@Column(name = "DATA_LIMITE_DESCONTO", nullable = true)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Limite Desconto")
	public Date getDataLimiteDesconto() {
		return dataLimiteDesconto;
	}
	public void setDataLimiteDesconto(Date dataLimiteDesconto) {
		this.dataLimiteDesconto = dataLimiteDesconto;
		
	}
	
	@Column(name = "DATA_INICIO_JUROS", nullable = true)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Inicio Juros")
	public Date getDataInicioJuros() {
		return dataInicioJuros;
	}
	
	public void setDataInicioJuros(Date dataInicioJuros) {
		this.dataInicioJuros = dataInicioJuros;
	}

	
	@Column(name = "DATA_APLICACAO_MULTA", nullable = true)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Aplicacao Juros")
	public Date getDataAplicacaoMulta() {
		return dataAplicacaoMulta;
	}
	
	public void setDataAplicacaoMulta(Date dataAplicacaoMulta) {
		this.dataAplicacaoMulta = dataAplicacaoMulta;
	}
	
	@Column(name = "VR_IOF_PAGO", nullable=true, scale=15, precision=2)
	@DinamycReportMethods(name="Valor IOF Pago")
	public Double getVrIofPago() {
		return vrIofPago;
	}
	public void setVrIofPago(Double vrIofPago) {
		this.vrIofPago = vrIofPago;
	}
	
	@Column(name = "VR_ABATIMENTO", nullable=true, scale=15, precision=2)
	@DinamycReportMethods(name="Valor Abatimento")
	public Double getVrAbatimento() {
		return vrAbatimento;
	}
	public void setVrAbatimento(Double vrAbatimento) {
		this.vrAbatimento = vrAbatimento;
	}
	
	@Transient
	@DinamycReportMethods(name="Saldo")
	public Double getSaldo() {
		return saldo;
	}
	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}
	
	@Column(name = "CODIGO_AUXILIAR")
	@DinamycReportMethods(name="Codigo Auxiliar")
	public Long getCodigoAuxiliar() {
		return codigoAuxiliar;
	}
	public void setCodigoAuxiliar(Long codigoAuxiliar) {
		this.codigoAuxiliar = codigoAuxiliar;
	}
	
	@Column(name="data_competencia")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Competencia")
	public Date getDataCompetencia() {
		return dataCompetencia;
	}
	public void setDataCompetencia(Date dataCompetencia) {
		if(dataCompetencia==null)
			dataCompetencia = dataEmissao;
		this.dataCompetencia = dataCompetencia;
	}

	@Column(name="perc_desconto_mes", scale = 15, precision = 2)
	@DinamycReportMethods(name="Perc. Desconto Mes")
	public Double getPercDescontoMes() {
		return percDescontoMes;
	}

	public void setPercDescontoMes(Double percDescontoMes) {
		this.percDescontoMes = percDescontoMes;
	}
		
	@ManyToOne(fetch = FetchType.LAZY,targetEntity=FaturaCte.class)
	@JoinColumn(name = "ID_FATURA_CTE")
	@DinamycReportMethods(name = "Fatura CTe")
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="faturaCte.identificador",name="Nr. Fatura CTe")
	})
	@ForeignKey(name="FK_TITULO_FATURA_CTE")
	public FaturaCte getFaturaCte() {
		return faturaCte;
	}

	public void setFaturaCte(FaturaCte faturaCte) {
		this.faturaCte = faturaCte;
	}
	
	@Column(name="valor_juros_embutido", scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Juros Embutido")
	public Double getValorJurosEmbutido() {
		return valorJurosEmbutido;
	}

	public void setValorJurosEmbutido(Double valorJurosEmbutido) {
		this.valorJurosEmbutido = valorJurosEmbutido;
	}

	@Column(name="valor_multa_embutida", scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Multa Embutida")
	public Double getValorMultaEmbutida() {
		return valorMultaEmbutida;
	}
	public void setValorMultaEmbutida(Double valorMultaEmbutida) {
		this.valorMultaEmbutida = valorMultaEmbutida;
	}
	
	@Column(name="antecipado")
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="antecipado",name="Antecipado(0-Não 1-Sim)")
	})
	@DinamycReportMethods(name="Antecipado")
	public Short getAntecipado() {
		return antecipado;
	}

	public void setAntecipado(Short antecipado) {
		this.antecipado = antecipado;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cupom_fiscal")
	@DinamycReportMethods(name = "Cupom Fiscal")
	@ForeignKey(name="FK_TITULO_CUPOM_FISCAL")
	public CupomFiscal getCupomFiscal() {
		return cupomFiscal;
	}

	public void setCupomFiscal(CupomFiscal cupomFiscal) {
		this.cupomFiscal = cupomFiscal;
	}
	
	@Column(name="valor_desconto_embutido", scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Desconto Embutido")
	public Double getValorDescontosEmbutido() {
		return valorDescontosEmbutido;
	}
	public void setValorDescontosEmbutido(Double valorDescontosEmbutido) {
		this.valorDescontosEmbutido = valorDescontosEmbutido;
	}

	
	@ManyToOne(fetch = FetchType.LAZY)	
	@JoinColumn(name = "id_rps")
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="rps.numero",name="Nº RPS")
	})
	@DinamycReportMethods(name = "RPS")
	@ForeignKey(name="FK_TITULO_RPS")
	public Rps getRps() {
		return rps;
	}

	public void setRps(Rps rps) {
		this.rps = rps;
	}
	
	
	@OneToMany(mappedBy="titulo",fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade(value={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.SAVE_UPDATE})
	public List<BoletoTitulo> getBoletoTitulo() {
		return boletoTitulo;
	}
	public void setBoletoTitulo(List<BoletoTitulo> boletoTitulo) {
		this.boletoTitulo = boletoTitulo;
	}
	
	@JoinColumn(name = "ID_ORDEM_COMPRA", nullable = true)
	@ManyToOne( targetEntity=OrdemCompra.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Ordem Compra")
	@ForeignKey(name="FK_TITULO_ORDEM_COMPRA")
	public OrdemCompra getOrdemCompra() {
		return ordemCompra;
	}
	
	public void setOrdemCompra(OrdemCompra ordemCompra) {
		this.ordemCompra = ordemCompra;
	}

	@JoinColumn(name = "ID_PEDIDO", nullable = true)
	@ManyToOne( targetEntity=Pedido.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pedido")
	@ForeignKey(name="FK_TITULO_PEDIDO")
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}
	
	
	@ManyToOne(cascade={javax.persistence.CascadeType.ALL},fetch=FetchType.LAZY)	
	@JoinColumn(name="id_lote_ad_lancamentos")
	@DinamycReportMethods(name="Lote contabil")
	@ForeignKey(name="FK_TITULO_LOTE_CONTABIL")
	public LoteContabil getLoteAdLancamentos() {
		return loteAdLancamentos;
	}
	public void setLoteAdLancamentos(LoteContabil loteAdLancamentos) {
		this.loteAdLancamentos = loteAdLancamentos;
	}

	@ManyToOne(fetch = FetchType.LAZY)	
	@JoinColumn(name = "id_lanc_cont_adic_doc_financ")
	@DinamycReportMethods(name = "Modelo lancamento Adicional Doc. financeiro")
	@ForeignKey(name="FK_TITULO_LANC_DOC_FINANC")
	public LancContAdicDocFinanceiro getLancContAdicDocFinanc() {
		return lancContAdicDocFinanc;
	}

	public void setLancContAdicDocFinanc(LancContAdicDocFinanceiro lancContAdicDocFinanc) {
		this.lancContAdicDocFinanc = lancContAdicDocFinanc;
	}
	
	@JoinColumn(name = "ID_ADIANTAMENTO_VIAGEM", nullable = true)
	@OneToOne( targetEntity=AdiantamentoViagem.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Adiantamento Viagem")
	@ForeignKey(name="FK_TITULO_4")
	public AdiantamentoViagem getAdiantamentoViagem() {
		return adiantamentoViagem;
	}
	public void setAdiantamentoViagem(AdiantamentoViagem adiantamentoViagem) {
		this.adiantamentoViagem = adiantamentoViagem;
	}	
	
	@Column(name="VALOR_DESP_BANC_PAGA", scale=15, precision=2)
	@DinamycReportMethods(name="Valor desp. Paga")
	public Double getValorDespBancPaga() {
		return valorDespBancPaga;
	}
	public void setValorDespBancPaga(Double valorDespBancPaga) {
		this.valorDespBancPaga = valorDespBancPaga;
	}
	

	@JoinColumn(name = "id_nota_fiscal_propria")
	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="notaFiscalPropria.numeroNota",name="Nr Nota Propria")
	})
	@ForeignKey(name="FK_TITULO_NP")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}
	
	@JoinColumn(name="ID_NOTA_TERCEIROS")
	@ManyToOne(fetch=FetchType.LAZY)
	@DinamycReportMethods(name="Nota Fiscal Terceiros")
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="notaFiscalTerceiros.numeroNota",name="Nr Nota Terceiros")
	})
	@ForeignKey(name="FK_TITULO_NOTA_TERCEIROS")
	public NotaFiscalTerceiros getNotaFiscalTerceiros() {
		return notaFiscalTerceiros;
	}

	public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
		this.notaFiscalTerceiros = notaFiscalTerceiros;
	}

	@OneToMany(mappedBy = "titulo",cascade=javax.persistence.CascadeType.ALL,orphanRemoval=true ,fetch = FetchType.LAZY)
	@LazyCollection(org.hibernate.annotations.LazyCollectionOption.FALSE)
	@org.hibernate.annotations.Cascade(value = {CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@org.hibernate.annotations.Fetch(value = org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Representantes")
	public List<TituloRepresentante> getRepresentantes() {
		return representantes;
	}

	public void setRepresentantes(List<TituloRepresentante> representantes) {
		this.representantes = representantes;
	}
	
	@JoinColumn(name = "ID_fatura_titulos")
	@ManyToOne(fetch=FetchType.LAZY)
	@DinamycReportMethods(name = "Fatura Titulos")
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="faturaTitulos.identificador",name="Id. Fatura Titulos")
	})
	@ForeignKey(name="FK_TITULO_FAT_TITULOS")
	public FaturaTitulos getFaturaTitulos() {
		return faturaTitulos;
	}

	public void setFaturaTitulos(FaturaTitulos faturaTitulos) {
		this.faturaTitulos = faturaTitulos;
	}
	
	@OneToMany(mappedBy="titulo",fetch = FetchType.LAZY)
	@org.hibernate.annotations.Cascade(value = {CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Logs Titulos Cnab")
	public List<LogTituloCnab> getLogTituloCnab() {
		return logTituloCnab;
	}

	public void setLogTituloCnab(List<LogTituloCnab> logTituloCnab) {
		this.logTituloCnab = logTituloCnab;
	}

	@ManyToOne(fetch = FetchType.LAZY,targetEntity=FechamentoPeriodo.class)
	@JoinColumn(name = "id_fechamento_periodo")
	@ForeignKey(name="FK_TITULO_FECHA_PEDIDO")
	public FechamentoPeriodo getFechamentoFolha() {
		return fechamentoFolha;
	}
	
	public void setFechamentoFolha(FechamentoPeriodo fechamentoFolha) {
		this.fechamentoFolha = fechamentoFolha;
	}

	@Column(name="CODIGO_BARRAS", length=44)
	@DinamycReportMethods(name="Codigo de Barras")
	public String getCodigoDeBarras() {
		return codigoDeBarras;
	}

	public void setCodigoDeBarras(String codigoDeBarras) {
		this.codigoDeBarras = codigoDeBarras;
	}	
		
	@Column(name="DESCONTO_FINANCEIRO", scale=15, precision=2)
	@DinamycReportMethods(name="Desconto Financeiro")
	public Double getDescontoFinanceiro() {
		return descontoFinanceiro;
	}

	public void setDescontoFinanceiro(Double descontoFinanceiro) {
		this.descontoFinanceiro = descontoFinanceiro;
	}

	@JoinColumn(name = "ID_ADIANTAMENTO_VIAGEM_FECHAM")
	@OneToOne( targetEntity=AdiantamentoViagem.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Adiantamento Viagem - Fechamento")
	@ForeignKey(name="FK_TITULO_ADIANT_VIAGEM_FECHAM")
	public AdiantamentoViagem getAdiantamentoViagemFechamento() {
		return adiantamentoViagemFechamento;
	}

	public void setAdiantamentoViagemFechamento(AdiantamentoViagem adiantamentoViagemFechamento) {
		this.adiantamentoViagemFechamento = adiantamentoViagemFechamento;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_geracao_titulos")
	@DinamycReportMethods(name = "Geracao Titulos")
	@ForeignKey(name="FK_TITULO_GER_TITULOS")
	public GeracaoTitulos getGeracaoTitulos() {
		return geracaoTitulos;
	}

	public void setGeracaoTitulos(GeracaoTitulos geracaoTitulos) {
		this.geracaoTitulos = geracaoTitulos;
	}	
	
	@ManyToOne(fetch = FetchType.LAZY,targetEntity=ConfiguracaoCnab.class)
	@JoinColumn(name = "ID_CONFIGURACAO_CNAB", insertable = false, updatable = false)
	@DinamycReportMethods(name = "Configuracao Cnab")
	@ForeignKey(name="FK_TITULO_COFIG_CNAB")
	public ConfiguracaoCnab getConfiguracaoCnab() {
		return configuracaoCnab;
	}

	public void setConfiguracaoCnab(ConfiguracaoCnab configuracaoCnab) {
		this.configuracaoCnab = configuracaoCnab;
	}

	@JoinColumn(name = "ID_CONTROLE_CAIXA_FISCAL")
	@OneToOne( targetEntity=ControleCaixaFiscal.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Controle Caixa Fiscal")
	@ForeignKey(name="FK_TITULO_CONTROLE_CAIXA_FISCAL")
	public ControleCaixaFiscal getControleCaixaFiscal() {
		return controleCaixaFiscal;
	}

	public void setControleCaixaFiscal(ControleCaixaFiscal controleCaixaFiscal) {
		this.controleCaixaFiscal = controleCaixaFiscal;
	}
	
	@ManyToOne(fetch = FetchType.LAZY,targetEntity=GeracaoTitulosFolhaPagamento.class)
	@JoinColumn(name = "id_titulos_folha")
	@DinamycReportMethods(name = "Titulos da Folha")
	@ForeignKey(name="FK_TITULO_GERACAO_FOLHA")
	public GeracaoTitulosFolhaPagamento getTitulosFolha() {
		return titulosFolha;
	}

	public void setTitulosFolha(GeracaoTitulosFolhaPagamento titulosFolha) {
		this.titulosFolha = titulosFolha;
	}
		

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nota_contrato_locacao")	
	@DinamycReportMethods(name = "Nota Contrato Locacao")
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="notaContratoLocacao.numero",name="Nr Nota Locacao")
	})
	@ForeignKey(name="FK_TITULO_NOTA_CONT_LOCACAO")
	public NotaContratoLocacao getNotaContratoLocacao() {
		return notaContratoLocacao;
	}

	public void setNotaContratoLocacao(NotaContratoLocacao notaContratoLocacao) {
		this.notaContratoLocacao = notaContratoLocacao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pedido_comercio")	
	@DinamycReportMethods(name = "Pedido comercio")
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="pedidoComercio.identificador",name="Nr Ped. Comercio")
	})
	@ForeignKey(name="FK_TITULO_PED_COM")
	public PedidoComercio getPedidoComercio() {
		return pedidoComercio;
	}

	public void setPedidoComercio(PedidoComercio pedidoComercio) {
		this.pedidoComercio = pedidoComercio;
	}	
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONTRATO_LOCACAO")
	@DinamycReportMethods(name = "Contrato de Locação")
	@ForeignKey(name="FK_TITULO_CONTRATO_LOC")
	public ContratoLocacao getContratoLocacao() {
		return contratoLocacao;
	}

	public void setContratoLocacao(ContratoLocacao contratoLocacao) {
		this.contratoLocacao = contratoLocacao;
	}
	
	@Column(name="numero_parcelas")
	@DinamycReportMethods(name="Numero Parcelas")
	public Short getNumeroParcelas() {
		return numeroParcelas;
	}
	public void setNumeroParcelas(Short numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ORDEM_SERVICO_INSPECAO")	
	@DinamycReportMethods(name = "Ordem Servico Inspecao")
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="ordemServicoInspecao.numeroOS",name="Numero OS Inspeção")
	})
	@ForeignKey(name="FK_TITULO_OS_INSPECAO")
	public OrdemServicoInspecao getOrdemServicoInspecao() {
		return ordemServicoInspecao;
	}
	public void setOrdemServicoInspecao(OrdemServicoInspecao ordemServicoInspecao) {
		this.ordemServicoInspecao = ordemServicoInspecao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SEGUNDA_VIA_DOCUMENTO")
	@DinamycReportMethods(name = "Segunda Via Docuento")
	@ForeignKey(name="FK_TITULO_SEGUNDA_VIA_DOCUMENTO")
	public SegundaViaDocumento getSegundaViaDocumento() {
		return segundaViaDocumento;
	}

	public void setSegundaViaDocumento(SegundaViaDocumento segundaViaDocumento) {
		this.segundaViaDocumento = segundaViaDocumento;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SITUACAO_TITULO")	
	@QueryFieldsFinder(fields = {
            @QueryFieldFinder(field="situacaoTitulo.descricao",name="Situacao Titulo")
	})
	@DinamycReportMethods(name = "Situacao Titulo")
	@ForeignKey(name="FK_TITULO_SITUACAO_TITULO")
	public SituacaoTitulo getSituacaoTitulo() {
		return situacaoTitulo;
	}

	public void setSituacaoTitulo(SituacaoTitulo situacaoTitulo) {
		this.situacaoTitulo = situacaoTitulo;
	}

	@JoinColumn(name = "id_arquivo_doc")
	@DinamycReportMethods(name = "Arquivamento Documento")
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ArquivamentoDoc.class)
	@ForeignKey(name="FK_TITULO_ARQUIV_DOC")
	public ArquivamentoDoc getArquivoDoc() {
		return arquivoDoc;
	}

	public void setArquivoDoc(ArquivamentoDoc arquivoDoc) {
		this.arquivoDoc = arquivoDoc;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cart_cobranca_destino")
	@DinamycReportMethods(name = "Carteira cobranca destino")
	@ForeignKey(name="FK_TITULO_CART_COBR_DESTINO")
	public CarteiraCobranca getCartCobrancaDestino() {
		return cartCobrancaDestino;
	}
	public void setCartCobrancaDestino(CarteiraCobranca cartCobrancaDestino) {
		this.cartCobrancaDestino = cartCobrancaDestino;
	}

	@Column(name="perc_multa", scale = 15, precision = 2)
	@DinamycReportMethods(name="Perc. Multa")
	public Double getPercMulta() {
		return percMulta;
	}

	public void setPercMulta(Double percMulta) {
		this.percMulta = percMulta;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name="data_vencimento_base")
	@DinamycReportMethods(name="Data Vencimento Base")
	public Date getDataVencimentoBase() {
		return dataVencimentoBase;
	}
	public void setDataVencimentoBase(Date dataVencimentoBase) {
		this.dataVencimentoBase = dataVencimentoBase;
	}	
	
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_apuracao_locacao_contrato")
    @DinamycReportMethods(name="Apuracao Locacao Contrato")
    @ForeignKey(name="FK_TITULO_APUR_LOC_CONTRATO")
    public ApuracaoLocacaoContrato getApuracaoLocacaoContrato() {
        return apuracaoLocacaoContrato;
    }
    public void setApuracaoLocacaoContrato(ApuracaoLocacaoContrato apuracaoLocacaoContrato) {
        this.apuracaoLocacaoContrato = apuracaoLocacaoContrato;
    }
	
	@ManyToOne(fetch = FetchType.LAZY,targetEntity=LancamentoEventoCooperado.class)
	@JoinColumn(name = "id_lancamento_cooperado")	
	@DinamycReportMethods(name = "Lançamento Cooperado")	
	@ForeignKey(name="FK_TITULO_LANC_COOPERADO")
	public LancamentoEventoCooperado getLancamentoCooperado() {
		return lancamentoCooperado;
	}
	public void setLancamentoCooperado(LancamentoEventoCooperado lancamentoCooperado) {
		this.lancamentoCooperado = lancamentoCooperado;
	}
	
	@Column(name = "VALOR_DESP_BANCARIA_EMBUTIDA", scale = 15, precision = 2)
	@DinamycReportMethods(name="Valor Despesa Bancaria Embutida")
	public Double getValorDespesaBancariaEmbutida() {
		return valorDespesaBancariaEmbutida;
	}
	
	public void setValorDespesaBancariaEmbutida(Double valorDespesaBancariaEmbutida) {
		this.valorDespesaBancariaEmbutida = valorDespesaBancariaEmbutida;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=RenegociacaoTitulos.class)
	@JoinColumn(name = "ID_RENEGOCIACAO_TITULOS")	
	@DinamycReportMethods(name = "Renegociacao Titulos")
	@ForeignKey(name="FK_TITULO_RENEGOCIACAO_TITULO")
	public RenegociacaoTitulos getRenegociacaoTitulos() {
		return renegociacaoTitulos;
	}
	
	public void setRenegociacaoTitulos(RenegociacaoTitulos renegociacaoTitulos) {
		this.renegociacaoTitulos = renegociacaoTitulos;
	}	
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_compensacao_cheque_terc")	
	@DinamycReportMethods(name = "Compensacao Cheque Terceiros")
	@ForeignKey(name="FK_TITULO_COMP_CHEQUE_TERC")
	public CompensacaoChequeTerceiros getCompensacaoChequeTerceiros() {
		return compensacaoChequeTerceiros;
	}
	public void setCompensacaoChequeTerceiros(CompensacaoChequeTerceiros compensacaoChequeTerceiros) {
		this.compensacaoChequeTerceiros = compensacaoChequeTerceiros;
	}
	
	 @JoinColumn(name = "ID_CTE")
	    @ManyToOne(targetEntity=Cte.class, fetch = FetchType.LAZY)
	    @DinamycReportMethods(name = "CTe")
	    @QueryFieldsFinder(fields = {
	            @QueryFieldFinder(field="cte.numero",name="Nr CTe")
	    })
	    @ForeignKey(name="FK_TITULO_CTE")
	    public Cte getCte() {
			return cte;
		}

		public void setCte(Cte cte) {
			this.cte = cte;
		}
		
		@Column(name="valor_adicional", scale = 15, precision = 2)
		@DinamycReportMethods(name="Valor Adicional")
		public Double getValorAdicional() {
			return valorAdicional;
		}
	
		public void setValorAdicional(Double valorAdicional) {
			this.valorAdicional = valorAdicional;
		}
		
		@Column(name="LINHA_DIGITAVEL", length=47)
		@DinamycReportMethods(name="Linha Digitavel")
		public String getLinhaDigitavel() {
			return linhaDigitavel;
		}
	
		public void setLinhaDigitavel(String linhaDigitavel) {
			this.linhaDigitavel = linhaDigitavel;
		}

		@ManyToOne(fetch = FetchType.LAZY)
		@DinamycReportMethods(name = "Cancelamento Antecipacao Titulos")
		@JoinColumn(name = "id_canc_antec_titulos")
		@ForeignKey(name="FK_titulo_canc_antec_tit")
		public CancAntecTitulos getCancAntecTitulos() {
			return cancAntecTitulos;
		}
		public void setCancAntecTitulos(CancAntecTitulos cancAntecTitulos) {
			this.cancAntecTitulos = cancAntecTitulos;
		}
		
		

		
		@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoTitulosCartaoDebCred.class)
		@JoinColumn(name = "ID_APURACAO_TIT_CARTAO_DEB_CRED")
		@ForeignKey(name = "FK_TITULO_APURACAO_TIT_CARTAO")
		@DinamycReportMethods(name = "Apuracao Titulos Cartao Debito/Credito")
		public ApuracaoTitulosCartaoDebCred getApuracaoTitulosCartaoDebCred() {
			return apuracaoTitulosCartaoDebCred;
		}

		public void setApuracaoTitulosCartaoDebCred(ApuracaoTitulosCartaoDebCred apuracaoTitulosCartaoDebCred) {
			this.apuracaoTitulosCartaoDebCred = apuracaoTitulosCartaoDebCred;
		}

		@ManyToOne(fetch = FetchType.LAZY)
		@DinamycReportMethods(name = "Devolucao Vendas/Compra")
		@JoinColumn(name = "id_devol_vendas")
		@ForeignKey(name="FK_TITULO_DEVOL_VENDAS")
		public DevolucaoVendas getDevolucaoVendas() {
			return devolucaoVendas;
		}

		public void setDevolucaoVendas(DevolucaoVendas devolucaoVendas) {
			this.devolucaoVendas = devolucaoVendas;
		}

		
		
		

	private ClassificacaoClientes classificacaoPessoa;
	private String codigoReceitaFederal;
	private Date dataEntradaSaida;
	private DevolucaoPedComercio devolucaoPedComercio;
	private ItemOutrosTitulosFolha geracaoOutrosTitulosFolha;
	private String identificadorFGTS;
	private InfPagamentoNfPropria infPagamentoNfPropria;
	private InfPagamentoNfTerceiros infPagamentoNfTerceiros;
	private InfPagamentoPedido infPagamentoPedido;
	private ItemDistribuicaoSobraCooperado itemDistribuicaoSobraCooperado;
	private String lacreConectividadeSocial;
	private LoteLancamentoEventoCooperado loteLancamentoCooperado;
	private MeioPagamento meioPagamento;
	private RetornoCnabCobranca retornoCnabCobranca;
	private Pessoa sacadorAvalista;
	private List<TipoValoresTitulosTitulos> tipoValoresTitulosTitulos = new ArrayList<TipoValoresTitulosTitulos>();
	private List<TituloPisCofins> tituloPisCofins = new ArrayList<TituloPisCofins>();
	private Double valorSaldo = 0.0;
	private Double valorTaxaCartao = 0.0;
	private NFCeControleCaixa nfCeControleCaixa;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_PESSOA")
	@ForeignKey(name = "FK_TITULO_CLASSIFICACAO_PESSOA")
	@DinamycReportMethods(name = "Classificacao Pessoa")
	public ClassificacaoClientes getClassificacaoPessoa() {
		return classificacaoPessoa;
	}

	public void setClassificacaoPessoa(ClassificacaoClientes classificacaoPessoa) {
		this.classificacaoPessoa = classificacaoPessoa;
	}

	@Column(name = "CODIGO_RECEITA_FEDERAL", length = 100)
	@DinamycReportMethods(name = "Codigo Receita Federal")
	public String getCodigoReceitaFederal() {
		return codigoReceitaFederal;
	}

	public void setCodigoReceitaFederal(String codigoReceitaFederal) {
		this.codigoReceitaFederal = codigoReceitaFederal;
	}

	@Column(name = "DATA_ENTRADA_SAIDA")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Entrada Saida")
	public Date getDataEntradaSaida() {
		return dataEntradaSaida;
	}

	public void setDataEntradaSaida(Date dataEntradaSaida) {
		this.dataEntradaSaida = dataEntradaSaida;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_DEVOLUCAO_PED_COMERCIO")
	@ForeignKey(name = "FK_TITULO_DEVOLUC_PED_COMERCIO")
	@DinamycReportMethods(name = "Devolucao Ped Comercio")
	public DevolucaoPedComercio getDevolucaoPedComercio() {
		return devolucaoPedComercio;
	}

	public void setDevolucaoPedComercio(DevolucaoPedComercio devolucaoPedComercio) {
		this.devolucaoPedComercio = devolucaoPedComercio;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GERACAO_OUTROS_TITULOS_FOLHA")
	@ForeignKey(name = "FK_TIT_GERAC_OUTROS_TITUL_FOLHA")
	@DinamycReportMethods(name = "Geracao Outros Titulos Folha")
	public ItemOutrosTitulosFolha getGeracaoOutrosTitulosFolha() {
		return geracaoOutrosTitulosFolha;
	}

	public void setGeracaoOutrosTitulosFolha(ItemOutrosTitulosFolha geracaoOutrosTitulosFolha) {
		this.geracaoOutrosTitulosFolha = geracaoOutrosTitulosFolha;
	}

	@Column(name = "IDENTIFICADOR_FGTS", length = 100)
	@DinamycReportMethods(name = "Identificador FGTS")
	public String getIdentificadorFGTS() {
		return identificadorFGTS;
	}

	public void setIdentificadorFGTS(String identificadorFGTS) {
		this.identificadorFGTS = identificadorFGTS;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INF_PAGAMENTO_NF_PROPRIA")
	@ForeignKey(name = "FK_TITULO_INF_PAGAM_NF_PROPRIA")
	@DinamycReportMethods(name = "Inf Pagamento Nf Propria")
	public InfPagamentoNfPropria getInfPagamentoNfPropria() {
		return infPagamentoNfPropria;
	}

	public void setInfPagamentoNfPropria(InfPagamentoNfPropria infPagamentoNfPropria) {
		this.infPagamentoNfPropria = infPagamentoNfPropria;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INF_PAGAMENTO_NF_TERCEIROS")
	@ForeignKey(name = "FK_TITULO_INF_PAGAM_NF_TERCEIR")
	@DinamycReportMethods(name = "Inf Pagamento Nf Terceiros")
	public InfPagamentoNfTerceiros getInfPagamentoNfTerceiros() {
		return infPagamentoNfTerceiros;
	}

	public void setInfPagamentoNfTerceiros(InfPagamentoNfTerceiros infPagamentoNfTerceiros) {
		this.infPagamentoNfTerceiros = infPagamentoNfTerceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INF_PAGAMENTO_PEDIDO")
	@ForeignKey(name = "FK_TITULO_INF_PAGAMENTO_PEDIDO")
	@DinamycReportMethods(name = "Inf Pagamento Pedido")
	public InfPagamentoPedido getInfPagamentoPedido() {
		return infPagamentoPedido;
	}

	public void setInfPagamentoPedido(InfPagamentoPedido infPagamentoPedido) {
		this.infPagamentoPedido = infPagamentoPedido;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_DISTRIBU_SOBRA_COOPERA")
	@ForeignKey(name = "FK_TIT_ITEM_DISTRI_SOBRA_COOPE")
	@DinamycReportMethods(name = "Item Distribuicao Sobra Cooperado")
	public ItemDistribuicaoSobraCooperado getItemDistribuicaoSobraCooperado() {
		return itemDistribuicaoSobraCooperado;
	}

	public void setItemDistribuicaoSobraCooperado(ItemDistribuicaoSobraCooperado itemDistribuicaoSobraCooperado) {
		this.itemDistribuicaoSobraCooperado = itemDistribuicaoSobraCooperado;
	}

	@Column(name = "LACRE_CONECTIVIDADE_SOCIAL", length = 100)
	@DinamycReportMethods(name = "Lacre Conectividade Social")
	public String getLacreConectividadeSocial() {
		return lacreConectividadeSocial;
	}

	public void setLacreConectividadeSocial(String lacreConectividadeSocial) {
		this.lacreConectividadeSocial = lacreConectividadeSocial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOTE_LANCAMENTO_COOPERADO")
	@ForeignKey(name = "FK_TITULO_LOTE_LANCAMEN_COOPERA")
	@DinamycReportMethods(name = "Lote Lancamento Cooperado")
	public LoteLancamentoEventoCooperado getLoteLancamentoCooperado() {
		return loteLancamentoCooperado;
	}

	public void setLoteLancamentoCooperado(LoteLancamentoEventoCooperado loteLancamentoCooperado) {
		this.loteLancamentoCooperado = loteLancamentoCooperado;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO")
	@ForeignKey(name = "FK_TITULO_MEIO_PAGAMENTO")
	@DinamycReportMethods(name = "Meio Pagamento")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_RETORNO_CNAB_COBRANCA")
	@ForeignKey(name = "FK_TITULO_RETORNO_CNAB_COBRANCA")
	@DinamycReportMethods(name = "Retorno Cnab Cobranca")
	public RetornoCnabCobranca getRetornoCnabCobranca() {
		return retornoCnabCobranca;
	}

	public void setRetornoCnabCobranca(RetornoCnabCobranca retornoCnabCobranca) {
		this.retornoCnabCobranca = retornoCnabCobranca;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SACADOR_AVALISTA")
	@ForeignKey(name = "FK_TITULO_SACADOR_AVALISTA")
	@DinamycReportMethods(name = "Sacador Avalista")
	public Pessoa getSacadorAvalista() {
		return sacadorAvalista;
	}

	public void setSacadorAvalista(Pessoa sacadorAvalista) {
		this.sacadorAvalista = sacadorAvalista;
	}

	@OneToMany(mappedBy = "titulo", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Tipo Valores Titulos Titulos")
	public List<TipoValoresTitulosTitulos> getTipoValoresTitulosTitulos() {
		return tipoValoresTitulosTitulos;
	}

	public void setTipoValoresTitulosTitulos(List<TipoValoresTitulosTitulos> tipoValoresTitulosTitulos) {
		this.tipoValoresTitulosTitulos = tipoValoresTitulosTitulos;
	}

	@OneToMany(mappedBy = "titulo", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Titulo Pis Cofins")
	public List<TituloPisCofins> getTituloPisCofins() {
		return tituloPisCofins;
	}

	public void setTituloPisCofins(List<TituloPisCofins> tituloPisCofins) {
		this.tituloPisCofins = tituloPisCofins;
	}

	@Column(name = "VALOR_SALDO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Saldo")
	public Double getValorSaldo() {
		return valorSaldo;
	}

	public void setValorSaldo(Double valorSaldo) {
		this.valorSaldo = valorSaldo;
	}

	@Column(name = "VALOR_TAXA_CARTAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Taxa Cartao")
	public Double getValorTaxaCartao() {
		return valorTaxaCartao;
	}

	public void setValorTaxaCartao(Double valorTaxaCartao) {
		this.valorTaxaCartao = valorTaxaCartao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NFCE_CONTROLE_CAIXA")
	@ForeignKey(name = "FK_TITULO_NF_CE_CONTROLE_CAIXA")
	@DinamycReportMethods(name = "Nf Ce Controle Caixa")
	public NFCeControleCaixa getNfCeControleCaixa() {
		return nfCeControleCaixa;
	}

	public void setNfCeControleCaixa(NFCeControleCaixa nfCeControleCaixa) {
		this.nfCeControleCaixa = nfCeControleCaixa;
	}

	private NFCePagamento nfcePagamento;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NFCE_PAGAMENTO")
	@ForeignKey(name = "FK_TITULO_NFCE_PAGAMENTO")
	@DinamycReportMethods(name = "Nfce Pagamento")
	public NFCePagamento getNfcePagamento() {
		return nfcePagamento;
	}

	public void setNfcePagamento(NFCePagamento nfcePagamento) {
		this.nfcePagamento = nfcePagamento;
	}
}
