/*
 * Maps one row of the Cheque_De_Terceiros table as a JPA entity. The mapping annotations sit on
 * the getters, so the provider reads and writes each property through its getter and setter pair,
 * and each setter only stores the value. Links to other entities are mostly lazy many-to-one
 * references. Two one-to-one properties and one one-to-many property are inverse sides whose
 * foreign keys live in the other tables. Identity rests on the generated identificador, and
 * dataAtualizacao is the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint covers banco, agencia, Conta_Corrente and numero together, so a second row
 * repeating all four values is rejected even if titular or valor differ. The DC columns sit
 * outside this key.
 */
@Entity
@Table(name = "Cheque_De_Terceiros", uniqueConstraints = @UniqueConstraint(columnNames = {"banco", "agencia", "Conta_Corrente", "numero"}))
@QueryClassFinder(name = "Cheque de Terceiros")
@DinamycReportClass(name = "Cheque de Terceiros")
public class ChequeTerceiros implements Serializable {

	private Long identificador;
	private String banco;
	private String agencia;
	private String agenciaDC;
	private String contaCorrente;
	private String contaCorrenteDC;
	private Integer numero;
	private Short numeroDC;
	private Double valor;
	private String titular;
	private Date dataEntrada;
	private Date dataVencimento;
	private GrupoDeBaixa grupoDeBaixaRec;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private GrupoDeBaixa grupodeBaixaPag;
	private CarteiraCobranca carteiraCobranca;
	private PagamentoCupomFiscal pagamentoCupomFiscal;
	private CompensacaoChequeTerceiros compensacaoCheque;
	private String observacao;
	
	// Starts as an empty list, so a new cheque returns an empty list rather than null; a loaded
	// cheque holds whatever list the provider passes to the setter.
	private List<MovimentoBancario> movimentosBancarios = new ArrayList<MovimentoBancario>();
	private BaixaChequeTerceiros baixaChequeTerceiros;
	private Pessoa pessoa;
	private Representante representante;	
	private GrupoDeBaixaFormas grupoDeBaixaFormasPag;
	private ClassificacaoClientes classificacaoPessoa;
	private GrupoDeBaixaFormas grupoDeBaixaFormasRec;

	// Starts numero, numeroDC and valor at zero, so a fresh instance already fills the non-null
	// numero and Valor columns. banco, agencia, contaCorrente, titular, the three dates and
	// empresa start null and must be set before insert.
	public ChequeTerceiros() {
		this.numero = 0;
		this.numeroDC = (short) 0;
		this.valor = (double) 0;
	}

	// The id is drawn from the Gen_Cheque_Terceiros sequence through the generator named
	// "sequence". It stays null until the entity is persisted, and that null case is the one
	// equals handles separately.
	@Id
	@Column(name = "id_cheque_de_terceiros", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "Gen_Cheque_Terceiros", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// banco is limited to 5 characters here, and agencia below has the same limit, so longer codes
	// do not fit their columns.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "banco", name = "Banco", length = 5) })
	@Column(name = "banco", length = 5, nullable = false)
	@DinamycReportMethods(name = "Banco")
	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "agencia", name = "Agência", length = 5) })
	@Column(name = "agencia", length = 5, nullable = false)
	@DinamycReportMethods(name = "Agência")
	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contaCorrente", name = "Conta", length = 15) })
	@Column(name = "Conta_Corrente", length = 15, nullable = false)
	@DinamycReportMethods(name = "Conta Corrente")
	public String getContaCorrente() {
		return contaCorrente;
	}

	public void setContaCorrente(String contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numero", name = "Número") })
	@Column(name = "numero", nullable = false)
	@DinamycReportMethods(name = "Num Cheque")
	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor") })
	@Column(name = "Valor", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "titular", name = "Titular", length = 40, size = 30) })
	@Column(name = "Titular", length = 40, nullable = false)
	@DinamycReportMethods(name = "Titular")
	public String getTitular() {
		return titular;
	}

	public void setTitular(String titular) {
		this.titular = titular;
	}

	// TemporalType.DATE keeps only the calendar day, so a time of day set on dataEntrada,
	// dataVencimento or dataCadastro is lost after a save and reload.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEntrada", name = "Data de Entrada") })
	@Column(name = "data_entrada", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Entrada")
	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data Vencimento") })
	@Column(name = "data_vencimento", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	// The cheque keeps two separate GrupoDeBaixa links: this one in ID_GRUPO_DE_BAIXA_REC and
	// grupodeBaixaPag in id_grupo_de_baixa_pag. Being lazy, the group is only loaded when first
	// accessed.
	@ManyToOne(targetEntity = GrupoDeBaixa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRUPO_DE_BAIXA_REC")
	@DinamycReportMethods(name = "Grupo de Baixa Rec.")
	@ForeignKey(name = "FK_cheque_terceiros_gr_baix_rec")
	public GrupoDeBaixa getGrupoDeBaixaRec() {
		return grupoDeBaixaRec;
	}

	public void setGrupoDeBaixaRec(GrupoDeBaixa grupoDeBaixaRec) {
		this.grupoDeBaixaRec = grupoDeBaixaRec;
	}

	// empresa is the only association whose join column is mapped non-null, so a cheque cannot be
	// inserted without one.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_cheque_terceiros_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// With @Version, the provider checks and advances this timestamp on each update. An update
	// made from a copy whose timestamp is older than the row's fails instead of overwriting the
	// newer data.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(targetEntity = GrupoDeBaixa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_de_baixa_pag")
	@DinamycReportMethods(name = "Grupo de Baixa Pag.")
	@ForeignKey(name = "FK_cheque_terceiros_gr_baix_pag")
	public GrupoDeBaixa getGrupodeBaixaPag() {
		return grupodeBaixaPag;
	}

	public void setGrupodeBaixaPag(GrupoDeBaixa grupodeBaixaPag) {
		this.grupodeBaixaPag = grupodeBaixaPag;
	}

	// Returns titular as the display text, so it is null when no holder has been set.
	@Override
	public String toString() {
		return getTitular();
	}

	// Cheques are compared by identificador once both have one. If either id is still null, the
	// comparison falls back to Object identity. For example, ids 7 and 7 give true, while null and
	// 7 give false unless both references are the same object.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ChequeTerceiros))
			return false;
		ChequeTerceiros castOther = (ChequeTerceiros) other;

		if (castOther.getIdentificador() == null || this.getIdentificador() == null)
			return super.equals(other);
		else
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

	}

	// Hashes identificador alone, matching equals. Every unsaved instance shares the hash of a
	// null id, and an instance's hash changes once the id is assigned on persist.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// The agencia_dc and conta_corrente_dc columns take at most 2 characters and, unlike agencia
	// and Conta_Corrente, are not mapped non-null.
	@Column(name = "agencia_dc", length = 2)
	@DinamycReportMethods(name = "Agência DC")
	public String getAgenciaDC() {
		return agenciaDC;
	}

	public void setAgenciaDC(String agenciaDC) {
		this.agenciaDC = agenciaDC;
	}

	@Column(name = "conta_corrente_dc", length = 2)
	@DinamycReportMethods(name = "Conta Corrente DC")
	public String getContaCorrenteDC() {
		return contaCorrenteDC;
	}

	public void setContaCorrenteDC(String contaCorrenteDC) {
		this.contaCorrenteDC = contaCorrenteDC;
	}

	@Column(name = "numero_dc")
	@DinamycReportMethods(name = "Num. DC")
	public Short getNumeroDC() {
		return numeroDC;
	}

	public void setNumeroDC(Short numeroDC) {
		this.numeroDC = numeroDC;
	}

	// This is the only eager association in the entity: the carteira is fetched with every cheque
	// load, while every other link waits until first access.
	@ManyToOne(targetEntity = CarteiraCobranca.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "id_carteira_cobranca")
	@DinamycReportMethods(name = "Cart. Cobrança")
	@ForeignKey(name = "FK_cheque_terceiros_cart_cob")
	public CarteiraCobranca getCarteiraCobranca() {
		return carteiraCobranca;
	}

	public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
		this.carteiraCobranca = carteiraCobranca;
	}

	@ManyToOne(targetEntity = PagamentoCupomFiscal.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PAGAMENTO_CUPOM_FISCAL")
	@DinamycReportMethods(name = "Pagamento Cupom Fiscal")
	@ForeignKey(name = "FK_cheque_terceiros_pag_cp")
	public PagamentoCupomFiscal getPagamentoCupomFiscal() {
		return pagamentoCupomFiscal;
	}

	public void setPagamentoCupomFiscal(PagamentoCupomFiscal pagamentoCupomFiscal) {
		this.pagamentoCupomFiscal = pagamentoCupomFiscal;
	}

	// Inverse side of the one-to-one whose foreign key is held by
	// CompensacaoChequeTerceiros.cheque. Setting this property alone does not change the database;
	// the owning side must reference this cheque.
	@OneToOne(mappedBy = "cheque", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Compensacao Cheque Terceiros")
	public CompensacaoChequeTerceiros getCompensacaoCheque() {
		return compensacaoCheque;
	}

	public void setCompensacaoCheque(CompensacaoChequeTerceiros compensacaoCheque) {
		this.compensacaoCheque = compensacaoCheque;
	}

	@Column(name = "OBSERVACAO", length = 5000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	// Inverse one-to-many mapped by MovimentoBancario.chequeTerceiros. FetchMode.SELECT loads the
	// list with a separate query the first time it is accessed.
	@OneToMany(mappedBy = "chequeTerceiros", fetch = FetchType.LAZY)
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Movimentos Bancarios")
	public List<MovimentoBancario> getMovimentosBancarios() {
		return movimentosBancarios;
	}

	public void setMovimentosBancarios(List<MovimentoBancario> movimentosBancarios) {
		this.movimentosBancarios = movimentosBancarios;
	}

	// Inverse side again, so the link to BaixaChequeTerceiros is stored in that entity's
	// chequeTerceiros column and not in this table.
	@OneToOne(fetch = FetchType.LAZY, mappedBy = "chequeTerceiros")
	@DinamycReportMethods(name = "Devolucao ao emissor")
    public BaixaChequeTerceiros getBaixaChequeTerceiros() {
		return baixaChequeTerceiros;
	}

	public void setBaixaChequeTerceiros(BaixaChequeTerceiros baixaChequeTerceiros) {
		this.baixaChequeTerceiros = baixaChequeTerceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pessoa")
	@JoinColumn(name = "id_pessoa")
	@ForeignKey(name = "FK_cheque_terceiros_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Representante")
	@JoinColumn(name = "id_representante")
	@ForeignKey(name = "FK_cheque_terceiros_repres")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	// The pag and rec GrupoDeBaixaFormas links use separate join columns,
	// ID_GRUPO_DE_BAIXA_FORMAS_PAG and ID_GRUPO_DE_BAIXA_FORMAS_REC, so one cheque can reference
	// two different rows.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoDeBaixaFormas.class)
	@JoinColumn(name = "ID_GRUPO_DE_BAIXA_FORMAS_PAG")
	@ForeignKey(name = "FK_CHEQUE_DE_TERCEIROS_GRUPO_2")
	@DinamycReportMethods(name = "Grupo De Baixa Formas Pag")
	public GrupoDeBaixaFormas getGrupoDeBaixaFormasPag() {
		return grupoDeBaixaFormasPag;
	}

	public void setGrupoDeBaixaFormasPag(GrupoDeBaixaFormas grupoDeBaixaFormasPag) {
		this.grupoDeBaixaFormasPag = grupoDeBaixaFormasPag;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoClientes.class)
	@JoinColumn(name = "ID_CLASSIFICACAO_PESSOA")
	@ForeignKey(name = "FK_CHEQUE_DE_TERCEIROS_CLASSIFI")
	@DinamycReportMethods(name = "Classificacao Pessoa")
	public ClassificacaoClientes getClassificacaoPessoa() {
		return classificacaoPessoa;
	}

	public void setClassificacaoPessoa(ClassificacaoClientes classificacaoPessoa) {
		this.classificacaoPessoa = classificacaoPessoa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoDeBaixaFormas.class)
	@JoinColumn(name = "ID_GRUPO_DE_BAIXA_FORMAS_REC")
	@ForeignKey(name = "FK_CHEQUE_DE_TERCEIROS_GRUPO_DE")
	@DinamycReportMethods(name = "Grupo De Baixa Formas Rec")
	public GrupoDeBaixaFormas getGrupoDeBaixaFormasRec() {
		return grupoDeBaixaFormasRec;
	}

	public void setGrupoDeBaixaFormasRec(GrupoDeBaixaFormas grupoDeBaixaFormasRec) {
		this.grupoDeBaixaFormasRec = grupoDeBaixaFormasRec;
	}

}
