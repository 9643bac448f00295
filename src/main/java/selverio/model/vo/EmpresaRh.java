/*
 * Holds one company's payroll and HR configuration as a JPA entity: statutory code strings,
 * contribution rates, Short-valued settings, and many references to TipoCalculoEvento rows plus a
 * few other lookup entities. Every mapping annotation sits on a getter, so the persistence
 * provider reads and writes each column through the getter/setter pairs rather than through the
 * fields. A new instance starts with every Short and Double setting non-null, first through field
 * initializers and then through the constructor body. Codes, the date, byte arrays and
 * associations start null, and the pre-event list starts empty. equals and hashCode use only the
 * generated identifier, and a unique constraint on the company column allows one row per company.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.constants.ConstantsRecisao;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.OneToMany;

/**
 * Mapped to table empresa_rh. The unique constraint UNQ1_EMPRESA_RH covers the ID_EMPRESA join
 * column written by getEmpresa, so the database rejects a second configuration row for a company
 * that already has one. Create or update the existing row instead of inserting another.
 */
@Entity
@Table(name = "empresa_rh", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_EMPRESA_RH", columnNames = { "ID_EMPRESA" }) })
@QueryClassFinder(name = "Empresa RH")
@DinamycReportClass(name = "Empresa RH")
public class EmpresaRh implements Serializable, InterfaceVOEsocial {

    // Null until the entity is persisted; the value then comes from sequence GEN_EMPRESA_RH.
    // equals, hashCode and getChavePrimaria all read this one field, so its lifecycle drives
    // object identity.
    private Long identificador;
    // Code strings whose mapped lengths cap them: GPS 4, FPAS 3, SAT 10, third parties 4, CNAE 7,
    // legal nature 4, FGTS 20. All but the third-party code are declared non-nullable, yet none is
    // given a value at construction, so callers must fill them before the first persist.
    private String codGPS;
    private String codFPAS;
    private String codSAT;
    private String codTerceiros;
    private String codCNAE;
    private String codNatJuridica;
    private String codFGTS;
    // These four rates receive their 0.0 in the constructor body rather than at declaration. The
    // outcome is the same non-null starting value that the rates initialized inline below get.
    private Double percTerceiros;
    private Double percBcFrete;
    private Double percFrete;
    private Double percProlabore;
    // Rates start at 0.0, so arithmetic on a new instance does not unbox a null. An instance
    // loaded from a row with a null column can still hold null here, because apart from the two
    // special-retirement accessors the setters store whatever they receive.
    private Double percAutonomo = 0.0;
    private Double percEmpresa = 0.0;
    private Double percAcidTrabalho = 0.0;
    private Double percRat = 0.0;
    private Double percServCooperativa = 0.0;
    private Double percSEST = 0.0;
    private Double percSESI = 0.0;
    private Double percSENAI = 0.0;
    private Double percSENAT = 0.0;
    private Double indiceFAP = 0.0;
    // Second CNAE code, also limited to 7 characters and declared non-nullable. Like codCNAE, it
    // must be set before persisting because nothing assigns it by default.
    private String codCNAEPreponderante;
    private Short nrProprietarios;
    // Mapped as a DATE temporal, so only the calendar date survives a round trip through the
    // database and the time of day is dropped. The column is non-nullable and the field starts
    // null.
    private Date dataBase;
    private Short optanteSimples;
    // Owning company. Its join column is the one the table's unique constraint covers, and
    // toString depends on this reference being non-null.
    private Empresa empresa;
    private PorteEstabelecimento porteEstabelecimento;
    private String emailResponsavel;
    // Settings are stored as Short rather than boolean. Most start at 0, either here or in the
    // constructor. gerarHistoricoPadrao, ratearEventosFerias, utilizarClassificacaoUnica and
    // utilizaLocalUnicoTrab start at 1, and nrAdvertencias starts at 3.
    private Short adicionarEvtMovFolha = 0;
    private Double fatorDivisor = 0.0;
    // Read and written through getTipoCalculoEventoArred and setTipoCalculoEventoArred, whose
    // names leave out MesSeguinte. Queries therefore see the property as tipoCalculoEventoArred.
    private TipoCalculoEvento tipoCalculoEventoArredMesSeguinte;
    // From here on, most references are separate many-to-one links to TipoCalculoEvento, each with
    // its own join column and foreign key name. All start null and none is required by the
    // mapping.
    private TipoCalculoEvento tipoCalculoEventoArredMesAnterior;
    private Short gerarArredondamento = 0;
    private TipoCalculoEvento tipoCalculoDescAdiantamentoSalario;
    private TipoCalculoEvento tipoCalculoPagAdiantamentoSalario;
    private Short gerarDSRHoraExtra = 0;
    private TipoCalculoEvento tipoCalculoEventoDRSHoraExtra;
    private Short permitirSalarioNegativo = 0;
    private TipoCalculoEvento tipoCalculoPagSalarioNeg;
    private TipoCalculoEvento tipoCalculoDescSalarioNeg;
    private TipoCalculoEvento tipoCalculoSalarioFamilia;
    private Pessoa pessoaResponsavel;
    private Short gerarArredondamentoFerias = 0;
    private TipoCalculoEvento tipoCalculoArrendFerias;
    private Short alterarMovimentoFechado = 0;
    private Short gerarSalarioFamilia = 0;
    private TipoCalculoEvento tipoCalculoContSind;
    private Short gerarDsrAdiconalNoturno = 0;
    private Short possuiDesoneracao = 0;
    private Short possuiTomadorServico = 0;
    private TipoCalculoEvento dsrAddNoturno;
    private TipoCalculoEvento tipoCalculoAtestado;
    private Short gerarLancamentosGerenciais = 0;
    private Short gerarLancamentosContabeis = 0;
    private TipoCalculoEvento tipoCalculoSestSenac;
    private TipoCalculoEvento tipoCalculoMaternidade;
    // Four special-retirement rates, all starting at 0.0. Only the general rate and the 25-year
    // rate are clamped to non-negative values by their accessors; the 20- and 15-year rates keep
    // any value given, including null.
    private Double percAposentadoriaEspecial25Anos = 0.0;
    private Double percAposentadoriaEspecial20anos = 0.0;
    private Double percaposentadoriaEspecial15anos = 0.0;
    private Double percAposentadoriaEspecial = 0.0;
    private Short tipoTituloFolha = 0;
    private TipoCalculoEvento tipoCalculoValeTransportes;
    private Double percDescontoEmprestimoConsignado = 0.0;
    private Double percDescontoAvisoIndenizadoCusteio = 0.0;
    private TipoCalculoEvento tpAddDec;
    private TipoCalculoEvento tpFaltas;
    private TipoCalculoEvento tpDescontoDSR;
    private TipoCalculoEvento tpLicencaRemunerada;
    private TipoCalculoEvento tpliquidoAddDec;
    private Double diasDireitoAdd = 0.0;
    private Double percFunruralFisica = 0.0;
    private Double percFunruralJuridica = 0.0;
    private Double percFunruralFisicaOutrasEnt = 0.0;
    private Double percFunruralJuridicaOutrasEnt = 0.0;
    private Short buscarProxCodigoEvento = 0;
    private Short gerarAdiantamentoIntegral;
    // Starting values come from ConstantsRecisao rather than literals. Code that compares these
    // two settings should use those same constants so it stays in step with the defaults.
    private Short formulaCalculoVerbas = ConstantsRecisao.CALCULO_MEDIAS_VERBAS_CLT;
    private Short periodoApuracaoBaseVerbas = ConstantsRecisao.ANO_CORRENTE;
    private Sindicato sindicato;
    private Short buscarContribuicaoSindical = 0;
    private Short buscarNumeroRegistro = 0;
    private Short tomadorResponsavelObra = 0;
    private Short gerarHistoricoPadrao = 1;
    private Double percDarf = 0.0;
    private TipoCalculoEvento tpIrrfPlr;
    private Short calcularIrrfPlr = 0;
    private TipoCalculoEvento tpAtestadoHoras;
    private TipoCalculoEvento tpFaltaHoras;
    private Short calcularMensalistasTrintaDias = 0;
    private Short contabilizarProvisaoGerencialMensal = 0;
    private Short ratearEventosFerias = 1;
    private Short gerarRequisicaoParaEPI = 0;
    private Short ajustarContaInssProvisao = 0;
    // Byte arrays are held whole in memory. Their setters keep the caller's array reference, so a
    // later change to that array also changes the entity's state.
    private byte[] logoPrevidencia;
    private BusinessIntelligence businesESocial;
    private Short gerarLancamentosDesoneracao = 0;
    private Short liberacaoEdicaoAbertura = 0;
    private byte[] arquivoPlanilhaPonto;
    private TipoCalculoEvento tpCalculoHoraViagem;
    private CentroCusto centroCustoPadrao;
    private Short feriasHoristaJornadaVariavel = 0;
    private TipoCalculoEvento tpPagamentoHorista;
    private TipoCalculoEvento tpDescancoHorista;
    private TipoCalculoEvento complementoFgts;
    private TipoCalculoEvento descontoFgts;
    // Gets the one literal starting value other than 0 or 1 among the Short settings: 3, assigned
    // in the constructor.
    private Short nrAdvertencias;
    private Short alterarColaboradoresDemitidos = 0;
    private TipoCalculoEvento tpIrrf;
    private TipoCalculoEvento tpInss;
    private TipoCalculoEvento tpFgts;
    private TipoCalculoEvento tpGps;
    private TipoCalculoEvento tpProvisaoFerias;
    private TipoCalculoEvento tpProvisaoDec;
    private Double tempoTolerencia;
    private Short validarAlocacaoTomador;
    private Short calcularDsrPorDiasRestantes;
    private String empregadorPreposto;
    private TipoCalculoEvento tpComplementoSalarial;
    private Short mesesApuracaoBancoHoras;
    private Short duracaoMesesValidadeAdvertencia;
    private Short utilizarClassificacaoUnica;
    private ClassificacaoColaborador classificacaoColaborador;
    private Short utilizaLocalUnicoTrab;
    private LocalTrabalhoColaborador localTrabalho;
    private RegimeEmpresaGrrf regimeEmpresaGrrf;
	private TipoCalculoEvento eventoAjudaCompensatoria;
	private TipoCalculoEvento tpEventoPagDecimoTerceiro;
	private TipoCalculoEvento tpInssDec;
	private TipoCalculoEvento tpIrrfFerias;
	private TipoCalculoEvento tpIrrfDec;
	private TipoCalculoEvento eventoBaseInss;
	private TipoCalculoEvento eventoBaseInssDec;
	private TipoCalculoEvento eventoBaseIrrf;
	private TipoCalculoEvento eventoBaseIrrfDec;
	private TipoCalculoEvento eventoBaseIrrfFerias;
	private TipoCalculoEvento eventoBaseFgts;
	private TipoCalculoEvento eventoBaseFgtsDecimoTerceiro;
	private TipoCalculoEvento eventoBaseFgtsRescisorio;
	private TipoCalculoEvento eventoMultaFgts;
	private TipoCalculoEvento eventoDevolucaoInssFerias;
	private TipoCalculoEvento eventoBHNegativo;
	private TipoCalculoEvento eventoBHPositivo;
	private TipoCalculoEvento tpAntecipacaoFerias;
	private TipoCalculoEvento tpInssFerias;
	private TipoCalculoEvento vrBaseInssAutonomoFrete;
	private TipoCalculoEvento vrBaseIrrfAutonomoFrete;
	private TipoCalculoEvento tpPagamentoAddNoturno;
	private TipoCalculoEvento tpEventoSaldoFerias;
	private TipoCalculoEvento tpEconsginado;
	private TipoCalculoEvento tpEconsginadoProvisao;
	private Short contabilizarProvisaoCC = 0;
	private Double aliquotaPis = 0.0;
	// Inverse side of a one-to-many owned by EsocPreEvento's empresaRH property. It starts as an
	// empty list, so a new instance can be iterated without a null check.
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();

    // Runs after the field initializers and gives starting values to the settings left
    // uninitialized at their declarations. Anything set neither here nor at its declaration stays
    // null: the code strings, dataBase, emailResponsavel, empregadorPreposto, the byte arrays and
    // every association.
    public EmpresaRh() {

        // The warning count starts at 3. Every other value in this body is 0 or 0.0, except the
        // two settings at the end that start at 1.
        this.nrAdvertencias = 3;
        this.tempoTolerencia = 0.0;
        this.validarAlocacaoTomador = 0;
        this.calcularDsrPorDiasRestantes = 0;
        // These four rates must be non-null for a fresh instance in particular. PERC_BC_FRETE and
        // PERC_PROLABORE are declared non-nullable columns, and starting them at 0.0 lets an
        // otherwise complete new instance be stored.
        this.percTerceiros = 0.0;
        this.percBcFrete = 0.0;
        this.percFrete = 0.0;
        this.percProlabore = 0.0;
        this.nrProprietarios = 0;
        this.optanteSimples = 0;
        this.gerarAdiantamentoIntegral = 0;
        this.mesesApuracaoBancoHoras = 0;
        this.duracaoMesesValidadeAdvertencia = 0;
        // Both start at 1 while classificacaoColaborador and localTrabalho start null. Nothing in
        // this class requires those references to be set when the value is 1, so code that reads
        // them must handle null.
        this.utilizarClassificacaoUnica = 1;
        this.utilizaLocalUnicoTrab = 1;

    }

    // Putting @Id on this getter makes the provider use property access for the whole entity,
    // which is why every mapping annotation in the class sits on a getter. With
    // GenerationType.AUTO and the named generator, new ids are drawn from GEN_EMPRESA_RH. The
    // finder entry exposes the id to search.
    @Id
    @Column(name = "ID_EMPRESA_RH", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_EMPRESA_RH")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    // Changing the identifier changes both equals and hashCode. Do not change it while the
    // instance is held in a hash-based collection, or later lookups will miss it.
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // One of only three getters that carry query-finder entries; here the search label is CNAE.
    // The mapping declares the column non-nullable and at most 7 characters.
    @Column(name = "COD_CNAE", nullable = false, length = 7)
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codCNAE", name = "CNAE") })
    @DinamycReportMethods(name = "Cód. CNAE")
    public String getCodCNAE() {
        return codCNAE;
    }

    public void setCodCNAE(String codCNAE) {
        this.codCNAE = codCNAE;
    }

    // Has a report label but no finder entry, so it shows in dynamic reports but cannot be
    // searched the way codCNAE can.
    @Column(name = "COD_CNAE_PREPONDERANTE", nullable = false, length = 7)
    @DinamycReportMethods(name = "Cód CNAE Preponderante")
    public String getCodCNAEPreponderante() {
        return codCNAEPreponderante;
    }

    public void setCodCNAEPreponderante(String codCNAEPreponderante) {
        this.codCNAEPreponderante = codCNAEPreponderante;
    }

    // At up to 20 characters, the widest of the code columns; the others allow at most 10.
    @Column(name = "COD_FGTS", nullable = false, length = 20)
    @DinamycReportMethods(name = "Cód. FGTS")
    public String getCodFGTS() {
        return codFGTS;
    }

    public void setCodFGTS(String codFGTS) {
        this.codFGTS = codFGTS;
    }

    // Capped at 3 characters and non-nullable. Longer input is rejected or cut at the database,
    // not here, since the setter stores the string unchanged.
    @Column(name = "COD_FPAS", nullable = false, length = 3)
    @DinamycReportMethods(name = "Cód. PAS")
    public String getCodFPAS() {
        return codFPAS;
    }

    public void setCodFPAS(String codFPAS) {
        this.codFPAS = codFPAS;
    }

    @Column(name = "COD_GPS", nullable = false, length = 4)
    @DinamycReportMethods(name = "Código GPS")
    public String getCodGPS() {
        return codGPS;
    }

    public void setCodGPS(String codGPS) {
        this.codGPS = codGPS;
    }

    @Column(name = "COD_NAT_JURIDICA", nullable = false, length = 4)
    @DinamycReportMethods(name = "Cód. Natureza Jurídica")
    public String getCodNatJuridica() {
        return codNatJuridica;
    }

    public void setCodNatJuridica(String codNatJuridica) {
        this.codNatJuridica = codNatJuridica;
    }

    @Column(name = "COD_SAT", nullable = false, length = 10)
    @DinamycReportMethods(name = "Cód. Sat")
    public String getCodSAT() {
        return codSAT;
    }

    public void setCodSAT(String codSAT) {
        this.codSAT = codSAT;
    }

    // The only statutory code column not declared non-nullable, so a row may omit it.
    @Column(name = "COD_TERCEIROS", length = 4)
    @DinamycReportMethods(name = "Cód. Terceiros")
    public String getCodTerceiros() {
        return codTerceiros;
    }

    public void setCodTerceiros(String codTerceiros) {
        this.codTerceiros = codTerceiros;
    }

    // Returns the stored Date object itself, not a copy. Calling setTime on the result changes the
    // entity's value directly.
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_BASE", nullable = false)
    @DinamycReportMethods(name = "Database")
    public Date getDataBase() {
        return dataBase;
    }

    // Keeps the caller's Date reference. Later changes the caller makes to that object flow into
    // the entity.
    public void setDataBase(Date dataBase) {
        this.dataBase = dataBase;
    }

    // Starts at 0.0 and is neither checked nor clamped, so negative or null values pass through
    // unchanged.
    @Column(name = "INDICE_FAP", scale = 15, precision = 6)
    @DinamycReportMethods(name = "Indice FAP")
    public Double getIndiceFAP() {
        return indiceFAP;
    }

    public void setIndiceFAP(Double indiceFAP) {
        this.indiceFAP = indiceFAP;
    }

    // Non-nullable column. The constructor's 0 satisfies it for new instances.
    @Column(name = "NR_PROPRIETARIOS", nullable = false)
    @DinamycReportMethods(name = "Núm. Proprietários")
    public Short getNrProprietarios() {
        return nrProprietarios;
    }

    public void setNrProprietarios(Short nrProprietarios) {
        this.nrProprietarios = nrProprietarios;
    }

    // The column is nullable, but the constructor starts this at 0, so only rows loaded with a
    // null column yield null here.
    @Column(name = "OPTANTE_SIMPLES")
    @DinamycReportMethods(name = "Optante Simples")
    public Short getOptanteSimples() {
        return optanteSimples;
    }

    public void setOptanteSimples(Short optanteSimples) {
        this.optanteSimples = optanteSimples;
    }

    @Column(name = "PERC_ACID_TRABALHO", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Acid. Trabalho")
    public Double getPercAcidTrabalho() {
        return percAcidTrabalho;
    }

    public void setPercAcidTrabalho(Double percAcidTrabalho) {
        this.percAcidTrabalho = percAcidTrabalho;
    }

    @Column(name = "PERC_AUTONOMO", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Autôno")
    public Double getPercAutonomo() {
        return percAutonomo;
    }

    public void setPercAutonomo(Double percAutonomo) {
        this.percAutonomo = percAutonomo;
    }

    // PERC_BC_FRETE is one of three rate columns declared non-nullable; the other two are
    // PERC_PROLABORE and PERC_SEST. All three start at 0.0, so a fresh instance meets the
    // constraint.
    @Column(name = "PERC_BC_FRETE", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. BC Frete")
    public Double getPercBcFrete() {
        return percBcFrete;
    }

    public void setPercBcFrete(Double percBcFrete) {
        this.percBcFrete = percBcFrete;
    }

    // A plain stored rate with no derived logic. The 0.0 start means an unconfigured company
    // contributes nothing through it.
    @Column(name = "PERC_EMPRESA", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Empresa")
    public Double getPercEmpresa() {
        return percEmpresa;
    }

    public void setPercEmpresa(Double percEmpresa) {
        this.percEmpresa = percEmpresa;
    }

    @Column(name = "PERC_FRETE", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc Frete")
    public Double getPercFrete() {
        return percFrete;
    }

    public void setPercFrete(Double percFrete) {
        this.percFrete = percFrete;
    }

    @Column(name = "PERC_PROLABORE", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Percorrer Boleto")
    public Double getPercProlabore() {
        return percProlabore;
    }

    public void setPercProlabore(Double percProlabore) {
        this.percProlabore = percProlabore;
    }

    @Column(name = "PERC_SENAI", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Senai")
    public Double getPercSENAI() {
        return percSENAI;
    }

    public void setPercSENAI(Double percSENAI) {
        this.percSENAI = percSENAI;
    }

    @Column(name = "PERC_SENAT", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Senat")
    public Double getPercSENAT() {
        return percSENAT;
    }

    public void setPercSENAT(Double percSENAT) {
        this.percSENAT = percSENAT;
    }

    @DinamycReportMethods(name = "Perc. Sesi")
    @Column(name = "PERC_SESI", scale = 15, precision = 2)
    public Double getPercSESI() {
        return percSESI;
    }

    public void setPercSESI(Double percSESI) {
        this.percSESI = percSESI;
    }

    // Non-nullable column. Setting it to null on a managed instance makes the next write fail at
    // the database, because the setter does not refuse null.
    @DinamycReportMethods(name = "Perc. Sest")
    @Column(name = "PERC_SEST", nullable = false, scale = 15, precision = 2)
    public Double getPercSEST() {
        return percSEST;
    }

    public void setPercSEST(Double percSEST) {
        this.percSEST = percSEST;
    }

    @Column(name = "PERC_SERV_COOPERATIVA", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Serv. Cooperativa")
    public Double getPercServCooperativa() {
        return percServCooperativa;
    }

    public void setPercServCooperativa(Double percServCooperativa) {
        this.percServCooperativa = percServCooperativa;
    }

    @Column(name = "PERC_TERCEIROS", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Terceiros")
    public Double getPercTerceiros() {
        return percTerceiros;
    }

    public void setPercTerceiros(Double percTerceiros) {
        this.percTerceiros = percTerceiros;
    }

    // Delegates to the owning Empresa, so the display text is the company's own text. Throws
    // NullPointerException when empresa is null, for example on a freshly constructed instance.
    @Override
    public String toString() {
        return this.getEmpresa().toString();
    }

    // Compares only the identifiers, through EqualsBuilder, so two objects for the same row are
    // equal even when other fields differ. Two unsaved instances, both with a null identifier,
    // also compare equal because EqualsBuilder treats two nulls as equal.
    @Override
    public boolean equals(Object other) {
        // instanceof returns false for null, so equals(null) is false. It also accepts subclasses,
        // which lets a provider-generated proxy of this entity compare equal to the real object.
        if (!(other instanceof EmpresaRh))
            return false;
        EmpresaRh castOther = (EmpresaRh) other;

        // Uses getIdentificador() rather than reading the field directly. A proxy subclass answers
        // the getter even when its own fields are unpopulated.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    // Built from the identifier alone so it stays consistent with equals. Every unsaved instance
    // with a null id hashes to the same value, and the hash changes once the id is assigned.
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    // With property access, an unannotated getter would be taken as a persistent property.
    // @Transient keeps this derived accessor out of the mapping, and it has no setter. It returns
    // the same value as getIdentificador.
    @Transient
    public Long getChavePrimaria() {
        return this.getIdentificador();
    }

    // Left at the JPA default fetch for many-to-one, which is eager, unlike the lazy associations
    // below. Its finder entries reach through the company to empresa.pessoa.nome and
    // empresa.identificador, so search can match on company name or id.
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa"), @QueryFieldFinder(field = "empresa.identificador", name = "Id. Empresa") })
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_EMPRESA_RH_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    // Lazy reference, and nearly every association from here on is declared the same way. Reading
    // a lazy reference after its persistence context has closed can make Hibernate throw instead
    // of loading it.
    @JoinColumn(name = "id_porte_estabelecimento")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = PorteEstabelecimento.class)
    @DinamycReportMethods(name = "Porte Estabelecimento")
    @ForeignKey(name = "FK_EMPRESA_RH_PORT_ESTB")
    public PorteEstabelecimento getPorteEstabelecimento() {
        return porteEstabelecimento;
    }

    public void setPorteEstabelecimento(PorteEstabelecimento porteEstabelecimento) {
        this.porteEstabelecimento = porteEstabelecimento;
    }

    // Capped at 50 characters by the mapping. The setter performs no format check.
    @Column(name = "EMAIL_RESPONSAVEL", length = 50)
    @DinamycReportMethods(name = "Email do Responsavel")
    public String getEmailResponsavel() {
        return emailResponsavel;
    }

    public void setEmailResponsavel(String emailResponsavel) {
        this.emailResponsavel = emailResponsavel;
    }

    // Starts at 0.0 like the other contribution rates. The value is stored as given, with no
    // clamping.
    @Column(name = "PERC_RAT", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Perc. RAT")
    public Double getPercRat() {
        return percRat;
    }

    public void setPercRat(Double percRat) {
        this.percRat = percRat;
    }

    @Column(name = "adicionar_evt_mov_folha")
    @DinamycReportMethods(name = "Adicionar eventos manuais no movimento folha")
    public Short getAdicionarEvtMovFolha() {
        return adicionarEvtMovFolha;
    }

    public void setAdicionarEvtMovFolha(Short adicionarEvtMovFolha) {
        this.adicionarEvtMovFolha = adicionarEvtMovFolha;
    }

    // A new instance holds 0.0 here. Any calculation that divides by this value gets infinity or
    // NaN unless it checks for zero first.
    @DinamycReportMethods(name = "Fator de divisao/arredondamento")
    @Column(name = "fator_divisor", scale = 15, precision = 4)
    public Double getFatorDivisor() {
        return fatorDivisor;
    }

    public void setFatorDivisor(Double fatorDivisor) {
        this.fatorDivisor = fatorDivisor;
    }

    // Maps field tipoCalculoEventoArredMesSeguinte under the property name tipoCalculoEventoArred,
    // so HQL and criteria queries must use that name. This is the one TipoCalculoEvento
    // association left at the eager default fetch.
    @ManyToOne
    @JoinColumn(name = "id_tipo_calc_evt_arred")
    @DinamycReportMethods(name = "Tipo Calculo Evento Mes Seguinte")
    @ForeignKey(name = "FK_EMPRESA_RH_EVENTO_ARRED")
    public TipoCalculoEvento getTipoCalculoEventoArred() {
        return tipoCalculoEventoArredMesSeguinte;
    }

    public void setTipoCalculoEventoArred(TipoCalculoEvento tipoCalculoEventoArred) {
        this.tipoCalculoEventoArredMesSeguinte = tipoCalculoEventoArred;
    }

    // Lazy, and stored in its own join column, separate from the one behind
    // getTipoCalculoEventoArred. The two rounding events can therefore point to different
    // TipoCalculoEvento rows.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tipo_calc_evt_arred_mes_seg")
    @DinamycReportMethods(name = "Tipo Calculo Evento Mes Anterior")
    @ForeignKey(name = "FK_EMPRESA_RH_EVENT_ARRE_SEGUIN")
    public TipoCalculoEvento getTipoCalculoEventoArredMesAnterior() {
        return tipoCalculoEventoArredMesAnterior;
    }

    public void setTipoCalculoEventoArredMesAnterior(TipoCalculoEvento tipoCalculoEventoArredMesAnterior) {
        this.tipoCalculoEventoArredMesAnterior = tipoCalculoEventoArredMesAnterior;
    }

    // Starts at 0. Kept next to the two rounding-event references, but this class does not tie its
    // value to whether those references are set.
    @Column(name = "GERAR_ARREDONDAMENTO")
    @DinamycReportMethods(name = " Gerar Arredondamento")
    public Short getGerarArredondamento() {
        return gerarArredondamento;
    }

    public void setGerarArredondamento(Short gerarArredondamento) {
        this.gerarArredondamento = gerarArredondamento;
    }

    // The discount event for salary advances. The payment event for advances is a separate column
    // just below, so the two can differ.
    @JoinColumn(name = "ID_TIPO_CALC_EVT_ADIANT_SAL")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @DinamycReportMethods(name = "Tipo Calculo Desc. Adiant. Salario")
    @ForeignKey(name = "FK_EMPRESA_RH_EVENT_ADIANT_SALA")
    public TipoCalculoEvento getTipoCalculoDescAdiantamentoSalario() {
        return tipoCalculoDescAdiantamentoSalario;
    }

    // Stores the argument in tipoCalculoDescAdiantamentoSalario. Despite the parameter's name, the
    // payment-side field is left untouched.
    public void setTipoCalculoDescAdiantamentoSalario(TipoCalculoEvento tipoCalculoPagamentoAdiantamentoSalario) {
        this.tipoCalculoDescAdiantamentoSalario = tipoCalculoPagamentoAdiantamentoSalario;
    }

    @JoinColumn(name = "ID_TIPO_CALC_EVT_PAG_ADIANT_SAL")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @DinamycReportMethods(name = "Tipo Calculo Pag. Adiant. Salario")
    @ForeignKey(name = "FK_EMPRESA_RH_PAG_ADIANT_SAL")
    public TipoCalculoEvento getTipoCalculoPagAdiantamentoSalario() {
        return tipoCalculoPagAdiantamentoSalario;
    }

    public void setTipoCalculoPagAdiantamentoSalario(TipoCalculoEvento tipoCalculoPagAdiantamentoSalario) {
        this.tipoCalculoPagAdiantamentoSalario = tipoCalculoPagAdiantamentoSalario;
    }

    @Column(name = "GERAR_DSR_HORA_EXTRA")
    @DinamycReportMethods(name = "DSR Hora Extra")
    public Short getGerarDSRHoraExtra() {
        return gerarDSRHoraExtra;
    }

    public void setGerarDSRHoraExtra(Short gerarDSRHoraExtra) {
        this.gerarDSRHoraExtra = gerarDSRHoraExtra;
    }

    // Lazy reference to a Pessoa. This getter carries no report annotation, unlike most mapped
    // getters in the class.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
    @JoinColumn(name = "ID_PESSOA_RESPONSAVEL")
    @ForeignKey(name = "FK_EMPRESA_RH_PESSOA")
    public Pessoa getPessoaResponsavel() {
        return pessoaResponsavel;
    }

    public void setPessoaResponsavel(Pessoa pessoaResponsavel) {
        this.pessoaResponsavel = pessoaResponsavel;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "ID_EVENTO_DRS_HORA_EXTRA")
    @ForeignKey(name = "FK_EMPRESA_RH_DSR_EXTRA")
    public TipoCalculoEvento getTipoCalculoEventoDRSHoraExtra() {
        return tipoCalculoEventoDRSHoraExtra;
    }

    public void setTipoCalculoEventoDRSHoraExtra(TipoCalculoEvento tipoCalculoEventoDRSHoraExtra) {
        this.tipoCalculoEventoDRSHoraExtra = tipoCalculoEventoDRSHoraExtra;
    }

    // Short setting starting at 0. The two events for negative salary below are separate
    // references that are not checked against it.
    @Column(name = "PERMITIR_SALARIO_NEGATIVO")
    public Short getPermitirSalarioNegativo() {
        return permitirSalarioNegativo;
    }

    public void setPermitirSalarioNegativo(Short permitirSalarioNegativo) {
        this.permitirSalarioNegativo = permitirSalarioNegativo;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tipo_calculo_pag_sal_neg")
    @ForeignKey(name = "FK_EMPRESA_RH_SALARIO_NEG_PAG")
    public TipoCalculoEvento getTipoCalculoPagSalarioNeg() {
        return tipoCalculoPagSalarioNeg;
    }

    public void setTipoCalculoPagSalarioNeg(TipoCalculoEvento tipoCalculoPagSalarioNeg) {
        this.tipoCalculoPagSalarioNeg = tipoCalculoPagSalarioNeg;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tipo_calculo_desc_sal_neg")
    @ForeignKey(name = "FK_EMPRESA_RH_TIPO_CAL_DESC")
    public TipoCalculoEvento getTipoCalculoDescSalarioNeg() {
        return tipoCalculoDescSalarioNeg;
    }

    public void setTipoCalculoDescSalarioNeg(TipoCalculoEvento tipoCalculoDescSalarioNeg) {
        this.tipoCalculoDescSalarioNeg = tipoCalculoDescSalarioNeg;
    }

    // Starts at 0. Its event reference is getTipoCalculoArrendFerias just below, stored in its own
    // lazy join column.
    @Column(name = "gerar_arrendondamento_ferias")
    public Short getGerarArredondamentoFerias() {
        return gerarArredondamentoFerias;
    }

    public void setGerarArredondamentoFerias(Short gerarArredondamentoFerias) {
        this.gerarArredondamentoFerias = gerarArredondamentoFerias;
    }

    @JoinColumn(name = "id_evento_arred_ferias")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @ForeignKey(name = "FK_EMPRESA_RH_EVENT_FERIAS")
    public TipoCalculoEvento getTipoCalculoArrendFerias() {
        return tipoCalculoArrendFerias;
    }

    public void setTipoCalculoArrendFerias(TipoCalculoEvento tipoCalculoArrendFerias) {
        this.tipoCalculoArrendFerias = tipoCalculoArrendFerias;
    }

    // Starts at 0 and has no report annotation. Nothing in this class acts on its value.
    @Column(name = "ALTERAR_MOVIMENTO_FECHADO")
    public Short getAlterarMovimentoFechado() {
        return alterarMovimentoFechado;
    }

    public void setAlterarMovimentoFechado(Short alterarMovimentoFechado) {
        this.alterarMovimentoFechado = alterarMovimentoFechado;
    }

    @Column(name = "GERAR_SALARIO_FAMILIA")
    public Short getGerarSalarioFamilia() {
        return gerarSalarioFamilia;
    }

    public void setGerarSalarioFamilia(Short gerarSalarioFamilia) {
        this.gerarSalarioFamilia = gerarSalarioFamilia;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "ID_TIPO_CALCULO_CONT_SIND")
    @ForeignKey(name = "FK_EMPRESA_RH_CONT_SIND")
    public TipoCalculoEvento getTipoCalculoContSind() {
        return tipoCalculoContSind;
    }

    public void setTipoCalculoContSind(TipoCalculoEvento tipoCalculoContSind) {
        this.tipoCalculoContSind = tipoCalculoContSind;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tipo_calculo_sal_familia")
    @ForeignKey(name = "FK_EMPRESA_RH_SALARIO_FAMILIA")
    public TipoCalculoEvento getTipoCalculoSalarioFamilia() {
        return tipoCalculoSalarioFamilia;
    }

    public void setTipoCalculoSalarioFamilia(TipoCalculoEvento tipoCalculoSalarioFamilia) {
        this.tipoCalculoSalarioFamilia = tipoCalculoSalarioFamilia;
    }

    // The field is spelled gerarDsrAdiconalNoturno, and the property name seen by queries comes
    // from this getter, with the same spelling.
    @Column(name = "gerar_dsr_add_noturno")
    public Short getGerarDsrAdiconalNoturno() {
        return gerarDsrAdiconalNoturno;
    }

    public void setGerarDsrAdiconalNoturno(Short gerarDsrAdicionalNoturno) {
        this.gerarDsrAdiconalNoturno = gerarDsrAdicionalNoturno;
    }

    // Persisted in column possui_desoneracao_imposto, whose name differs from the property name.
    // SQL must use the column name, HQL the property name.
    @Column(name = "possui_desoneracao_imposto")
    public Short getPossuiDesoneracao() {
        return possuiDesoneracao;
    }

    public void setPossuiDesoneracao(Short possuiDesoneracao) {
        this.possuiDesoneracao = possuiDesoneracao;
    }

    @Column(name = "possui_tomador_servico")
    public Short getPossuiTomadorServico() {
        return possuiTomadorServico;
    }

    public void setPossuiTomadorServico(Short possuiTomadorServico) {
        this.possuiTomadorServico = possuiTomadorServico;
    }

    // The property name dsrAddNoturno has no tipoCalculo prefix, unlike its neighbours. Queries
    // must use it exactly as written.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tipo_calculo_add_noturno")
    @ForeignKey(name = "FK_EMPRESA_RH_ADD_NOTURNO")
    public TipoCalculoEvento getDsrAddNoturno() {
        return dsrAddNoturno;
    }

    public void setDsrAddNoturno(TipoCalculoEvento dsrAddNoturno) {
        this.dsrAddNoturno = dsrAddNoturno;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tipo_calculo_atestado")
    @ForeignKey(name = "FK_EMPRESA_RH_TIPO_CALCULO")
    public TipoCalculoEvento getTipoCalculoAtestado() {
        return tipoCalculoAtestado;
    }

    public void setTipoCalculoAtestado(TipoCalculoEvento tipoCalculoAtestado) {
        this.tipoCalculoAtestado = tipoCalculoAtestado;
    }

    // Like gerarLancamentosContabeis below, starts at 0 and has no report annotation.
    @Column(name = "gerar_lancamentos_gerenciais")
    public Short getGerarLancamentosGerenciais() {
        return gerarLancamentosGerenciais;
    }

    public void setGerarLancamentosGerenciais(Short gerarLancamentosGerenciais) {
        this.gerarLancamentosGerenciais = gerarLancamentosGerenciais;
    }

    @Column(name = "gerar_lancamentos_contabeis")
    public Short getGerarLancamentosContabeis() {
        return gerarLancamentosContabeis;
    }

    public void setGerarLancamentosContabeis(Short gerarLancamentosContabeis) {
        this.gerarLancamentosContabeis = gerarLancamentosContabeis;
    }

    @JoinColumn(name = "id_tipo_calculo_sest_senac")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @ForeignKey(name = "FK_EMPRESA_RH_SEST_SENAC")
    public TipoCalculoEvento getTipoCalculoSestSenac() {
        return tipoCalculoSestSenac;
    }

    public void setTipoCalculoSestSenac(TipoCalculoEvento tipoCalculoSestSenac) {
        this.tipoCalculoSestSenac = tipoCalculoSestSenac;
    }

    @JoinColumn(name = "id_tipo_calculo_maternidade")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @ForeignKey(name = "FK_EMPRESA_RH_TIPO_CAL_MATERNID")
    public TipoCalculoEvento getTipoCalculoMaternidade() {
        return tipoCalculoMaternidade;
    }

    public void setTipoCalculoMaternidade(TipoCalculoEvento tipoCalculoMaternidade) {
        this.tipoCalculoMaternidade = tipoCalculoMaternidade;
    }

    // The getter normalizes before returning: a null or negative rate becomes 0.0, and any other
    // value is returned as stored. Examples: -2.5 gives 0.0, null gives 0.0, 1.2 stays 1.2. NaN is
    // kept, because NaN < 0 is false.
    @Column(name = "perc_aposentadoria_especial", scale = 15, precision = 4)
    @DinamycReportMethods(name = "PErc. Aposentadoria Especial")
    public Double getPercAposentadoriaEspecial() {
        // The int 0 and the Double promote to a double result that is boxed back into Double. A
        // null never reaches unboxing because the null check short-circuits first. Writing the
        // result back to the field means later reads return the clamped value directly.
        this.percAposentadoriaEspecial = percAposentadoriaEspecial!=null&&!(percAposentadoriaEspecial < 0) ? percAposentadoriaEspecial : 0;
        return percAposentadoriaEspecial;
    }

    public void setPercAposentadoriaEspecial(Double percAposentadoriaEspecial) {
        // The same clamp runs on the way in. Because the provider loads through this setter under
        // property access, a negative or null column value also arrives as 0.0.
        percAposentadoriaEspecial = percAposentadoriaEspecial!=null&&!(percAposentadoriaEspecial < 0) ? percAposentadoriaEspecial : 0;
        this.percAposentadoriaEspecial = percAposentadoriaEspecial;
    }

    // Applies the same clamp as the general rate, in both the getter and the setter. For example,
    // -1.0 stored through the setter reads back as 0.0.
    @Column(name = "perc_especial_25_anos", scale = 15, precision = 4)
    @DinamycReportMethods(name = "PErc. Aposentadoria Especial 20 anos")
    public Double getPercAposentadoriaEspecial25Anos() {
        this.percAposentadoriaEspecial25Anos = percAposentadoriaEspecial25Anos!=null&&!(percAposentadoriaEspecial25Anos < 0) ? percAposentadoriaEspecial25Anos : 0;
        return percAposentadoriaEspecial25Anos;
    }

    // The parameter is named for the general rate, but the value goes to the 25-year field after
    // clamping.
    public void setPercAposentadoriaEspecial25Anos(Double percAposentadoriaEspecial) {
        percAposentadoriaEspecial = percAposentadoriaEspecial!=null&&!(percAposentadoriaEspecial < 0) ? percAposentadoriaEspecial : 0;
        this.percAposentadoriaEspecial25Anos = percAposentadoriaEspecial;
    }

    // Starts at 0. A plain Short with no validation in this class.
    @Column(name = "TIPO_TITULO_FOLHA")
    public Short getTipoTituloFolha() {
        return tipoTituloFolha;
    }

    public void setTipoTituloFolha(Short tipoTituloFolha) {
        this.tipoTituloFolha = tipoTituloFolha;
    }

    // One of several lazy TipoCalculoEvento references. Each getter returns a reference that may
    // be null or an uninitialized proxy until the provider loads it.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tipo_calculo_vale")
    @DinamycReportMethods(name = "Vale Transportes")
    @ForeignKey(name = "FK_EMPRESA_RH_TIPO_CALCULO_VALE")
    public TipoCalculoEvento getTipoCalculoValeTransportes() {
        return tipoCalculoValeTransportes;
    }

    public void setTipoCalculoValeTransportes(TipoCalculoEvento tipoCalculoValeTransportes) {
        this.tipoCalculoValeTransportes = tipoCalculoValeTransportes;
    }

    // Unlike the general and 25-year rates, this accessor pair does not clamp: null and negative
    // values are stored and returned as given.
    @Column(name = "perc_especial_20_anos", scale = 15, precision = 4)
    @DinamycReportMethods(name = "PErc. Aposentadoria Especial 20 anos")
    public Double getPercAposentadoriaEspecial20anos() {
        return percAposentadoriaEspecial20anos;
    }

    public void setPercAposentadoriaEspecial20anos(Double percAposentadoriaEspecial20anos) {
        this.percAposentadoriaEspecial20anos = percAposentadoriaEspecial20anos;
    }

    // The backing field is spelled percaposentadoriaEspecial15anos, in lower case. Under property
    // access the mapped property name comes from this getter instead.
    @Column(name = "perc_especial_15_anos", scale = 15, precision = 4)
    @DinamycReportMethods(name = "PErc. Aposentadoria Especial 15 anos")
    public Double getPercAposentadoriaEspecial15anos() {
        return percaposentadoriaEspecial15anos;
    }

    public void setPercAposentadoriaEspecial15anos(Double percaposentadoriaEspecial15anos) {
        this.percaposentadoriaEspecial15anos = percaposentadoriaEspecial15anos;
    }

    // Starts at 0.0 and is stored without range checks. Values outside 0–100 pass through
    // unchanged.
    @Column(name = "perc_desc_emprest_consignado", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Perc Emprestimo Consignado")
    public Double getPercDescontoEmprestimoConsignado() {
        return percDescontoEmprestimoConsignado;
    }

    public void setPercDescontoEmprestimoConsignado(Double percDescontoEmprestimoConsignado) {
        this.percDescontoEmprestimoConsignado = percDescontoEmprestimoConsignado;
    }

    @Column(name = "perc_desc_aviso_inde_custeio", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Perc. Desc.Aviso Indenizado Custeio")
    public Double getPercDescontoAvisoIndenizadoCusteio() {
        return percDescontoAvisoIndenizadoCusteio;
    }

    public void setPercDescontoAvisoIndenizadoCusteio(Double percDescontoAvisoIndenizadoCusteio) {
        this.percDescontoAvisoIndenizadoCusteio = percDescontoAvisoIndenizadoCusteio;
    }

    // Lazy event references begin again here. Each keeps its own foreign key name for schema
    // generation, so renaming one changes only that constraint.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_add_dec")
    @DinamycReportMethods(name = "Evento de Add de Dec.")
    @ForeignKey(name = "FK_EMPRESA_RH_TP_ADD_DEC")
    public TipoCalculoEvento getTpAddDec() {
        return tpAddDec;
    }

    public void setTpAddDec(TipoCalculoEvento tpAddDec) {
        this.tpAddDec = tpAddDec;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_faltas")
    @DinamycReportMethods(name = "Evento de Faltas")
    @ForeignKey(name = "FK_EMPRESA_RH_TP_FALTAS")
    public TipoCalculoEvento getTpFaltas() {
        return tpFaltas;
    }

    public void setTpFaltas(TipoCalculoEvento tpFaltas) {
        this.tpFaltas = tpFaltas;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_desconto_dsr")
    @DinamycReportMethods(name = "Evento de Desconto de DSR")
    @ForeignKey(name = "FK_EMPRESA_RH_DESC_DSR")
    public TipoCalculoEvento getTpDescontoDSR() {
        return tpDescontoDSR;
    }

    // Stores the argument in tpDescontoDSR whatever the parameter is called.
    public void setTpDescontoDSR(TipoCalculoEvento tpDesconoDSR) {
        this.tpDescontoDSR = tpDesconoDSR;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_licenca_remunerada")
    @DinamycReportMethods(name = "id_tp_licenca_remunerada")
    @ForeignKey(name = "FK_EMPRESA_RH_LIC_REM")
    public TipoCalculoEvento getTpLicencaRemunerada() {
        return tpLicencaRemunerada;
    }

    public void setTpLicencaRemunerada(TipoCalculoEvento tpLicencaRemunerada) {
        this.tpLicencaRemunerada = tpLicencaRemunerada;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_liquido_add_dec")
    @DinamycReportMethods(name = " Liquido Adiantamento de Dec Ferias ")
    @ForeignKey(name = "FK_EMPRESA_RH_TP_LIQUIDO_DEC")
    public TipoCalculoEvento getTpliquidoAddDec() {
        return tpliquidoAddDec;
    }

    public void setTpliquidoAddDec(TipoCalculoEvento tpliquidoAddDec) {
        this.tpliquidoAddDec = tpliquidoAddDec;
    }

    // Stored as a Double starting at 0.0, so fractional day counts are accepted.
    @Column(name = "dias_direito_add", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Dias Direito Aviso")
    public Double getDiasDireitoAdd() {
        return diasDireitoAdd;
    }

    public void setDiasDireitoAdd(Double diasDireitoAdd) {
        this.diasDireitoAdd = diasDireitoAdd;
    }

    // Four separate rural-contribution rates, for natural and legal persons, each with an 'other
    // entities' variant. All start at 0.0 and are stored unchecked.
    @Column(name = "perc_funrural_fisica", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Funrural Pessoa Fisica")
    public Double getPercFunruralFisica() {
        return percFunruralFisica;
    }

    public void setPercFunruralFisica(Double percFunruralFisica) {
        this.percFunruralFisica = percFunruralFisica;
    }

    @Column(name = "perc_funrural_juridica", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Funrural Juridica")
    public Double getPercFunruralJuridica() {
        return percFunruralJuridica;
    }

    public void setPercFunruralJuridica(Double percFunruralJuridica) {
        this.percFunruralJuridica = percFunruralJuridica;
    }

    @Column(name = "perc_funrural_fisica_oe", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc Funrural Fisica Outras Entidades")
    public Double getPercFunruralFisicaOutrasEnt() {
        return percFunruralFisicaOutrasEnt;
    }

    public void setPercFunruralFisicaOutrasEnt(Double percFunruralFisicaOutrasEnt) {
        this.percFunruralFisicaOutrasEnt = percFunruralFisicaOutrasEnt;
    }

    @Column(name = "perc_funrural_juridica_oe", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc Funrural Juridica Outras Entidades")
    public Double getPercFunruralJuridicaOutrasEnt() {
        return percFunruralJuridicaOutrasEnt;
    }

    public void setPercFunruralJuridicaOutrasEnt(Double percFunruralJuridicaOutrasEnt) {
        this.percFunruralJuridicaOutrasEnt = percFunruralJuridicaOutrasEnt;
    }

    // Short setting starting at 0, with no report annotation.
    @Column(name = "buscar_prox_cod_evento")
    public Short getBuscarProxCodigoEvento() {
        return buscarProxCodigoEvento;
    }

    public void setBuscarProxCodigoEvento(Short buscarProxCodigoEvento) {
        this.buscarProxCodigoEvento = buscarProxCodigoEvento;
    }

    // No declaration initializer; the constructor starts it at 0. Until then the field is null.
    @Column(name = "gerar_adiantamento_integral")
    @DinamycReportMethods(name = "Gerar Adiantamento Integral")
    public Short getGerarAdiantamentoIntegral() {
        return gerarAdiantamentoIntegral;
    }

    public void setGerarAdiantamentoIntegral(Short gerarAdiantamentoIntegral) {
        this.gerarAdiantamentoIntegral = gerarAdiantamentoIntegral;
    }

    // Starts at ConstantsRecisao.CALCULO_MEDIAS_VERBAS_CLT. Comparisons elsewhere should use the
    // ConstantsRecisao constants rather than literal numbers so they match this default.
    @Column(name = "formula_calculo_verbas")
    @DinamycReportMethods(name = "Formula de Calculo de Verbas")
    public Short getFormulaCalculoVerbas() {
        return formulaCalculoVerbas;
    }

    public void setFormulaCalculoVerbas(Short formulaCalculoVerbas) {
        this.formulaCalculoVerbas = formulaCalculoVerbas;
    }

    // Persisted in column periodo_apuracao_base_dec while the property is
    // periodoApuracaoBaseVerbas. It starts at ConstantsRecisao.ANO_CORRENTE.
    @Column(name = "periodo_apuracao_base_dec")
    @DinamycReportMethods(name = "Periodo Apuracao Base de Dec.")
    public Short getPeriodoApuracaoBaseVerbas() {
        return periodoApuracaoBaseVerbas;
    }

    public void setPeriodoApuracaoBaseVerbas(Short periodoApuracaoBaseVerbas) {
        this.periodoApuracaoBaseVerbas = periodoApuracaoBaseVerbas;
    }

    // Lazy reference to the company's Sindicato. Starts null and is not linked to
    // buscarContribuicaoSindical in this class.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Sindicato.class)
    @JoinColumn(name = "ID_SINDICATO")
    @DinamycReportMethods(name = "Sindicato")
    @ForeignKey(name = "FK_EMPRESA_RH_SINDICATO")
    public Sindicato getSindicato() {
        return sindicato;
    }

    public void setSindicato(Sindicato sindicato) {
        this.sindicato = sindicato;
    }

    @Column(name = "buscar_contribuicao_sindical")
    @DinamycReportMethods(name = "Buscar Contribuicao Sindical")
    public Short getBuscarContribuicaoSindical() {
        return buscarContribuicaoSindical;
    }

    public void setBuscarContribuicaoSindical(Short buscaContribuicaoSindical) {
        this.buscarContribuicaoSindical = buscaContribuicaoSindical;
    }

    @Column(name = "buscar_numero_registro")
    @DinamycReportMethods(name = " Buscar Numero Registro Colaborador")
    public Short getBuscarNumeroRegistro() {
        return buscarNumeroRegistro;
    }

    public void setBuscarNumeroRegistro(Short buscaNumeroRegistro) {
        this.buscarNumeroRegistro = buscaNumeroRegistro;
    }

    @Column(name = "tomador_responsavel_obra")
    @DinamycReportMethods(name = "Tomador Responsavel pela obra ")
    public Short getTomadorResponsavelObra() {
        return tomadorResponsavelObra;
    }

    public void setTomadorResponsavelObra(Short tomadorResponsavelObra) {
        this.tomadorResponsavelObra = tomadorResponsavelObra;
    }

    // Starts at 1 rather than 0, so a new configuration has this setting on until it is changed.
    @Column(name = "gerar_historico_padrao")
    @DinamycReportMethods(name = "Gerar Historico Padrão Lançamentos")
    public Short getGerarHistoricoPadrao() {
        return gerarHistoricoPadrao;
    }

    public void setGerarHistoricoPadrao(Short gerarHistoricoPadrao) {
        this.gerarHistoricoPadrao = gerarHistoricoPadrao;
    }

    @Column(name = "perc_darf", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. DARF")
    public Double getPercDarf() {
        return percDarf;
    }

    public void setPercDarf(Double percDarf) {
        this.percDarf = percDarf;
    }

    // Paired with calcularIrrfPlr below: the event reference and the Short setting are independent
    // columns, and neither is checked against the other here.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_irrf_plr")
    @DinamycReportMethods(name = "Evento IRRF Plr")
    @ForeignKey(name = "FK_EMPRESA_RH_tp_IRRF")
    public TipoCalculoEvento getTpIrrfPlr() {
        return tpIrrfPlr;
    }

    // Whatever the parameter is called, the argument lands in tpIrrfPlr.
    public void setTpIrrfPlr(TipoCalculoEvento tpIrrfRof) {
        this.tpIrrfPlr = tpIrrfRof;
    }

    @Column(name = "calcular_irrf_plr")
    @DinamycReportMethods(name = "Calcular IRRF Plr")
    public Short getCalcularIrrfPlr() {
        return calcularIrrfPlr;
    }

    public void setCalcularIrrfPlr(Short calcularIrrfRof) {
        this.calcularIrrfPlr = calcularIrrfRof;
    }

    // Foreign key names here (FK_EMPRESA_RH_4, FK_EMPRESA_RH_3 and later FK_EMPRESA_RH_6) are
    // numbered rather than descriptive. Keep them as they are if the schema already uses them.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_atestado_horas")
    @DinamycReportMethods(name = "Atestado Horas")
    @ForeignKey(name = "FK_EMPRESA_RH_4")
    public TipoCalculoEvento getTpAtestadoHoras() {
        return tpAtestadoHoras;
    }

    public void setTpAtestadoHoras(TipoCalculoEvento tpAtestadoHoras) {
        this.tpAtestadoHoras = tpAtestadoHoras;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_falta_horas")
    @DinamycReportMethods(name = "Faltas Horas")
    @ForeignKey(name = "FK_EMPRESA_RH_3")
    public TipoCalculoEvento getTpFaltaHoras() {
        return tpFaltaHoras;
    }

    public void setTpFaltaHoras(TipoCalculoEvento tpFaltaHoras) {
        this.tpFaltaHoras = tpFaltaHoras;
    }

    // Short setting starting at 0. The column name is cut to calcular_mensalistas_trinta_dia, so
    // SQL must use that shorter form.
    @Column(name = "calcular_mensalistas_trinta_dia")
    @DinamycReportMethods(name = "Calcular Mensalistas Trinta Dias")
    public Short getCalcularMensalistasTrintaDias() {
        return calcularMensalistasTrintaDias;
    }

    public void setCalcularMensalistasTrintaDias(Short calcularMensalistasTrintaDias) {
        this.calcularMensalistasTrintaDias = calcularMensalistasTrintaDias;
    }

    @Column(name = "cont_provisao_gerencial_mensal")
    @DinamycReportMethods(name = "Contabilizar Provisao Gerencial Mensal")
    public Short getContabilizarProvisaoGerencialMensal() {
        return contabilizarProvisaoGerencialMensal;
    }

    public void setContabilizarProvisaoGerencialMensal(Short contabilizarProvisaoGerencialMensal) {
        this.contabilizarProvisaoGerencialMensal = contabilizarProvisaoGerencialMensal;
    }

    // Starts at 1, another of the few settings whose new-instance default is not 0.
    @Column(name = "ratear_eventos_ferias")
    @DinamycReportMethods(name = "Ratear Eventos Ferias")
    public Short getRatearEventosFerias() {
        return ratearEventosFerias;
    }

    public void setRatearEventosFerias(Short ratearEventosFerias) {
        this.ratearEventosFerias = ratearEventosFerias;
    }

    @Column(name = "gerar_requisicao_para_epi")
    @DinamycReportMethods(name = "Gerar Requisição Para EPI.")
    public Short getGerarRequisicaoParaEPI() {
        return gerarRequisicaoParaEPI;
    }

    public void setGerarRequisicaoParaEPI(Short gerarRequisicaoParaEPI) {
        this.gerarRequisicaoParaEPI = gerarRequisicaoParaEPI;
    }

    @Column(name = "ajustar_conta_inss_prov")
    @DinamycReportMethods(name = "Ajustar Conta Inss")
    public Short getAjustarContaInssProvisao() {
        return ajustarContaInssProvisao;
    }

    public void setAjustarContaInssProvisao(Short ajustarContaInssProvisao) {
        this.ajustarContaInssProvisao = ajustarContaInssProvisao;
    }

    // Raw bytes with a plain column mapping. The whole array is loaded with the entity and
    // returned as the stored reference, not a copy.
    @Column(name = "logo_previdencia")
    @DinamycReportMethods(name = "Logo da Previdencia")
    public byte[] getLogoPrevidencia() {
        return logoPrevidencia;
    }

    public void setLogoPrevidencia(byte[] logoPrevidencia) {
        this.logoPrevidencia = logoPrevidencia;
    }

    // Lazy reference to a BusinessIntelligence row; the property name is spelled businesESocial.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = BusinessIntelligence.class)
    @JoinColumn(name = "id_bi_esocial")
    @DinamycReportMethods(name = "BI-ESocial")
    @ForeignKey(name = "FK_EMPRESA_RH_BI_ESOCIAL")
    public BusinessIntelligence getBusinesESocial() {
        return businesESocial;
    }

    public void setBusinesESocial(BusinessIntelligence businesESocial) {
        this.businesESocial = businesESocial;
    }

    // Starts at 0 and has no report annotation, unlike most later settings.
    @Column(name = "gerar_lancamentos_desoneracao")
    public Short getGerarLancamentosDesoneracao() {
        return gerarLancamentosDesoneracao;
    }

    public void setGerarLancamentosDesoneracao(Short gerarLancamentosDesoneracao) {
        this.gerarLancamentosDesoneracao = gerarLancamentosDesoneracao;
    }

    @Column(name = "liberar_edicao_abertura")
    @DinamycReportMethods(name = "Libera Edição Abertura de Periodo")
    public Short getLiberacaoEdicaoAbertura() {
        return liberacaoEdicaoAbertura;
    }

    public void setLiberacaoEdicaoAbertura(Short liberacaoEdicaoAbertura) {
        this.liberacaoEdicaoAbertura = liberacaoEdicaoAbertura;
    }

    // Like the logo, the full file is loaded into memory with the entity. The setter keeps the
    // caller's array.
    @Column(name = "arquivo_planilha_ponto")
    @DinamycReportMethods(name = "Arquivo Planilha Ponto")
    public byte[] getArquivoPlanilhaPonto() {
        return arquivoPlanilhaPonto;
    }

    public void setArquivoPlanilhaPonto(byte[] arquivoPlanilhaPonto) {
        this.arquivoPlanilhaPonto = arquivoPlanilhaPonto;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @DinamycReportMethods(name = "Evento Hora Viagem")
    @JoinColumn(name = "id_tp_hora_viagem")
    @ForeignKey(name = "FK_EMPRESA_RH_HORA_VIAGEM")
    public TipoCalculoEvento getTpCalculoHoraViagem() {
        return tpCalculoHoraViagem;
    }

    public void setTpCalculoHoraViagem(TipoCalculoEvento tpCalculoHoraViagem) {
        this.tpCalculoHoraViagem = tpCalculoHoraViagem;
    }

    // Lazy reference; starts null, so code reading a default cost centre must handle its absence.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
    @JoinColumn(name = "id_centro_custo")
    @DinamycReportMethods(name = "Centro de Custo Padrão")
    @ForeignKey(name = "FK_EMPRESA_RH_CENTRO_CUSTO")
    public CentroCusto getCentroCustoPadrao() {
        return centroCustoPadrao;
    }

    public void setCentroCustoPadrao(CentroCusto centroCustoPadrao) {
        this.centroCustoPadrao = centroCustoPadrao;
    }

    @Column(name = "FERIAS_HORISTA_JORNADA_VARIAVEL")
    @DinamycReportMethods(name = "ferias_horistas_jornada_variavel")
    public Short getFeriasHoristaJornadaVariavel() {
        return feriasHoristaJornadaVariavel;
    }

    public void setFeriasHoristaJornadaVariavel(Short feriasHoristaJornadaVariavel) {
        this.feriasHoristaJornadaVariavel = feriasHoristaJornadaVariavel;
    }

    // The payment and rest events for hourly workers are two independent lazy references, either
    // of which may be null.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @DinamycReportMethods(name = "Evento Pagamento Horista")
    @JoinColumn(name = "id_tp_pagamento_horista")
    @ForeignKey(name = "FK_EMPRESA_RH_PAG_HORISTAS")
    public TipoCalculoEvento getTpPagamentoHorista() {
        return tpPagamentoHorista;
    }

    public void setTpPagamentoHorista(TipoCalculoEvento tpPagamentoHorista) {
        this.tpPagamentoHorista = tpPagamentoHorista;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @DinamycReportMethods(name = "Evento Descanco Horista")
    @JoinColumn(name = "id_tp_descanco_horista")
    @ForeignKey(name = "FK_EMPRESA_RH_DESC_HORISTA")
    public TipoCalculoEvento getTpDescancoHorista() {
        return tpDescancoHorista;
    }

    public void setTpDescancoHorista(TipoCalculoEvento tpDescancoHorista) {
        this.tpDescancoHorista = tpDescancoHorista;
    }

    // The FGTS complement and FGTS discount events use separate join columns, so each can point to
    // a different TipoCalculoEvento.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_complemento_fgts")
    @DinamycReportMethods(name = "Complemento FGTS")
    @ForeignKey(name = "FK_EMPRESA_RH_FGTS_EVENTO")
    public TipoCalculoEvento getComplementoFgts() {
        return complementoFgts;
    }

    public void setComplementoFgts(TipoCalculoEvento complementoFgts) {
        this.complementoFgts = complementoFgts;
    }

    @JoinColumn(name = "id_desconto_fgts")
    @DinamycReportMethods(name = "Desconto FGTS")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @ForeignKey(name = "FK_EMPRESA_RH_DESC_FGTS")
    public TipoCalculoEvento getDescontoFgts() {
        return descontoFgts;
    }

    public void setDescontoFgts(TipoCalculoEvento descontoFgts) {
        this.descontoFgts = descontoFgts;
    }

    // The constructor starts this at 3, so a new configuration holds 3 rather than null or 0.
    @Column(name = "nr_advertencias")
    @DinamycReportMethods(name = "Nr Advertencias")
    public Short getNrAdvertencias() {
        return nrAdvertencias;
    }

    public void setNrAdvertencias(Short nrAdvertencias) {
        this.nrAdvertencias = nrAdvertencias;
    }

    @Column(name = "alterar_colaboradores_demitidos")
    @DinamycReportMethods(name = "Alterar Colaboradores Demitidos")
    public Short getAlterarColaboradoresDemitidos() {
        return alterarColaboradoresDemitidos;
    }

    public void setAlterarColaboradoresDemitidos(Short alterarColaboradoresDemitidos) {
        this.alterarColaboradoresDemitidos = alterarColaboradoresDemitidos;
    }

    // The first of four lazy references for IRRF, INSS, FGTS and GPS events, each stored in its
    // own id_tp_* column.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_irrf")
    @DinamycReportMethods(name = "Evento IRRF")
    @ForeignKey(name = "FK_EMPRESA_RH_IRRF")
    public TipoCalculoEvento getTpIrrf() {
        return tpIrrf;
    }

    public void setTpIrrf(TipoCalculoEvento tpIrrf) {
        this.tpIrrf = tpIrrf;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_inss")
    @DinamycReportMethods(name = "Evento Inss Funcionario")
    @ForeignKey(name = "FK_EMPRESA_RH_INSS")
    public TipoCalculoEvento getTpInss() {
        return tpInss;
    }

    public void setTpInss(TipoCalculoEvento tpInss) {
        this.tpInss = tpInss;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_fgts")
    @DinamycReportMethods(name = "Evento FGTS")
    @ForeignKey(name = "FK_EMPRESA_RH_6")
    public TipoCalculoEvento getTpFgts() {
        return tpFgts;
    }

    public void setTpFgts(TipoCalculoEvento tpFgts) {
        this.tpFgts = tpFgts;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_gps")
    @DinamycReportMethods(name = "Evento GPS")
    @ForeignKey(name = "FK_EMPRESA_RH_GPS")
    public TipoCalculoEvento getTpGps() {
        return tpGps;
    }

    public void setTpGps(TipoCalculoEvento tpGps) {
        this.tpGps = tpGps;
    }

    // Persisted in column tempo_tolerancia_ponto. The property keeps the spelling tempoTolerencia,
    // which HQL must use.
    @Column(name = "tempo_tolerancia_ponto", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Tempo de Tolerancia")
    public Double getTempoTolerencia() {
        return tempoTolerencia;
    }

    public void setTempoTolerencia(Double tempoTolerencia) {
        this.tempoTolerencia = tempoTolerencia;
    }

    // HQL uses the property name validarAlocacaoTomador, while SQL uses the column
    // VALIDAR_ALOCACAO_COLABORADOR. Starts at 0 from the constructor.
    @Column(name = "VALIDAR_ALOCACAO_COLABORADOR")
    @DinamycReportMethods(name = "Validar Alocacao Colaborador")
    public Short getValidarAlocacaoTomador() {
        return validarAlocacaoTomador;
    }

    public void setValidarAlocacaoTomador(Short validarAlocacaoTomador) {
        this.validarAlocacaoTomador = validarAlocacaoTomador;
    }

    // Starts at 0 from the constructor; the mapping does not restrict it to 0 or 1.
    @Column(name = "calcular_dsr_dias_restante")
    @DinamycReportMethods(name = "Calcular DSR Dias Restantes")
    public Short getCalcularDsrPorDiasRestantes() {
        return calcularDsrPorDiasRestantes;
    }

    public void setCalcularDsrPorDiasRestantes(Short calcularDsrPorDiasRestantes) {
        this.calcularDsrPorDiasRestantes = calcularDsrPorDiasRestantes;
    }

    // Provision events for vacation and the thirteenth salary are two independent references.
    // Setting one does not set the other.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_prov_ferias")
    @DinamycReportMethods(name = "Tp Provisao Ferias")
    @ForeignKey(name = "FK_EMPRESA_RH_PROV_FERIAS")
    public TipoCalculoEvento getTpProvisaoFerias() {
        return tpProvisaoFerias;
    }

    public void setTpProvisaoFerias(TipoCalculoEvento tpProvisaoFerias) {
        this.tpProvisaoFerias = tpProvisaoFerias;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_provisao_dec")
    @DinamycReportMethods(name = "Provisao Decimo Terceiro")
    @ForeignKey(name = "FK_EMPRESA_RH_PROV_DEC")
    public TipoCalculoEvento getTpProvisaoDec() {
        return tpProvisaoDec;
    }

    public void setTpProvisaoDec(TipoCalculoEvento tpProvisaoDec) {
        this.tpProvisaoDec = tpProvisaoDec;
    }

    // Free-text column with no length given in the mapping, so the provider's default length
    // applies.
    @Column(name = "empregador_preposto")
    @DinamycReportMethods(name = "Empregador Preposto")
    public String getEmpregadorPreposto() {
        return empregadorPreposto;
    }

    public void setEmpregadorPreposto(String empregadorPreposto) {
        this.empregadorPreposto = empregadorPreposto;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_complemento_salarial")
    @DinamycReportMethods(name = "Evento Complemento Salarial")
    @ForeignKey(name = "FK_EMPRESA_RH_TP_COMPLEMENTO")
    public TipoCalculoEvento getTpComplementoSalarial() {
        return tpComplementoSalarial;
    }

    public void setTpComplementoSalarial(TipoCalculoEvento tpComplementoSalarial) {
        this.tpComplementoSalarial = tpComplementoSalarial;
    }

    // Both month counts start at 0 from the constructor. Code treating them as durations must
    // decide what 0 means, since this class does not.
    @Column(name = "meses_apuracao_bd_horas")
    @DinamycReportMethods(name = "Meses Apuração Bd Horas")
    public Short getMesesApuracaoBancoHoras() {
        return mesesApuracaoBancoHoras;
    }

    public void setMesesApuracaoBancoHoras(Short mesesApuracaoBancoHoras) {
        this.mesesApuracaoBancoHoras = mesesApuracaoBancoHoras;
    }

    @Column(name = "DURACAO_MESES_VALIDADE_ADVT")
    @DinamycReportMethods(name = "Duração da Validade das Advertencias")
    public Short getDuracaoMesesValidadeAdvertencia() {
        return duracaoMesesValidadeAdvertencia;
    }

    public void setDuracaoMesesValidadeAdvertencia(Short duracaoMesesValidadeAdvertencia) {
        this.duracaoMesesValidadeAdvertencia = duracaoMesesValidadeAdvertencia;
    }

    // Starts at 1. Goes with getClassificacaoColaborador below, which starts null and is not
    // required when this value is 1.
    @Column(name = "utilizar_classificacao_unica")
    @DinamycReportMethods(name = "Utilizar Classificação Unica")
    public Short getUtilizarClassificacaoUnica() {
        return utilizarClassificacaoUnica;
    }

    public void setUtilizarClassificacaoUnica(Short utilizarClassificacaoUnica) {
        this.utilizarClassificacaoUnica = utilizarClassificacaoUnica;
    }

    // Lazy reference to the single classification. Nothing here keeps it consistent with
    // utilizarClassificacaoUnica.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ClassificacaoColaborador.class)
    @JoinColumn(name = "id_classificacao_colaborador")
    @DinamycReportMethods(name = "Classificacao Unica Colaborador")
    @ForeignKey(name = "fk_empresa_rh_class_colaborador")
    public ClassificacaoColaborador getClassificacaoColaborador() {
        return classificacaoColaborador;
    }

    public void setClassificacaoColaborador(ClassificacaoColaborador classificacaoColaborador) {
        this.classificacaoColaborador = classificacaoColaborador;
    }

    // Starts at 1. Goes with getLocalTrabalho below in the same way the classification pair does.
    @Column(name = "utiliza_local_unico_trab")
    @DinamycReportMethods(name = "Utiliza Local Unico Trab.")

    public Short getUtilizaLocalUnicoTrab() {
        return utilizaLocalUnicoTrab;
    }

    public void setUtilizaLocalUnicoTrab(Short utilizaLocalUnicoTrab) {
        this.utilizaLocalUnicoTrab = utilizaLocalUnicoTrab;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = LocalTrabalhoColaborador.class)
    @JoinColumn(name = "id_local_trabalho")
    @DinamycReportMethods(name = "Local Trabalho")
    @ForeignKey(name = "fk_empresa_rh_local_trab")
    public LocalTrabalhoColaborador getLocalTrabalho() {
        return localTrabalho;
    }

    public void setLocalTrabalho(LocalTrabalhoColaborador localTrabalho) {
        this.localTrabalho = localTrabalho;
    }

    // Lazy reference to the company's GRRF regime. Starts null.
    @JoinColumn(name = "id_regime_empresa_grrf")
    @DinamycReportMethods(name = "Regime Empresa Grrf")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = RegimeEmpresaGrrf.class)
    @ForeignKey(name = "fk_empresa_rh_regime_grrf")
    public RegimeEmpresaGrrf getRegimeEmpresaGrrf() {
        return regimeEmpresaGrrf;
    }

    public void setRegimeEmpresaGrrf(RegimeEmpresaGrrf regimeEmpresaGrrf) {
        this.regimeEmpresaGrrf = regimeEmpresaGrrf;
    }

	// A run of lazy event references follows, each with its own join column and named foreign key.
	// Adding another means a new field plus a getter annotated the same way, since property access
	// ignores field annotations.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_AJUDA_COMPENSATORIA")
	@ForeignKey(name = "FK_EMPRESA_RH_EVENTO_AJUDA_COMP")
	@DinamycReportMethods(name = "Evento Ajuda Compensatoria")
	public TipoCalculoEvento getEventoAjudaCompensatoria() {
		return eventoAjudaCompensatoria;
	}

	public void setEventoAjudaCompensatoria(TipoCalculoEvento eventoAjudaCompensatoria) {
		this.eventoAjudaCompensatoria = eventoAjudaCompensatoria;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TP_EVENTO_PAG_DECIMO_TERCEI")
	@ForeignKey(name = "FK_EMPRESA_RH_TP_EVENTO_PAG_DEC")
	@DinamycReportMethods(name = "Tp Evento Pag Decimo Terceiro")
	public TipoCalculoEvento getTpEventoPagDecimoTerceiro() {
		return tpEventoPagDecimoTerceiro;
	}

	public void setTpEventoPagDecimoTerceiro(TipoCalculoEvento tpEventoPagDecimoTerceiro) {
		this.tpEventoPagDecimoTerceiro = tpEventoPagDecimoTerceiro;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TP_INSS_DEC")
	@ForeignKey(name = "FK_EMPRESA_RH_TP_INSS_DEC")
	@DinamycReportMethods(name = "Tp Inss Dec")
	public TipoCalculoEvento getTpInssDec() {
		return tpInssDec;
	}

	public void setTpInssDec(TipoCalculoEvento tpInssDec) {
		this.tpInssDec = tpInssDec;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TP_IRRF_FERIAS")
	@ForeignKey(name = "FK_EMPRESA_RH_TP_IRRF_FERIAS")
	@DinamycReportMethods(name = "Tp Irrf Ferias")
	public TipoCalculoEvento getTpIrrfFerias() {
		return tpIrrfFerias;
	}

	public void setTpIrrfFerias(TipoCalculoEvento tpIrrfFerias) {
		this.tpIrrfFerias = tpIrrfFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TP_IRRF_DEC")
	@ForeignKey(name = "FK_EMPRESA_RH_TP_IRRF_DEC")
	@DinamycReportMethods(name = "Tp Irrf Dec")
	public TipoCalculoEvento getTpIrrfDec() {
		return tpIrrfDec;
	}

	public void setTpIrrfDec(TipoCalculoEvento tpIrrfDec) {
		this.tpIrrfDec = tpIrrfDec;
	}

	// The INSS, IRRF and FGTS base events are separate columns for the monthly, thirteenth-salary,
	// vacation and termination variants. A caller must pick the reference that matches the
	// calculation it runs.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_BASE_INSS")
	@ForeignKey(name = "FK_EMPRESA_RH_EVENTO_BASE_IN_2")
	@DinamycReportMethods(name = "Evento Base Inss")
	public TipoCalculoEvento getEventoBaseInss() {
		return eventoBaseInss;
	}

	public void setEventoBaseInss(TipoCalculoEvento eventoBaseInss) {
		this.eventoBaseInss = eventoBaseInss;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_BASE_INSS_DEC")
	@ForeignKey(name = "FK_EMPRESA_RH_EVENTO_BASE_INSS")
	@DinamycReportMethods(name = "Evento Base Inss Dec")
	public TipoCalculoEvento getEventoBaseInssDec() {
		return eventoBaseInssDec;
	}

	public void setEventoBaseInssDec(TipoCalculoEvento eventoBaseInssDec) {
		this.eventoBaseInssDec = eventoBaseInssDec;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_BASE_IRRF")
	@ForeignKey(name = "FK_EMPRESA_RH_EVENTO_BASE_IR_2")
	@DinamycReportMethods(name = "Evento Base Irrf")
	public TipoCalculoEvento getEventoBaseIrrf() {
		return eventoBaseIrrf;
	}

	public void setEventoBaseIrrf(TipoCalculoEvento eventoBaseIrrf) {
		this.eventoBaseIrrf = eventoBaseIrrf;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_BASE_IRRF_DEC")
	@ForeignKey(name = "FK_EMPRESA_RH_EVENTO_BASE_IR_3")
	@DinamycReportMethods(name = "Evento Base Irrf Dec")
	public TipoCalculoEvento getEventoBaseIrrfDec() {
		return eventoBaseIrrfDec;
	}

	public void setEventoBaseIrrfDec(TipoCalculoEvento eventoBaseIrrfDec) {
		this.eventoBaseIrrfDec = eventoBaseIrrfDec;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_BASE_IRRF_FERIAS")
	@ForeignKey(name = "FK_EMPRESA_RH_EVENTO_BASE_IRRF")
	@DinamycReportMethods(name = "Evento Base Irrf Ferias")
	public TipoCalculoEvento getEventoBaseIrrfFerias() {
		return eventoBaseIrrfFerias;
	}

	public void setEventoBaseIrrfFerias(TipoCalculoEvento eventoBaseIrrfFerias) {
		this.eventoBaseIrrfFerias = eventoBaseIrrfFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_BASE_FGTS")
	@ForeignKey(name = "FK_EMPRESA_RH_EVENTO_BASE_FG_2")
	@DinamycReportMethods(name = "Evento Base Fgts")
	public TipoCalculoEvento getEventoBaseFgts() {
		return eventoBaseFgts;
	}

	public void setEventoBaseFgts(TipoCalculoEvento eventoBaseFgts) {
		this.eventoBaseFgts = eventoBaseFgts;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_BASE_FGTS_DECIMO_TERC")
	@ForeignKey(name = "FK_EMPRESA_RH_EVENTO_BASE_FG_3")
	@DinamycReportMethods(name = "Evento Base Fgts Decimo Terceiro")
	public TipoCalculoEvento getEventoBaseFgtsDecimoTerceiro() {
		return eventoBaseFgtsDecimoTerceiro;
	}

	public void setEventoBaseFgtsDecimoTerceiro(TipoCalculoEvento eventoBaseFgtsDecimoTerceiro) {
		this.eventoBaseFgtsDecimoTerceiro = eventoBaseFgtsDecimoTerceiro;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_BASE_FGTS_RESCISORIO")
	@ForeignKey(name = "FK_EMPRESA_RH_EVENTO_BASE_FGTS")
	@DinamycReportMethods(name = "Evento Base Fgts Rescisorio")
	public TipoCalculoEvento getEventoBaseFgtsRescisorio() {
		return eventoBaseFgtsRescisorio;
	}

	public void setEventoBaseFgtsRescisorio(TipoCalculoEvento eventoBaseFgtsRescisorio) {
		this.eventoBaseFgtsRescisorio = eventoBaseFgtsRescisorio;
	}

	// Starts null like every event reference. Code using it must handle a company that never
	// configured it.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_MULTA_FGTS")
	@ForeignKey(name = "FK_EMPRESA_RH_EVENTO_MULTA_FGTS")
	@DinamycReportMethods(name = "Evento Multa Fgts")
	public TipoCalculoEvento getEventoMultaFgts() {
		return eventoMultaFgts;
	}

	public void setEventoMultaFgts(TipoCalculoEvento eventoMultaFgts) {
		this.eventoMultaFgts = eventoMultaFgts;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_DEVOLUCAO_INSS_FERIAS")
	@ForeignKey(name = "FK_EMPRESA_RH_EVENTO_DEVOLUCAO")
	@DinamycReportMethods(name = "Evento Devolucao Inss Ferias")
	public TipoCalculoEvento getEventoDevolucaoInssFerias() {
		return eventoDevolucaoInssFerias;
	}

	public void setEventoDevolucaoInssFerias(TipoCalculoEvento eventoDevolucaoInssFerias) {
		this.eventoDevolucaoInssFerias = eventoDevolucaoInssFerias;
	}

	// The negative and positive hour-bank events are independent references, and either may be
	// null.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_BHNEGATIVO")
	@ForeignKey(name = "FK_EMPRESA_RH_EVENTO_BHNEGATIVO")
	@DinamycReportMethods(name = "Evento BHNegativo")
	public TipoCalculoEvento getEventoBHNegativo() {
		return eventoBHNegativo;
	}

	public void setEventoBHNegativo(TipoCalculoEvento eventoBHNegativo) {
		this.eventoBHNegativo = eventoBHNegativo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_EVENTO_BHPOSITIVO")
	@ForeignKey(name = "FK_EMPRESA_RH_EVENTO_BHPOSITIVO")
	@DinamycReportMethods(name = "Evento BHPositivo")
	public TipoCalculoEvento getEventoBHPositivo() {
		return eventoBHPositivo;
	}

	public void setEventoBHPositivo(TipoCalculoEvento eventoBHPositivo) {
		this.eventoBHPositivo = eventoBHPositivo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TP_ANTECIPACAO_FERIAS")
	@ForeignKey(name = "FK_EMPRESA_RH_TP_ANTECIPACAO_FE")
	@DinamycReportMethods(name = "Tp Antecipacao Ferias")
	public TipoCalculoEvento getTpAntecipacaoFerias() {
		return tpAntecipacaoFerias;
	}

	public void setTpAntecipacaoFerias(TipoCalculoEvento tpAntecipacaoFerias) {
		this.tpAntecipacaoFerias = tpAntecipacaoFerias;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TP_INSS_FERIAS")
	@ForeignKey(name = "FK_EMPRESA_RH_TP_INSS_FERIAS")
	@DinamycReportMethods(name = "Tp Inss Ferias")
	public TipoCalculoEvento getTpInssFerias() {
		return tpInssFerias;
	}

	public void setTpInssFerias(TipoCalculoEvento tpInssFerias) {
		this.tpInssFerias = tpInssFerias;
	}

	// The INSS and IRRF base events for self-employed freight are two lazy references with their
	// own foreign keys.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_VR_BASE_INSS_AUTONOMO_FRETE")
	@ForeignKey(name = "FK_EMPRESA_RH_VR_BASE_INSS_AUT")
	@DinamycReportMethods(name = "Vr Base Inss Autonomo Frete")
	public TipoCalculoEvento getVrBaseInssAutonomoFrete() {
		return vrBaseInssAutonomoFrete;
	}

	public void setVrBaseInssAutonomoFrete(TipoCalculoEvento vrBaseInssAutonomoFrete) {
		this.vrBaseInssAutonomoFrete = vrBaseInssAutonomoFrete;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_VR_BASE_IRRF_AUTONOMO_FRETE")
	@ForeignKey(name = "FK_EMPRESA_RH_VR_BASE_IRRF_AUT")
	@DinamycReportMethods(name = "Vr Base Irrf Autonomo Frete")
	public TipoCalculoEvento getVrBaseIrrfAutonomoFrete() {
		return vrBaseIrrfAutonomoFrete;
	}

	public void setVrBaseIrrfAutonomoFrete(TipoCalculoEvento vrBaseIrrfAutonomoFrete) {
		this.vrBaseIrrfAutonomoFrete = vrBaseIrrfAutonomoFrete;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TP_PAGAMENTO_ADD_NOTURNO")
	@ForeignKey(name = "FK_EMPRESA_RH_TP_PAGAMENTO_ADD")
	@DinamycReportMethods(name = "Tp Pagamento Add Noturno")
	public TipoCalculoEvento getTpPagamentoAddNoturno() {
		return tpPagamentoAddNoturno;
	}

	public void setTpPagamentoAddNoturno(TipoCalculoEvento tpPagamentoAddNoturno) {
		this.tpPagamentoAddNoturno = tpPagamentoAddNoturno;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TP_EVENTO_SALDO_FERIAS")
	@ForeignKey(name = "FK_EMPRESA_RH_TP_EVENTO_SALDO_F")
	@DinamycReportMethods(name = "Tp Evento Saldo Ferias")
	public TipoCalculoEvento getTpEventoSaldoFerias() {
		return tpEventoSaldoFerias;
	}

	public void setTpEventoSaldoFerias(TipoCalculoEvento tpEventoSaldoFerias) {
		this.tpEventoSaldoFerias = tpEventoSaldoFerias;
	}

	// The property spelling tpEconsginado is what HQL must use; the column and foreign key names
	// share that spelling.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TP_ECONSGINADO")
	@ForeignKey(name = "FK_EMPRESA_RH_TP_ECONSGINADO")
	@DinamycReportMethods(name = "Tp Econsginado")
	public TipoCalculoEvento getTpEconsginado() {
		return tpEconsginado;
	}

	public void setTpEconsginado(TipoCalculoEvento tpEconsginado) {
		this.tpEconsginado = tpEconsginado;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TP_ECONSGINADO_PROVISAO")
	@ForeignKey(name = "FK_EMPRESA_RH_TP_ECONSGINADO_PR")
	@DinamycReportMethods(name = "Tp Econsginado Provisao")
	public TipoCalculoEvento getTpEconsginadoProvisao() {
		return tpEconsginadoProvisao;
	}

	public void setTpEconsginadoProvisao(TipoCalculoEvento tpEconsginadoProvisao) {
		this.tpEconsginadoProvisao = tpEconsginadoProvisao;
	}

	// Starts at 0 at declaration, the same as the other provision-accounting settings.
	@Column(name = "CONTABILIZAR_PROVISAO_CC")
	@DinamycReportMethods(name = "Contabilizar Provisao CC")
	public Short getContabilizarProvisaoCC() {
		return contabilizarProvisaoCC;
	}

	public void setContabilizarProvisaoCC(Short contabilizarProvisaoCC) {
		this.contabilizarProvisaoCC = contabilizarProvisaoCC;
	}

	// Starts at 0.0 and is stored without range checks.
	@Column(name = "ALIQUOTA_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Pis")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	// mappedBy makes EsocPreEvento's empresaRH property the owner. Adding to or removing from this
	// list alone is not written to the database; set the owning side on each EsocPreEvento. No
	// cascade is declared, so saving this entity does not save its pre-events.
	@OneToMany(mappedBy = "empresaRH", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		// Returns the held list itself. On a new instance this is the empty ArrayList from the
		// field initializer; on a loaded instance it is whatever the provider placed through the
		// setter.
		return preEventosEsocial;
	}

	// Stores the caller's list itself, not a copy. Passing null drops the empty-list start, and
	// later getters return null.
	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

}
