/*
 * Maps one production-notice integration run to the INTEGRACAO_COM_PRODUCAO table through JPA and
 * Hibernate annotations on the getters, so Hibernate reads and writes its state through these
 * accessors. A run covers a date range for one Empresa and owns two lock records through
 * one-to-one cascades. It also links a list of ComunicadoProducao through a join table, and stores
 * three Short flags that default to 0. No logic runs here beyond toString: callers fill the fields
 * and hand the object to Hibernate, which assigns the identifier on save.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="INTEGRACAO_COM_PRODUCAO")
@DinamycReportClass(name="Integracao Comunicado Producao")
public class IntegracaoComunicadoProducao implements Serializable{

	/**
	 * Null until Hibernate saves the entity and draws a value from the GEN_INTEGRACAO_COM_PRODUCAO
	 * sequence.
	 */
	private Long identificador;
	private BloqueioComProducao bloqueioComProducao;
	private BloqueioAlteracaoEstoque bloqueioAlteracaoEstoque;
	/**
	 * Raw list, initialised empty so a new run can take notices before its first save; the mapping
	 * names its element type with targetEntity because the raw type gives none.
	 */
	private List comunicadosProducao = new ArrayList();
	private Date dataInicial;
	private Date dataFinal;
	private Empresa empresa;
	/**
	 * Each flag starts at 0, so a flag the caller never sets is stored as 0 rather than null.
	 */
	private Short gerarLancCentroCusto = (short) 0;
	private Short gerarLancContabil = (short) 0;
	private Short gerarLancGerencial = (short) 0;
	
	
	
	
	
	@Id
	@Column(name="ID_INTEGRACAO_COM_PRODUCAO")
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_INTEGRACAO_COM_PRODUCAO")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name="Identificador")		
		})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is lost once the
	 * row is stored and reloaded; the same holds for the final date.
	 */
	@Column(name="DATA_INICIAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="dataInicial", name="Data Inicial")		
		})
	@DinamycReportMethods(name="Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}
	
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	
	@Column(name="DATA_FINAL")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="dataFinal", name="Data Final")		
		})
	@DinamycReportMethods(name="Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}
	
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	/**
	 * Cascade ALL, on both the JPA and the Hibernate annotation, makes saving, merging or deleting
	 * this run do the same to its BloqueioComProducao, so the lock lives and dies with the run.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@Cascade(value = org.hibernate.annotations.CascadeType.ALL)
	@JoinColumn(name = "ID_BLOQUEIO_COM_PRODUCAO")
	@DinamycReportMethods(name = "Bloqueio Com. Producao")
	@ForeignKey(name = "FK_INTEG_COM_PRODUCAO_BLOQUEIO")
	public BloqueioComProducao getBloqueioComProducao() {
		return bloqueioComProducao;
	}
	public void setBloqueioComProducao(BloqueioComProducao bloqueioComProducao) {
		this.bloqueioComProducao = bloqueioComProducao;
	}
	
	
	/**
	 * Cascade covers merge, persist and save-update but not delete, so removing a run drops its
	 * join-table rows while the ComunicadoProducao records stay. Because this is a one-to-many
	 * join table, each notice can belong to at most one run.
	 */
	@OneToMany(targetEntity = ComunicadoProducao.class)
	@Cascade(value={org.hibernate.annotations.CascadeType.MERGE,  org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	@JoinTable(name = "INTEG_COM_PRODUCAO", joinColumns = {@JoinColumn(name = "ID_INTEGRACAO_COM_PRODUCAO")}, 
			inverseJoinColumns = {@JoinColumn(name = "ID_COM_PRODUCAO")})
	@DinamycReportMethods(name="Comunicado Producao")
	@ForeignKey(name = "FK_INTEG_COM_PRODUCAO_INTEG", inverseName = "FK_INTEG_COM_PRODUCAO_CP")
	public List getComunicadosProducao() {
		return comunicadosProducao;
	}
	
	
	public void setComunicadosProducao(List comunicadosProducao) {
		this.comunicadosProducao = comunicadosProducao;
	}
	
	
	/**
	 * Same lifecycle rule as the production lock: this BloqueioAlteracaoEstoque is saved, merged
	 * and deleted together with the run.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@Cascade(value = org.hibernate.annotations.CascadeType.ALL)
	@JoinColumn(name = "ID_BLOQUEIO_alt_estoque")
	@DinamycReportMethods(name = "Bloqueio Alt. Estoque")
	@ForeignKey(name = "FK_INTEG_COM_PRODUCAO_ALT_ESTOQ")
	public BloqueioAlteracaoEstoque getBloqueioAlteracaoEstoque() {
		return bloqueioAlteracaoEstoque;
	}
	
	public void setBloqueioAlteracaoEstoque(BloqueioAlteracaoEstoque bloqueioAlteracaoEstoque) {
		this.bloqueioAlteracaoEstoque = bloqueioAlteracaoEstoque;
	}
	
	/**
	 * No cascade is declared, so the Empresa must already be persistent; under JPA a many-to-one
	 * like this is fetched eagerly by default.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_INTEG_COM_PRODUCAO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Override
        public String toString() {
            // The identifier comes from the getter and both dates straight from the fields; before
            // the first save the identifier prints as "null", giving e.g. "null - <start> a
            // <end>".
            return this.getIdentificador() +" - "+ DateUtil.dateToStr(this.dataInicial)+" a "+DateUtil.dateToStr(this.dataFinal);
	}
	
	
	@Column(name="gerar_lanc_centro_custo")	
	@DinamycReportMethods(name = "Gerar Lancamento Centro de Custo")
	public Short getGerarLancCentroCusto() {
		return gerarLancCentroCusto;
	}
	
	public void setGerarLancCentroCusto(Short gerarLancCentroCusto) {
		this.gerarLancCentroCusto = gerarLancCentroCusto;
	}
	
	@Column(name="gerar_lanc_contabil")	
	@DinamycReportMethods(name = "Gerar Lançamento Contabil")
	public Short getGerarLancContabil() {
		return gerarLancContabil;
	}
	
	public void setGerarLancContabil(Short gerarLancContabil) {
		this.gerarLancContabil = gerarLancContabil;
	}
	
	@Column(name="gerar_lanc_gerencial")	
	@DinamycReportMethods(name = "Gerar Lançamento Gerencial")
	public Short getGerarLancGerencial() {
		return gerarLancGerencial;
	}
	
	public void setGerarLancGerencial(Short gerarLancGerencial) {
		this.gerarLancGerencial = gerarLancGerencial;
	}
	
}
