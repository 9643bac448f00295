/*
 * Maps a fiscal cash register to caixa_fiscal as a JPA entity with getter-side annotations. Each
 * register ties an Empresa to one fiscal printer, two ContaValores accounts, two
 * ModeloLancBancario models and the TEF and SiTef settings used for card payments. Equality and
 * hashing rest on the generated identificador alone, and the timestamp column serves as an
 * optimistic-lock version. Numeric settings get non-null defaults in the constructor so a fresh
 * instance can be saved as is.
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
import selverio.constants.ConstantsCupomFiscal;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint on ID_IMPRESSORA_FISCAL stops two registers from being linked to the same
 * fiscal printer; a second row with that printer is rejected by the database.
 */
@Entity
@Table(name = "caixa_fiscal", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CAIXA_FISCAL", columnNames = { "ID_IMPRESSORA_FISCAL" }) })
@QueryClassFinder(name = "Caixa Fiscal")
@DinamycReportClass(name = "Caixa Fiscal")
public class CaixaFiscal implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private ContaValores contaValorCaixa;
	private ContaValores contaValorRetaguarda;
	private ImpressoraFiscal impressoraFiscal;
	private Timestamp dataAtualizacao;
	private String nomeFormaPagTEF;
	private Short imprimirViaTEFCliente;
	private Short imprimirViaTEFEstabelecimento;
	private String nrLojaSitef;
	private String nrTerminalSitef;
	private String enderecoSiTef;
	private Short cieloPremia;
	// Defaults from ConstantsCupomFiscal rather than null, so a register with no TEF setup still
	// has a type; the report label on its getter lists the codes this column holds.
	private Short tipoTEF = ConstantsCupomFiscal.TIPO_TEF_NAO_UTILIZA;
	private String descricao;
	private Short restricoesSitef;
	private ModeloLancBancario modeloLancBancarioDevedor;
	private ModeloLancBancario modeloLancBancarioCredor;
	private Double valorMaxDinheiroCaixa;

	// Starts the flag fields and the cash limit at zero so a new record writes values instead of
	// nulls; valorMaxDinheiroCaixa maps to a column declared NOT NULL.
	public CaixaFiscal() {
		imprimirViaTEFCliente = 0;
		imprimirViaTEFEstabelecimento = 0;
		cieloPremia = 0;
		restricoesSitef = 0;
		valorMaxDinheiroCaixa = 0.0;
	}

	// The id comes from the GEN_CAIXA_fiscal sequence on first persist and is null before that,
	// which equals and hashCode below depend on.
	@Id
	@Column(name = "ID_caixa_fiscal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CAIXA_fiscal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Unlike the other relations this one sets no fetch type, so JPA's eager default for
	// many-to-one loads the Empresa together with the register.
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_caixa_fiscal_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Compares only identificadores, read through the getters so a Hibernate lazy proxy, a
	// subclass whose own fields stay unset, still matches its real row; two unsaved registers,
	// both with null ids, count as equal here.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CaixaFiscal))
			return false;
		CaixaFiscal castOther = (CaixaFiscal) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Hashes the same single value equals compares, keeping the two consistent; the hash changes
	// once a new register receives its id, so one placed in a hash-based set before saving may not
	// be found there afterwards.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// ContaValores is referenced twice, through ID_CONTA_VALOR_CAIXA here and
	// ID_CONTA_VALOR_RETAGUARDA below, each with its own foreign key name.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContaValores.class)
	@JoinColumn(name = "ID_CONTA_VALOR_CAIXA")
	@DinamycReportMethods(name = "Conta Valor Caixa")
	@ForeignKey(name = "FK_caixa_fiscal_conta_valor")
	public ContaValores getContaValorCaixa() {
		return contaValorCaixa;
	}

	public void setContaValorCaixa(ContaValores contaValorCaixa) {
		this.contaValorCaixa = contaValorCaixa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ContaValores.class)
	@JoinColumn(name = "ID_CONTA_VALOR_RETAGUARDA")
	@DinamycReportMethods(name = "Conta Valor Retaguarda")
	@ForeignKey(name = "FK_caixa_fiscal_conta_vlr_ret")
	public ContaValores getContaValorRetaguarda() {
		return contaValorRetaguarda;
	}

	public void setContaValorRetaguarda(ContaValores contaValorRetaguarda) {
		this.contaValorRetaguarda = contaValorRetaguarda;
	}

	// Lazily loaded, so toString, which reads this printer, needs an open session or a printer
	// that is already loaded.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ImpressoraFiscal.class)
	@JoinColumn(name = "ID_IMPRESSORA_FISCAL")
	@DinamycReportMethods(name = "Impressora Fiscal")
	@ForeignKey(name = "FK_caixa_fiscal_imp_fiscal")
	public ImpressoraFiscal getImpressoraFiscal() {
		return impressoraFiscal;
	}

	public void setImpressoraFiscal(ImpressoraFiscal impressoraFiscal) {
		this.impressoraFiscal = impressoraFiscal;
	}

	// Hibernate updates this timestamp on every save and rejects an update whose value no longer
	// matches the row, so concurrent edits do not silently overwrite each other.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Builds descricao, then " - ", then the printer's own text; descricao "Caixa 1" with a
	// printer printing as "P1" gives "Caixa 1 - P1", no descricao leaves only "P1", and neither
	// gives an empty string.
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (this.getDescricao() != null) {
			sb.append(this.getDescricao());
			sb.append(" - ");
		}
		if (this.getImpressoraFiscal() != null)
			sb.append(this.getImpressoraFiscal().toString());
		return sb.toString();
	}

	// The SiTef and TEF text columns in this class are each limited to 100 characters by their
	// column definitions.
	@Column(name = "endereco_sitef", length = 100)
	@DinamycReportMethods(name = "Endereco SiTef")
	public String getEnderecoSiTef() {
		return enderecoSiTef;
	}

	@Column(name = "NOME_FORMA_PAG_TEF", length = 100)
	@DinamycReportMethods(name = "Nome Forma Pagamento TEF")
	public String getNomeFormaPagTEF() {
		return nomeFormaPagTEF;
	}

	@Column(name = "IMPRIMIR_VIA_TEF_CLIENTE")
	@DinamycReportMethods(name = "Imprimir Via TEF Cliente")
	public Short getImprimirViaTEFCliente() {
		return imprimirViaTEFCliente;
	}

	@Column(name = "IMPRIMIR_VIA_TEF_ESTAB")
	@DinamycReportMethods(name = "Imprimir Via TEF Estabelecimento")
	public Short getImprimirViaTEFEstabelecimento() {
		return imprimirViaTEFEstabelecimento;
	}

	@Column(name = "NR_LOJA_SITEF", length = 100)
	@DinamycReportMethods(name = "Numero Loja Sitef")
	public String getNrLojaSitef() {
		return nrLojaSitef;
	}

	@Column(name = "NR_TERMINAL_SITEF", length = 100)
	@DinamycReportMethods(name = "Numero Terminal Sitef")
	public String getNrTerminalSitef() {
		return nrTerminalSitef;
	}

	public void setNomeFormaPagTEF(String nomeFormaPagTEF) {
		this.nomeFormaPagTEF = nomeFormaPagTEF;
	}

	public void setImprimirViaTEFCliente(Short imprimirViaTEFCliente) {
		this.imprimirViaTEFCliente = imprimirViaTEFCliente;
	}

	public void setImprimirViaTEFEstabelecimento(Short imprimirViaTEFEstabelecimento) {
		this.imprimirViaTEFEstabelecimento = imprimirViaTEFEstabelecimento;
	}

	public void setNrLojaSitef(String nrLojaSitef) {
		this.nrLojaSitef = nrLojaSitef;
	}

	public void setNrTerminalSitef(String nrTerminalSitef) {
		this.nrTerminalSitef = nrTerminalSitef;
	}

	public void setEnderecoSiTef(String enderecoSiTef) {
		this.enderecoSiTef = enderecoSiTef;
	}

	@Column(name = "cielo_premia")
	@DinamycReportMethods(name = "Cielo Premia")
	public Short getCieloPremia() {
		return cieloPremia;
	}

	public void setCieloPremia(Short cieloPremia) {
		this.cieloPremia = cieloPremia;
	}

	@Column(name = "tipo_tef")
	@DinamycReportMethods(name = "TEF(0-Dedicado 1-Discado 2-Nenhum)")
	public Short getTipoTEF() {
		return tipoTEF;
	}

	public void setTipoTEF(Short tipoTEF) {
		this.tipoTEF = tipoTEF;
	}

	// Only descricao and identificador carry query-finder annotations in this class; the other
	// properties appear in dynamic reports only.
	@Column(name = "descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// The devedor and credor models share the target class but use separate join columns and
	// foreign keys, and both load lazily.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloLancBancario.class)
	@JoinColumn(name = "ID_MODELO_LANC_BANC_DEVEDOR")
	@DinamycReportMethods(name = "Modelo Lanc. Bancario Devedor")
	@ForeignKey(name = "FK_caixa_fiscal_mod_banc_dev")
	public ModeloLancBancario getModeloLancBancarioDevedor() {
		return modeloLancBancarioDevedor;
	}

	public void setModeloLancBancarioDevedor(ModeloLancBancario modeloLancBancarioDevedor) {
		this.modeloLancBancarioDevedor = modeloLancBancarioDevedor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloLancBancario.class)
	@JoinColumn(name = "ID_MODELO_LANC_BANC_CREDOR")
	@DinamycReportMethods(name = "Modelo Lanc. Bancario Credor")
	@ForeignKey(name = "FK_caixa_fiscal_mod_lanc_cred")
	public ModeloLancBancario getModeloLancBancarioCredor() {
		return modeloLancBancarioCredor;
	}

	public void setModeloLancBancarioCredor(ModeloLancBancario modeloLancBancarioCredor) {
		this.modeloLancBancarioCredor = modeloLancBancarioCredor;
	}

	@DinamycReportMethods(name = "Restricoes Sitef")
	@Column(name = "restricoes_sitef")
	public Short getRestricoesSitef() {
		return restricoesSitef;
	}

	public void setRestricoesSitef(Short restricoesSitef) {
		this.restricoesSitef = restricoesSitef;
	}

	// The column is declared NOT NULL, which is why the constructor starts this value at 0.0
	// instead of null.
	@Column(name = "valor_max_dinheiro_caixa", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Maximo Dinheiro Caixa")
	public Double getValorMaxDinheiroCaixa() {
		return valorMaxDinheiroCaixa;
	}

	public void setValorMaxDinheiroCaixa(Double valorMaxDinheiroCaixa) {
		this.valorMaxDinheiroCaixa = valorMaxDinheiroCaixa;
	}

}
