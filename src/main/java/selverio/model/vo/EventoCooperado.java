/*
 * Maps one row of EVENTO_COOPERADO: a uniquely described event with a debit/credit flag, interest
 * and discount percentages, and several lazily loaded account-plan and client-classification
 * links. Some of these links are for the event itself and some are for repasse. JPA reaches every
 * column through the annotated getters and the matching setters. Equality compares generated ids
 * when both sides have one and falls back to object identity otherwise. toString shows the
 * description when there is one.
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
import java.util.ArrayList;
import java.util.List;
import javax.persistence.OneToMany;

@Entity
@Table(name = "EVENTO_COOPERADO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_EVENTO_COOPERADO", columnNames={"DESCRICAO"}))
@QueryClassFinder(name = "Evento Cooperado")
@DinamycReportClass(name = "Evento Cooperado")
public class EventoCooperado implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String descricao;
	// The Short flags and Double percentages start at 0 on a new instance. When a row is loaded,
	// the provider calls the setters with the column values, so a NULL column replaces the default
	// with null.
	private Short debCred = 0;
	private Short repasse = 0;
	private PlanoConta planoContaContabil;
	private PlanoContaGerencial planoContaGerencial;
	private MeioPagamento meioPagamento;
	private Double percJuros = 0.0;
	private Double percDesconto = 0.0;
	// Starts empty so that code can iterate it on a new instance; it is the inverse side of a
	// mapping, so its contents do not set any foreign key by themselves.
	private List<TipoValoresTitulosEventoCooperado> tipoValoresTitulosEventoCooperado = new ArrayList<TipoValoresTitulosEventoCooperado>();
	private PlanoConta planoContaContabilRepasse;
	private ClassificacaoClientes classificacaoPessoaRepasse;
	private Double percJurosRepasse = 0.0;
	private Double percDescontoRepasse = 0.0;
	private Short contabilizarEvento = 0;
	private PlanoConta planoContaContabilCredito;
	private PlanoConta planoContaContabilDebito;
	private PlanoContaGerencial planoContaGerencialRepasse;
	private ClassificacaoClientes classificacaoPessoa;

	// The id comes from the GEN_EVENTO_COOPERADO sequence at persist time and is null before that,
	// which selects the identity fallback in equals.
	@Id
	@Column(name = "ID_EVENTO_COOPERADO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EVENTO_COOPERADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Optimistic-lock version: the provider stamps a new timestamp on each update, and an update
	// made from an outdated timestamp fails instead of silently overwriting another change.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Loaded lazily like the other associations here, so outside an open session the returned
	// proxy may fail when its fields are first read.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_EVENTO_COOP_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	// The search label declares 0 as debit and 1 as credit; new instances start as 0.
	@Column(name="deb_cred")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="debCred", name="0-Debito 1-Credito")})
	@DinamycReportMethods(name = "Debito/Credito")
	public Short getDebCred() {
		return debCred;
	}

	public void setDebCred(Short debCred) {
		this.debCred = debCred;
	}

	@Column(name="repasse")
	@DinamycReportMethods(name = "Repasse")
	public Short getRepasse() {
		return repasse;
	}

	public void setRepasse(Short repasse) {
		this.repasse = repasse;
	}

	// The table constraint UNQ1_EVENTO_COOPERADO makes this column unique across the whole table,
	// not per Empresa, so saving a second event with the same description is rejected by the
	// database.
	@Column(name="descricao", length=100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="descricao", name="Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Falls back to Object.toString when descricao is null; that output includes the id-based
	// hashCode of this class.
	@Override
	public String toString() {
		return this.getDescricao() != null ? this.getDescricao().toString() : super.toString();
	}

	// When both identificadores are set, they decide equality; if either is missing, only the same
	// instance is equal, so two unsaved events with equal data stay distinct.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EventoCooperado)) {
			return false;
		}
		if (this.getIdentificador() != null && ((EventoCooperado) other).getIdentificador() != null) {
			EventoCooperado castOther = (EventoCooperado) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	// Uses only the identificador, so unsaved instances all share one hash value, and the hash
	// changes when the id is assigned. This still agrees with equals, because equal objects either
	// share an id or are the same instance.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// The accounting account plan for the event itself; the repasse, credit and debit variants
	// below map separate columns of the same PlanoConta table.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "id_plano_conta_contabil")
	@DinamycReportMethods(name = "Plano Conta Contabil")
	@ForeignKey(name="FK_EVENTO_COOPERADO_PC")
	public PlanoConta getPlanoContaContabil() {
		return planoContaContabil;
	}

	public void setPlanoContaContabil(PlanoConta planoContaContabil) {
		this.planoContaContabil = planoContaContabil;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "id_plano_conta_gerencial")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name="FK_EVENTO_COOPERADO_PC_GER")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MeioPagamento.class)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO")
	@ForeignKey(name = "FK_EVENTO_COOPERADO_MEIO_PAGAME")
	@DinamycReportMethods(name = "Meio Pagamento")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	// The column mapping declares 15 digits with 2 decimals for this percentage and for the other
	// three percentage columns.
	@Column(name = "PERC_JUROS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Juros")
	public Double getPercJuros() {
		return percJuros;
	}

	public void setPercJuros(Double percJuros) {
		this.percJuros = percJuros;
	}

	@Column(name = "PERC_DESCONTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Desconto")
	public Double getPercDesconto() {
		return percDesconto;
	}

	public void setPercDesconto(Double percDesconto) {
		this.percDesconto = percDesconto;
	}

	// Mapped by the eventoCooperado property of TipoValoresTitulosEventoCooperado, which owns the
	// foreign key. A child is linked by setting that property on the child and saving it, since
	// nothing cascades from this list.
	@OneToMany(mappedBy = "eventoCooperado", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Tipo Valores Titulos Evento Cooperado")
	public List<TipoValoresTitulosEventoCooperado> getTipoValoresTitulosEventoCooperado() {
		return tipoValoresTitulosEventoCooperado;
	}

	public void setTipoValoresTitulosEventoCooperado(List<TipoValoresTitulosEventoCooperado> tipoValoresTitulosEventoCooperado) {
		this.tipoValoresTitulosEventoCooperado = tipoValoresTitulosEventoCooperado;
	}

	// Account used when the event is passed on as repasse, kept in its own column apart from
	// planoContaContabil.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA_CONTABIL_REPASSE")
	@ForeignKey(name = "FK_EVENTO_COOPERADO_PLANO_CO_2")
	@DinamycReportMethods(name = "Plano Conta Contabil Repasse")
	public PlanoConta getPlanoContaContabilRepasse() {
		return planoContaContabilRepasse;
	}

	public void setPlanoContaContabilRepasse(PlanoConta planoContaContabilRepasse) {
		this.planoContaContabilRepasse = planoContaContabilRepasse;
	}

	// Classification applied on the repasse side; classificacaoPessoa below is the separate one
	// for the event itself.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoClientes.class)
	@JoinColumn(name = "ID_CLASSIF_PESSOA_REPASSE")
	@ForeignKey(name = "FK_EVENTO_COOPERADO_CLASSIF_PES")
	@DinamycReportMethods(name = "Classificacao Pessoa Repasse")
	public ClassificacaoClientes getClassificacaoPessoaRepasse() {
		return classificacaoPessoaRepasse;
	}

	public void setClassificacaoPessoaRepasse(ClassificacaoClientes classificacaoPessoaRepasse) {
		this.classificacaoPessoaRepasse = classificacaoPessoaRepasse;
	}

	@Column(name = "PERC_JUROS_REPASSE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Juros Repasse")
	public Double getPercJurosRepasse() {
		return percJurosRepasse;
	}

	public void setPercJurosRepasse(Double percJurosRepasse) {
		this.percJurosRepasse = percJurosRepasse;
	}

	@Column(name = "PERC_DESCONTO_REPASSE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Desconto Repasse")
	public Double getPercDescontoRepasse() {
		return percDescontoRepasse;
	}

	public void setPercDescontoRepasse(Double percDescontoRepasse) {
		this.percDescontoRepasse = percDescontoRepasse;
	}

	// Short flag stored as is; new instances start at 0.
	@Column(name = "CONTABILIZAR_EVENTO")
	@DinamycReportMethods(name = "Contabilizar Evento")
	public Short getContabilizarEvento() {
		return contabilizarEvento;
	}

	public void setContabilizarEvento(Short contabilizarEvento) {
		this.contabilizarEvento = contabilizarEvento;
	}

	// The credit and debit account plans each have their own foreign key column, so the two may
	// point to different PlanoConta rows.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA_CONTABIL_CREDITO")
	@ForeignKey(name = "FK_EVENTO_COOPERADO_PLANO_CO_3")
	@DinamycReportMethods(name = "Plano Conta Contabil Credito")
	public PlanoConta getPlanoContaContabilCredito() {
		return planoContaContabilCredito;
	}

	public void setPlanoContaContabilCredito(PlanoConta planoContaContabilCredito) {
		this.planoContaContabilCredito = planoContaContabilCredito;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA_CONTABIL_DEBITO")
	@ForeignKey(name = "FK_EVENTO_COOPERADO_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta Contabil Debito")
	public PlanoConta getPlanoContaContabilDebito() {
		return planoContaContabilDebito;
	}

	public void setPlanoContaContabilDebito(PlanoConta planoContaContabilDebito) {
		this.planoContaContabilDebito = planoContaContabilDebito;
	}

	// Management account plan for repasse, stored in ID_PC_GERENCIAL_REPASSE apart from
	// id_plano_conta_gerencial.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PC_GERENCIAL_REPASSE")
	@ForeignKey(name = "FK_EVENTO_COOPERADO_PC_GERENCIA")
	@DinamycReportMethods(name = "Plano Conta Gerencial Repasse")
	public PlanoContaGerencial getPlanoContaGerencialRepasse() {
		return planoContaGerencialRepasse;
	}

	public void setPlanoContaGerencialRepasse(PlanoContaGerencial planoContaGerencialRepasse) {
		this.planoContaGerencialRepasse = planoContaGerencialRepasse;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoClientes.class)
	@JoinColumn(name = "ID_CLASSIFICACAO_PESSOA")
	@ForeignKey(name = "FK_EVENTO_COOPERADO_CLASSIFICAC")
	@DinamycReportMethods(name = "Classificacao Pessoa")
	public ClassificacaoClientes getClassificacaoPessoa() {
		return classificacaoPessoa;
	}

	public void setClassificacaoPessoa(ClassificacaoClientes classificacaoPessoa) {
		this.classificacaoPessoa = classificacaoPessoa;
	}

}
