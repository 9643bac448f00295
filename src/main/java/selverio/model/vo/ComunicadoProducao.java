/*
 * Maps table COMUNICADO_PRODUCAO, a production report header for an Empresa with dates, a note, a
 * report type and a SPED production type. Through cascades it owns its ItemComunicadoProducao
 * lines, its LancamentoCentroCusto postings and its LoteContabil. It only references the
 * production event and the pre-invoicing record. The mapping annotations sit on the getters, so
 * Hibernate uses property access, and the query-finder and report annotations expose chosen
 * properties to search screens and dynamic reports. A @Version timestamp gives optimistic locking,
 * and equality rests on identificador alone.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "COMUNICADO_PRODUCAO")
@QueryClassFinder(name = "Comunicado de Produção")
@DinamycReportClass(name = "Comunicado de Produção")
public class ComunicadoProducao implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private Date dataEntradaSaida;
	private List<ItemComunicadoProducao> itemComunicadoProducao;
	private EventoOsProducaoLinhaProd eventoOsProducao;
	private List<LancamentoCentroCusto> lancCentroCusto;
	private LoteContabil loteContabil;
	private String observacao;
	private TipoComunicadoProducao tipoComunicadoProducao;
	private TipoProducaoSped tipoProducaoSped;
	private Date dataFinal;
	private PreFaturamentoNF preFaturamentoNF;
	
	/**
	 * Both lists start empty, so code can add lines and postings to a new report without null
	 * checks. On load, Hibernate calls the setters and puts its own persistent collections in
	 * their place.
	 */
	public ComunicadoProducao() {
		itemComunicadoProducao = new ArrayList<ItemComunicadoProducao>();
		lancCentroCusto = new ArrayList<LancamentoCentroCusto>();
	}
	
	/**
	 * Runs the no-arg constructor first so the lists are still created. The date argument is
	 * stored as dataEntradaSaida, not dataCadastro, which stays null.
	 */
	public ComunicadoProducao(Long identificador, Date dataEmissao) {
		this();
		this.identificador = identificador;
		this.dataEntradaSaida = dataEmissao;
	}

	@Id
	@Column(name = "ID_comunicado_producao")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_comunicado_producao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	/**
	 * Finder entries may use dotted paths, so searches can filter on the company's person name as
	 * well as on its id.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa"), @QueryFieldFinder(field = "empresa.identificador", name = "Ident. Empresa") })
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_comp_producao_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	/**
	 * Hibernate sets this timestamp on insert and on each update and adds it to the UPDATE's where
	 * clause. Flushing an instance that holds an older value than the row fails with a stale-state
	 * exception instead of overwriting the row.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	/**
	 * TemporalType.DATE keeps only the day, so any time part is lost when the value goes to the
	 * database. The column is not nullable, so dataCadastro must be set before persist.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")	
	public Date getDataCadastro() {
		return dataCadastro;
	}
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_ENTRADA_SAIDA")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "dataEntradaSaida" , name = "Data Entrada/Saida"))
	@DinamycReportMethods(name = "Data Entrada/Saida")
	public Date getDataEntradaSaida() {
		return dataEntradaSaida;
	}	
	/**
	 * mappedBy makes each item's comunicadoProducao property own the foreign key, so an item added
	 * here without that back reference is saved without a link. DELETE_ORPHAN deletes items
	 * removed from the list, and orphan removal only sees changes made to the collection instance
	 * Hibernate loaded for a managed report.
	 */
	@OneToMany(mappedBy = "comunicadoProducao", fetch = FetchType.LAZY, cascade = {CascadeType.ALL}) 
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })	
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Comunicado de Produção")	
	public List<ItemComunicadoProducao> getItemComunicadoProducao() {
		return itemComunicadoProducao;
	}
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_evento_os_prod_linha_prod")
	@DinamycReportMethods(name = "Evento OS Produção")
	@ForeignKey(name = "FK_comp_producao_evt_os_prod")
	public EventoOsProducaoLinhaProd getEventoOsProducao() {
		return eventoOsProducao;
	}
	/**
	 * The relation is unidirectional, and its links live in the join table
	 * comunicado_prod_lanc_custo. With DELETE_ORPHAN, a posting removed from the list loses its
	 * join row and is itself deleted.
	 */
	@OneToMany
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@JoinTable(name = "comunicado_prod_lanc_custo", inverseJoinColumns = @JoinColumn(name = "id_lanc_custo"), joinColumns = @JoinColumn(name = "id_comunicado_prod"))
	@DinamycReportMethods(name = "Lanc. Centro de Custo")
	@ForeignKey(name = "FK_com_prod_lanc_custo_com_prod", inverseName = "FK_com_prod_lanc_custo_lanc_cc")	
	public List<LancamentoCentroCusto> getLancCentroCusto() {
		return lancCentroCusto;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataEntradaSaida(Date dataEntradaSaida) {
		this.dataEntradaSaida = dataEntradaSaida;
	}
	
	public void setItemComunicadoProducao(List<ItemComunicadoProducao> itemImplantaSaldo) {
		this.itemComunicadoProducao = itemImplantaSaldo;
	}
	public void setEventoOsProducao(EventoOsProducaoLinhaProd eventoOsProducao) {
		this.eventoOsProducao = eventoOsProducao;
	}
	public void setLancCentroCusto(List<LancamentoCentroCusto> lancCentroCusto) {
		this.lancCentroCusto = lancCentroCusto;
	}
	@Override
	public boolean equals(Object other) {
		// null fails instanceof and returns false here. The ids are then compared, so two unsaved
		// reports, both with null ids, compare equal.
		if (!(other instanceof ComunicadoProducao))
			return false;
		ComunicadoProducao castOther = (ComunicadoProducao) other;
		if(castOther == null) return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	@Override
	public int hashCode() {
		// Hashes only the id: every unsaved report gets 629 (17 times 37), and the value changes
		// once persist assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	@Override
	public String toString() {
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}
	
	
	/**
	 * ALL with DELETE_ORPHAN on this many-to-one makes saving, updating or deleting a report
	 * cascade to its LoteContabil.
	 */
	@ManyToOne
	@JoinColumn(name="id_lote_contabil")
	@DinamycReportMethods(name = "Lote contábil")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@ForeignKey(name = "FK_comp_producao_lote_cont")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}
	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}
	
	@Column(name="observacao", length=1000)
	@DinamycReportMethods(name="Observacao")	
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@ManyToOne(targetEntity = TipoComunicadoProducao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_COMUNICADO_PRODUCAO")
	@DinamycReportMethods(name = "Tipo Comunicado Producao")
	@ForeignKey(name = "FK_comp_producao_tp_com_prod")
	public TipoComunicadoProducao getTipoComunicadoProducao() {
		return tipoComunicadoProducao;
	}
	public void setTipoComunicadoProducao(TipoComunicadoProducao tipoComunicadoProducao) {
		this.tipoComunicadoProducao = tipoComunicadoProducao;
	}

	/**
	 * SPED production type of the report; the block K queries select on its codigo.
	 */
	@ManyToOne(targetEntity = TipoProducaoSped.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_PRODUCAO_SPED")
	@DinamycReportMethods(name = "Tipo Producao Sped")
	@ForeignKey(name = "FK_comp_producao_tp_prod_sped")
	public TipoProducaoSped getTipoProducaoSped() {
		return tipoProducaoSped;
	}

	public void setTipoProducaoSped(TipoProducaoSped tipoProducaoSped) {
		this.tipoProducaoSped = tipoProducaoSped;
	}
	
	/**
	 * Stored as the day only, like the other dates here, and not exposed to reports or to the
	 * finder.
	 */
	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.DATE)
	public Date getDataFinal() {
		return dataFinal;
	}
	
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	/**
	 * This relation has no cascade, so the PreFaturamentoNF must already be persistent when the
	 * report is flushed. It loads lazily on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_pre_faturamento_nf")
	@DinamycReportMethods(name = "Pre faturamento NF")
	@ForeignKey(name = "FK_COMUNICADO_PROD_pre_fat_nf")	
	public PreFaturamentoNF getPreFaturamentoNF() {
		return preFaturamentoNF;
	}
	
	public void setPreFaturamentoNF(PreFaturamentoNF preFaturamentoNF) {
		this.preFaturamentoNF = preFaturamentoNF;
	}
}
