/*
 * Maps table LOTE_LANCAM_EVENTO_COOPERA to an entity that groups a list of
 * LancamentoEventoCooperado records and a list of Titulo records, each through its own join table.
 * It also ties them to one Empresa, Cooperado, Cliente, EventoCooperado, CondicoesPagamento,
 * MeioPagamento, third-party Pessoa and CentroResultadoContFin. Every reference and both lists
 * load lazily, and all mappings sit on getters, so the provider uses property access. The issue,
 * due and registration dates are stored as days only, a version timestamp guards concurrent
 * updates, and identity rests on the generated identifier.
 */
package selverio.model.vo;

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
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Lote Lancamento Evento Cooperado.
 */
@Entity
@Table(name = "LOTE_LANCAM_EVENTO_COOPERA")
@QueryClassFinder(name = "Lote Lancamento Evento Cooperado")
@DinamycReportClass(name = "Lote Lancamento Evento Cooperado")
public class LoteLancamentoEventoCooperado implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Initialised empty so callers can add entries to a new lot without a null check; once saved,
	 * join table LOTE_LANC_EVEN_COO_LAN_COOPE holds the links.
	 */
	private List<LancamentoEventoCooperado> lancamentosCooperado = new ArrayList<LancamentoEventoCooperado>();
	private CentroResultadoContFin centroResultadoContFin;
	private Pessoa pessoaTerceiros;
	private CondicoesPagamento condicoesPagamento;
	private MeioPagamento meioPagamentoRepasse;
	private Date dataEmissaoRepasse;
	private Empresa empresa;
	/**
	 * Starts at 0.0 rather than null. Nothing in this class recomputes it from
	 * lancamentosCooperado or titulosRepasse, so it keeps whatever was last set even when the
	 * lists change.
	 */
	private Double valorTotal = 0.0;
	private Date dataVencimentoRepasse;
	private Date dataCadastro;
	/**
	 * Initialised empty like lancamentosCooperado; its links are kept in join table
	 * LOTE_LANC_EVEN_COO_TIT_REPAS.
	 */
	private List<Titulo> titulosRepasse = new ArrayList<Titulo>();
	private Cooperado cooperado;
	private Cliente cliente;
	private EventoCooperado eventoCooperado;
	private String parcelas;

	@Id
	@Column(name = "ID_LOTE_LANCAM_EVENTO_COOPERA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOTE_LANCAM_EVENTO_COOPERA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * A many-to-many where this side owns the join table: each row there links
	 * ID_LOTE_LANCAMEN_EVENTO_COOPERA to ID_LANCAMENTO_EVENTO_COOPERADO. The list is loaded only
	 * on first access inside an open session.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "LOTE_LANC_EVEN_COO_LAN_COOPE", joinColumns = { @JoinColumn(name = "ID_LOTE_LANCAMEN_EVENTO_COOPERA") }, inverseJoinColumns = { @JoinColumn(name = "ID_LANCAMENTO_EVENTO_COOPERADO") })
	@ForeignKey(name = "FK_LOT_LAN_EVE_COO_LOT_LAN_EVE", inverseName = "FK_LOT_LAN_EVE_COO_LOT_LAN_2")
	@DinamycReportMethods(name = "Lancamentos Cooperado")
	public List<LancamentoEventoCooperado> getLancamentosCooperado() {
		return lancamentosCooperado;
	}

	/**
	 * Passing null leaves the getter returning null, which undoes the empty default.
	 */
	public void setLancamentosCooperado(List<LancamentoEventoCooperado> lancamentosCooperado) {
		this.lancamentosCooperado = lancamentosCooperado;
	}

	/**
	 * For this lazy to-one link the getter may hand back a proxy, and touching its fields after
	 * the session closes throws LazyInitializationException. The same applies to every other
	 * reference in this class.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroResultadoContFin.class)
	@JoinColumn(name = "ID_CENTRO_RESULTADO_CONT_FIN")
	@ForeignKey(name = "FK_LOT_LAN_EVE_COO_CEN_RES_CON")
	@DinamycReportMethods(name = "Centro Resultado Cont Fin")
	public CentroResultadoContFin getCentroResultadoContFin() {
		return centroResultadoContFin;
	}

	public void setCentroResultadoContFin(CentroResultadoContFin centroResultadoContFin) {
		this.centroResultadoContFin = centroResultadoContFin;
	}

	/**
	 * pessoaTerceiros points at a Pessoa through ID_PESSOA_TERCEIROS and is independent of
	 * cooperado and cliente; nothing here requires any of the three to be set.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_PESSOA_TERCEIROS")
	@ForeignKey(name = "FK_LOTE_LANC_EVEN_COO_PESS_TER")
	@DinamycReportMethods(name = "Pessoa Terceiros")
	public Pessoa getPessoaTerceiros() {
		return pessoaTerceiros;
	}

	public void setPessoaTerceiros(Pessoa pessoaTerceiros) {
		this.pessoaTerceiros = pessoaTerceiros;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CondicoesPagamento.class)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@ForeignKey(name = "FK_LOTE_LANC_EVEN_COO_CON_PAGAM")
	@DinamycReportMethods(name = "Condicoes Pagamento")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MeioPagamento.class)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO_REPASSE")
	@ForeignKey(name = "FK_LOT_LAN_EVE_COO_MEIO_PAG_REP")
	@DinamycReportMethods(name = "Meio Pagamento Repasse")
	public MeioPagamento getMeioPagamentoRepasse() {
		return meioPagamentoRepasse;
	}

	public void setMeioPagamentoRepasse(MeioPagamento meioPagamentoRepasse) {
		this.meioPagamentoRepasse = meioPagamentoRepasse;
	}

	/**
	 * Day-only date: any time of day set here is dropped on save and comes back as midnight.
	 * dataVencimentoRepasse and dataCadastro behave the same way.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO_REPASSE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissaoRepasse", name = "Data Emissao Repasse") })
	@DinamycReportMethods(name = "Data Emissao Repasse")
	public Date getDataEmissaoRepasse() {
		return dataEmissaoRepasse;
	}

	public void setDataEmissaoRepasse(Date dataEmissaoRepasse) {
		this.dataEmissaoRepasse = dataEmissaoRepasse;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_LOTE_LANC_EVENTO_COOPE_EMPRE")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Precision 15 with scale 2 lets the generated column hold up to 13 integer digits and 2
	 * decimals, for example 9999999999999.99.
	 */
	@Column(name = "VALOR_TOTAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	/**
	 * Registered with the query finder under its label, like dataEmissaoRepasse and dataCadastro,
	 * so lots can be filtered by these dates.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO_REPASSE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimentoRepasse", name = "Data Vencimento Repasse") })
	@DinamycReportMethods(name = "Data Vencimento Repasse")
	public Date getDataVencimentoRepasse() {
		return dataVencimentoRepasse;
	}

	public void setDataVencimentoRepasse(Date dataVencimentoRepasse) {
		this.dataVencimentoRepasse = dataVencimentoRepasse;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The second owning many-to-many: join table LOTE_LANC_EVEN_COO_TIT_REPAS pairs this lot's id
	 * with ID_TITULO, under its own pair of foreign key names.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "LOTE_LANC_EVEN_COO_TIT_REPAS", joinColumns = { @JoinColumn(name = "ID_LOTE_LANCAMEN_EVENTO_COOPERA") }, inverseJoinColumns = { @JoinColumn(name = "ID_TITULO") })
	@ForeignKey(name = "FK_LOT_LAN_EVE_COO_LOT_LAN_3", inverseName = "FK_LOT_LAN_EVE_COO_LOT_LAN_4")
	@DinamycReportMethods(name = "Titulos Repasse")
	public List<Titulo> getTitulosRepasse() {
		return titulosRepasse;
	}

	public void setTitulosRepasse(List<Titulo> titulosRepasse) {
		this.titulosRepasse = titulosRepasse;
	}

	/**
	 * cooperado and cliente are each optional single links on their own columns, so a lot can
	 * carry either, both or neither.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cooperado.class)
	@JoinColumn(name = "ID_COOPERADO")
	@ForeignKey(name = "FK_LOTE_LANC_EVENTO_COOPE_COOPE")
	@DinamycReportMethods(name = "Cooperado")
	public Cooperado getCooperado() {
		return cooperado;
	}

	public void setCooperado(Cooperado cooperado) {
		this.cooperado = cooperado;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cliente.class)
	@JoinColumn(name = "ID_CLIENTE")
	@ForeignKey(name = "FK_LOTE_LANC_EVENTO_COOPE_CLIEN")
	@DinamycReportMethods(name = "Cliente")
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EventoCooperado.class)
	@JoinColumn(name = "ID_EVENTO_COOPERADO")
	@ForeignKey(name = "FK_LOTE_LANC_EVEN_COO_EVEN_COO")
	@DinamycReportMethods(name = "Evento Cooperado")
	public EventoCooperado getEventoCooperado() {
		return eventoCooperado;
	}

	public void setEventoCooperado(EventoCooperado eventoCooperado) {
		this.eventoCooperado = eventoCooperado;
	}

	/**
	 * Free text of up to 200 characters; nothing in this class parses it or checks it against
	 * titulosRepasse.
	 */
	@Column(name = "PARCELAS", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "parcelas", name = "Parcelas") })
	@DinamycReportMethods(name = "Parcelas")
	public String getParcelas() {
		return parcelas;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

	@Override
	public String toString() {
		// Only the id is printed, so id 5 gives "Lote Lancamento Evento Cooperado: 5", and
		// toString never triggers loading of a lazy reference or list.
		return identificador == null ? super.toString() : "Lote Lancamento Evento Cooperado: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LoteLancamentoEventoCooperado)) {
			return false;
		}
		LoteLancamentoEventoCooperado castOther = (LoteLancamentoEventoCooperado) other;
		// The null check must come before EqualsBuilder, which would call two null ids equal and
		// so merge distinct unsaved lots.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses only the id, so it never touches the lazy lists. It changes once the id is
		// assigned, which matters for hash-based collections filled before saving.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
