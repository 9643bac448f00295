/*
 * JPA entity mapped to the table CONTA_VALORES, describing a bank account record: account and
 * client numbers, check digit, description, agreement numbers, a maximum cheque value,
 * chart-of-accounts links, and the agency it belongs to. It also links to EmpresaFinanceiro rows
 * through the join table EMP_FINANCEIRO_CONTA_VALOR and owns a list of CarteiraCobranca, whose
 * contaValor side holds the foreign key. As in the other entity, annotated getters give property
 * access, and the finder and report annotations label properties for search and reports. Equality
 * uses the sequence-generated identifier once both sides have one, and object identity before
 * that.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONTA_VALORES")
@QueryClassFinder(name = "Conta Valores")
@DinamycReportClass(name = "Conta Valores")
public class ContaValores implements Serializable {

	private Long identificador;
	private String nrConta;
	private String dvConta;
	private String nrCliente;
	private String descricao;
	/**
	 * Starts at 0 instead of null because its column is declared nullable=false; setting it to
	 * null would break the NOT NULL rule on insert or update.
	 */
	private Double vlrMaximoCheque = 0d;
	/**
	 * Like imprimirSaldoFluxoCaixa and excluirDiasNaoUteis, it defaults to 0, while ativo below
	 * defaults to 1.
	 */
	private Short gerarLancamentoContabil = 0;
	private Short imprimirSaldoFluxoCaixa = 0;

	private PlanoConta planoConta;
	private AgenciaValores agenciaValor;

	private String numeroConvenio;
	private String numeroConvenioPagamento;
	private String numeroConvenioPagamentoFolha;
	private String codigoDac;

	private PlanoConta pcChequeTransito;
	private NumeroRazaoContaBancaria numRazaoContaBancaria;
	/**
	 * Both lists start empty rather than null, so callers can add items straight away; the setters
	 * replace the whole list reference.
	 */
	private List<EmpresaFinanceiro> empresaFinanceiro = new ArrayList<EmpresaFinanceiro>();
	private List<CarteiraCobranca> carteiras = new ArrayList<CarteiraCobranca>();
	private Short ativo = 1;
	private String operacao;
	private Short excluirDiasNaoUteis = 0;
	
	@Id
	@Column(name = "id_conta_valor")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_CONTA_VALORES", name = "sequence")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador Bem")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "dv_conta", length = 20)
	@DinamycReportMethods(name = "Dv conta")
	public String getDvConta() {
		return dvConta;
	}

	public void setDvConta(String dvConta) {
		this.dvConta = dvConta;
	}

	@Column(name = "gerar_lancamento_contabil")
	@DinamycReportMethods(name = "Gerar Lançamento Contabil")
	public Short getGerarLancamentoContabil() {
		return gerarLancamentoContabil;
	}

	public void setGerarLancamentoContabil(Short gerarLancamentoContabil) {
		this.gerarLancamentoContabil = gerarLancamentoContabil;
	}

	@Column(name = "imprimir_saldo_fluxo_caixa")
	@DinamycReportMethods(name = "Imprimir Fluxo de Caixa")
	public Short getImprimirSaldoFluxoCaixa() {
		return imprimirSaldoFluxoCaixa;
	}

	public void setImprimirSaldoFluxoCaixa(Short imprimirSaldoFluxoCaixa) {
		this.imprimirSaldoFluxoCaixa = imprimirSaldoFluxoCaixa;
	}

	@Column(name = "nr_cliente", length = 20)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "nrCliente", name = "Nr: Cliente"))
	@DinamycReportMethods(name = "Nr Cliente")
	public String getNrCliente() {
		return nrCliente;
	}

	public void setNrCliente(String nrCliente) {
		this.nrCliente = nrCliente;
	}

	@Column(name = "nr_conta", length = 20)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "nrConta", name = "Nr: Conta"))
	@DinamycReportMethods(name = "Nr conta")
	public String getNrConta() {
		return nrConta;
	}

	public void setNrConta(String nrConta) {
		this.nrConta = nrConta;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano de Conta")
	@ForeignKey(name = "FK_conta_val_plano_conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	@Column(name = "VLR_MAXIMO_CHEQUE", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Vlr Maximo Cheque")
	public Double getVlrMaximoCheque() {
		return vlrMaximoCheque;
	}

	public void setVlrMaximoCheque(Double vlrMaximoCheque) {
		this.vlrMaximoCheque = vlrMaximoCheque;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AgenciaValores.class)
	@JoinColumn(name = "ID_AGENCIA_VALOR")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "agenciaValor.identificador", name = "Id: Agencia"),
					@QueryFieldFinder(field = "agenciaValor.pessoa.nome", name = "Nome da Agencia"),
					@QueryFieldFinder(field = "agenciaValor.empresa.pessoa.nome", name = "Empresa"),
					@QueryFieldFinder(field = "agenciaValor.empresa.identificador", name = "Id.Empresa")})
	@DinamycReportMethods(name = "Agência da Conta")
	@ForeignKey(name = "FK_conta_val_ag_valor")
	public AgenciaValores getAgenciaValor() {
		return agenciaValor;
	}

	public void setAgenciaValor(AgenciaValores agenciaValor) {
		this.agenciaValor = agenciaValor;
	}

	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "EMP_FINANCEIRO_CONTA_VALOR", joinColumns = @JoinColumn(name = "ID_CONTA_VALORES"), inverseJoinColumns = @JoinColumn(name = "ID_EMP_FINANCEIRO"))
	@DinamycReportMethods(name = "Empresa Financeiro")
	@ForeignKey(name = "FK_EMP_FIN_CONTA_VALOR_CON_VALR", inverseName = "FK_EMP_FIN_CONTA_VALOR_EMP_FIN")
	public List<EmpresaFinanceiro> getEmpresaFinanceiro() {
		return empresaFinanceiro;
	}

	public void setEmpresaFinanceiro(List<EmpresaFinanceiro> empresaFinanceiro) {
		this.empresaFinanceiro = empresaFinanceiro;
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof test also returns false for null, before any cast.
		if (!(obj instanceof ContaValores)) {
			return false;
		}
		ContaValores vo = (ContaValores) obj;
		// When either identifier is null, it falls back to Object.equals, so an unsaved instance
		// equals only itself; two separate new ContaValores() compare unequal, even though both
		// identifiers are null.
		if (this.getIdentificador() == null || vo.getIdentificador() == null) {
			return super.equals(obj);
		}
		// Once both sides have identifiers, only those are compared, so two loaded copies of the
		// same row are equal.
		return new EqualsBuilder().append(getIdentificador(), vo.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With a null identifier HashCodeBuilder adds a fixed value, so all unsaved instances
		// share one hash; this still agrees with the identity fallback in equals, and the hash
		// changes once an identifier is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {

		// Gives the agency's pessoa name, or an empty string if there is no agency or it has no
		// pessoa, then " - " and the description. For example, no agency and description "Folha"
		// give " - Folha", and a null description prints as "null". Reading the agency's pessoa
		// may load lazy references.
		return (agenciaValor != null ? (agenciaValor.getPessoa() != null ? agenciaValor.getPessoa().getNome() : "")
						: "")
						+ " - " + getDescricao();
	}

	@Column(name = "NUMERO_CONVENIO", length = 20)
	@DinamycReportMethods(name = "Numero Convenio de Cobrança")
	public String getNumeroConvenio() {
		return numeroConvenio;
	}

	public void setNumeroConvenio(String numeroConvenio) {
		this.numeroConvenio = numeroConvenio;
	}

	@Column(name = "NUMERO_CONVENIO_PAGAMENTO", length = 20)
	@DinamycReportMethods(name = "Numero Convenio de Pagamento")
	public String getNumeroConvenioPagamento() {
		return numeroConvenioPagamento;
	}

	public void setNumeroConvenioPagamento(String numeroConvenioPagamento) {
		this.numeroConvenioPagamento = numeroConvenioPagamento;
	}

	@Column(name = "NUMERO_CONVENIO_PAGAMENTO_FOLHA", length = 20)
	@DinamycReportMethods(name = "Numero Convenio de Pagamento Folha")
	public String getNumeroConvenioPagamentoFolha() {
		return numeroConvenioPagamentoFolha;
	}

	public void setNumeroConvenioPagamentoFolha(String numeroConvenioPagamentoFolha) {
		this.numeroConvenioPagamentoFolha = numeroConvenioPagamentoFolha;
	}

	/**
	 * Column length 1, so only a single character fits.
	 */
	@Column(name = "CODIGO_DAC", length = 1)
	@DinamycReportMethods(name = "Codigo Dac")
	public String getCodigoDac() {
		return codigoDac;
	}

	public void setCodigoDac(String codigoDac) {
		this.codigoDac = codigoDac;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA_CH_TRANSITO")
	@DinamycReportMethods(name = "Plano de Conta Cheques Transito")
	@ForeignKey(name = "FK_conta_val_pc_ch_trans")
	public PlanoConta getPcChequeTransito() {
		return pcChequeTransito;
	}

	public void setPcChequeTransito(PlanoConta pcChequeTransito) {
		this.pcChequeTransito = pcChequeTransito;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = NumeroRazaoContaBancaria.class)
	@JoinColumn(name = "ID_NUM_RAZAO_CONTA_BANCARIA")
	@DinamycReportMethods(name = "Numero Razao Conta Bancaria")
	@ForeignKey(name = "FK_conta_val_num_raz_cont_banc")
	public NumeroRazaoContaBancaria getNumRazaoContaBancaria() {
		return numRazaoContaBancaria;
	}

	public void setNumRazaoContaBancaria(NumeroRazaoContaBancaria numRazaoContaBancaria) {
		this.numRazaoContaBancaria = numRazaoContaBancaria;
	}

	/**
	 * Carteiras load eagerly with a separate SELECT right after the account, not through a join.
	 * Cascade ALL repeats persist, merge, remove and refresh on each carteira. Because mappedBy
	 * points to contaValor, the link is stored only from the CarteiraCobranca side, so each added
	 * carteira must have its contaValor set to this account.
	 */
	@OneToMany(mappedBy = "contaValor", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Carteiras de Cobranca")
	public List<CarteiraCobranca> getCarteiras() {
		return carteiras;
	}

	public void setCarteiras(List<CarteiraCobranca> carteiras) {
		this.carteiras = carteiras;
	}

	/**
	 * Column "Descricao" of up to 150 characters; toString shows it after the agency name.
	 */
	@Column(name = "Descricao", length = 150)
	@DinamycReportMethods(name = "descricao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descricao"))
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Column(name = "ativo")
	@DinamycReportMethods(name = "ativo")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "ativo", name = "Ativo"))
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "OPERACAO", length = 10)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "operacao", name = "Operacao") })
	@DinamycReportMethods(name = "Operacao")
	public String getOperacao() {
		return operacao;
	}

	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}

	@Column(name = "EXCLUIR_DIAS_NAO_UTEIS")
	@DinamycReportMethods(name = "Excluir Dias Nao Uteis")
	public Short getExcluirDiasNaoUteis() {
		return excluirDiasNaoUteis;
	}

	public void setExcluirDiasNaoUteis(Short excluirDiasNaoUteis) {
		this.excluirDiasNaoUteis = excluirDiasNaoUteis;
	}

}
