/*
 * Maps the header row of a production cost analysis in table analise_custo_prod. It owns eight
 * child collections that cascade every operation and delete orphans, and it may point to a base
 * analysis of the same type. It is also the inverse side of a one-to-one log row. Each child class
 * holds an analiseCustoProd property that stores the foreign key, and the lists here are only
 * mappedBy mirrors of it, so both sides must be set when adding a child. Equality and hashing use
 * only the generated identifier. dataAtualizacao serves as the optimistic-lock version.
 */
package selverio.model.vo;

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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "analise_custo_prod")
@DinamycReportClass(name = "Analise Custo Producao")
public class AnaliseCustoProd implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private String descricao;
    private String observacao;
    private Empresa empresa;
    private Timestamp dataAtualizacao;
    private Date periodo;
    private Date dataInicial;
    private Date dataFinal;
    /**
     * tipoRateio, reprocessarHorasEvtAnalCustoLP, tipoAnaliseCustoMan and tipoAnalise are Short
     * codes. The constructor gives them defaults, but this class does not define what the values
     * mean.
     */
    private Short tipoRateio;
    /**
     * Each of these lists is the inverse side of a child's analiseCustoProd property. The list
     * drives cascades and orphan removal, while the child's reference drives the stored foreign
     * key.
     */
    private List<AnaliseCustoCelProd> analiseCustoCelProd;
    private List<AnaliseCustoPlanoConta> analiseCustoPlanoConta;
    private List<AnaliseCustoPlanoContaGer> analiseCustoPlanoContaGer;
    private List<AnaliseCustoMedConsAtivo> analiseCustoMedConsAtivo;
    private List<AnaliseCustoCenCusto> analiseCentroCusto;
    private List<AnaliseCustoCelProdRateio> analiseCustoCelProdRateio;
    private List<AnaliseCustoHoraColab> analiseCustoHoraColab;
    private List<AnaliseCustoCelRatOp> analiseCustoProdRatOP;
    private Short reprocessarHorasEvtAnalCustoLP;
    private Short tipoAnaliseCustoMan;
    private Short tipoAnalise;
    /**
     * Reference to another AnaliseCustoProd this analysis is based on, stored in
     * id_analise_custo_pr_base.
     */
    private AnaliseCustoProd analiseCustoProdBase;
    private AnaliseCustoProdLog analiseCustoProdLog;

    /**
     * Sets reprocessarHorasEvtAnalCustoLP to 0, tipoRateio to 1, tipoAnaliseCustoMan to 2 and
     * tipoAnalise to 1. It gives all eight child lists an empty ArrayList, so a new analysis can
     * take children through the getters without a null check. The dates, texts, empresa, base and
     * log stay null. When Hibernate loads a row it runs this constructor and then the setters, so
     * stored values replace these defaults.
     */
    public AnaliseCustoProd() {
	this.reprocessarHorasEvtAnalCustoLP = (short) 0;
	this.tipoRateio = (short) 1;
	this.tipoAnaliseCustoMan = (short) 2;
	this.tipoAnalise = (short) 1;
	analiseCustoCelProd = new ArrayList<AnaliseCustoCelProd>();
	analiseCustoPlanoConta = new ArrayList<AnaliseCustoPlanoConta>();
	analiseCustoMedConsAtivo = new ArrayList<AnaliseCustoMedConsAtivo>();
	analiseCentroCusto = new ArrayList<AnaliseCustoCenCusto>();
	analiseCustoCelProdRateio = new ArrayList<AnaliseCustoCelProdRateio>();
	analiseCustoHoraColab = new ArrayList<AnaliseCustoHoraColab>();
	analiseCustoPlanoContaGer = new ArrayList<AnaliseCustoPlanoContaGer>();
	analiseCustoProdRatOP = new ArrayList<AnaliseCustoCelRatOp>();
    }

    /**
     * The sequence GEN_analise_custo_prod fills this on persist. Until then it is null, which
     * changes how toString, equals and hashCode behave.
     */
    @Id
    @Column(name = "ID_analise_custo_prod", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_analise_custo_prod")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    /**
     * Stored as DATE, so any time of day in dataCadastro is dropped. The column is nullable=false,
     * so it must be set before saving.
     */
    @Column(name = "data_cadastro", nullable = false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    @Column(name = "Descricao", length = 200)
    @DinamycReportMethods(name = "Descricao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
    public String getDescricao() {
	return descricao;
    }

    public void setDescricao(String descricao) {
	this.descricao = descricao;
    }

    @Column(name = "Observacao", length = 1000)
    @DinamycReportMethods(name = "Observacao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
    public String getObservacao() {
	return observacao;
    }

    public void setObservacao(String observacao) {
	this.observacao = observacao;
    }

    /**
     * Fetched lazily, so getEmpresa on a loaded analysis may return a proxy whose fields can be
     * read only while the session is open.
     */
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_ANA_CUSTO_PROD_EMPRESA")
    public Empresa getEmpresa() {
	return empresa;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * CascadeType.ALL passes save, update and delete from the analysis to its cells, and
     * DELETE_ORPHAN deletes a cell row once it is removed from this list. After loading, change
     * this list's contents rather than swapping in a new list through the setter, because
     * Hibernate raises an error on flush when an all-delete-orphan collection is no longer
     * referenced.
     */
    @OneToMany(mappedBy = "analiseCustoProd")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Analise Custo Producao")
    public List<AnaliseCustoCelProd> getAnaliseCustoCelProd() {
	return analiseCustoCelProd;
    }

    public void setAnaliseCustoCelProd(List<AnaliseCustoCelProd> analiseCustoCelProd) {
	this.analiseCustoCelProd = analiseCustoCelProd;
    }

    @OneToMany(mappedBy = "analiseCustoProd")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Analise Custo Producao")
    public List<AnaliseCustoPlanoConta> getAnaliseCustoPlanoConta() {
	return analiseCustoPlanoConta;
    }

    public void setAnaliseCustoPlanoConta(List<AnaliseCustoPlanoConta> analiseCustoPlanoConta) {
	this.analiseCustoPlanoConta = analiseCustoPlanoConta;
    }

    @OneToMany(mappedBy = "analiseCustoProd")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Analise Custo Producao")
    public List<AnaliseCustoMedConsAtivo> getAnaliseCustoMedConsAtivo() {
	return analiseCustoMedConsAtivo;
    }

    public void setAnaliseCustoMedConsAtivo(List<AnaliseCustoMedConsAtivo> analiseCustoMedConsAtivo) {
	this.analiseCustoMedConsAtivo = analiseCustoMedConsAtivo;
    }

    @OneToMany(mappedBy = "analiseCustoProd")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Analise Custo Centro Custo")
    public List<AnaliseCustoCenCusto> getAnaliseCentroCusto() {
	return analiseCentroCusto;
    }

    public void setAnaliseCentroCusto(List<AnaliseCustoCenCusto> analiseCentroCusto) {
	this.analiseCentroCusto = analiseCentroCusto;
    }

    @OneToMany(mappedBy = "analiseCustoProd")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Analise Custo Cel Prod rateio")
    public List<AnaliseCustoCelProdRateio> getAnaliseCustoCelProdRateio() {
	return analiseCustoCelProdRateio;
    }

    public void setAnaliseCustoCelProdRateio(List<AnaliseCustoCelProdRateio> analiseCustoCelProdRateio) {
	this.analiseCustoCelProdRateio = analiseCustoCelProdRateio;
    }

    /**
     * Kept as a DATE and shown by toString. The query-field annotation lets it be searched.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "periodo")
    @DinamycReportMethods(name = "Periodo")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodo", name = "Periodo") })
    public Date getPeriodo() {
	return periodo;
    }

    public void setPeriodo(Date periodo) {
	this.periodo = periodo;
    }

    /**
     * The cascade and orphan rules match the other child lists: removing a AnaliseCustoHoraColab
     * from this list deletes its row on flush.
     */
    @OneToMany(mappedBy = "analiseCustoProd")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Analise Custo Hora Colaborador")
    public List<AnaliseCustoHoraColab> getAnaliseCustoHoraColab() {
	return analiseCustoHoraColab;
    }

    public void setAnaliseCustoHoraColab(List<AnaliseCustoHoraColab> analiseCustoHoraColab) {
	this.analiseCustoHoraColab = analiseCustoHoraColab;
    }

    @Column(name = "tipo_rateio")
    @DinamycReportMethods(name = "Tipo Rateio")
    public Short getTipoRateio() {
	return tipoRateio;
    }

    public void setTipoRateio(Short tipoRateio) {
	this.tipoRateio = tipoRateio;
    }

    /**
     * dataInicial and dataFinal are TIMESTAMP, so unlike periodo and dataCadastro they keep the
     * time of day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "data_inicial")
    @DinamycReportMethods(name = "Data inicial")
    public Date getDataInicial() {
	return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
	this.dataInicial = dataInicial;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "data_final")
    @DinamycReportMethods(name = "Data final")
    public Date getDataFinal() {
	return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
	this.dataFinal = dataFinal;
    }

    @Column(name = "reproc_horas_evt_anal_custo_lp")
    @DinamycReportMethods(name = "Reprocessar horas evento analise custo LP")
    public Short getReprocessarHorasEvtAnalCustoLP() {
	return reprocessarHorasEvtAnalCustoLP;
    }

    public void setReprocessarHorasEvtAnalCustoLP(Short reprocessarHorasEvtAnalCustoLP) {
	this.reprocessarHorasEvtAnalCustoLP = reprocessarHorasEvtAnalCustoLP;
    }

    @OneToMany(mappedBy = "analiseCustoProd")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Analise Custo Plano Conta Ger")
    public List<AnaliseCustoPlanoContaGer> getAnaliseCustoPlanoContaGer() {
	return analiseCustoPlanoContaGer;
    }

    public void setAnaliseCustoPlanoContaGer(List<AnaliseCustoPlanoContaGer> analiseCustoPlanoContaGer) {
	this.analiseCustoPlanoContaGer = analiseCustoPlanoContaGer;
    }

    @OneToMany(mappedBy = "analiseCustoProd")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Analise Custo Celula Rateio Opcional")
    public List<AnaliseCustoCelRatOp> getAnaliseCustoProdRatOP() {
	return analiseCustoProdRatOP;
    }

    /**
     * The parameter is named analiseCustoProd but replaces the analiseCustoProdRatOP list.
     */
    public void setAnaliseCustoProdRatOP(List<AnaliseCustoCelRatOp> analiseCustoProd) {
	this.analiseCustoProdRatOP = analiseCustoProd;
    }

    @Column(name = "tipo_analise_custo_man")
    @DinamycReportMethods(name = "Tipo Analise Custo Manutencao")
    public Short getTipoAnaliseCustoMan() {
	return tipoAnaliseCustoMan;
    }

    public void setTipoAnaliseCustoMan(Short tipoAnaliseCustoMan) {
	this.tipoAnaliseCustoMan = tipoAnaliseCustoMan;
    }

    /**
     * The base analysis is joined eagerly by JPA's default for many-to-one. Deleting this analysis
     * does not cascade to the base.
     */
    @ManyToOne
    @JoinColumn(name = "id_analise_custo_pr_base")
    @DinamycReportMethods(name = "Analise de custo Producao base")
    @ForeignKey(name = "FK_ANA_CUSTO_PROD_ANA_PR_BASE")
    public AnaliseCustoProd getAnaliseCustoProdBase() {
	return analiseCustoProdBase;
    }

    public void setAnaliseCustoProdBase(AnaliseCustoProd analiseCustoProdBase) {
	this.analiseCustoProdBase = analiseCustoProdBase;
    }

    /**
     * For example, identificador 7 and descricao "Jan" give "7 - Jan - " followed by DateUtil's
     * text for periodo. Without an identifier the "7 - " prefix is left out. A null descricao is
     * printed as the word null by string concatenation.
     */
    @Override
    public String toString() {
	if (this.getIdentificador() != null) {
	    return this.getIdentificador() + " - " + this.getDescricao() + " - " + DateUtil.dateToStr(this.periodo);
	} else {
	    return this.getDescricao() + " - " + DateUtil.dateToStr(this.periodo);
	}

    }

    /**
     * Compares only getIdentificador through EqualsBuilder, which treats two null values as equal,
     * so any two unsaved analyses compare equal. Using the getter rather than the field lets a
     * Hibernate proxy answer with its own identifier. Subclasses pass the instanceof check.
     */
    @Override
    public boolean equals(Object other) {
	if (!(other instanceof AnaliseCustoProd))
	    return false;
	AnaliseCustoProd castOther = (AnaliseCustoProd) other;
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Built from identificador alone to agree with equals. The hash therefore changes when the
     * sequence assigns the identifier on save, so an instance placed in a hash-based collection
     * before saving will not be found there afterwards.
     */
    @Override
    public int hashCode() {
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name = "tipo_analise")
    @DinamycReportMethods(name = "Tipo de Analise")
    public Short getTipoAnalise() {
	return tipoAnalise;
    }

    public void setTipoAnalise(Short tipoAnalise) {
	this.tipoAnalise = tipoAnalise;
    }

    /**
     * Inverse side only. The log row's id_analise_custo_prod holds the link, so setting this
     * property without AnaliseCustoProdLog.setAnaliseCustoProd stores nothing.
     */
    @OneToOne(mappedBy = "analiseCustoProd")
    @DinamycReportMethods(name = "Analise de custo Producao Log")
    public AnaliseCustoProdLog getAnaliseCustoProdLog() {
	return analiseCustoProdLog;
    }

    public void setAnaliseCustoProdLog(AnaliseCustoProdLog analiseCustoProdLog) {
	this.analiseCustoProdLog = analiseCustoProdLog;
    }

}
