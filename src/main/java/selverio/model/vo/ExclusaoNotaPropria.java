/*
 * Maps rows of the exclusao_nota_propria table through JPA. Each row holds a number range
 * (numeroInicial to numeroFinal), a serie, a motivo and a periodo, plus many-to-one links to
 * Empresa, ModeloDocFiscal, PeriodoEmissaoNFe, VersaoNFe and InutilizacaoNumeracaoNFe. The mapping
 * annotations sit on the getters, so the persistence provider reads and writes state through each
 * getter/setter pair rather than the fields. Identity for equals and hashCode rests only on the
 * generated identificador, and dataAtualizacao serves as the optimistic-lock version.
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "exclusao_nota_propria")
@QueryClassFinder(name = "Exclusao Nota Propria")
@DinamycReportClass(name = "Exclusao Nota Propria")
public class ExclusaoNotaPropria implements Serializable {

    /**
     * Stays null until the provider assigns a value from the GEN_exclusao_nota_propria sequence at
     * persist time, and equals and hashCode depend on it.
     */
    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private String motivo;
    /**
     * numeroInicial and numeroFinal bound the range, and nothing in this class checks that one is
     * below the other or that ranges do not overlap.
     */
    private Long numeroInicial;
    private Long numeroFinal;
    /**
     * This is the only association that carries cascades, so it is the only related object that
     * may be new when this entity is saved.
     */
    private InutilizacaoNumeracaoNFe inutilizacaoNumNfe;
    private String serie;
    private ModeloDocFiscal modeloDocFiscal;
    private PeriodoEmissaoNFe periodoEmissaoNFe;
    private VersaoNFe versaoNFe;
    private Empresa empresa;
    private Date periodo;

    public ExclusaoNotaPropria() {
    }

    /**
     * The generator named "sequence" is bound to the database sequence GEN_exclusao_nota_propria,
     * so with AUTO the ids come from that sequence rather than an identity column.
     */
    @Id
    @Column(name = "ID_exclusao_nota_propria", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_exclusao_nota_propria")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * TemporalType.DATE keeps only the calendar day, so a value set at 14:30 on some day reads
     * back as midnight of that same day after a reload.
     */
    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data de Cadastro")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro")})
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    /**
     * The provider calls this when loading, and setting it by hand changes the value that the next
     * update is checked against.
     */
    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "motivo", length = 255)
    @DinamycReportMethods(name = "Motivo da exclusao")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "motivo", name = "Motivo")})
    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    @Column(name = "numero_inicial")
    @DinamycReportMethods(name = "Numero Inicial")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "numeroInicial", name = "Numero Inicial")})
    public Long getNumeroInicial() {
        return numeroInicial;
    }

    public void setNumeroInicial(Long numeroInicial) {
        this.numeroInicial = numeroInicial;
    }

    @Column(name = "numero_final")
    @DinamycReportMethods(name = "Numero final")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "numeroFinal", name = "Numero Final")})
    public Long getNumeroFinal() {
        return numeroFinal;
    }

    public void setNumeroFinal(Long numeroFinal) {
        this.numeroFinal = numeroFinal;
    }

    /**
     * Persisting, merging or save-updating this entity also applies that operation to the linked
     * InutilizacaoNumeracaoNFe. The search path "inutilizacaoNumNfe.identificador" reaches into
     * the related row's id.
     */
    @ManyToOne
    @JoinColumn(name = "id_inutilizacao_num_nfe")
    @DinamycReportMethods(name = "Inutilizacao Numeracao NFe")
    @Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE})
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "inutilizacaoNumNfe.identificador", name = "Identificador Inutilizacao")})
    @ForeignKey(name = "FK_EXCLUSAO_NOTA_PROPRIA_INUN_N")
    public InutilizacaoNumeracaoNFe getInutilizacaoNumNfe() {
        return inutilizacaoNumNfe;
    }

    public void setInutilizacaoNumNfe(InutilizacaoNumeracaoNFe inutilizacaoNumNfe) {
        this.inutilizacaoNumNfe = inutilizacaoNumNfe;
    }

    /**
     * The column holds at most three characters.
     */
    @Column(name = "serie", length = 3)
    @DinamycReportMethods(name = "Serie")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "serie", name = "Serie")})
    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    @ManyToOne
    @JoinColumn(name = "id_modelo_doc_fiscal")
    @DinamycReportMethods(name = "Modelo Doc. Fiscal")
    @ForeignKey(name = "FK_EXCLUSAO_NOTA_PROPRIA_MOD_DO")
    public ModeloDocFiscal getModeloDocFiscal() {
        return modeloDocFiscal;
    }

    public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
        this.modeloDocFiscal = modeloDocFiscal;
    }

    @ManyToOne
    @JoinColumn(name = "id_periodo_emissao_nfe")
    @DinamycReportMethods(name = "Periodo Emissao NFe")
    @ForeignKey(name = "FK_EXCLUSAO_NOTA_PROPRIA_PER_EM")
    public PeriodoEmissaoNFe getPeriodoEmissaoNFe() {
        return periodoEmissaoNFe;
    }

    public void setPeriodoEmissaoNFe(PeriodoEmissaoNFe periodoEmissaoNFe) {
        this.periodoEmissaoNFe = periodoEmissaoNFe;
    }

    @ManyToOne
    @JoinColumn(name = "id_versao_nfe")
    @DinamycReportMethods(name = "Versao NFe")
    @ForeignKey(name = "FK_EXCLUSAO_NOTA_PROPRIA_VER_NF")
    public VersaoNFe getVersaoNFe() {
        return versaoNFe;
    }

    public void setVersaoNFe(VersaoNFe versaoNFe) {
        this.versaoNFe = versaoNFe;
    }

    /**
     * Compares only identificador through EqualsBuilder. Two unsaved instances (both ids null)
     * therefore compare equal, while a saved instance never equals an unsaved one. For example,
     * ids 7 and 7 are equal, 7 and null are not, and null and null are.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ExclusaoNotaPropria)) {
            return false;
        }
        ExclusaoNotaPropria castOther = (ExclusaoNotaPropria) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes only identificador, which keeps it consistent with equals, but the value changes once
     * the id is assigned at persist.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_EXCLUSAO_NOTA_PROPRIA_EMPRES")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * The column named "Periodo" is date-only, like dataCadastro, so any time of day is dropped
     * when stored.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "Periodo")
    @DinamycReportMethods(name = "Periodo")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "periodo", name = "Periodo da exclusao")})
    public Date getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Date periodo) {
        this.periodo = periodo;
    }
}
