/*
 * Maps one row of MOVIMENTO_FOLHA, tying a Colaborador, Empresa and AberturaPeriodo to the day
 * counts, tax bases, rates, amounts and dates kept for that period, together with several child
 * collections. Hibernate uses property access here because @Id sits on a getter, so it loads rows
 * through the setters and saves them through the getters. The null and negative clamps in several
 * of those accessors therefore apply to database reads and writes as well as to callers. Field
 * initializers and the constructor supply zeros, flags and empty lists, so a new instance can be
 * filled in and persisted. The required joins and dataCadastro stay null until set. equals and
 * hashCode depend only on the generated id, and dataAtualizacao serves as the optimistic-lock
 * version.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

import javax.persistence.JoinTable;
@Entity
@Table(name = "MOVIMENTO_FOLHA")
@QueryClassFinder(name = "MovimentoFolha")
@DinamycReportClass(name = "Movimento Folha")
public class MovimentoFolha implements Serializable {

    /**
     * Null on a new instance until persist or flush draws a value from GEN_MOVIMENTO_FOLHA. Both
     * equals and hashCode read it.
     */
    private Long identificador;
    private AberturaPeriodo aberturaPeriodo;
    private Colaborador colaborador;
    /**
     * The constructor sets both counts to 0, but their setters store null as given.
     */
    private Short nrDepIrrf, nrQuota;
    private List<ItemMovimentoFolha> itensMovimentoFolha;
    private Empresa empresa;
    private Date dataCadastro;
    /**
     * Written by Hibernate as the optimistic-lock version, not by business code.
     */
    private Timestamp dataAtualizacao;
    private Double diasTrabalhados;
    private Double diasFaltosos, diasDescontoDSR, diasFolgas, diasFeriados;
    private Double diasMes;
    private Double diasUteis;
    /**
     * The salary, vacation and 13th-salary groups each keep a base, value and rate for IRRF, INSS
     * and FGTS. That makes 27 fields, all starting at 0.0 through these initializers, which run
     * before the constructor body.
     */
    private Double bcIrrfSalario = 0.0;
    private Double vrIrrfSalario = 0.0;
    private Double aliqIrrfSalario = 0.0;
    private Double bcInssSalario = 0.0;
    private Double vrInssSalario = 0.0;
    private Double aliqInssSalario = 0.0;
    private Double bcFgtsSalario = 0.0;
    private Double vrFgtsSalario = 0.0;
    private Double aliqFgtsSalario = 0.0;
    private Double bcIrrfFerias = 0.0;
    private Double vrIrrfFerias = 0.0;
    private Double aliqIrrfFerias = 0.0;
    private Double bcInssFerias = 0.0;
    private Double vrInssFerias = 0.0;
    private Double aliqInssFerias = 0.0;
    private Double bcFgtsFerias = 0.0;
    private Double vrFgtsFerias = 0.0;
    private Double aliqFgtsFerias = 0.0;
    private Double bcIrrf13Sal = 0.0;
    private Double vrIrrf13Sal = 0.0;
    private Double aliqIrrf13Sal = 0.0;
    private Double bcInss13Sal = 0.0;
    private Double vrInss13Sal = 0.0;
    private Double aliqInss13Sal = 0.0;
    private Double bcFgts13Sal = 0.0;
    private Double vrFgts13Sal = 0.0;
    private Double aliqFgts13Sal = 0.0;
    private Double vrSalarioLiquido;
    /**
     * Short flag set to 0 by the constructor. Its setter stores null as given.
     */
    private Short arredondamentoMesSeguinte;
    private LoteContabil lote;
    private Double diasAtestado = 0.0;
    private CentroCusto centroCusto;
    /**
     * Starts at 0 through its initializer; the constructor does not touch it.
     */
    private Short informarImpostosManualmente = 0;
    private String motivo;
    /**
     * The query label on getFinalizado reads 0 as open and 1 as finalized. The constructor starts
     * every new instance at 0.
     */
    private Short finalizado;
    private Double bcInssOutrosVinculos;
    private Double vlrInssOutrosVinculos;
    private Double diasAfastamentoMaternidade;
    private Double valorSalarioNominal;
    private Double valorDia;
    private Double valorHora;
    private Double horasAtestado;
    private Double horasFaltas;
    private List<ItemLancGerencialFolha> lancsGerenciais;
    private Double diasFerias;
    private Double diasAfastamentos;
    private Short informarAtestadoManual;
    private Date dataInicialFerias;
    private Date dataFinalFerias;
    private Date dataInicialMaternidade;
    private Date dataFinalMaternidade;
    private Date dataInicialAfastamento;
    private Date dataFinalAfastamento;
    private Date dataInicialSegundaFerias;
    private Date dataFinalSegundaFerias;
    private Date dataInicialSegundoAfastamento;
    private Date dataFinalSegundoAfastamento;
    /**
     * The only flag the constructor defaults to 1 rather than 0.
     */
    private Short gerarFinanceiro;
    private Date dataAfastamento;
    private String tipoAfastamento;
    private java.util.List<ItemIntegracaoAutonomoFolha> rps;
    private Double bcAfastamento;
    private ArquivamentoDoc arquivoDoc;
    private CategoriaSefip categoriaSefip;
    private Funcao funcao;
    private TipoSalario tipoSalario;
    private StatusFolhaPagamento statusFolha;

    /**
     * Zeroing these Double and Short wrappers lets arithmetic unbox them without a
     * NullPointerException. It also gives a value to the non-null columns
     * vlr_inss_outros_vinculos, salario_nominal, dias_afastamento and bc_afastamento at insert
     * time. Their setters keep null as given, so a later null reaches the insert unchanged. The
     * public no-argument form is also what Hibernate uses to instantiate loaded rows.
     */
    public MovimentoFolha() {
	// Empty lists let callers add elements without null checks. When a row is loaded, Hibernate
	// sets its own collection instances through the setters in their place.
	this.itensMovimentoFolha = new ArrayList<ItemMovimentoFolha>();
	this.rps = new ArrayList<ItemIntegracaoAutonomoFolha>();
	this.finalizado = 0;
	this.bcInssOutrosVinculos = 0.0;
	this.vlrInssOutrosVinculos = 0.0;
	this.diasAfastamentoMaternidade = 0.0;
	this.diasTrabalhados = 0.0;
	this.diasFolgas = 0.0;
	this.diasFeriados = 0.0;
	this.valorSalarioNominal = 0.0;
	this.valorDia = 0.0;
	this.valorHora = 0.0;
	this.horasAtestado = 0.0;
	this.horasFaltas = 0.0;
	this.diasFerias = 0.0;
	this.diasAfastamentos = 0.0;
	this.informarAtestadoManual = 0;
	this.diasMes = 0.0;
	this.diasFaltosos = 0.0;
	this.diasDescontoDSR = 0.0;
	// New movements default to generating financial entries; callers must clear the flag
	// explicitly to opt out.
	this.gerarFinanceiro = 1;
	this.bcAfastamento = 0.0;
	this.nrDepIrrf = 0;
	this.nrQuota = 0;
	this.diasUteis = 0.0;
	this.vrSalarioLiquido = 0.0;
	this.arredondamentoMesSeguinte = 0;
	this.lancsGerenciais = new ArrayList<ItemLancGerencialFolha>();
    }

    /**
     * Hibernate reads and writes the key through this getter and setIdentificador. The named
     * generator takes values from sequence GEN_MOVIMENTO_FOLHA, so a value appears only once
     * persist or flush runs.
     */
    @Id
    @Column(name = "ID_MOVIMENTO_FOLHA", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MOVIMENTO_FOLHA")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Movimento Folha")
    public Long getIdentificador() {
	return identificador;
    }

    /**
     * Lazy many-to-one with a non-null join column, so it must be set before insert. On a loaded
     * entity this can return an uninitialised proxy whose fields need an open session.
     */
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MOVIMENTO_FOLHA_EMP")
    public Empresa getEmpresa() {
	return empresa;
    }

    /**
     * Required at insert. TemporalType.DATE stores only the calendar date, so any time-of-day in
     * the Date is dropped on save and comes back as midnight on load.
     */
    @Column(name = "data_cadastro", nullable = false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
	return dataCadastro;
    }

    /**
     * Required join. The query annotation exposes the period's dataInicio and indice as search
     * fields through this association.
     */
    @ManyToOne(targetEntity = AberturaPeriodo.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_abertura_periodo", nullable = false)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "aberturaPeriodo.dataInicio", name = "Data Inicio"),
	    @QueryFieldFinder(field = "aberturaPeriodo.indice", name = "Indice abertura") })
    @DinamycReportMethods(name = "Abertura Periodo")
    @ForeignKey(name = "FK_MOVIMENTO_FOLHA_ABR_PER")
    public AberturaPeriodo getAberturaPeriodo() {
	return aberturaPeriodo;
    }

    /**
     * Required join. toString calls straight into this object, so a MovimentoFolha without a
     * colaborador cannot be printed.
     */
    @ManyToOne(targetEntity = Colaborador.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_colaborador", nullable = false)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "colaborador.pessoa.nome", name = "Colaborador"),
	    @QueryFieldFinder(field = "colaborador.numeroRegistro", name = "Numero Matricula"),
	    @QueryFieldFinder(field = "colaborador.centroCusto.nome", name = "Centro de Custo") })
    @DinamycReportMethods(name = "Colaborador")
    @ForeignKey(name = "FK_MOVIMENTO_FOLHA_COLA")
    public Colaborador getColaborador() {
	return colaborador;
    }

    /**
     * EAGER with FetchMode.SELECT means every load of a MovimentoFolha runs a second SELECT for
     * its items. Because of mappedBy, the item side owns the foreign key, so an added item must
     * have its movimentoFolha set to this instance or its row is not linked. DELETE_ORPHAN deletes
     * the row of any item removed from the list.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "movimentoFolha", cascade = { CascadeType.MERGE, CascadeType.PERSIST,
	    CascadeType.REFRESH, CascadeType.ALL })
    @Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
	    org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST,
	    org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Lançamentos da Folha")
    public List<ItemMovimentoFolha> getItensMovimentoFolha() {
	return itensMovimentoFolha;
    }

    /**
     * Counts are plain Shorts with no range check; null and negative values pass through the
     * setters.
     */
    @Column(name = "NR_DEP_IRRF")
    @DinamycReportMethods(name = "Nr. Dep. IRRF")
    public Short getNrDepIrrf() {
	return nrDepIrrf;
    }

    @Column(name = "NR_QUOTA")
    @DinamycReportMethods(name = "Nr. Quota")
    public Short getNrQuota() {
	return nrQuota;
    }

    public void setAberturaPeriodo(AberturaPeriodo aberturaPeriodo) {
	this.aberturaPeriodo = aberturaPeriodo;
    }

    public void setColaborador(Colaborador colaborador) {
	this.colaborador = colaborador;
    }

    /**
     * Keeps the given list reference, not a copy. On a managed entity, Hibernate's orphan removal
     * tracks the collection instance it loaded, so edit that list in place rather than passing a
     * new one here.
     */
    public void setItensMovimentoFolha(List<ItemMovimentoFolha> itensMovimentoFolha) {
	this.itensMovimentoFolha = itensMovimentoFolha;
    }

    public void setNrDepIrrf(Short nrDepIrrf) {
	this.nrDepIrrf = nrDepIrrf;
    }

    public void setNrQuota(Short nrQuota) {
	this.nrQuota = nrQuota;
    }

    public void setDataCadastro(Date dataCadastro) {
	this.dataCadastro = dataCadastro;
    }

    /**
     * Hibernate calls this with the generated key. Assigning one by hand changes this instance's
     * equals and hashCode results.
     */
    public void setIdentificador(Long idCor) {
	this.identificador = idCor;
    }

    public void setEmpresa(Empresa empresa) {
	this.empresa = empresa;
    }

    /**
     * Delegates to the colaborador, so it throws NullPointerException while colaborador is null.
     * When colaborador is a lazy proxy, the call may need to load it, which fails once the session
     * is closed.
     */
    public String toString() {
	return this.colaborador.toString();
    }

    /**
     * Uses instanceof rather than a class comparison, so a Hibernate proxy subclass of
     * MovimentoFolha still passes the check.
     */
    public boolean equals(Object other) {
	if (!(other instanceof MovimentoFolha)) {
	    return false;
	}
	MovimentoFolha castOther = (MovimentoFolha) other;
	// Compares through getIdentificador rather than the field, so a proxy answers with its id. Two
	// unsaved instances both hold null, and EqualsBuilder treats null with null as equal, so any
	// two new instances compare equal.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Built from the id alone to agree with equals. The hash of a new instance changes when
	// persist assigns the id, so an instance added to a HashSet or used as a map key before saving
	// cannot be found there afterwards.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Transient
    public Long getChavePrimaria() {
	return identificador;
    }

    /**
     * Hibernate writes this timestamp on insert and on each update, and puts the old value in the
     * UPDATE's WHERE clause. If another transaction changed the row first, no row matches and the
     * update fails with an optimistic-lock exception instead of overwriting.
     */
    @Version
    @Column(name = "data_atualizacao", nullable = false)
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
	return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "dias_trabalhados", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Dias Trabalhados")
    public Double getDiasTrabalhados() {
	return diasTrabalhados;
    }

    /**
     * Turns null into 0.0 so later arithmetic can unbox the value. The same rule applies in the
     * other day-count setters down to setDiasMes, and because Hibernate loads through setters it
     * also covers NULL columns read back from the table.
     */
    public void setDiasTrabalhados(Double diasTrabalhados) {
	diasTrabalhados = (diasTrabalhados == null) ? 0.0D : diasTrabalhados;
	this.diasTrabalhados = diasTrabalhados;
    }

    @Column(name = "dias_faltosos", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Dias Faltosos")
    public Double getDiasFaltosos() {
	return diasFaltosos;
    }

    public void setDiasFaltosos(Double diasFaltosos) {
	diasFaltosos = (diasFaltosos == null) ? 0.0D : diasFaltosos;
	this.diasFaltosos = diasFaltosos;
    }

    @Column(name = "dias_desconto_dsr", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Dias Desconto DSR")
    public Double getDiasDescontoDSR() {
	return diasDescontoDSR;
    }

    public void setDiasDescontoDSR(Double diasDescontoDSR) {
	diasDescontoDSR = (diasDescontoDSR == null) ? 0.0D : diasDescontoDSR;
	this.diasDescontoDSR = diasDescontoDSR;
    }

    @Column(name = "dias_folgas", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Dias Folgas")
    public Double getDiasFolgas() {
	return diasFolgas;
    }

    public void setDiasFolgas(Double diasFolgas) {
	diasFolgas = (diasFolgas == null) ? 0.0D : diasFolgas;
	this.diasFolgas = diasFolgas;
    }

    @Column(name = "dias_feriados", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Dias Feriados")
    public Double getDiasFeriados() {
	return diasFeriados;
    }

    public void setDiasFeriados(Double diasFeriados) {
	diasFeriados = (diasFeriados == null) ? 0.0D : diasFeriados;
	this.diasFeriados = diasFeriados;
    }

    @Column(name = "dias_mes", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Dias Mes")
    public Double getDiasMes() {
	return diasMes;
    }

    public void setDiasMes(Double diasMes) {
	diasMes = (diasMes == null) ? 0.0D : diasMes;
	this.diasMes = diasMes;
    }

    @Column(name = "bc_irrf_salario", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Base Calculo IRRF Salario")
    public Double getBcIrrfSalario() {
	return bcIrrfSalario;
    }

    public void setBcIrrfSalario(Double bcIrrfSalario) {
	// Keeps the argument only when it is non-null and not negative; otherwise it stores 0.0. For
	// example, -12.5 becomes 0.0 and 830.0 stays 830.0. NaN is kept, because NaN < 0.0 is false.
	// The same clamp guards the IRRF and INSS salary setters that follow and several base setters
	// further down.
	bcIrrfSalario = ((bcIrrfSalario != null) && !(bcIrrfSalario < 0.0D)) ? bcIrrfSalario : 0.0D;
	this.bcIrrfSalario = bcIrrfSalario;
    }

    @Column(name = "vr_irrf_salario", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IRRF Salario")
    public Double getVrIrrfSalario() {
	return vrIrrfSalario;
    }

    public void setVrIrrfSalario(Double vrIrrfSalario) {
	vrIrrfSalario = ((vrIrrfSalario != null) && !(vrIrrfSalario < 0.0D)) ? vrIrrfSalario : 0.0D;
	this.vrIrrfSalario = vrIrrfSalario;
    }

    @Column(name = "aliq_irrf_salario", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliquota IRRF Salario")
    public Double getAliqIrrfSalario() {
	return aliqIrrfSalario;
    }

    public void setAliqIrrfSalario(Double aliqIrrfSalario) {
	aliqIrrfSalario = ((aliqIrrfSalario != null) && !(aliqIrrfSalario < 0.0D)) ? aliqIrrfSalario : 0.0D;
	this.aliqIrrfSalario = aliqIrrfSalario;
    }

    @Column(name = "bc_inss_salario", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Base Calculo INSS Salario")
    public Double getBcInssSalario() {
	return bcInssSalario;
    }

    public void setBcInssSalario(Double bcInssSalario) {
	bcInssSalario = ((bcInssSalario != null) && !(bcInssSalario < 0.0D)) ? bcInssSalario : 0.0D;
	this.bcInssSalario = bcInssSalario;
    }

    @Column(name = "vr_inss_salario", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor INSS Salario")
    public Double getVrInssSalario() {
	return vrInssSalario;
    }

    public void setVrInssSalario(Double vrInssSalario) {
	vrInssSalario = ((vrInssSalario != null) && !(vrInssSalario < 0.0D)) ? vrInssSalario : 0.0D;
	this.vrInssSalario = vrInssSalario;
    }

    @Column(name = "aliq_inss_salario", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliquota INSS Salario")
    public Double getAliqInssSalario() {
	return aliqInssSalario;
    }

    public void setAliqInssSalario(Double aliqInssSalario) {
	aliqInssSalario = ((aliqInssSalario != null) && !(aliqInssSalario < 0.0D)) ? aliqInssSalario : 0.0D;
	this.aliqInssSalario = aliqInssSalario;
    }

    @Column(name = "bc_fgts_salario", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Base Calculo FGTS Salario")
    public Double getBcFgtsSalario() {
	// This getter also writes the field. A null or negative value is replaced by 0.0 in the field
	// before it is returned, and Hibernate's save reads through this getter, so the column never
	// receives null or a negative here.
	this.bcFgtsSalario = ((bcFgtsSalario != null) && !(bcFgtsSalario < 0.0D)) ? bcFgtsSalario : 0.0D;
	return bcFgtsSalario;
    }

    public void setBcFgtsSalario(Double bcFgtsSalario) {
	bcFgtsSalario = ((bcFgtsSalario != null) && !(bcFgtsSalario < 0.0D)) ? bcFgtsSalario : 0.0D;
	this.bcFgtsSalario = bcFgtsSalario;
    }

    @Column(name = "vr_fgts_salario", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor FGTS Salario")
    public Double getVrFgtsSalario() {
	return vrFgtsSalario;
    }

    public void setVrFgtsSalario(Double vrFgtsSalario) {
	// Only null is replaced: -3.0 is stored as -3.0. Compare the base setter above, which clamps
	// negatives to 0.0.
	vrFgtsSalario = (vrFgtsSalario == null) ? 0.0D : vrFgtsSalario;
	this.vrFgtsSalario = vrFgtsSalario;
    }

    @Column(name = "aliq_fgts_salario", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliquota FGTS Salario")
    public Double getAliqFgtsSalario() {
	return aliqFgtsSalario;
    }

    public void setAliqFgtsSalario(Double aliqFgtsSalario) {
	aliqFgtsSalario = (aliqFgtsSalario == null) ? 0.0D : aliqFgtsSalario;
	this.aliqFgtsSalario = aliqFgtsSalario;
    }

    @Column(name = "bc_irrf_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Base Calculo IRRF Ferias")
    public Double getBcIrrfFerias() {
	// Same read-time clamp as getBcFgtsSalario: a null or negative field is rewritten to 0.0
	// before it is returned.
	this.bcIrrfFerias = ((bcIrrfFerias != null) && !(bcIrrfFerias < 0.0D)) ? bcIrrfFerias : 0.0D;
	return bcIrrfFerias;
    }

    public void setBcIrrfFerias(Double bcIrrfFerias) {
	bcIrrfFerias = ((bcIrrfFerias != null) && !(bcIrrfFerias < 0.0D)) ? bcIrrfFerias : 0.0D;
	this.bcIrrfFerias = bcIrrfFerias;
    }

    @Column(name = "vr_irrf_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IRRF Ferias")
    public Double getVrIrrfFerias() {
	return vrIrrfFerias;
    }

    public void setVrIrrfFerias(Double vrIrrfFerias) {
	// Unlike setBcIrrfFerias just above, a negative value is kept as given.
	vrIrrfFerias = (vrIrrfFerias == null) ? 0.0D : vrIrrfFerias;
	this.vrIrrfFerias = vrIrrfFerias;
    }

    @Column(name = "aliq_irrf_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliquota IRRF Ferias")
    public Double getAliqIrrfFerias() {
	return aliqIrrfFerias;
    }

    public void setAliqIrrfFerias(Double aliqIrrfFerias) {
	aliqIrrfFerias = (aliqIrrfFerias == null) ? 0.0D : aliqIrrfFerias;
	this.aliqIrrfFerias = aliqIrrfFerias;
    }

    @Column(name = "bc_inss_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Base Calculo INSS Ferias")
    public Double getBcInssFerias() {
	return bcInssFerias;
    }

    public void setBcInssFerias(Double bcInssFerias) {
	// Only null is replaced here, so a negative INSS vacation base is stored as given, unlike the
	// INSS salary base.
	bcInssFerias = (bcInssFerias == null) ? 0.0D : bcInssFerias;
	this.bcInssFerias = bcInssFerias;
    }

    @Column(name = "vr_inss_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor INSS Ferias")
    public Double getVrInssFerias() {
	return vrInssFerias;
    }

    public void setVrInssFerias(Double vrInssFerias) {
	// Stores the argument unchanged, null included, so code reading getVrInssFerias cannot assume
	// a number.
	this.vrInssFerias = vrInssFerias;
    }

    @Column(name = "aliq_inss_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliquota INSS Ferias")
    public Double getAliqInssFerias() {
	return aliqInssFerias;
    }

    public void setAliqInssFerias(Double aliqInssFerias) {
	aliqInssFerias = (aliqInssFerias == null) ? 0.0D : aliqInssFerias;
	this.aliqInssFerias = aliqInssFerias;
    }

    @Column(name = "bc_fgts_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Base Calculo FGTS Ferias")
    public Double getBcFgtsFerias() {
	// Clamps on read like the other FGTS base getters, writing 0.0 back into the field for null or
	// negative input.
	bcFgtsFerias = ((bcFgtsFerias != null) && !(bcFgtsFerias < 0.0D)) ? bcFgtsFerias : 0.0D;
	return bcFgtsFerias;
    }

    public void setBcFgtsFerias(Double bcFgtsFerias) {
	bcFgtsFerias = ((bcFgtsFerias != null) && !(bcFgtsFerias < 0.0D)) ? bcFgtsFerias : 0.0D;
	this.bcFgtsFerias = bcFgtsFerias;
    }

    @Column(name = "vr_fgts_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor FGTS Ferias")
    public Double getVrFgtsFerias() {
	return vrFgtsFerias;
    }

    public void setVrFgtsFerias(Double vrFgtsFerias) {
	// The one value setter in the vacation group that clamps negatives: -4.0 becomes 0.0.
	vrFgtsFerias = ((vrFgtsFerias != null) && !(vrFgtsFerias < 0.0D)) ? vrFgtsFerias : 0.0D;
	this.vrFgtsFerias = vrFgtsFerias;
    }

    @Column(name = "aliq_fgts_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliquota FGTS Ferias")
    public Double getAliqFgtsFerias() {
	return aliqFgtsFerias;
    }

    public void setAliqFgtsFerias(Double aliqFgtsFerias) {
	aliqFgtsFerias = (aliqFgtsFerias == null) ? 0.0D : aliqFgtsFerias;
	this.aliqFgtsFerias = aliqFgtsFerias;
    }

    @Column(name = "bc_irrf_13sal", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Base Calculo IRRF 13º Salario")
    public Double getBcIrrf13Sal() {
	return bcIrrf13Sal;
    }

    public void setBcIrrf13Sal(Double bcIrrf13Sal) {
	// Clamps null and negative values to 0.0, as the salary base setters do.
	bcIrrf13Sal = ((bcIrrf13Sal != null) && !(bcIrrf13Sal < 0.0D)) ? bcIrrf13Sal : 0.0D;
	this.bcIrrf13Sal = bcIrrf13Sal;
    }

    @Column(name = "vr_irrf_13sal", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor IRRF 13º Salario")
    public Double getVrIrrf13Sal() {
	return vrIrrf13Sal;
    }

    public void setVrIrrf13Sal(Double vrIrrf13Sal) {
	// Only null is replaced here; negatives pass through.
	vrIrrf13Sal = (vrIrrf13Sal == null) ? 0.0D : vrIrrf13Sal;
	this.vrIrrf13Sal = vrIrrf13Sal;
    }

    @Column(name = "aliq_irrf_13sal", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliquota IRRF 13º Salario")
    public Double getAliqIrrf13Sal() {
	return aliqIrrf13Sal;
    }

    public void setAliqIrrf13Sal(Double aliqIrrf13Sal) {
	aliqIrrf13Sal = (aliqIrrf13Sal == null) ? 0.0D : aliqIrrf13Sal;
	this.aliqIrrf13Sal = aliqIrrf13Sal;
    }

    @Column(name = "bc_inss_13sal", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Base Calculo INSS 13º Salario")
    public Double getBcInss13Sal() {
	return bcInss13Sal;
    }

    public void setBcInss13Sal(Double bcInss13Sal) {
	// Clamps null and negative values to 0.0, while the INSS 13th-salary value and rate setters
	// below replace only null.
	bcInss13Sal = ((bcInss13Sal != null) && !(bcInss13Sal < 0.0D)) ? bcInss13Sal : 0.0D;
	this.bcInss13Sal = bcInss13Sal;
    }

    @Column(name = "vr_inss_13sal", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor INSS 13º Salario")
    public Double getVrInss13Sal() {
	return vrInss13Sal;
    }

    public void setVrInss13Sal(Double vrInss13Sal) {
	vrInss13Sal = (vrInss13Sal == null) ? 0.0D : vrInss13Sal;
	this.vrInss13Sal = vrInss13Sal;
    }

    @Column(name = "aliq_inss_13sal", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliquota INSS 13º Salario")
    public Double getAliqInss13Sal() {
	return aliqInss13Sal;
    }

    public void setAliqInss13Sal(Double aliqInss13Sal) {
	aliqInss13Sal = (aliqInss13Sal == null) ? 0.0D : aliqInss13Sal;
	this.aliqInss13Sal = aliqInss13Sal;
    }

    @Column(name = "bc_fgts_13sal", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Base Calculo FGTS 13º Salario")
    public Double getBcFgts13Sal() {
	// The third base getter with a read-time clamp; a null or negative field becomes 0.0 both in
	// the field and in the returned value.
	bcFgts13Sal = ((bcFgts13Sal != null) && !(bcFgts13Sal < 0.0D)) ? bcFgts13Sal : 0.0D;
	return bcFgts13Sal;
    }

    public void setBcFgts13Sal(Double bcFgts13Sal) {
	bcFgts13Sal = ((bcFgts13Sal != null) && !(bcFgts13Sal < 0.0D)) ? bcFgts13Sal : 0.0D;
	this.bcFgts13Sal = bcFgts13Sal;
    }

    @Column(name = "vr_fgts_13sal", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor FGTS 13º Salario")
    public Double getVrFgts13Sal() {
	return vrFgts13Sal;
    }

    public void setVrFgts13Sal(Double vrFgts13Sal) {
	vrFgts13Sal = (vrFgts13Sal == null) ? 0.0D : vrFgts13Sal;
	this.vrFgts13Sal = vrFgts13Sal;
    }

    @Column(name = "aliq_fgts_13sal", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliquota FGTS 13º Salario")
    public Double getAliqFgts13Sal() {
	return aliqFgts13Sal;
    }

    public void setAliqFgts13Sal(Double aliqFgts13Sal) {
	aliqFgts13Sal = (aliqFgts13Sal == null) ? 0.0D : aliqFgts13Sal;
	this.aliqFgts13Sal = aliqFgts13Sal;
    }

    @Column(name = "dias_uteis", scale = 15, precision = 6)
    @DinamycReportMethods(name = "Dias Uteis")
    public Double getDiasUteis() {
	return diasUteis;
    }

    public void setDiasUteis(Double diasUteis) {
	// Turns null into 0.0 so day arithmetic can unbox the value; negative counts are kept.
	diasUteis = (diasUteis == null) ? 0.0D : diasUteis;
	this.diasUteis = diasUteis;
    }

    @Column(name = "vr_salario_liquido", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Salario Liquido")
    public Double getVrSalarioLiquido() {
	return vrSalarioLiquido;
    }

    public void setVrSalarioLiquido(Double vrSalarioLiquido) {
	// Turns null into 0.0 but keeps negatives, so -150.0 is stored as -150.0.
	vrSalarioLiquido = (vrSalarioLiquido == null) ? 0.0D : vrSalarioLiquido;
	this.vrSalarioLiquido = vrSalarioLiquido;
    }

    @Column(name = "ARRE_MES_SEGUINTE")
    @DinamycReportMethods(name = "Arredondamento Mes Seguinte")
    public Short getArredondamentoMesSeguinte() {
	return arredondamentoMesSeguinte;
    }

    public void setArredondamentoMesSeguinte(Short arredondamentoMesSeguinte) {
	// Stores null as given; only the constructor supplies the 0 default.
	this.arredondamentoMesSeguinte = arredondamentoMesSeguinte;
    }

    /**
     * Hibernate cascade ALL also covers this many-to-one. Saving the MovimentoFolha saves a new or
     * changed LoteContabil, and deleting the MovimentoFolha deletes the lote it references.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteContabil.class)
    @JoinColumn(name = "id_lote")
    @Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Lote Contabil")
    @ForeignKey(name = "FK_MOVIMENTO_FOLHA_LOTE")
    public LoteContabil getLote() {
	return lote;
    }

    public void setLote(LoteContabil lote) {
	this.lote = lote;
    }

    @Column(name = "dias_atestado", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Dias Atestado")
    public Double getDiasAtestado() {
	// The null check lives in the getter. setDiasAtestado stores null as given, so the field can
	// hold null until the next read, but callers and Hibernate's save only ever see 0.0 in its
	// place.
	this.diasAtestado = (this.diasAtestado == null) ? 0.0 : this.diasAtestado;
	return this.diasAtestado;
    }

    public void setDiasAtestado(Double diasAtestado) {
	this.diasAtestado = diasAtestado;
    }

    /**
     * Optional join with no cascade. It is a separate association from the colaborador's
     * centroCusto, which the query annotation on getColaborador exposes.
     */
    @JoinColumn(name = "id_centro_custo")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
    @ForeignKey(name="FK_MOVIMENTO_FOLHA_CENTRO_CUSTO")
    public CentroCusto getCentroCusto() {
	return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
	this.centroCusto = centroCusto;
    }

    @Column(name = "inf_impostos_manual")
    @DinamycReportMethods(name = "Informar impostos manualmente")
    public Short getInformarImpostosManualmente() {
	return informarImpostosManualmente;
    }

    public void setInformarImpostosManualmente(Short informarImpostosManualmente) {
	// Stored as given. The field initializer supplies 0 for new instances.
	this.informarImpostosManualmente = informarImpostosManualmente;
    }

    @Column(name = "motivo", length = 250)
    @DinamycReportMethods(name = "Motivo")
    public String getMotivo() {
	return motivo;
    }

    public void setMotivo(String motivo) {
	this.motivo = motivo;
    }

    /**
     * Exposed to the query finder with a 60-character label that spells out the 0/1 meaning.
     */
    @Column(name = "finalizado")
    @DinamycReportMethods(name = "Finalizado")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "finalizado", name = "Situação(0-Aberto/1-Finalizado)", length = 60) })
    public Short getFinalizado() {
	return finalizado;
    }

    public void setFinalizado(Short finalizado) {
	this.finalizado = finalizado;
    }

    @Column(name = "bc_inss_outros_vinculos", scale = 15, precision = 2)
    @DinamycReportMethods(name = " Bc. Inss Outros Vinculos")
    public Double getBcInssOutrosVinculos() {
	return bcInssOutrosVinculos;
    }

    /**
     * Nullable column. The setter keeps null, and the constructor's 0.0 covers only new instances.
     */
    public void setBcInssOutrosVinculos(Double bcInssOutrosVinculos) {
	this.bcInssOutrosVinculos = bcInssOutrosVinculos;
    }

    /**
     * Non-null column with no null check in the setter. A null passed in goes to the insert or
     * update as is.
     */
    @Column(name = "vlr_inss_outros_vinculos", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = " Vlr Inss Outros Vinculos")
    public Double getVlrInssOutrosVinculos() {
	return vlrInssOutrosVinculos;
    }

    public void setVlrInssOutrosVinculos(Double vlrInssOutrosVinculos) {
	this.vlrInssOutrosVinculos = vlrInssOutrosVinculos;
    }

    @Column(name = "dias_afastamento_maternidade", scale = 15, precision = 2)
    public Double getDiasAfastamentoMaternidade() {
	return diasAfastamentoMaternidade;
    }

    public void setDiasAfastamentoMaternidade(Double diasAfastamentoMaternidade) {
	this.diasAfastamentoMaternidade = diasAfastamentoMaternidade;
    }

    /**
     * Another non-null column whose setter accepts null; only the constructor guarantees a
     * starting 0.0.
     */
    @Column(name = "salario_nominal", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Salario Nominal")
    public Double getValorSalarioNominal() {
	return valorSalarioNominal;
    }

    public void setValorSalarioNominal(Double valorSalarioNominal) {
	this.valorSalarioNominal = valorSalarioNominal;
    }

    @Column(name = "valor_dia", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Dia")
    public Double getValorDia() {
	return valorDia;
    }

    public void setValorDia(Double valorDia) {
	this.valorDia = valorDia;
    }

    @Column(name = "valor_hora", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor hora")
    public Double getValorHora() {
	return valorHora;
    }

    public void setValorHora(Double valorHora) {
	this.valorHora = valorHora;
    }

    @Column(name = "horas_atestado", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Horas Atestado")
    public Double getHorasAtestado() {
	return horasAtestado;
    }

    public void setHorasAtestado(Double horasAtestado) {
	this.horasAtestado = horasAtestado;
    }

    @Column(name = "horas_faltas", scale = 15, precision = 2)
    public Double getHorasFaltas() {
	return horasFaltas;
    }

    public void setHorasFaltas(Double horasFaltas) {
	this.horasFaltas = horasFaltas;
    }

    /**
     * Lazy, loaded by its own SELECT on first access inside a session. Ownership sits with each
     * element's movimentoFolha, as for itensMovimentoFolha. DELETE_ORPHAN deletes the row of any
     * element removed from the list.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "movimentoFolha", cascade = { CascadeType.MERGE, CascadeType.PERSIST,
	    CascadeType.REFRESH, CascadeType.ALL })
    @Cascade(value = {
	    org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
	    org.hibernate.annotations.CascadeType.MERGE,
	    org.hibernate.annotations.CascadeType.SAVE_UPDATE,
	    org.hibernate.annotations.CascadeType.REFRESH,
	    org.hibernate.annotations.CascadeType.PERSIST,
	    org.hibernate.annotations.CascadeType.ALL })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Item")
    public java.util.List<ItemIntegracaoAutonomoFolha> getRps() {
	return rps;
    }

    public void setRps(java.util.List<ItemIntegracaoAutonomoFolha> rps) {
	this.rps = rps;
    }

    /**
     * Same ownership and cascades as rps but without DELETE_ORPHAN. Removing an entry only drops
     * it from the in-memory list; its row and foreign key stay until it is deleted separately or
     * its movimentoFolha is changed.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "movimentoFolha", cascade = { CascadeType.MERGE, CascadeType.PERSIST,
	    CascadeType.REFRESH, CascadeType.ALL })
    @Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
	    org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST,
	    org.hibernate.annotations.CascadeType.ALL })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Item")
    public List<ItemLancGerencialFolha> getLancsGerenciais() {
	return lancsGerenciais;
    }

    public void setLancsGerenciais(List<ItemLancGerencialFolha> lancsGerenciais) {
	this.lancsGerenciais = lancsGerenciais;
    }

    @Column(name = "dias_ferias", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Dias de Ferias")
    public Double getDiasFerias() {
	return diasFerias;
    }

    public void setDiasFerias(Double diasFerias) {
	// Stores null as given; only the constructor's 0.0 protects new instances.
	this.diasFerias = diasFerias;
    }

    /**
     * Non-null column; the setter below does not replace null.
     */
    @Column(name = "dias_afastamento", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Dias Afastamento")
    public Double getDiasAfastamentos() {
	return diasAfastamentos;
    }

    public void setDiasAfastamentos(Double diasAfastamentos) {
	this.diasAfastamentos = diasAfastamentos;
    }

    @Column(name = "informar_atestado_manual")
    @DinamycReportMethods(name = "Informar Atestado Manualmente")
    public Short getInformarAtestadoManual() {
	return informarAtestadoManual;
    }

    public void setInformarAtestadoManual(Short informarAtestadoManual) {
	this.informarAtestadoManual = informarAtestadoManual;
    }

    /**
     * This and the following date getters use TemporalType.DATE, so only the calendar day is
     * stored. The paired start and end dates are not checked against each other anywhere in this
     * class.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_inicial_ferias")
    @DinamycReportMethods(name = "Data Inicial Ferias")
    public Date getDataInicialFerias() {
	return dataInicialFerias;
    }

    public void setDataInicialFerias(Date dataInicialFerias) {
	this.dataInicialFerias = dataInicialFerias;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_final_ferias")
    @DinamycReportMethods(name = "Data Final de Ferias")
    public Date getDataFinalFerias() {
	return dataFinalFerias;
    }

    public void setDataFinalFerias(Date dataFinalFerias) {
	this.dataFinalFerias = dataFinalFerias;
    }

    @Column(name = "data_inicial_maternidade")
    @DinamycReportMethods(name = "Data Inicial Maternidade")
    @Temporal(TemporalType.DATE)
    public Date getDataInicialMaternidade() {
	return dataInicialMaternidade;
    }

    public void setDataInicialMaternidade(Date dataInicialMaternidade) {
	this.dataInicialMaternidade = dataInicialMaternidade;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_final_maternidade")
    @DinamycReportMethods(name = "Data Final Maternidade")
    public Date getDataFinalMaternidade() {
	return dataFinalMaternidade;
    }

    public void setDataFinalMaternidade(Date dataFinalMaternidade) {
	this.dataFinalMaternidade = dataFinalMaternidade;
    }

    @Column(name = "data_inicial_afastamento")
    @DinamycReportMethods(name = "Data Inicial Afastamento")
    @Temporal(TemporalType.DATE)
    public Date getDataInicialAfastamento() {
	return dataInicialAfastamento;
    }

    public void setDataInicialAfastamento(Date dataInicialAfastamento) {
	this.dataInicialAfastamento = dataInicialAfastamento;
    }

    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Final Maternidade")
    @Column(name = "data_final_afastamento")
    public Date getDataFinalAfastamento() {
	return dataFinalAfastamento;
    }

    public void setDataFinalAfastamento(Date dataFinalAfastamento) {
	this.dataFinalAfastamento = dataFinalAfastamento;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_inicial_segunda_ferias")
    @DinamycReportMethods(name = "Data Inicial Segunda Ferias")
    public Date getDataInicialSegundaFerias() {
	return dataInicialSegundaFerias;
    }

    public void setDataInicialSegundaFerias(Date dataInicialSegundaFerias) {
	this.dataInicialSegundaFerias = dataInicialSegundaFerias;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_final_segunda_ferias")
    @DinamycReportMethods(name = "Data Final Segunda Ferias")
    public Date getDataFinalSegundaFerias() {
	return dataFinalSegundaFerias;
    }

    public void setDataFinalSegundaFerias(Date dataFinalSegundaFerias) {
	this.dataFinalSegundaFerias = dataFinalSegundaFerias;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIAL_SEG_AFASTAMENTO")
    @DinamycReportMethods(name = "Data Inicial Segundo Afastamento")
    public Date getDataInicialSegundoAfastamento() {
	return dataInicialSegundoAfastamento;
    }

    public void setDataInicialSegundoAfastamento(Date dataInicialSegundoAfastamento) {
	this.dataInicialSegundoAfastamento = dataInicialSegundoAfastamento;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_final_segundo_afastamento")
    @DinamycReportMethods(name = "Data Final Segundo Afastamento")
    public Date getDataFinalSegundoAfastamento() {
	return dataFinalSegundoAfastamento;
    }

    public void setDataFinalSegundoAfastamento(Date dataFinalSegundoAfastamento) {
	this.dataFinalSegundoAfastamento = dataFinalSegundoAfastamento;
    }

    /**
     * Hibernate reads the constructor's default of 1 through this getter when a new instance is
     * first inserted.
     */
    @Column(name = "gerar_financeiro")
    @DinamycReportMethods(name = "Gerar Financeiro")
    public Short getGerarFinanceiro() {
	return gerarFinanceiro;
    }

    public void setGerarFinanceiro(Short gerarFinanceiro) {
	this.gerarFinanceiro = gerarFinanceiro;
    }

    @Column(name = "data_afastamento")
    @DinamycReportMethods(name = "Data de Afastamento")
    @Temporal(value = TemporalType.DATE)
    public Date getDataAfastamento() {
	return dataAfastamento;
    }

    public void setDataAfastamento(Date dataAfastamento) {
	this.dataAfastamento = dataAfastamento;
    }

    /**
     * Column length is 150, so a longer string fails at the database rather than here.
     */
    @Column(name = "tipo_afastamento_rescisao", length = 150)
    @DinamycReportMethods(name = "Tipo Afastamento Rescisão")
    public String getTipoAfastamento() {
	return tipoAfastamento;
    }

    public void setTipoAfastamento(String tipoAfastamento) {
	this.tipoAfastamento = tipoAfastamento;
    }

    /**
     * Non-null column. The constructor starts it at 0.0, and the setter keeps null as given.
     */
    @Column(name = "bc_afastamento", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Base de Calculo")
    public Double getBcAfastamento() {
	return bcAfastamento;
    }

    public void setBcAfastamento(Double bcAfastamento) {
	this.bcAfastamento = bcAfastamento;
    }

    /**
     * Optional lazy join with no cascade. The ArquivamentoDoc must already be persistent when this
     * entity is flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ArquivamentoDoc.class)
    @JoinColumn(name = "id_arquivo_doc")
    @DinamycReportMethods(name = "Arquivamento Documento")
    @ForeignKey(name = "FK_MOVIMENTO_FOLHA_DOCUMENTOS")
    public ArquivamentoDoc getArquivoDoc() {
	return arquivoDoc;
    }

    public void setArquivoDoc(ArquivamentoDoc arquivoDoc) {
	this.arquivoDoc = arquivoDoc;
    }

    /**
     * Optional lazy join with no cascade, like the function, salary-type and status joins below.
     * Each referenced row must exist before flush.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CategoriaSefip.class)
    @JoinColumn(name = "id_categoria_sefip")
    @DinamycReportMethods(name = "Categoria SEFIP")
    @ForeignKey(name = "FK_MOVIMENTO_FOLHA_CAT_SEFIP")
    public CategoriaSefip getCategoriaSefip() {
	return categoriaSefip;
    }

    public void setCategoriaSefip(CategoriaSefip categoriaSefip) {
	this.categoriaSefip = categoriaSefip;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Funcao.class)
    @JoinColumn(name = "id_funcao")
    @DinamycReportMethods(name = "Função")
    @ForeignKey(name = "FK_MOVIMENTO_FOLHA_FUNCAO")
    public Funcao getFuncao() {
	return funcao;
    }

    public void setFuncao(Funcao funcao) {
	this.funcao = funcao;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoSalario.class)
    @JoinColumn(name = "id_tipo_salario")
    @DinamycReportMethods(name = "Tipo de Salario")
    @ForeignKey(name = "FK_MOVIMENTO_FOLHA_TP_SALARIO")
    public TipoSalario getTipoSalario() {
	return tipoSalario;
    }

    public void setTipoSalario(TipoSalario tipoSalario) {
	this.tipoSalario = tipoSalario;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = StatusFolhaPagamento.class)
    @JoinColumn(name = "id_status_folha_pagamento")
    @DinamycReportMethods(name = "Status Folha Pagamento")
    @ForeignKey(name = "fk_status_folha_pag_mov_folha")
    public StatusFolhaPagamento getStatusFolha() {
	return statusFolha;
    }

    public void setStatusFolha(StatusFolhaPagamento statusFolha) {
	this.statusFolha = statusFolha;
    }

	/**
	 * Declared after methods, but Java still runs these initializers before the constructor body,
	 * so every new instance starts with these zeros and empty lists. Their getters below carry the
	 * column mappings, as for the fields above.
	 */
	private Double baseEmpresaColaborador = 0.0;
	private List<BaseInssEscalonada> basesInss = new ArrayList<BaseInssEscalonada>();
	private List<MultiplosVinculosFolha> multiplosVinculos = new ArrayList<MultiplosVinculosFolha>();
	private PagamentoFolhaCompColaborador pagamentoFolhaComplementar;
	private List<Rubricas1200> rubricas1200 = new ArrayList<Rubricas1200>();
	private List<Rubricas1210> rubricas1210 = new ArrayList<Rubricas1210>();
	private Double valorPis = 0.0;
	private Date dataFinalTerceirasFerias;
	private Date dataInicialTerceiraFerias;
	/**
	 * No initializer, so it is null on every new instance until set.
	 */
	private Short folhaComAtestadoSeguidoAfast;

	@Column(name = "BASE_EMPRESA_COLABORADOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Empresa Colaborador")
	public Double getBaseEmpresaColaborador() {
		return baseEmpresaColaborador;
	}

	public void setBaseEmpresaColaborador(Double baseEmpresaColaborador) {
		this.baseEmpresaColaborador = baseEmpresaColaborador;
	}

	/**
	 * Unidirectional one-to-many through join table MOVIMENTO_FOLHA_BASES_INSS. This side writes
	 * one link row per element, pairing ID_MOVIMENTO_FOLHA with ID_BASE_INSS_ESCALONADA. There is
	 * no cascade, so each BaseInssEscalonada must already be persistent when the list is flushed.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "MOVIMENTO_FOLHA_BASES_INSS", joinColumns = {@JoinColumn(name = "ID_MOVIMENTO_FOLHA")}, inverseJoinColumns = {@JoinColumn(name = "ID_BASE_INSS_ESCALONADA")})
	@ForeignKey(name = "FK_MOVIMENTO_FOLHA_BASES_INSS_1", inverseName = "FK_MOVIMENTO_FOLHA_BASES_INSS_2")
	@DinamycReportMethods(name = "Bases Inss")
	public List<BaseInssEscalonada> getBasesInss() {
		return basesInss;
	}

	public void setBasesInss(List<BaseInssEscalonada> basesInss) {
		this.basesInss = basesInss;
	}

	/**
	 * The payroll's other employment links; the complement's INSS bases read only payrolls with none.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MOVIMENTO_FOLHA")
	@ForeignKey(name = "FK_MULT_VINC_FOLHA_MOV_FOLHA")
	public List<MultiplosVinculosFolha> getMultiplosVinculos() {
		// Because the join column is declared here with no mappedBy, Hibernate updates
		// ID_MOVIMENTO_FOLHA on the MultiplosVinculosFolha rows from this side. With no cascade,
		// those rows must already be saved.
		return multiplosVinculos;
	}

	public void setMultiplosVinculos(List<MultiplosVinculosFolha> multiplosVinculos) {
		this.multiplosVinculos = multiplosVinculos;
	}

	/**
	 * Optional lazy many-to-one with no cascade. Null means the movement is not tied to a
	 * complementary payment.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PAG_FOLHA_COMP_COLAB")
	@ForeignKey(name = "FK_MOVIM_FOLHA_PAGAM_FOLHA_COM")
	@DinamycReportMethods(name = "Pagamento Folha Complementar")
	public PagamentoFolhaCompColaborador getPagamentoFolhaComplementar() {
		return pagamentoFolhaComplementar;
	}

	public void setPagamentoFolhaComplementar(PagamentoFolhaCompColaborador pagamentoFolhaComplementar) {
		this.pagamentoFolhaComplementar = pagamentoFolhaComplementar;
	}

	/**
	 * Inverse side through mappedBy, with no cascade. Adding to or removing from this list writes
	 * nothing; only each Rubricas1200's own movimentoFolha decides the link.
	 */
	@OneToMany(mappedBy = "movimentoFolha", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Rubricas1200")
	public List<Rubricas1200> getRubricas1200() {
		return rubricas1200;
	}

	public void setRubricas1200(List<Rubricas1200> rubricas1200) {
		this.rubricas1200 = rubricas1200;
	}

	/**
	 * Inverse and non-cascading like getRubricas1200, so the list reflects rows rather than
	 * controlling them.
	 */
	@OneToMany(mappedBy = "movimentoFolha", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Rubricas1210")
	public List<Rubricas1210> getRubricas1210() {
		return rubricas1210;
	}

	public void setRubricas1210(List<Rubricas1210> rubricas1210) {
		this.rubricas1210 = rubricas1210;
	}

	@Column(name = "VALOR_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Pis")
	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double valorPis) {
		// Stores null as given; the initializer's 0.0 only covers new instances.
		this.valorPis = valorPis;
	}

	@Column(name = "DATA_FINAL_TERCEIRAS_FERIAS")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Final Terceiras Ferias")
	public Date getDataFinalTerceirasFerias() {
		// Column name uses the plural TERCEIRAS while its start-date partner below uses TERCEIRA;
		// both names must match the table as written.
		return dataFinalTerceirasFerias;
	}

	public void setDataFinalTerceirasFerias(Date dataFinalTerceirasFerias) {
		this.dataFinalTerceirasFerias = dataFinalTerceirasFerias;
	}

	@Column(name = "DATA_INICIAL_TERCEIRA_FERIAS")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Inicial Terceira Ferias")
	public Date getDataInicialTerceiraFerias() {
		return dataInicialTerceiraFerias;
	}

	public void setDataInicialTerceiraFerias(Date dataInicialTerceiraFerias) {
		this.dataInicialTerceiraFerias = dataInicialTerceiraFerias;
	}

	@Column(name = "FOLHA_COM_ATESTA_SEGUIDO_AFAST")
	@DinamycReportMethods(name = "Folha Com Atestado Seguido Afast")
	public Short getFolhaComAtestadoSeguidoAfast() {
		// Short flag with no default and a setter that stores null as given.
		return folhaComAtestadoSeguidoAfast;
	}

	public void setFolhaComAtestadoSeguidoAfast(Short folhaComAtestadoSeguidoAfast) {
		this.folhaComAtestadoSeguidoAfast = folhaComAtestadoSeguidoAfast;
	}

	/**
	 * Initialized to 0.0 at construction even though declared between methods. The same holds for
	 * baseNaoPis and aliquotaPis below.
	 */
	private Double basePis = 0.0;

	@Column(name = "BASE_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Pis")
	public Double getBasePis() {
		return basePis;
	}

	public void setBasePis(Double basePis) {
		this.basePis = basePis;
	}

	private Double baseNaoPis = 0.0;

	@Column(name = "BASE_NAO_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Base Nao Pis")
	public Double getBaseNaoPis() {
		return baseNaoPis;
	}

	public void setBaseNaoPis(Double baseNaoPis) {
		// Stores null as given, like the other PIS setters.
		this.baseNaoPis = baseNaoPis;
	}

	private Double aliquotaPis = 0.0;

	@Column(name = "ALIQUOTA_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Pis")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		// Stores the rate unchanged, with no clamp on null or negative values, unlike the IRRF and
		// INSS salary rate setters.
		this.aliquotaPis = aliquotaPis;
	}
}
