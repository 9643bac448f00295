/*
 * A persisted entity mapped to table APURACAO_ICMS that holds one period's monetary totals and
 * balances for a company and a federative unit, plus four child collections. Hibernate reads and
 * writes it through its getters and setters, because the mapping annotations sit on the getters
 * rather than on the fields. The finder and report annotations expose chosen properties under
 * display labels. The class computes nothing itself: callers fill the values and the persistence
 * layer saves them, cascading to the three one-to-many lists.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

/**
 * The unique constraint allows only one row per combination of period, tipoApuracao, icmsIpi,
 * company and federative unit, so saving a second matching record fails in the database rather
 * than here.
 */
@Entity
@Table(name="APURACAO_ICMS", uniqueConstraints={@UniqueConstraint(name="UNQ1_APURACAO_ICMS",columnNames={"ANO_MES", "TIPO_APURACAO", "ICMS_IPI", "ID_EMPRESA", "ID_UNIDADE_FEDERATIVA"})})
@QueryClassFinder(name = "ApuracaoICMS")
@DinamycReportClass (name="Apuração ICMS")
public class ApuracaoICMS implements Serializable {
	
	// Stays null on a new instance until it is persisted and the sequence generator assigns a
	// value.
	private Long identificador;
	// Part of the unique key, so changing it on a saved record moves the record to another key
	// slot, which must not already be taken.
	private Date anoMes;
	// Every Double amount starts at 0.0 because its column is declared not-null, so a freshly
	// built instance can be saved without setting each value.
	private Double vrDebito = 0.0;
	private Double vrOutroDebito = 0.0;
	private Double vrEstornoCredito = 0.0;
	private Double vrCredito = 0.0;
	private Double vrOutroCredito = 0.0;
	private Double vrEstornoDebito = 0.0;
	private Double vrRessarcimentoST = 0.0;
	private Double vrDeducoes = 0.0;
	private Empresa empresa;
	private Date dataCadastro;
	// Managed by Hibernate as the optimistic-lock version, not by callers.
	private Timestamp dataAtualizacao;
	private Double saldoDevedor = 0.0;
	private Double saldoCredor = 0.0;
	private Double saldoCredorAnterior = 0.0;		
	// Both Short codes are part of the unique key and default to 0 in the constructor.
	private Short tipoApuracao;
	private Short icmsIpi;
	private String observacoes;
	// The one-to-many lists are created in the constructor, so a new instance never starts with a
	// null collection.
	private List<AjusteApuracaoIcms> ajustesApuracao;
	private List<ValoresDecAPIcms> valoresDeclaratorios;	
	private List<ItemObrigIcmsRecolher> itensObrigIcms;
	private Double vrIcmsStDevolucao = 0.0;
	private Double debEspecial = 0.0;
	private Double percCredPresumidoFreteST = 0.0;
	private UnidadeFederativa unidadeFederativa;
	private Double valorAjusteDebito = 0.0;
	private Double valorAjusteCredito = 0.0; 
	private Double saldoCredorAntOutSis = 0.0; 
	private Double valorIcmsRecolher = 0.0; 
	// Unlike the other lists, this one is initialised at its declaration, which has the same
	// effect for new instances.
	private List<SubApuracaoICMS> subApuracao = new ArrayList<SubApuracaoICMS>();
	
	// Besides creating the three one-to-many lists, the constructor zeroes tipoApuracao and
	// icmsIpi so that the two key columns are never null on insert.
	public ApuracaoICMS() {		
		ajustesApuracao = new ArrayList<AjusteApuracaoIcms>();
		valoresDeclaratorios = new ArrayList<ValoresDecAPIcms>();
		itensObrigIcms = new ArrayList<ItemObrigIcmsRecolher>();
		tipoApuracao = 0;
		icmsIpi = 0;
	}	
	
	// AUTO strategy combined with the named generator means the id comes from the
	// GEN_APURACAO_ICMS sequence when the entity is persisted.
	@Id
	@Column(name="ID_APURACAO_ICMS")
	@GeneratedValue(generator = "sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_ICMS")
	@QueryFieldsFinder (fields={@QueryFieldFinder (name="Identificador Apuração", field="identificador")})
	@DinamycReportMethods(name="Identificador")	
	public Long getIdentificador() {		
		return identificador;
	}

	// TemporalType.DATE keeps only the date part when the value is stored, so two values on the
	// same day but at different times map to the same key value. Values on different days of the
	// same month remain distinct, so the unique key does not enforce one row per month.
	@Column(name="ANO_MES")
	@QueryFieldsFinder (fields={@QueryFieldFinder (name="Período Apuração", field="anoMes")})
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Ano/Mes")
	public Date getAnoMes() {
		return anoMes;
	}
	
	// The not-null column relies on the 0.0 default, and passing null to the matching setter makes
	// the next flush fail.
	@Column(name="VR_DEBITO", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Valor Débito")
	public Double getVrDebito() {
		return vrDebito;
	}

	@Column(name="VR_OUTRO_DEBITO", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Valor Outro Débito")
	public Double getVrOutroDebito() {
		return vrOutroDebito;
	}

	@Column(name="VR_ESTORNO_CREDITO", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Valor Estorno Crédito")
	public Double getVrEstornoCredito() {
		return vrEstornoCredito;
	}

	@DinamycReportMethods(name = "Valor Crédito")
	@Column(name="VR_CREDITO", precision=2, scale=15, nullable=false)
	public Double getVrCredito() {
		return vrCredito;
	}

	@Column(name="VR_OUTRO_CREDITO", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Valor Outro Crédito")
	public Double getVrOutroCredito() {
		return vrOutroCredito;
	}

	@Column(name="VR_ESTORNO_DEBITO", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Valor Estorno Débito")
	public Double getVrEstornoDebito() {
		return vrEstornoDebito;
	}	

	@Column(name="VR_DEDUCOES", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Valor Deduções")
	public Double getVrDeducoes() {
		return vrDeducoes;
	}
		
	// Lazy loading means that reading company fields outside an open session can fail. The finder
	// searches through the path empresa.pessoa.nome, with a length of 60.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn (name="id_empresa")
	@QueryFieldsFinder (fields={@QueryFieldFinder (name="Empresa", field="empresa.pessoa.nome", length=60)})
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_AP_ICMS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
		
	@Column(name="DATA_CADASTRO")	
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	// Hibernate stamps a new timestamp on each update and checks the old one in the update's WHERE
	// clause, so a concurrent edit of the same row raises an optimistic-lock exception instead of
	// overwriting the other edit.
	@Version
	@Column(name="data_atualizacao", nullable=false)
	@DinamycReportMethods(name="Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	@Column(name="SALDO_DEVEDOR", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Saldo Devedor")
	public Double getSaldoDevedor() {
		return saldoDevedor;
	}

	@Column(name="SALDO_CREDOR", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Saldo Credor")
	public Double getSaldoCredor() {
		return saldoCredor;
	}

	// The finder label documents the codes, 0 for ICMS and 1 for ICMSST, so the constructor
	// default selects the first.
	@Column(name="TIPO_APURACAO")
	@QueryFieldsFinder (fields={@QueryFieldFinder (name="Tipo Apuração: 0 - ICMS, 1 - ICMSST", field="tipoApuracao")})
	@DinamycReportMethods(name="Tipo Apuração")
	public Short getTipoApuracao() {
		return tipoApuracao;
	}
		
	@Column(name="ICMS_IPI")
	@DinamycReportMethods(name="ICMS IPI")
	public Short getIcmsIpi() {
		return icmsIpi;
	}

	@Column(name="SALDO_CREDOR_ANTERIOR", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Saldo Credor Anterior")
	public Double getSaldoCredorAnterior() {
		return saldoCredorAnterior;
	}
	
	// Normally left to the generator, because setting it by hand on a new object makes Hibernate
	// treat the object as already stored.
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name="Ano/Mes")
	public void setAnoMes(Date anoMes) {
		this.anoMes = anoMes;
	}

	// None of the setters check their argument, so a null amount is accepted here and only
	// rejected by the not-null column on save.
	public void setVrDebito(Double vrDebito) {
		this.vrDebito = vrDebito;
	}

	public void setVrOutroDebito(Double vrOutroDebito) {
		this.vrOutroDebito = vrOutroDebito;
	}

	public void setVrEstornoCredito(Double vrEstornoCredito) {
		this.vrEstornoCredito = vrEstornoCredito;
	}

	public void setVrCredito(Double vrCredito) {
		this.vrCredito = vrCredito;
	}

	public void setVrOutroCredito(Double vrOutroCredito) {
		this.vrOutroCredito = vrOutroCredito;
	}

	public void setVrEstornoDebito(Double vrEstornoDebito) {
		this.vrEstornoDebito = vrEstornoDebito;
	}

	public void setVrDeducoes(Double vrDeducoes) {
		this.vrDeducoes = vrDeducoes;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Setting this by hand on a managed entity changes the version Hibernate compares against,
	// which can cause a false conflict or hide a real one.
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setSaldoDevedor(Double saldoDevedor) {
		this.saldoDevedor = saldoDevedor;
	}

	public void setSaldoCredor(Double saldoCredor) {
		this.saldoCredor = saldoCredor;
	}

	public void setTipoApuracao(Short tipoApuracao) {
		this.tipoApuracao = tipoApuracao;
	}

	public void setIcmsIpi(Short icmsIpi) {
		this.icmsIpi = icmsIpi;
	}

	public void setSaldoCredorAnterior(Double saldoCredorAnterior) {
		this.saldoCredorAnterior = saldoCredorAnterior;
	}	
	
	// Text longer than 300 characters does not fit the column.
	@Column(name = "OBSERVACOES", length = 300)
	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}
	
	// The child side owns the foreign key through its apuracaoIcms property, so a child added here
	// must also point back to this object. Otherwise the link is not written. FetchMode.SELECT
	// loads the list with its own query the first time it is accessed.
	@Fetch(FetchMode.SELECT)
	@OneToMany (mappedBy="apuracaoIcms", fetch=FetchType.LAZY)
	@Cascade ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Ajustes Apuração")
	public List<AjusteApuracaoIcms> getAjustesApuracao() {
		return ajustesApuracao;
	}

	// With delete-orphan cascade, Hibernate expects the loaded collection instance to be kept. On
	// a managed entity, change its contents instead of passing in a new list.
	public void setAjustesApuracao(List<AjusteApuracaoIcms> ajustesApuracao) {
		this.ajustesApuracao = ajustesApuracao;
	}
	
	// Cascade ALL saves and deletes these children together with this record, and DELETE_ORPHAN
	// deletes any child removed from the list.
	@Fetch(FetchMode.SELECT)
	@OneToMany (mappedBy="apuracaoIcms")
	@Cascade ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Valores Declaratórios")
	public List<ValoresDecAPIcms> getValoresDeclaratorios() {
		return valoresDeclaratorios;
	}

	public void setValoresDeclaratorios(
			List<ValoresDecAPIcms> valoresDeclaratorios) {
		this.valoresDeclaratorios = valoresDeclaratorios;
	}	
	

	// Follows the same mapping rules as the other two child lists: the back-reference is owned by
	// the child, cascading covers every operation, and removing an item deletes its row.
	@Fetch(FetchMode.SELECT)
	@OneToMany (mappedBy="apuracaoIcms")
	@Cascade ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name="Itens Obrigatórios ICMS")
	public List<ItemObrigIcmsRecolher> getItensObrigIcms() {
		return itensObrigIcms;
	}

	public void setItensObrigIcms(List<ItemObrigIcmsRecolher> itensObrigIcms) {
		this.itensObrigIcms = itensObrigIcms;
	}

	@Column(name="vr_icms_st_dev", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Valor ICMS ST Devolução")
	public Double getVrIcmsStDevolucao() {
		return vrIcmsStDevolucao;
	}

	public void setVrIcmsStDevolucao(Double vrIcmsStDevolucao) {
		this.vrIcmsStDevolucao = vrIcmsStDevolucao;
	}

	@Column(name="debito_especial", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Débito Especial")
	public Double getDebEspecial() {
		return debEspecial;
	}

	public void setDebEspecial(Double debEspecial) {
		this.debEspecial = debEspecial;
	}

	// No fetch type is given, so the JPA default for many-to-one applies and the federative unit
	// loads eagerly with this record.
	@ManyToOne
	@JoinColumn (name="id_unidade_federativa")
	@QueryFieldsFinder (fields={@QueryFieldFinder (name="Sigla UF", field="unidadeFederativa.sigla", length=2),
								@QueryFieldFinder (name="Descrição UF", field="unidadeFederativa.descricao", length=2)})
	@DinamycReportMethods(name="Unidade Federativa")
	@ForeignKey(name="FK_AP_ICMS_UF")
	public UnidadeFederativa getUnidadeFederativa() {
		return unidadeFederativa;
	}

	public void setUnidadeFederativa(UnidadeFederativa unidadeFederativa) {
		this.unidadeFederativa = unidadeFederativa;
	}
	
	@Column(name="vr_ressarcimento_st", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Ressarcimento ST")
	public Double getVrRessarcimentoST() {
		return vrRessarcimentoST;
	}

	public void setVrRessarcimentoST(Double vrRessarcimentoST) {
		this.vrRessarcimentoST = vrRessarcimentoST;
	}

	@Column(name="perc_cred_pres_fretest", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Percentual Credito Presumido Frete ST")
	public Double getPercCredPresumidoFreteST() {
		return percCredPresumidoFreteST;
	}

	public void setPercCredPresumidoFreteST(Double percCredPresumidoFreteST) {
		this.percCredPresumidoFreteST = percCredPresumidoFreteST;
	}

	@Column(name="valor_ajuste_debito", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Valor Ajuste Débito")
	public Double getValorAjusteDebito() {
		return valorAjusteDebito;
	}

	public void setValorAjusteDebito(Double valorAjusteDebito) {
		this.valorAjusteDebito = valorAjusteDebito;
	}

	@Column(name="valor_ajuste_credito", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Valor Ajuste Crédito")
	public Double getValorAjusteCredito() {
		return valorAjusteCredito;
	}

	public void setValorAjusteCredito(Double valorAjusteCredito) {
		this.valorAjusteCredito = valorAjusteCredito;
	}

	@Column(name="saldo_credo_ant_out_sis", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Valor Anterior Outro Sistema")
	public Double getSaldoCredorAntOutSis() {
		return saldoCredorAntOutSis;
	}

	public void setSaldoCredorAntOutSis(Double saldoCredorAntOutSis) {
		this.saldoCredorAntOutSis = saldoCredorAntOutSis;
	}

	@Column(name="valor_icms_recolher", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Valor Icms a Recolher")
	public Double getValorIcmsRecolher() {
		return valorIcmsRecolher;
	}

	public void setValorIcmsRecolher(Double valorIcmsRecolher) {
		this.valorIcmsRecolher = valorIcmsRecolher;
	}
		

	// This side owns the join table APURACAO_ICMS_SUB_APURACAO, so editing this list rewrites its
	// join rows. No cascade is declared, so every SubApuracaoICMS in the list must already be
	// persisted before this record is saved.
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "APURACAO_ICMS_SUB_APURACAO", joinColumns = { @JoinColumn(name = "ID_APURACAO_ICMS") }, inverseJoinColumns = { @JoinColumn(name = "ID_SUB_APURACAO_ICMS") })
	@ForeignKey(name = "FK_APURACAO_ICMS_SUB_APURACA_1", inverseName = "FK_APURACAO_ICMS_SUB_APURACA_2")
	@DinamycReportMethods(name = "Sub Apuracao")
	public List<SubApuracaoICMS> getSubApuracao() {
		return subApuracao;
	}

	// Replacing the list on a managed entity makes Hibernate rewrite all join rows for this record
	// on the next flush.
	public void setSubApuracao(List<SubApuracaoICMS> subApuracao) {
		this.subApuracao = subApuracao;
	}

}
