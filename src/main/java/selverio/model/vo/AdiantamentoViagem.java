/*
 * Maps a trip advance to the ADIANTAMENTO_VIAGEM table through property access, holding the
 * advanced amount, previous balance and total expense. It also links to ConjuntoTransportador,
 * Pessoa, Empresa, PlanoConta, PlanoContaGerencial, CentroCusto and LoteContabil. Two títulos
 * attach through one-to-one links owned by Titulo, one for the advance and one for its closing. A
 * list of FechamAdiantamentoViagem rows is owned from the other side, and these three associations
 * cascade from the advance. An advance can also point to another AdiantamentoViagem as its
 * fechamento.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ADIANTAMENTO_VIAGEM")
@QueryClassFinder(name = "Adiantamento Viagem")
@DinamycReportClass(name = "Adiantamento de Viagem")
public class AdiantamentoViagem implements Serializable {

	private Long identificador;
	private Date dataEmissao;
	/**
	 * The 0.0 defaults on valorAdiantamento, valorSaldoAnterior and valorDespesaTotal let a new
	 * advance satisfy their not-null columns before any amount is set.
	 */
	private Double valorAdiantamento = 0.0;
	private ConjuntoTransportador conjuntoTransportador;
	private String observacao;
	private Date dataFechamento;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private List<FechamAdiantamentoViagem> fechamAdiantamentoViagem;
	private Double valorSaldoAnterior = 0.0;
	private Double valorDespesaTotal = 0.0;
	private Pessoa pessoa;
	private PlanoConta planoConta;
	private PlanoContaGerencial planoContaGerencial;
	private Titulo titulo;
	private LoteContabil loteContabil;
	private Titulo tituloFechamento;
	private CentroCusto centroCusto;
	private AdiantamentoViagem fechamento;

	/**
	 * Starts the closing list empty rather than null, so closing rows can be added before the
	 * first save.
	 */
	public AdiantamentoViagem() {
		fechamAdiantamentoViagem = new ArrayList<FechamAdiantamentoViagem>();
	}

	@Id
	@Column(name = "ID_ADIANTAMENTO_VIAGEM", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_ADIANTAMENTO_VIAGEM", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissão") })
	@DinamycReportMethods(name = "Data Emissão")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	@Column(name = "VALOR_ADIANTAMENTO", nullable = false, precision = 2, scale = 15)
	@DinamycReportMethods(name = "Valor Adiantamento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorAdiantamento", name = "Valor") })
	public Double getValorAdiantamento() {
		return valorAdiantamento;
	}

	/**
	 * Lazy, so the carrier set's fields can be read only while the Hibernate session that loaded
	 * this advance is open.
	 */
	@ManyToOne(targetEntity = ConjuntoTransportador.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONJUNTO_TRANSPORTADOR")
	@DinamycReportMethods(name = "Conjunto Transportador")
	@ForeignKey(name = "FK_ADIANT_VIAG_CONJ_TRANSP")
	public ConjuntoTransportador getConjuntoTransportador() {
		return conjuntoTransportador;
	}

	@Column(name = "VALOR_DESPESA_TOTAL", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Despesa Total")
	public Double getValorDespesaTotal() {
		return valorDespesaTotal;
	}

	public void setValorDespesaTotal(Double valorDespesaTotal) {
		this.valorDespesaTotal = valorDespesaTotal;
	}

	@Column(name = "OBSERVACAO", length = 500)
	@DinamycReportMethods(name = "Observação")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	public String getObservacao() {
		return observacao;
	}

	/**
	 * Nullable, unlike DATA_EMISSAO, so an advance can be stored without a closing date.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FECHAMENTO", nullable = true)
	@DinamycReportMethods(name = "Data Fechamento")
	public Date getDataFechamento() {
		return dataFechamento;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ADIANT_VIAG_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public void setValorAdiantamento(Double valorAdiantamento) {
		this.valorAdiantamento = valorAdiantamento;
	}

	public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
		this.conjuntoTransportador = conjuntoTransportador;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		// Returns the observation text, which is null when no observation was entered, since
		// OBSERVACAO accepts null.
		return this.observacao;
	}

	@Override
	public boolean equals(Object other) {
		// Compares identifiers only, with no identity fallback. EqualsBuilder treats two null
		// identifiers as equal, so any two advances not yet persisted compare equal here.
		if ((other instanceof AdiantamentoViagem)) {
			AdiantamentoViagem castOther = (AdiantamentoViagem) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes the identifier alone, matching equals. With HashCodeBuilder's defaults of 17 and
		// 37, identifier 5 gives 17*37+5 = 634, and a null identifier gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * mappedBy puts the foreign key on FechamAdiantamentoViagem.adiantamentoViagem, so each
	 * closing row must point back to this advance for its link to be stored. Because of
	 * DELETE_ORPHAN, a row removed from the list is deleted on flush.
	 */
	@OneToMany(mappedBy = "adiantamentoViagem", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Fechamento Adiantamento Viagem")
	public List<FechamAdiantamentoViagem> getFechamAdiantamentoViagem() {
		return fechamAdiantamentoViagem;
	}

	/**
	 * Hibernate tracks the loaded list instance for orphan removal, so on a managed advance change
	 * the list's contents; replacing the list instance makes Hibernate reject the flush.
	 */
	public void setFechamAdiantamentoViagem(List<FechamAdiantamentoViagem> fechamAdiantamentoViagem) {
		this.fechamAdiantamentoViagem = fechamAdiantamentoViagem;
	}

	@Column(name = "VALOR_SALDO_ANTERIOR", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Saldo Anterior")
	public Double getValorSaldoAnterior() {
		return valorSaldoAnterior;
	}

	public void setValorSaldoAnterior(Double valorSaldoAnterior) {
		this.valorSaldoAnterior = valorSaldoAnterior;
	}

	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"), @QueryFieldFinder(field = "pessoa.nome", name = "Pessoa") })
	@ForeignKey(name = "FK_ADIANT_VIAG_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_ADIANT_VIAG_PLANO_CONTA")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies, which is EAGER, and the
	 * managerial account is loaded together with the advance.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_ADIANT_VIAG_PLANO_CONT_GER")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	/**
	 * Titulo owns this link through its adiantamentoViagem property, so setting the título here
	 * alone writes no key; the título must also reference this advance. With ALL and
	 * DELETE_ORPHAN, saving or deleting the advance does the same to the título.
	 */
	@OneToOne(mappedBy = "adiantamentoViagem", cascade = { javax.persistence.CascadeType.ALL, javax.persistence.CascadeType.PERSIST })
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Titulo Adiantamento Viagem")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	/**
	 * This side owns the id_lote_contabil column and loads the batch eagerly with the advance.
	 * Merges and persists carry over to the batch, but the cascade list has no plain delete entry.
	 */
	@OneToOne(targetEntity = LoteContabil.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "id_lote_contabil")
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Lote Contabil")
	@ForeignKey(name = "FK_ADIANT_VIAG_LOTE_CONT")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	/**
	 * A second título, owned through Titulo's adiantamentoViagemFechamento property, with the same
	 * cascades and back-reference rule as getTitulo.
	 */
	@OneToOne(mappedBy = "adiantamentoViagemFechamento", cascade = { javax.persistence.CascadeType.ALL, javax.persistence.CascadeType.PERSIST })
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Titulo Fechamento Adiantamento")
	public Titulo getTituloFechamento() {
		return tituloFechamento;
	}

	public void setTituloFechamento(Titulo tituloFechamento) {
		this.tituloFechamento = tituloFechamento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@ForeignKey(name = "FK_ADIANTAMENTO_VIAGEM_CENTRO_C")
	@DinamycReportMethods(name = "Centro Custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * A lazy self-reference through ID_FECHAMENTO; several advances can point at the same
	 * AdiantamentoViagem, and no cascade is set on it.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AdiantamentoViagem.class)
	@JoinColumn(name = "ID_FECHAMENTO")
	@ForeignKey(name = "FK_ADIANTAMENTO_VIAGEM_FECHAMEN")
	@DinamycReportMethods(name = "Fechamento")
	public AdiantamentoViagem getFechamento() {
		return fechamento;
	}

	public void setFechamento(AdiantamentoViagem fechamento) {
		this.fechamento = fechamento;
	}

}
