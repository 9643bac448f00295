/*
 * Records one processed CNAB return file as a Hibernate entity on ARQUIVO_RETORNO_CNAB: file name,
 * Empresa, layout, InstituicaoValores, CNAB type, a GrupoDeBaixa, and three child lists,
 * observacoes, titulosNaoBaixados and titulosAntecipadosNaoBaixados. Each child type holds its own
 * link back through a retornoCnabCobranca property, and the cascades make the children follow this
 * record through save, update and delete, with orphans removed. A timestamp version column guards
 * against concurrent updates, and equality depends only on the generated identifier.
 */
package selverio.model.vo;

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
@Table(name = "ARQUIVO_RETORNO_CNAB")
@DinamycReportClass(name = "Arquivo Retorno CNAB")
public class RetornoCnabCobranca implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private GrupoDeBaixa grupoBaixa;
	/**
	 * Optimistic-lock version: Hibernate sets this timestamp on insert and on each update and
	 * checks it in the update's WHERE clause, so saving a copy read before another transaction's
	 * change fails with a stale-state error instead of overwriting it.
	 */
	private Timestamp dataAtualizacao;
	private LayoutCobranca layoutCobranca;
	private InstituicaoValores instituicaoValores;
	private TipoCnab tipoCnab;
	private String nomeArquivo;
	/**
	 * Starts as an empty list so code building a new record can add entries at once; Hibernate
	 * replaces it with its own collection when loading.
	 */
	private List<RetornoCnabCobrancaObservacao> observacoes = new ArrayList<RetornoCnabCobrancaObservacao>();
	private List<RetornoCnabCobrancaTitulosNaoBaixados> titulosNaoBaixados = new ArrayList<RetornoCnabCobrancaTitulosNaoBaixados>();
	/**
	 * Unlike the two lists above this one starts null, so on a new record a list must be set
	 * through setTitulosAntecipadosNaoBaixados before anything is added.
	 */
	private List<RetornoCnabCobrancaTitulosAntNaoGerado> titulosAntecipadosNaoBaixados;
	/**
	 * New records start with 1 in GERAR_TITULO_ANTECIPADO unless a caller sets another value.
	 */
	private Short gerarTituloAntecipado = (short) 1;
	
	@Id
	@Column(name = "ID_ARQUIVO_RETORNO_CNAB", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ARQUIVO_RETORNO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Null until persist, when it is drawn from the GEN_ARQUIVO_RETORNO sequence.
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * @return the dataAtualizacao
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * @param dataAtualizacao
	 *            the dataAtualizacao to set
	 */
	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * TemporalType.DATE stores only the calendar date; any time of day is dropped.
	 */
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_ARQUIVO_RETORNO_CNAB_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Cascade ALL plus delete-orphan on a many-to-one: saving or merging this record also saves
	 * the GrupoDeBaixa, and deleting this record deletes that group as well, so a group linked
	 * here must not be needed by another record that is kept. The group's dataLiquidacao is also
	 * offered as a search field.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoDeBaixa.class, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@JoinColumn(name = "ID_GRUPO_BAIXA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "grupoBaixa.dataLiquidacao", name = "Data Baixa Titulo") })
	@ForeignKey(name = "FK_ARQUIVO_RETORNO_CNAB_BAIXA")
	public GrupoDeBaixa getGrupoBaixa() {
		return grupoBaixa;
	}

	public void setGrupoBaixa(GrupoDeBaixa grupoBaixa) {
		this.grupoBaixa = grupoBaixa;
	}

	/**
	 * The institution reached through the layout is registered for searching under the labels
	 * marked old, while the direct instituicaoValores link below is registered under the labels
	 * marked new, so bank name or number can be searched through either path.
	 */
	@ManyToOne(targetEntity = LayoutCobranca.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LAYOUT_COBRANCA")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(name = "Nome do Banco - Antigo", field = "layoutCobranca.instituicaoValor.nomeBanco"),
			@QueryFieldFinder(name = "Numero do Banco - Antigo", field = "layoutCobranca.instituicaoValor.nrBanco") })
	@ForeignKey(name = "FK_ARQUIVO_RETORNO_CNAB_LAY")
	public LayoutCobranca getLayoutCobranca() {
		return layoutCobranca;
	}

	public void setLayoutCobranca(LayoutCobranca layoutCobranca) {
		this.layoutCobranca = layoutCobranca;
	}

	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(name = "Nome do Banco - Novo", field = "instituicaoValores.nomeBanco"),
			@QueryFieldFinder(name = "Numero do Banco - Novo", field = "instituicaoValores.nrBanco") })
	@ManyToOne(targetEntity = InstituicaoValores.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INSTITUICAO_VALORES")
	@ForeignKey(name = "FK_INST_VALORES")
	public InstituicaoValores getInstituicaoValores() {
		return instituicaoValores;
	}

	public void setInstituicaoValores(InstituicaoValores instituicaoValores) {
		this.instituicaoValores = instituicaoValores;
	}

	@ManyToOne(targetEntity = TipoCnab.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_CNAB")
	@ForeignKey(name = "FK_ARQ_RET_CNAB_TIPO_CNAB")
	public TipoCnab getTipoCnab() {
		return tipoCnab;
	}

	public void setTipoCnab(TipoCnab tipoCnab) {
		this.tipoCnab = tipoCnab;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof RetornoCnabCobranca)) {
			return false;
		}
		RetornoCnabCobranca castOther = (RetornoCnabCobranca) other;
		// Identifier-only comparison: two objects with the same id are equal regardless of file
		// name or children, and two unsaved records with null ids are equal too.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the identifier alone to agree with equals; the value changes once a new record gets
		// its id on save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Column length caps the stored file name at 100 characters.
	 */
	@Column(name = "NOME_ARQUIVO", length = 100)
	@DinamycReportMethods(name = "Nome Arquvo")
	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	/**
	 * mappedBy means each RetornoCnabCobrancaObservacao holds the foreign key, so an observation
	 * is linked only when its retornoCnabCobranca points here. With delete-orphan, removing one
	 * from the list deletes its row on flush; FetchMode.SELECT loads the list in its own query on
	 * first access.
	 */
	@OneToMany(mappedBy = "retornoCnabCobranca", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Observacoes")
	public List<RetornoCnabCobrancaObservacao> getObservacoes() {
		return this.observacoes;
	}

	/**
	 * On a loaded record Hibernate tracks the delete-orphan collection instance itself, so
	 * changing the list the getter returns works, while swapping in a new list object can make
	 * Hibernate reject the flush because the old collection is no longer referenced.
	 */
	public void setObservacoes(final List<RetornoCnabCobrancaObservacao> observacoes) {
		this.observacoes = observacoes;
	}
	
	/**
	 * Same ownership and cascade effect as observacoes: each title not written off links back
	 * through retornoCnabCobranca and is saved, updated, deleted and orphan-removed together with
	 * this record.
	 */
	@OneToMany(mappedBy = "retornoCnabCobranca", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
			org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Titulos não Baixados")
	public List<RetornoCnabCobrancaTitulosNaoBaixados> getTitulosNaoBaixados() {
		return titulosNaoBaixados;
	}

	public void setTitulosNaoBaixados(List<RetornoCnabCobrancaTitulosNaoBaixados> titulosNaoBaixados) {
		this.titulosNaoBaixados = titulosNaoBaixados;
	}

	@Column(name = "GERAR_TITULO_ANTECIPADO")
	@DinamycReportMethods(name = "Gerar Titulo Antecipado")
	public Short getGerarTituloAntecipado() {
		// Stored as a Short, not a boolean; it returns null only if a caller has set null.
		return gerarTituloAntecipado;
	}

	public void setGerarTituloAntecipado(Short gerarTituloAntecipado) {
		this.gerarTituloAntecipado = gerarTituloAntecipado;
	}

	/**
	 * Lazy, loaded by a separate select on first access, cascaded and orphan-removed like the
	 * other two lists; the back-reference retornoCnabCobranca on each child decides the link.
	 */
	@OneToMany(mappedBy = "retornoCnabCobranca", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Titulos Antecipados Nao Baixados")
	public List<RetornoCnabCobrancaTitulosAntNaoGerado> getTitulosAntecipadosNaoBaixados() {
		return titulosAntecipadosNaoBaixados;
	}

	public void setTitulosAntecipadosNaoBaixados(
			List<RetornoCnabCobrancaTitulosAntNaoGerado> titulosAntecipadosNaoBaixados) {
		this.titulosAntecipadosNaoBaixados = titulosAntecipadosNaoBaixados;
	}

}
