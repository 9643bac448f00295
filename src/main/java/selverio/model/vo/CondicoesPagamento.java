/*
 * Persists a payment condition in CONDICOES_PAGAMENTO, together with a required Empresa and
 * optional lazy links to a CarteiraCobranca, a MeioPagamento, a Pix ContaValores and a DiaSemana.
 * Most settings are Integer, Double or Short columns. New instances get their defaults from field
 * initializers and the no-argument constructor, so the non-null numeric columns are filled before
 * the first save. Identity is the sequence-generated identifier, which equals and hashCode share.
 * A Timestamp version column gives optimistic locking, and isAvista derives a boolean from the
 * installment and entry counts.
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name="CONDICOES_PAGAMENTO", uniqueConstraints=@UniqueConstraint(name="UNQ1_CONDICOES_PAGAMENTO_NOME",columnNames={"NOME"}) )
@QueryClassFinder(name = "Condições de Pagamento")
@DinamycReportClass(name="Condicoes de pagamento")
public class CondicoesPagamento implements Serializable
{
	// Stays null until the sequence generator assigns it on persist. equals, hashCode and
	// getChavePrimaria all depend on it.
	private Long identificador;
	private String nome;
	private Integer numeroParcelas;
	private Integer entrada;	
	private Integer numeroDiasVencimento;
	private Empresa empresa;
	private Date dataCadastro;
	private Double majoracaoPreco;
    private Double minoracaoComissao;
    private Short  tipoCondEntrada;
    private Short  tipoCondSaida;
    private Short  condMutante;
    private Short  nrMaximoDiasMedios;
    private Short  tpCondicao;
    private Timestamp dataAtualizacao;
    private Double  valorMinimoVenda;
    private Double  percentualMaximoDesconto;
    private Short  mutanteFixa;
    private String parcelasMutante; 
    private CarteiraCobranca cartCobrancaDestino;
    // ativo and disponivelMobile start at 1, while the other Short settings start at 0. Field
    // initializers run before the constructor body, which then zeroes only the fields it names.
    private Short ativo=(short)1;
    private Short excluirDiasNaoUteis = (short) 0; 
    private Double valorMinimoParcela;
	private MeioPagamento meioPagamento;
	private Short exibirBandeiraCartao = 0;
	private Double taxaCartao = 0.0;
	private Integer diasDeslocamento = 0;
	private Short deducaoTaxa = 0;
	private Short dataFixa = 0;
	private Integer diaFixo = 0;
	private Integer diaVariavel = 0;
	private ContaValores contaValorPix;
	private Short forcarData = 0;
	private Integer delayDias = 0;
	private DiaSemana diaSemana;
    private Short disponivelMobile = (short) 1;
	
    // Zeroes the counts, adjustments and limits so a freshly built instance already has values for
    // NUMERO_PARCELAS, ENTRADA, NUMERO_DIAS_VENCIMENTO and valor_minimo_parcela, all declared
    // non-null. nome, dataCadastro and empresa get no default and must be set before saving.
    public CondicoesPagamento(){
    	numeroParcelas = 0;
    	entrada = 0;
    	numeroDiasVencimento =0;
    	majoracaoPreco = 0.0;
    	minoracaoComissao = 0.0;
    	tipoCondEntrada = 0;
    	tipoCondSaida = 0;
    	condMutante = 0;
    	nrMaximoDiasMedios = 0;
        tpCondicao = 0;
        valorMinimoVenda = 0.0;
        percentualMaximoDesconto = 0.0;
        mutanteFixa = 0;
        valorMinimoParcela = 0.0;
    }
	
	
	// The generator named sequence points at GEN_CONDICOES_PAGAMENTO, and the value is filled in
	// when the entity is persisted.
	@Id
	@Column(name="ID_CONDICOES_PAGAMENTO",nullable=false,unique=true)
	@GeneratedValue(generator = "sequence", strategy=GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CONDICOES_PAGAMENTO")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador",name="Identificador")
	})	
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	// The column flag and the named table constraint both make the name unique, so saving a second
	// condition with an existing name is rejected by the database. The column holds at most 40
	// characters.
	@Column(name="NOME",nullable=false,length=40, unique=true)
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="nome",name="Descrição", length=40)
	})	
	@DinamycReportMethods (name = "Nome")
	public String getNome() {
		return nome;
	}
	
	@Column(name="NUMERO_PARCELAS", nullable=false)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "numeroParcelas", name = "Nr. Parcelas") })
	@DinamycReportMethods (name = "Número de Parcelas")
	public Integer getNumeroParcelas() {
		return numeroParcelas;
	}
	
	@Column(name="ENTRADA", nullable=false)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "entrada", name = "Efetua Entrada")})
	@DinamycReportMethods (name = "Entrada")
	public Integer getEntrada() {
		return entrada;
	}
		
	@Column(name="NUMERO_DIAS_VENCIMENTO", nullable=false)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "numeroDiasVencimento", name = "Nr. dias Vencimento")})
	@DinamycReportMethods (name = "Num. Dias Vencimento")
	public Integer getNumeroDiasVencimento() {
		return numeroDiasVencimento;
	}

	// This is a required association: the join column is non-null, and with no fetch type given it
	// uses the ManyToOne default of eager loading, so the company loads with the condition.
	@ManyToOne(targetEntity=Empresa.class)
	@JoinColumn(name="ID_EMPRESA",nullable=false)
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name = "FK_cond_pag_empresa")	
	public Empresa getEmpresa() {
		return empresa;
	}

	// TemporalType.DATE keeps only the calendar date, so any time of day in the Date is dropped on
	// save. The column is non-null and nothing here sets a default.
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods (name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setIdentificador(Long idCondPg)
	{
		identificador = idCondPg;
	}
	
	public void setNome(String nome)
	{
		this.nome = nome;
	}
	
	public void setNumeroParcelas(Integer numParc)
	{
		numeroParcelas = numParc;
	}
	
	public void setEntrada(Integer entrada)
	{
		this.entrada = entrada;
	}
	
	public void setNumeroDiasVencimento(Integer numDiasVenc)
	{
		numeroDiasVencimento = numDiasVenc;
	}
	
	public void setEmpresa(Empresa empresa)
	{
		this.empresa = empresa;
	}
	
	@Override
	public String toString() 
	{
		// Returns nome directly, which is null until a name is set.
		return nome;
	}
	
	@Override
	public boolean equals(Object other)
	{
	      if (!(other instanceof CondicoesPagamento))
	          return false;
	      CondicoesPagamento castOther = (CondicoesPagamento) other;
	      // Only identifiers are compared, so two instances whose identifiers are both null count
	      // as equal here, whereas the CTe and NFe entities fall back to identity in that case.
	      return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode()
    {
        // Consistent with equals, since both use only the identifier. Because the hash changes
        // when an id is assigned, an instance added to a hash-based collection before persisting
        // will not be found there afterwards.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
	
	// Marked transient, so it is not mapped as a column. It returns the identifier field directly,
	// bypassing getIdentificador.
	@Transient
    public Long getChavePrimaria()
    {
        return identificador;
    }
	
	// As the version property, this timestamp is set by the provider on insert and update and
	// checked on update, so an update from a copy loaded before another change fails. The column
	// is non-null.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods (name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
    
    
    @Column(name="majoracao_preco", scale = 15, precision = 2)
    @DinamycReportMethods (name = "Majoração do Preço")
    public Double getMajoracaoPreco() {
        return majoracaoPreco;
    }

    public void setMajoracaoPreco(Double majoracaoPreco) {
        this.majoracaoPreco = majoracaoPreco;
    }

    @Column(name="minoracao_comissao", scale = 15, precision = 2)
    @DinamycReportMethods (name = "Minoração da Comissão")
    public Double getMinoracaoComissao() {
        return minoracaoComissao;
    }

    public void setMinoracaoComissao(Double minoracaoComissao) {
        this.minoracaoComissao = minoracaoComissao;
    }

    @Column(name="tipo_cond_entrada")
    @DinamycReportMethods (name = "Tipo Cond. Entrada")
    public Short getTipoCondEntrada() {
        return tipoCondEntrada;
    }
    
    public void setTipoCondEntrada(Short tipoCondEntrada) {
        this.tipoCondEntrada = tipoCondEntrada;
    }
    
    @Column(name="tipo_cond_saida")
    @DinamycReportMethods (name = "Tipo Cond. Saída")
    public Short getTipoCondSaida() {
        return tipoCondSaida;
    }
    
    public void setTipoCondSaida(Short tipoCondSaida) {
        this.tipoCondSaida = tipoCondSaida;
    }
    
    @Column(name="cond_mutante")
    @DinamycReportMethods (name = "Cond. Mutante")
    public Short getCondMutante() {
        return condMutante;
    }
    
    public void setCondMutante(Short condMutante) {
        this.condMutante = condMutante;
    }
    
    @Column(name="nr_maximo_dias_medios")
    @DinamycReportMethods (name = "Num. Máximo Dias Médios")
    public Short getNrMaximoDiasMedios() {
        return nrMaximoDiasMedios;
    }
    
    public void setNrMaximoDiasMedios(Short nrMaximoDiasMedios) {
        this.nrMaximoDiasMedios = nrMaximoDiasMedios;
    }
    
    // True only when there is exactly one installment and entrada equals 1. For example,
    // numeroParcelas 1 with entrada 1 gives true, while numeroParcelas 3 with entrada 1 gives
    // false. Both Integer getters are unboxed for the comparison, so a null in either throws
    // NullPointerException. Marked transient so it is not mapped as a column.
    @Transient
    public boolean isAvista(){
    	return getNumeroParcelas()==1 && getEntrada()==1;
    }

    @Column(name="tp_condicao")
	@DinamycReportMethods (name = "Tipo Condição")
	public Short getTpCondicao() {
		return tpCondicao;
	}

	public void setTpCondicao(Short tpCondicao) {
		this.tpCondicao = tpCondicao;
	}

	@Column(name="valor_min_venda", scale = 15, precision = 2)
	@DinamycReportMethods (name = "Valor Min. Venda")
	public Double getValorMinimoVenda() {
		return valorMinimoVenda;
	}

	public void setValorMinimoVenda(Double valorMinimoVenda) {
		this.valorMinimoVenda = valorMinimoVenda;
	}
	
	@Column(name="percentual_maximo_desconto", scale = 15, precision = 2)
	@DinamycReportMethods (name = "Percentual maximo de desconto")
	public Double getPercentualMaximoDesconto() {
		return percentualMaximoDesconto;
	}

	public void setPercentualMaximoDesconto(Double percentualMaximoDesconto) {
		this.percentualMaximoDesconto = percentualMaximoDesconto;
	}

	@Column(name="mutante_fixa")
	@DinamycReportMethods (name = "Mutante fixa")
	public Short getMutanteFixa() {
		return mutanteFixa;
	}

	public void setMutanteFixa(Short mutanteFixa) {
		this.mutanteFixa = mutanteFixa;
	}

	// Stored as text of at most 15 characters. This class does not parse or check its contents.
	@Column(name="parcelas_mutante",length=15)
	@DinamycReportMethods (name = "Parcelas Mutante Fixa")
	public String getParcelasMutante() {
		return parcelasMutante;
	}

	public void setParcelasMutante(String parcelasMutante) {
		this.parcelasMutante = parcelasMutante;
	}

	// Lazy, so the wallet is fetched on first access. Reading it after the loading session has
	// closed can throw Hibernate's LazyInitializationException. The join column allows null, so a
	// condition may have no destination wallet.
	@ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name = "id_cart_cobranca_destino")
    @DinamycReportMethods(name = "Carteira cobranca destino")
    @ForeignKey(name = "FK_cond_pag_cart_cob_dest")
	public CarteiraCobranca getCartCobrancaDestino() {
		return cartCobrancaDestino;
	}

	public void setCartCobrancaDestino(CarteiraCobranca cartCobrancaDestino) {
		this.cartCobrancaDestino = cartCobrancaDestino;
	}

	// Starts at 1 from the field initializer, so a new condition is saved with ativo 1 unless the
	// setter changes it.
	@Column(name="ativo")
	@DinamycReportMethods (name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}
	
	@Column(name="EXCLUIR_DIAS_NAO_UTEIS")
	@DinamycReportMethods (name = "Excluir Dias Nao Uteis")	
	public Short getExcluirDiasNaoUteis() {
		return excluirDiasNaoUteis;
	}

	public void setExcluirDiasNaoUteis(Short excluirDiasNaoUteis) {
		this.excluirDiasNaoUteis = excluirDiasNaoUteis;
	}	
	
	// The column is non-null, and the constructor's 0.0 default lets a new instance satisfy it
	// without an explicit value.
	@Column(name="valor_minimo_parcela", scale = 15, precision = 2, nullable=false)
	@DinamycReportMethods (name = "Valor Minimo Parcela")
	public Double getValorMinimoParcela() {
		return valorMinimoParcela;
	}

	public void setValorMinimoParcela(Double valorMinimoParcela) {
		this.valorMinimoParcela = valorMinimoParcela;
	}

    @Column(name="disponivel_mobile")
    @DinamycReportMethods (name = "Disponivel Mobile")
    public Short getDisponivelMobile() {
        return disponivelMobile;
    }


    public void setDisponivelMobile(Short disponivelMobile) {
        this.disponivelMobile = disponivelMobile;
    }

	// Lazy and optional like the wallet link, joined through ID_MEIO_PAGAMENTO. It is null when no
	// payment means is configured.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MeioPagamento.class)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO")
	@ForeignKey(name = "FK_CONDICOES_PAGAMENTO_MEIO_PAG")
	@DinamycReportMethods(name = "Meio Pagamento")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	@Column(name = "EXIBIR_BANDEIRA_CARTAO")
	@DinamycReportMethods(name = "Exibir Bandeira Cartao")
	public Short getExibirBandeiraCartao() {
		return exibirBandeiraCartao;
	}

	public void setExibirBandeiraCartao(Short exibirBandeiraCartao) {
		this.exibirBandeiraCartao = exibirBandeiraCartao;
	}

	// Starts at 0.0 from the initializer and is stored as given, with no range check in this
	// class.
	@Column(name = "TAXA_CARTAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Taxa Cartao")
	public Double getTaxaCartao() {
		return taxaCartao;
	}

	public void setTaxaCartao(Double taxaCartao) {
		this.taxaCartao = taxaCartao;
	}

	@Column(name = "DIAS_DESLOCAMENTO")
	@DinamycReportMethods(name = "Dias Deslocamento")
	public Integer getDiasDeslocamento() {
		return diasDeslocamento;
	}

	public void setDiasDeslocamento(Integer diasDeslocamento) {
		this.diasDeslocamento = diasDeslocamento;
	}

	@Column(name = "DEDUCAO_TAXA")
	@DinamycReportMethods(name = "Deducao Taxa")
	public Short getDeducaoTaxa() {
		return deducaoTaxa;
	}

	public void setDeducaoTaxa(Short deducaoTaxa) {
		this.deducaoTaxa = deducaoTaxa;
	}

	// dataFixa, diaFixo and diaVariavel default to 0 through their initializers. No range is
	// enforced here, so any Short or Integer value is saved as it is.
	@Column(name = "DATA_FIXA")
	@DinamycReportMethods(name = "Data Fixa")
	public Short getDataFixa() {
		return dataFixa;
	}

	public void setDataFixa(Short dataFixa) {
		this.dataFixa = dataFixa;
	}

	@Column(name = "DIA_FIXO")
	@DinamycReportMethods(name = "Dia Fixo")
	public Integer getDiaFixo() {
		return diaFixo;
	}

	public void setDiaFixo(Integer diaFixo) {
		this.diaFixo = diaFixo;
	}

	@Column(name = "DIA_VARIAVEL")
	@DinamycReportMethods(name = "Dia Variavel")
	public Integer getDiaVariavel() {
		return diaVariavel;
	}

	public void setDiaVariavel(Integer diaVariavel) {
		this.diaVariavel = diaVariavel;
	}

	// Optional lazy link to a ContaValores through ID_CONTA_VALOR_PIX. It stays null unless a Pix
	// account is assigned, and it has the same closed-session caveat as the other lazy links.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContaValores.class)
	@JoinColumn(name = "ID_CONTA_VALOR_PIX")
	@ForeignKey(name = "FK_CONDICOES_PAGAMENTO_CONTA_VA")
	@DinamycReportMethods(name = "Conta Valor Pix")
	public ContaValores getContaValorPix() {
		return contaValorPix;
	}

	public void setContaValorPix(ContaValores contaValorPix) {
		this.contaValorPix = contaValorPix;
	}

	// forcarData and delayDias both start at 0 and are stored unchanged, with no validation in
	// this class.
	@Column(name = "FORCAR_DATA")
	@DinamycReportMethods(name = "Forcar Data")
	public Short getForcarData() {
		return forcarData;
	}

	public void setForcarData(Short forcarData) {
		this.forcarData = forcarData;
	}

	@Column(name = "DELAY_DIAS")
	@DinamycReportMethods(name = "Delay Dias")
	public Integer getDelayDias() {
		return delayDias;
	}

	public void setDelayDias(Integer delayDias) {
		this.delayDias = delayDias;
	}

	// Optional lazy link to DiaSemana through ID_DIA_SEMANA. It is null when no weekday is
	// configured, since the join column allows null.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DiaSemana.class)
	@JoinColumn(name = "ID_DIA_SEMANA")
	@ForeignKey(name = "FK_CONDICOES_PAGAMENTO_DIA_SEMA")
	@DinamycReportMethods(name = "Dia Semana")
	public DiaSemana getDiaSemana() {
		return diaSemana;
	}

	public void setDiaSemana(DiaSemana diaSemana) {
		this.diaSemana = diaSemana;
	}

}
