package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LANCAMENTO_EVENTO_COOPERADO")
@QueryClassFinder(name = "Lançamento Evento Cooperado")
@DinamycReportClass(name = "Lançamento Evento Cooperado")
public class LancamentoEventoCooperado implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Date dataMovimento;
	private EventoCooperado eventoCooperado;
	private Pessoa pessoaTerceiros;
	/**
	 * Starts at 0.0 because valor_operacao is mapped nullable=false, so a new instance can be
	 * saved without setting it.
	 */
	private Double valorOperacao = 0.0;
	/**
	 * Starts as an empty list so callers can add títulos without a null check. The instance
	 * Hibernate loads replaces this one.
	 */
	private List<Titulo> titulos = new ArrayList<Titulo>();
	private String observacao;
	private Cooperado cooperado;
	private Cliente cliente;
	private PlanoConta planoContaContabil;
	private CondicoesPagamento condicoesPagamento;
	private Date dataVencimento;
	private MeioPagamento meioPagamentoRepasse;
	private Date dataVencimentoRepasse;
	private LoteContabil loteContabil;
	private String historico;
	private PlanoConta planoContaContabilCredito;
	private PlanoConta planoContaContabilDebito;
	private CentroResultadoContFin centroResultadoContFin;
	private GeracaoTitulos geracaoTitulo;
	private String parcelas;
	

	public LancamentoEventoCooperado() {

	}

	@Id
	@Column(name = "ID_LANCAMENTO_EVT_COOPERADO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LANCAMENTO_EVT_COOPERADOO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date. Any time of day set here is lost on save.
	 */
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic-lock version. Hibernate sets it on every update and rejects a flush whose stored
	 * value has changed since load, so callers should not assign it.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY,targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LANC_EVENT_COOPERADO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_movimento")
	@DinamycReportMethods(name = "Data Movimeto Cooperado")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataMovimento", name = "Data Movimento")})
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@ManyToOne(fetch = FetchType.LAZY,targetEntity = EventoCooperado.class)
	@JoinColumn(name = "id_evento_cooperado")
	@DinamycReportMethods(name = "Evento Cooperado")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "eventoCooperado.descricao", name = "Descrição Evento", length = 60) })
	@ForeignKey(name="FK_LANC_EVENTO_COOPERADO")
	public EventoCooperado getEventoCooperado() {
		return eventoCooperado;
	}

	public void setEventoCooperado(EventoCooperado eventoCooperado) {
		this.eventoCooperado = eventoCooperado;
	}

	@ManyToOne(fetch = FetchType.LAZY,targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa_terceiros")
	@DinamycReportMethods(name = "Pessoas Terceiros")
	@ForeignKey(name="FK_LANC_EVENT_COOP_PESS_TERC")
	public Pessoa getPessoaTerceiros() {
		return pessoaTerceiros;
	}

	public void setPessoaTerceiros(Pessoa pessoaTerceiros) {
		this.pessoaTerceiros = pessoaTerceiros;
	}

	/**
	 * Not nullable, so a null passed to the setter fails at flush, not here.
	 */
	@Column(name = "valor_operacao", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor da Operação")
	public Double getValorOperacao() {
		return valorOperacao;
	}

	public void setValorOperacao(Double valorOperacao) {
		this.valorOperacao = valorOperacao;
	}

	/**
	 * Two instances that both have an identificador are equal exactly when the ids match. If
	 * either id is null, equality falls back to object identity.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof LancamentoEventoCooperado)) {
			return false;
		}
		if (this.getIdentificador() != null && ((LancamentoEventoCooperado) other).getIdentificador() != null) {
			LancamentoEventoCooperado castOther = (LancamentoEventoCooperado) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

		} else {
			return super.equals(other);
		}
	}

	/**
	 * Uses only identificador, so every unsaved instance hashes like null, and the hash changes
	 * once an id is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	/**
	 * mappedBy makes Titulo.lancamentoCooperado the owning side. A titulo added here is linked in
	 * the database only if that field also points back. DELETE_ORPHAN deletes any titulo removed
	 * from this list, and ALL carries save and delete through to every titulo.
	 */
	@OneToMany(mappedBy="lancamentoCooperado",fetch = FetchType.LAZY,cascade=CascadeType.ALL)
	@Cascade(value={org.hibernate.annotations.CascadeType.DELETE_ORPHAN,org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	/**
	 * On a loaded entity, change the existing list rather than passing a new one. Hibernate can
	 * refuse to flush an orphan-delete collection whose managed instance was replaced.
	 */
	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}
	@Column(name="observacao",length=300)
	@DinamycReportMethods(name="Observação Lançamento Cooperado")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * The search fields go through cooperado.cliente.pessoa, so their queries join those
	 * relations.
	 */
	@ManyToOne(fetch=FetchType.LAZY,targetEntity=Cooperado.class)
	@JoinColumn(name="id_cooperado")
	@DinamycReportMethods(name="Cooperado")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="cooperado.cliente.pessoa.nome",name="Nome", length = 60),@QueryFieldFinder (field="cooperado.cliente.pessoa.nomeFantasia",name="Nome Fantasia", length = 60),@QueryFieldFinder(field="cooperado.cliente.pessoa.pessoaContato",name="Pessoa Contato", length = 60)})
	@ForeignKey(name="FK_LANC_EVENT_COOP_COOPERADO")
	public Cooperado getCooperado() {
		return cooperado;
	}

	public void setCooperado(Cooperado cooperado) {
		this.cooperado = cooperado;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cliente.class)
	@JoinColumn(name = "ID_CLIENTE")
	@ForeignKey(name = "FK_LANCAMENTO_EVENTO_COOPERA_2")
	@DinamycReportMethods(name = "Cliente")
	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA_CONTABIL")
	@ForeignKey(name = "FK_LANCAMENTO_EVENTO_COOPERA_3")
	@DinamycReportMethods(name = "Plano Conta Contabil")
	public PlanoConta getPlanoContaContabil() {
		return planoContaContabil;
	}

	public void setPlanoContaContabil(PlanoConta planoContaContabil) {
		this.planoContaContabil = planoContaContabil;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CondicoesPagamento.class)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
	@ForeignKey(name = "FK_LANCAMENTO_EVENTO_COOPERA_4")
	@DinamycReportMethods(name = "Condicoes Pagamento")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data Vencimento") })
	@DinamycReportMethods(name = "Data Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MeioPagamento.class)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO_REPASSE")
	@ForeignKey(name = "FK_LANCAMENTO_EVENTO_COOPERA_5")
	@DinamycReportMethods(name = "Meio Pagamento Repasse")
	public MeioPagamento getMeioPagamentoRepasse() {
		return meioPagamentoRepasse;
	}

	public void setMeioPagamentoRepasse(MeioPagamento meioPagamentoRepasse) {
		this.meioPagamentoRepasse = meioPagamentoRepasse;
	}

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

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteContabil.class)
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@ForeignKey(name = "FK_LANCAMENTO_EVENTO_COOPERA_6")
	@DinamycReportMethods(name = "Lote Contabil")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	@Column(name = "HISTORICO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "historico", name = "Historico") })
	@DinamycReportMethods(name = "Historico")
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA_CONTABIL_CREDITO")
	@ForeignKey(name = "FK_LANCAMENTO_EVENTO_COOPERA_7")
	@DinamycReportMethods(name = "Plano Conta Contabil Credito")
	public PlanoConta getPlanoContaContabilCredito() {
		return planoContaContabilCredito;
	}

	public void setPlanoContaContabilCredito(PlanoConta planoContaContabilCredito) {
		this.planoContaContabilCredito = planoContaContabilCredito;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA_CONTABIL_DEBITO")
	@ForeignKey(name = "FK_LANCAMENTO_EVENTO_COOPERA_8")
	@DinamycReportMethods(name = "Plano Conta Contabil Debito")
	public PlanoConta getPlanoContaContabilDebito() {
		return planoContaContabilDebito;
	}

	public void setPlanoContaContabilDebito(PlanoConta planoContaContabilDebito) {
		this.planoContaContabilDebito = planoContaContabilDebito;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroResultadoContFin.class)
	@JoinColumn(name = "ID_CENTRO_RESULTADO_CONT_FIN")
	@ForeignKey(name = "FK_LANCAMENTO_EVENTO_COOPERADO")
	@DinamycReportMethods(name = "Centro Resultado Cont Fin")
	public CentroResultadoContFin getCentroResultadoContFin() {
		return centroResultadoContFin;
	}

	public void setCentroResultadoContFin(CentroResultadoContFin centroResultadoContFin) {
		this.centroResultadoContFin = centroResultadoContFin;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GeracaoTitulos.class)
	@JoinColumn(name = "ID_GERACAO_TITULO")
	@ForeignKey(name = "FK_LANC_EVEN_COOPE_GERAC_TITULO")
	@DinamycReportMethods(name = "Geracao Titulo")
	public GeracaoTitulos getGeracaoTitulo() {
		return geracaoTitulo;
	}

	public void setGeracaoTitulo(GeracaoTitulos geracaoTitulo) {
		this.geracaoTitulo = geracaoTitulo;
	}

	@Column(name = "PARCELAS", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "parcelas", name = "Parcelas") })
	@DinamycReportMethods(name = "Parcelas")
	public String getParcelas() {
		return parcelas;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

}
