/*
 * Maps one row of table reducao_z to a JPA entity, with the mapping annotations on the getters so
 * Hibernate reads and writes state through the getter and setter pairs. It holds counters, dates
 * and five monetary totals, plus links to a company, a fiscal printer, two account plans, an
 * accounting batch, two bank movements and a list of fiscal books. The extra annotations on
 * several getters give each property a label for query screens and dynamic reports. Identity in
 * equals and hashCode rests on the generated id, so instances compare by identity until they are
 * saved.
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "reducao_z")
@QueryClassFinder(name = "Reducao Z")
@DinamycReportClass(name = "Reducao Z")
public class ReducaoZ implements Serializable {

	/**
	 * Stays null until the entity is first persisted, when the sequence fills it; equals and
	 * hashCode both depend on it.
	 */
	private Long identificador;
	private Long ultimoCOO;
	private Long primeiroCOO;
	private Long contadorCRZ;
	private Long contadorReinicio;

	private Date dataEmissao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * The five totals start at 0.0 so a new entity can be saved without setting them; three of
	 * their columns are declared nullable = false, so a setter call with null makes the insert or
	 * update fail.
	 */
	private Double valorTotalGeral = 0.0;
	private Double valorVendaBruta = 0.0;
	private Double valorDescontoICMS = 0.0;
	private Double valorAcrescimoICMS = 0.0;
	private Double valorCancelamentoICMS = 0.0;

	private Empresa empresa;
	private LoteContabil loteContabil;
	private PlanoConta planoContaCustos;
	private PlanoConta planoContaReceitas;
	private ImpressoraFiscal impressoraFiscal;
	private MovimentoBancario movimentoBancario;
	private MovimentoBancario movBancarioCheques;
	/**
	 * Starts as an empty list, so callers can add books to a new instance without a null check.
	 */
	private List<LivroFiscal> livrosFiscais = new ArrayList<LivroFiscal>();

	/**
	 * The id is taken from the database sequence GEN_reducao_z through the generator named
	 * "sequence".
	 */
	@Id
	@Column(name = "ID_reducao_z")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_reducao_z")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Reducao Z")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Exposes three searchable paths into the linked printer (series, sequential number and id);
	 * the dotted paths must match property names on ImpressoraFiscal or the lookup has nothing to
	 * resolve.
	 */
	@ManyToOne(targetEntity = ImpressoraFiscal.class)
	@JoinColumn(name = "ID_impressora_fiscal")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "impressoraFiscal.serie", name = "Série Imp. Fiscal"),
			@QueryFieldFinder(field = "impressoraFiscal.nrSequencialEcf", name = "Nr. Imp. Fiscal"),
			@QueryFieldFinder(field = "impressoraFiscal.identificador", name = "Id. Imp. Fiscal") })
	@DinamycReportMethods(name = "Impressora Fiscal")
	@ForeignKey(name = "FK_REDUCAO_Z_IMP_FISCAL")
	public ImpressoraFiscal getImpressoraFiscal() {
		return impressoraFiscal;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_emissao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data da Redução") })
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	@Column(name = "primeiro_coo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "primeiroCOO", name = "Primeiro COO") })
	@DinamycReportMethods(name = "Primeiro COO")
	public Long getPrimeiroCOO() {
		return primeiroCOO;
	}
	
	@Column(name = "ultimo_coo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ultimoCOO", name = "Ultimo COO") })
	@DinamycReportMethods(name = "Ultimo COO")
	public Long getUltimoCOO() {
		return ultimoCOO;
	}

	@Column(name = "contador_crz")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contadorCRZ", name = "Contador Redução") })
	@DinamycReportMethods(name = "Contador Reducao")
	public Long getContadorCRZ() {
		return contadorCRZ;
	}

	@Column(name = "contador_reinicio")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "contadorReinicio", name = "Contador Reinicio") })
	@DinamycReportMethods(name = "Contador Reinicio")
	public Long getContadorReinicio() {
		return contadorReinicio;
	}

	@Column(name = "valor_venda_bruta", scale = 15, precision = 2, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorVendaBruta", name = "Valor Venda Bruta") })
	@DinamycReportMethods(name = "Valor Venda Bruta")
	public Double getValorVendaBruta() {
		return valorVendaBruta;
	}

	@Column(name = "valor_total_geral", scale = 15, precision = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorTotalGeral", name = "Valor Total Geral") })
	@DinamycReportMethods(name = "Valor Total Geral")
	public Double getValorTotalGeral() {
		return valorTotalGeral;
	}

	/**
	 * The receipts plan uses column ID_plano_conta and the report label "Plano Conta", while the
	 * costs plan has its own column ID_plano_conta_custos; the two must not share a column.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_plano_conta")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "planoContaReceitas.descricao", name = "Plano Conta"),
			@QueryFieldFinder(field = "planoContaReceitas.reduzida", name = "Reduzida Plano Conta") })
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name="FK_REDUCAO_Z_PLANO_CONTA")
	public PlanoConta getPlanoContaReceitas() {
		return planoContaReceitas;
	}

	@ManyToOne
	@JoinColumn(name = "ID_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_REDUCAO_Z_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	/**
	 * Acts as the optimistic-lock version: Hibernate sets the timestamp on each update and rejects
	 * an update whose stored value no longer matches the one loaded.
	 */
	@Column(name = "data_atualizacao")
	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * Rows of the join table reducao_z_livros_fiscais link the two entities; cascade ALL saves and
	 * deletes the books with this entity, and DELETE_ORPHAN deletes a book removed from the list
	 * at the next flush.
	 */
	@OneToMany(targetEntity = LivroFiscal.class)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@JoinTable(name = "reducao_z_livros_fiscais", joinColumns = { @JoinColumn(name = "id_reducao_z") }, inverseJoinColumns = { @JoinColumn(name = "ID_LIVRO_FISCAL") })
	@DinamycReportMethods(name = "Livros Fiscais")
	@Fetch(value = FetchMode.SELECT)
	@ForeignKey(name = "FK_red_z_livros_f_red_z", inverseName = "FK_red_z_livros_f_liv_fis")
	public List<LivroFiscal> getLivrosFiscais() {
		return livrosFiscais;
	}

	/**
	 * Lazily loaded, so outside an open session this may be an uninitialized proxy; cascade ALL
	 * means deleting this entity also deletes the linked batch.
	 */
	@ManyToOne(targetEntity = LoteContabil.class, fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@JoinColumn(name = "id_lote_contabil")
	@DinamycReportMethods(name = "Lote Contabil")
	@ForeignKey(name="FK_REDUCAO_Z_LOTE_CONT")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	@ManyToOne(targetEntity = MovimentoBancario.class, fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@JoinColumn(name = "id_movimento_bancario")
	@DinamycReportMethods(name = "Movimento Bancario")
	@ForeignKey(name="FK_REDUCAO_Z_MOV_BANCARIO")
	public MovimentoBancario getMovimentoBancario() {
		return movimentoBancario;
	}

	/**
	 * Cancellation and surcharge are non-null columns, while the discount column accepts null.
	 */
	@Column(name = "Valor_cancelamento_icms", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Cancelamento ICMS")
	public Double getValorCancelamentoICMS() {
		return valorCancelamentoICMS;
	}

	@Column(name = "Valor_desconto_icms", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto ICMS")
	public Double getValorDescontoICMS() {
		return valorDescontoICMS;
	}

	@Column(name = "Valor_acrescimo_icms", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Acrescimo ICMS")
	public Double getValorAcrescimoICMS() {
		return valorAcrescimoICMS;
	}

	/**
	 * A second cascaded, lazy bank movement kept in its own column id_mov_bancario_cheques, apart
	 * from movimentoBancario.
	 */
	@ManyToOne(targetEntity = MovimentoBancario.class, fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@JoinColumn(name = "id_mov_bancario_cheques")
	@DinamycReportMethods(name = "Mov. Bancario Cheques")
	@ForeignKey(name="FK_REDUCAO_Z_MOV_BANC_CHEQUES")
	public MovimentoBancario getMovBancarioCheques() {
		return movBancarioCheques;
	}

	@ManyToOne
	@JoinColumn(name = "ID_plano_conta_custos")
	@DinamycReportMethods(name = "Plano Conta Custos")
	@ForeignKey(name="FK_REDUCAO_Z_PC_CUSTOS")
	public PlanoConta getPlanoContaCustos() {
		return planoContaCustos;
	}

	/**
	 * Sets the five totals to 0.0 again after the field initializers, so every new instance starts
	 * with zero totals.
	 */
	public ReducaoZ() {
		valorTotalGeral = 0.0;
		valorVendaBruta = 0.0;
		valorDescontoICMS = 0.0;
		valorAcrescimoICMS = 0.0;
		valorCancelamentoICMS = 0.0;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setUltimoCOO(Long ultimoCOO) {
		this.ultimoCOO = ultimoCOO;
	}

	public void setPrimeiroCOO(Long primeiroCOO) {
		this.primeiroCOO = primeiroCOO;
	}
	
	public void setContadorCRZ(Long contadorCRZ) {
		this.contadorCRZ = contadorCRZ;
	}

	public void setContadorReinicio(Long contadorReinicio) {
		this.contadorReinicio = contadorReinicio;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setValorTotalGeral(Double valorTotalGeral) {
		this.valorTotalGeral = valorTotalGeral;
	}

	public void setValorVendaBruta(Double valorVendaBruta) {
		this.valorVendaBruta = valorVendaBruta;
	}

	public void setValorDescontoICMS(Double valorDescontoICMS) {
		this.valorDescontoICMS = valorDescontoICMS;
	}

	public void setValorAcrescimoICMS(Double valorAcrescimoICMS) {
		this.valorAcrescimoICMS = valorAcrescimoICMS;
	}

	public void setValorCancelamentoICMS(Double valorCancelamentoICMS) {
		this.valorCancelamentoICMS = valorCancelamentoICMS;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	public void setPlanoContaCustos(PlanoConta planoContaCustos) {
		this.planoContaCustos = planoContaCustos;
	}

	public void setPlanoContaReceitas(PlanoConta planoContaReceitas) {
		this.planoContaReceitas = planoContaReceitas;
	}

	public void setImpressoraFiscal(ImpressoraFiscal impressoraFiscal) {
		this.impressoraFiscal = impressoraFiscal;
	}

	public void setMovimentoBancario(MovimentoBancario movimentoBancario) {
		this.movimentoBancario = movimentoBancario;
	}

	public void setMovBancarioCheques(MovimentoBancario movBancarioCheques) {
		this.movBancarioCheques = movBancarioCheques;
	}

	/**
	 * Hibernate tracks the list it loaded for orphan removal, so changing the returned list's
	 * contents is the path that keeps that tracking intact; swapping in a new list object is what
	 * this setter does.
	 */
	public void setLivrosFiscais(List<LivroFiscal> livrosFiscais) {
		this.livrosFiscais = livrosFiscais;
	}

	/**
	 * With contadorCRZ = 12 this returns "Redução Z numero: 12"; with it null it falls back to
	 * Object.toString, which prints the class name and the hex of hashCode.
	 */
	@Override
	public String toString() {
		return getContadorCRZ() != null ? "Redução Z numero: " + getContadorCRZ().toString()
				: super.toString();
	}

	/**
	 * Two instances with non-null ids compare by id, so entities with id 7 loaded in different
	 * sessions are equal; if either id is null, only the same object is equal.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ReducaoZ))
			return false;
		ReducaoZ castOther = (ReducaoZ) other;
		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * Uses HashCodeBuilder's defaults of 17 and 37: a null id gives 17 × 37 = 629 and id 7 gives
	 * 629 + 7 = 636, so the hash changes when the id is assigned on save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
