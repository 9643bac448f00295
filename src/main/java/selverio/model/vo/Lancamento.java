/*
 * JPA entity for the LANCAMENTO table: one accounting entry with a value, a text history, debit
 * and credit PlanoConta, a HistoricoPadrao, and links to a LoteContabil, Empresa, GrupoEmpresa and
 * CentroResultadoContFin. The getters carry the mappings, so the provider works through the
 * accessors. QueryFieldsFinder annotations expose property paths with labels and display lengths
 * to the query finder, and DinamycReportMethods names each property for reports. Equality and
 * hashing rest on the generated identifier. The cost-centre breakdown is a lazy inverse collection
 * owned by LancamentoCTBCentroCustos.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.hibernate.annotations.ForeignKey;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.OneToMany;

@QueryClassFinder(name = "Lançamento")
@DinamycReportClass(name = "Lancamento")
@Entity
@Table(name = "LANCAMENTO")
public class Lancamento implements Serializable {

	private Long identificador;

	private LoteContabil loteContabil;

	private PlanoConta planoContaDeb;

	private PlanoConta planoContaCred;

	private HistoricoPadrao historicoPadrao;

	/**
	 * Valor do lançamento.
	 */
	private Double valor;

	/**
	 * Histórico do lançamento.
	 */
	private String historico;
	
	private Date dataCadastro;
	
	/**
	 * Flag column GERADO. The no-argument constructor sets it to 0, while the six-argument
	 * constructor leaves it null.
	 */
	private Short gerado;
	
	private Date dataLancamento;
	/**
	 * Starts as an empty list for new objects. On load, the provider replaces it through the
	 * setter with its own collection.
	 */
	private List<LancamentoCTBCentroCustos> lancamentosCtbCentroCustos = new ArrayList<LancamentoCTBCentroCustos>();
	private Empresa empresa;
	private CentroResultadoContFin centroResultadoContFin;
	private GrupoEmpresa grupoEmpresa;

	/**
	 * Builds an entry from its core values only; gerado, both dates and the remaining links stay
	 * null. A null valor here fails at flush because VALOR is mapped as non-null.
	 */
	public Lancamento(Long identificador, LoteContabil loteContabil,
			PlanoConta planoContaDeb, PlanoConta planoContaCred, Double valor,
			String historico) {
		super();
		this.identificador = identificador;
		this.loteContabil = loteContabil;
		this.planoContaDeb = planoContaDeb;
		this.planoContaCred = planoContaCred;
		this.valor = valor;
		this.historico = historico;
	}

	/**
	 * Used by the provider when loading rows and for new entries. Valor starts at 0.0, so the
	 * non-null VALOR column holds even if it is never set, and gerado starts at 0.
	 */
	public Lancamento() {
		valor = 0.0;
		gerado = 0;
	}

	/**
	 * Also offered to the query finder as "identificador". It stays null until persist draws a
	 * value from GEN_LANCAMENTO.
	 */
	@Id
	@Column(name = "ID_LANCAMENTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LANCAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Lancamento")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Eager, so the lote is read with every Lancamento. PERSIST and MERGE cascade: saving an entry
	 * with a new lote saves the lote too, but deleting an entry leaves the lote alone. The finder
	 * paths start at this property, so renaming loteContabil or the lote's fields means updating
	 * these strings.
	 */
	@ManyToOne(targetEntity = LoteContabil.class, fetch = FetchType.EAGER, cascade = {
			CascadeType.MERGE, CascadeType.PERSIST })
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "loteContabil.numeroLote", name = "Nr. Lote"),
			@QueryFieldFinder(field = "loteContabil.identificador", name = "Id. Lote"),
			@QueryFieldFinder(field = "loteContabil.dataLote", name = "Data do Lote") })
	@DinamycReportMethods(name = "Lote Contabil")
	@ForeignKey(name = "FK_LANCAMENTO_LOTE_CONTABIL")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	/**
	 * Lazy proxy. The finder paths reach into the account's reduzida and descricao, with display
	 * lengths 5 and 40.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta_deb")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "planoContaDeb.reduzida", name = "Reduzida PC Débito", length = 5),
			@QueryFieldFinder(field = "planoContaDeb.descricao", name = "Descricao PC Débito", length = 40) })
	@DinamycReportMethods(name = "Plano de Conta Debito")
	@ForeignKey(name = "FK_LANCAMENTO_DEB")
	public PlanoConta getPlanoContaDeb() {
		return planoContaDeb;
	}

	/**
	 * Same mapping as the debit side, on column id_plano_conta_cred, with its own finder labels.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta_cred")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "planoContaCred.reduzida", name = "Reduzida PC Crédito", length = 5),
			@QueryFieldFinder(field = "planoContaCred.descricao", name = "Descricao PC Crédito", length = 40) })
	@DinamycReportMethods(name = "Plano de Conta Credito")
	@ForeignKey(name = "FK_LANCAMENTO_CRED")
	public PlanoConta getPlanoContaCred() {
		return planoContaCred;
	}

	@ManyToOne(targetEntity = HistoricoPadrao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_historico_padrao")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "historicoPadrao.descricao", name = "Histórico Padronizado"),
			@QueryFieldFinder(field = "historicoPadrao.identificador", name = "Identificador Histórico") })
	@DinamycReportMethods(name = "Historico Padrao")
	@ForeignKey(name = "FK_LANCAMENTO_HISTORICO_PADRAO")
	public HistoricoPadrao getHistoricoPadrao() {
		return historicoPadrao;
	}

	/**
	 * Mapped as non-nullable, so persisting with valor set to null fails.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor") })
	@DinamycReportMethods(name = "Valor")
	@Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
	public Double getValor() {
		return valor;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "historico", name = "Histórico") })
	@DinamycReportMethods(name = "Historico")
	@Column(name = "HISTORICO", length = 500)
	public String getHistorico() {
		return historico;
	}

	public void setIdentificador(Long idLancamento) {
		this.identificador = idLancamento;
	}

	public void setLoteContabil(LoteContabil numeroLote) {
		this.loteContabil = numeroLote;
	}

	public void setPlanoContaDeb(PlanoConta planoContaDeb) {
		this.planoContaDeb = planoContaDeb;
	}

	public void setPlanoContaCred(PlanoConta planoContaCred) {
		this.planoContaCred = planoContaCred;
	}

	public void setHistoricoPadrao(HistoricoPadrao historicoPadrao) {
		this.historicoPadrao = historicoPadrao;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	/**
	 * Prints only the id, so it never touches the lazy associations.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("idLancamento", getIdentificador()).toString();
	}

	/**
	 * Once both sides have an id, two entries are equal by id; otherwise it falls back to Object
	 * identity. Example: two loaded copies with id 5 are equal, but a new entry without an id
	 * equals only itself, even compared with a persisted copy of the same data.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof Lancamento)) {
			return false;
		}
		Lancamento castOther = (Lancamento) other;
		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * Hashes only the id. With a null id, HashCodeBuilder's defaults give 17 * 37 = 629 for every
	 * unsaved entry, and the value changes once an id is assigned. As a result, an entry put into
	 * a hash-based set before persisting is not found there afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * TemporalType.DATE stores only the day; any time of day on the Date is dropped.
	 */
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Transient, so it is not mapped; it returns the same value as getIdentificador under another
	 * name.
	 */
	@Transient
	public Long getChavePrimaria() {
		return identificador;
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
	 * Stored as a date without time, like dataCadastro.
	 */
	@Column(name = "data_lancamento")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Lancamento")
	public Date getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}

	/**
	 * Inverse side: the foreign key lives in LancamentoCTBCentroCustos.lancamento, so adding to
	 * this list alone writes nothing, and each child must have its lancamento set. With no
	 * cascade, children are saved and deleted on their own.
	 */
	@OneToMany(mappedBy = "lancamento", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Lancamentos Ctb Centro Custos")
	public List<LancamentoCTBCentroCustos> getLancamentosCtbCentroCustos() {
		return lancamentosCtbCentroCustos;
	}

	public void setLancamentosCtbCentroCustos(List<LancamentoCTBCentroCustos> lancamentosCtbCentroCustos) {
		this.lancamentosCtbCentroCustos = lancamentosCtbCentroCustos;
	}

	/**
	 * Empresa, CentroResultadoContFin and GrupoEmpresa are plain lazy many-to-one links with no
	 * cascade. Each referenced row must already exist when this entry is flushed.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_LANCAMENTO_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroResultadoContFin.class)
	@JoinColumn(name = "ID_CENTRO_RESULTADO_CONT_FIN")
	@ForeignKey(name = "FK_LANCAMENTO_CENTRO_RESULTADO")
	@DinamycReportMethods(name = "Centro Resultado Cont Fin")
	public CentroResultadoContFin getCentroResultadoContFin() {
		return centroResultadoContFin;
	}

	public void setCentroResultadoContFin(CentroResultadoContFin centroResultadoContFin) {
		this.centroResultadoContFin = centroResultadoContFin;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoEmpresa.class)
	@JoinColumn(name = "ID_GRUPO_EMPRESA")
	@ForeignKey(name = "FK_LANCAMENTO_GRUPO_EMPRESA")
	@DinamycReportMethods(name = "Grupo Empresa")
	public GrupoEmpresa getGrupoEmpresa() {
		return grupoEmpresa;
	}

	public void setGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
		this.grupoEmpresa = grupoEmpresa;
	}

}
