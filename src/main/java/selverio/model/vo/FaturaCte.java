/*
 * Persists one FaturaCte row for a Pessoa: amounts, a due date, the generating
 * TipoOperacaoGeracaoFaturamento, stored CTe and RPS counts and an optional LoteContabil, together
 * with its Titulo, Cte and Rps collections. With the field defaults, the constructor makes every
 * amount and counter start at zero and creates the three lists empty, so not-null columns already
 * hold values and callers can append without null checks. Titulo rows are owned through this
 * entity and follow its saves and deletes, while Cte and Rps rows hold their own faturaCte link
 * and are only read through these lists. With no equals or hashCode, instances compare by
 * reference.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FATURA_CTE")
@QueryClassFinder(name = "Fatura CTe")
@DinamycReportClass(name = "Fatura CTe")
public class FaturaCte implements Serializable {
	/**
	 * Generated from the GEN_FATURA_CTE sequence on first save; null until then.
	 */
	private Long identificador;
	private Pessoa pessoa;
	private Double valorPrestacao;
	private Double valorReceber;
	private Double baseCalcIcms;
	private Double vrIcms;
	private Date dataVencimento;
	private TipoOperacaoGeracaoFaturamento tipoOperacaoGeracaoFatur;
	private List<Titulo> titulos;
	private List<Cte> cte;
	private List<Rps> rps;
	private LoteContabil loteContabil;
	/**
	 * vlrAcrescimo and vlrDesconto default to zero here rather than in the constructor; their
	 * columns, like vlr_fatura, allow null.
	 */
	private Double vlrAcrescimo = 0d;
	private Double vlrDesconto = 0d;
	private Double vlrFatura;
	/**
	 * Stored counters with their own columns; nothing in this class recomputes them from the sizes
	 * of the cte or rps lists, so callers keep them in step.
	 */
	private Integer nrCtes;
	private Integer nrRps;

	/**
	 * Also the no-argument constructor JPA uses when loading; the values it sets are then
	 * overwritten through the setters by the row's columns.
	 */
	public FaturaCte() {
		valorPrestacao = 0d;
		valorReceber = 0d;
		baseCalcIcms = 0d;
		vrIcms = 0d;
		vlrFatura = 0d;
		nrRps = 0;
		nrCtes = 0;
		titulos = new ArrayList<Titulo>();
		cte = new ArrayList<Cte>();
		rps = new ArrayList<Rps>();
	}

	@Id
	@Column(name = "ID_FATURA_CTE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FATURA_CTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded only on first access; the ID_PESSOA column is not null, so a Pessoa must be set
	 * before saving.
	 */
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA", nullable = false)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "pessoa.identificador", name = "Id. Pessoa"),
			@QueryFieldFinder(field = "pessoa.nome", name = "Nome Pessoa", length = 60),
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF Pessoa", length = 18) })
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_FATURA_CTE_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Column(name = "VALOR_PRESTACAO", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Prestação")
	public Double getValorPrestacao() {
		return valorPrestacao;
	}

	public void setValorPrestacao(Double valorPrestacao) {
		this.valorPrestacao = valorPrestacao;
	}

	@Column(name = "VALOR_RECEBER", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Receber")
	public Double getValorReceber() {
		return valorReceber;
	}

	public void setValorReceber(Double valorReceber) {
		this.valorReceber = valorReceber;
	}

	@Column(name = "BASE_CALC_ICMS", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Base Calc. ICMS")
	public Double getBaseCalcIcms() {
		return baseCalcIcms;
	}

	public void setBaseCalcIcms(Double baseCalcIcms) {
		this.baseCalcIcms = baseCalcIcms;
	}

	@Column(name = "VR_ICMS", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr. ICMS")
	public Double getVrIcms() {
		return vrIcms;
	}

	public void setVrIcms(Double vrIcms) {
		this.vrIcms = vrIcms;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time of day carried by the Date is
	 * not saved.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data Vencimento") })
	@DinamycReportMethods(name = "Data Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	/**
	 * CascadeType.ALL propagates persist, merge and remove to each Titulo, and DELETE_ORPHAN
	 * deletes a Titulo row once it is removed from this list and the session flushes; each Titulo
	 * must point back through its faturaCte property.
	 */
	@OneToMany(mappedBy = "faturaCte", fetch = FetchType.LAZY, cascade = { CascadeType.ALL, CascadeType.PERSIST })
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Títulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	/**
	 * Inverse side: the link lives in Cte.faturaCte, so adding a Cte here without setting that
	 * property writes nothing, and with no cascade the Cte must be saved on its own.
	 */
	@OneToMany(mappedBy = "faturaCte", fetch = FetchType.LAZY)
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "CTe")
	public List<Cte> getCte() {
		return cte;
	}

	public void setCte(List<Cte> cte) {
		this.cte = cte;
	}

	/**
	 * Not null and lazily loaded, like pessoa; the operation type must be set before saving.
	 */
	@ManyToOne(targetEntity = TipoOperacaoGeracaoFaturamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_OPERACAO_GERACAO_FATUR", nullable = false)
	@DinamycReportMethods(name = "TipoOperação Geração Faturamento")
	@ForeignKey(name = "FK_FATURA_CTE_TIPO_OPER_GER_FAT")
	public TipoOperacaoGeracaoFaturamento getTipoOperacaoGeracaoFatur() {
		return tipoOperacaoGeracaoFatur;
	}

	public void setTipoOperacaoGeracaoFatur(TipoOperacaoGeracaoFaturamento tipoOperacaoGeracaoFatur) {
		this.tipoOperacaoGeracaoFatur = tipoOperacaoGeracaoFatur;
	}

	/**
	 * Same inverse mapping as the Cte list: set Rps.faturaCte to link a row.
	 */
	@OneToMany(mappedBy = "faturaCte", fetch = FetchType.LAZY)
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "RPS")
	public List<Rps> getRps() {
		return rps;
	}

	public void setRps(List<Rps> rps) {
		this.rps = rps;
	}

	/**
	 * Cascade ALL on a many-to-one also propagates remove, so deleting this FaturaCte deletes the
	 * linked LoteContabil, and saving it first saves a new LoteContabil.
	 */
	@ManyToOne(targetEntity = LoteContabil.class, fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@JoinColumn(name = "id_lote_contabil")
	@DinamycReportMethods(name = "Lote Contabil")
	@ForeignKey(name = "FK_FATURA_CTE_LOTE_CONTABIL")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	@Column(name = "vlr_acrescimo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor acrescimo")
	public Double getVlrAcrescimo() {
		return vlrAcrescimo;
	}

	public void setVlrAcrescimo(Double vlrAcrescimo) {
		this.vlrAcrescimo = vlrAcrescimo;
	}

	@Column(name = "vlr_desconto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor desconto")
	public Double getVlrDesconto() {
		return vlrDesconto;
	}

	public void setVlrDesconto(Double vlrDesconto) {
		this.vlrDesconto = vlrDesconto;
	}

	@Column(name = "vlr_fatura", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor fatura")
	public Double getVlrFatura() {
		return vlrFatura;
	}

	public void setVlrFatura(Double vlrFatura) {
		this.vlrFatura = vlrFatura;
	}
	
	@Column(name = "numero_ctes")
	@DinamycReportMethods(name = "Nr CTEs")
	public Integer getNrCtes() {
		return nrCtes;
	}

	public void setNrCtes(Integer nrCtes) {
		this.nrCtes = nrCtes;
	}

	@Column(name = "numero_rps")
	@DinamycReportMethods(name = "Nr RPS")
	public Integer getNrRps() {
		return nrRps;
	}

	public void setNrRps(Integer nrRps) {
		this.nrRps = nrRps;
	}
}
