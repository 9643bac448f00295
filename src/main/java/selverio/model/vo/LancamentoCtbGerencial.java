/*
 * Maps a managerial accounting entry to the LANCAMENTO_CTB_GERENCIAL table as a JPA/Hibernate
 * entity. It holds an amount with a debit/credit flag and a history text, plus links to a cost
 * centre, the managerial chart of accounts and the company. It also keeps registration, expected
 * and last-update dates. Mapping annotations sit on the getters, so persistence goes through the
 * accessors. The Short flags start with fixed defaults: debCred and tipoLancamento at 0, gerado
 * and provRealizado at 1. Equality rests on the sequence-generated identifier, with a timestamp
 * version column for optimistic locking.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LANCAMENTO_CTB_GERENCIAL")
@QueryClassFinder(name = "Lançamento Gerencial")
@DinamycReportClass(name = "Lancamento Gerencial")
public class LancamentoCtbGerencial implements Serializable {

	/**
	 * Assigned from the GEN_LANCAMENTO_CTB_GERENCIAL sequence on persist; while it is still null,
	 * equals falls back to instance identity.
	 */
	private Long identificador;
	private Short debCred;
	/**
	 * Defaults to 0, so a new entry stores an amount of zero unless setValor is called; unlike the
	 * commission entry's Valor, this column is not declared non-nullable.
	 */
	private Double valor = 0d;
	private String historico;
	private CentroCusto centroCusto;
	private PlanoContaGerencial planoContaGerencial;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * Both gerado and provRealizado start at 1, unlike debCred and tipoLancamento, which the
	 * constructor sets to 0; this class gives the values no meaning beyond the report labels
	 * Gerado and Provisionado/Realizado.
	 */
	private Short gerado = 1;
	private Short provRealizado = 1;
	private Short tipoLancamento;
	private Date dataPrevista;
	/**
	 * Holds another entry's id as a bare column: no relation or foreign key is mapped, so nothing
	 * is loaded or constrained through it here.
	 */
	private Long idLancOrigem;

	/**
	 * Sets the defaults for debCred and tipoLancamento rather than their declarations doing so.
	 * Hibernate also calls this constructor when loading a row, and the loaded column values then
	 * replace these defaults, nulls included.
	 */
	public LancamentoCtbGerencial() {
		debCred = 0;
		tipoLancamento = 0;
	}

	@Id
	@Column(name = "ID_LANCAMENTO_CTB_GERENCIAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LANCAMENTO_CTB_GERENCIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Lancamento Gerencial")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	@Column(name = "DEB_CRED")
	@DinamycReportMethods(name = "Debito/Credito")
	public Short getDebCred() {
		return debCred;
	}

	public void setDebCred(Short debCred) {
		this.debCred = debCred;
	}
	@Column(name = "VALOR", scale = 15, precision = 2)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor") })
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
	@Column(name = "HISTORICO", length = 500)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "historico", name = "Histórico") })
	@DinamycReportMethods(name = "Historico")
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	/**
	 * Lazy many-to-one to CentroCusto; the search fields reach its code, name and identifier
	 * through the association, so they need the proxy initialised.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "centroCusto.codigo", name = "Cód. Centro Custo"),
			@QueryFieldFinder(field = "centroCusto.nome", name = "Desc. Centro Custo"),
			@QueryFieldFinder(field = "centroCusto.identificador", name = "Id. Centro Custo") })
	@DinamycReportMethods(name = "Centro de Custo")
	@ForeignKey(name = "FK_LANC_CTB_GERENCIAL_CT")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "planoContaGerencial.identificador", name = "Id. PC Gerencial"),
			@QueryFieldFinder(field = "planoContaGerencial.descricao", name = "Desc. PC Gerencial"),
			@QueryFieldFinder(field = "planoContaGerencial.codigo", name = "Cód. PC Gerencial") })
	@DinamycReportMethods(name = "Plano de Conta Gerencial")
	@ForeignKey(name = "FK_LANC_CTB_GERENCIAL_PCG")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}
	
	/**
	 * Declared non-nullable with no default, so dataCadastro must be set before the first insert
	 * or the database rejects the row; only the date part is stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false, length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Hibernate refreshes this timestamp on each write and checks it against the stored value, so
	 * when two edits of the same entry overlap, the later one fails instead of overwriting the
	 * first.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Lazy like the other associations; reading empresa.pessoa.nome, as the search field does,
	 * initialises the proxy and needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.identificador", name = "Id. Empresa"),
			@QueryFieldFinder(field = "empresa.pessoa.nome", name = "Nome Empresa") })
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LANC_CTB_GERENCIAL_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "GERADO")
	@DinamycReportMethods(name = "Gerado")
	public Short getGerado() {
		return gerado;
	}

	public void setGerado(Short gerado) {
		this.gerado = gerado;
	}

	/**
	 * Same rule as the commission entry: equal non-null ids mean equal, and if either id is null
	 * only the very same instance is equal.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof LancamentoCtbGerencial))
			return false;
		if (this.getIdentificador() == null || ((LancamentoCtbGerencial) other).getIdentificador() == null)
			return super.equals(other);
		LancamentoCtbGerencial castOther = (LancamentoCtbGerencial) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses only the id, so it agrees with equals; all unsaved entries hash alike, and an entry's
	 * hash changes when persisting assigns its id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "prov_realizado")
	@DinamycReportMethods(name = "Provisionado/Realizado")
	public Short getProvRealizado() {
		return provRealizado;
	}

	public void setProvRealizado(Short provisionado) {
		this.provRealizado = provisionado;
	}

	@Column(name = "tipo_lancamento")
	@DinamycReportMethods(name = "Tipo Lancamento")
	public Short getTipoLancamento() {
		return tipoLancamento;
	}

	public void setTipoLancamento(Short tipoLancamento) {
		this.tipoLancamento = tipoLancamento;
	}

	/**
	 * Stored as date-only; the setter's parameter is named dataReferencia, but it writes
	 * dataPrevista.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_prevista")
	@DinamycReportMethods(name = "Data Prevista")
	public Date getDataPrevista() {
		return dataPrevista;
	}

	public void setDataPrevista(Date dataReferencia) {
		this.dataPrevista = dataReferencia;
	}

	@Column(name = "id_lanc_origem")
	@DinamycReportMethods(name = "Lancamento Origem")
	public Long getIdLancOrigem() {
		return idLancOrigem;
	}

	public void setIdLancOrigem(Long idLancOrigem) {
		this.idLancOrigem = idLancOrigem;
	}
}
