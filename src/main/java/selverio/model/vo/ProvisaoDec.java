/*
 * Maps one provision record (table provisao_dec, labelled "Provisao Decimo Terceiros " for the
 * finder and report tools) for JPA/Hibernate, holding its company, reference period, accounting
 * batch, cost centre and filter settings. The mapping annotations sit on the getters, so JPA uses
 * property access: Hibernate reads and writes state through each getter/setter pair, and any logic
 * added there runs on every load and flush. Item rows and management ledger entries hang off the
 * record as cascaded collections, so saving, merging or deleting a provision carries them along.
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
import javax.persistence.OneToOne;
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
@Table(name = "provisao_dec")
@QueryClassFinder(name = "Provisao Decimo Terceiros ")
@DinamycReportClass(name = "Provisao Decimo Terceiros ")
public class ProvisaoDec implements Serializable {

    private Long identificador;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    /**
     * Starts as an empty list so a new provision can take items before its first save.
     */
    private List<ItemProvisaoDec> itensProvisoes = new ArrayList<>();
    private Date periodo;
    private LoteContabil loteContabil;
    /**
     * Defaults to 0.0 because perc_desoneracao is mapped as not null, so an instance saved without
     * setting it still passes the not-null check.
     */
    private Double percDesoneracao = 0.0;
    private List<LancamentoCtbGerencial> lancsGerencial = new ArrayList<>();
    private CentroCusto centroCusto;
    /**
     * Both filter flags start at 0, so a new record persists that value unless a caller sets
     * another.
     */
    private Short filtrarCentroCusto = 0;
    private Short filtrarEmpresa = 0;
    private Empresa empresaFiltrada;

    /**
     * Filled from the GEN_PROVISAO_DEC sequence when the entity is first persisted and null until
     * then, which matters to equals and hashCode below.
     */
    @Id
    @Column(name = "ID_PROVISAO_FERIAS", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PROVISAO_DEC")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_PROVISAO_DEC_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Hibernate uses this timestamp as the optimistic-lock version: each update checks and
     * advances it, and a flush whose version no longer matches the stored row fails, so it is not
     * set by hand on a managed instance.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Inverse side: mappedBy means the provisao property on each ItemProvisaoDec writes the
     * foreign key, so an item added here without its provisao set to this record is not linked on
     * save. DELETE_ORPHAN deletes items removed from the list, and since Hibernate tracks this
     * list instance for that, replacing it through the setter on a loaded entity instead of
     * changing its contents makes Hibernate fail at flush.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "provisao", cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
    @Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
        org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Itens Provisoes ")
    public List<ItemProvisaoDec> getItensProvisoes() {
        return itensProvisoes;
    }

    public void setItensProvisoes(List<ItemProvisaoDec> itensProvisoes) {
        this.itensProvisoes = itensProvisoes;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "periodo")
    @DinamycReportMethods(name = "Periodo")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "periodo", name = "Periodo")})
    public Date getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Date periodo) {
        this.periodo = periodo;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ProvisaoDec)) {
            return false;
        }
        ProvisaoDec castOther = (ProvisaoDec) other;
        // Equality rests on the identifier alone: saved rows match by id, and two unsaved
        // instances with null ids compare equal, because EqualsBuilder treats two nulls as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes only the identifier, so the hash changes when the sequence assigns an id on
        // persist; an instance put in a HashSet or used as a HashMap key before saving is not
        // found there afterwards.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Loaded eagerly with every provision through id_lote_contabil; persist and merge cascade, so
     * a new LoteContabil attached here is saved together with the provision.
     */
    @OneToOne(targetEntity = LoteContabil.class, fetch = FetchType.EAGER)
    @JoinColumn(name = "id_lote_contabil")
    @Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Lote Contabil")
    @ForeignKey(name = "FK_PROVISAO_DEC_LOTE_CONTABIL")
    public LoteContabil getLoteContabil() {
        return loteContabil;
    }

    public void setLoteContabil(LoteContabil loteContabil) {
        this.loteContabil = loteContabil;
    }

    @Column(name = "perc_desoneracao", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Perc. Desoneração")
    public Double getPercDesoneracao() {
        return percDesoneracao;
    }

    public void setPercDesoneracao(Double percDesoneracao) {
        this.percDesoneracao = percDesoneracao;
    }

    /**
     * Unidirectional: the links live in the join table PROVISAO_DEC_LANC_GEREN (ID_PROVISAO_DEC to
     * ID_LANCAMENTO_GERENCIAL), not in the ledger rows. With ALL plus DELETE_ORPHAN, removing an
     * entry from the list deletes that LancamentoCtbGerencial, and deleting the provision deletes
     * all of them.
     */
    @OneToMany(fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @JoinTable(
            name = "PROVISAO_DEC_LANC_GEREN",
            joinColumns = @JoinColumn(name = "ID_PROVISAO_DEC"),
            inverseJoinColumns = @JoinColumn(name = "ID_LANCAMENTO_GERENCIAL")
    )
    @DinamycReportMethods(name = "Lancamento Ctb. Gerencial")
    @ForeignKey(name = "FK_PROV_DEC_LANC_G_PR_DEC", inverseName = "FK_PROV_DEC_LANC_G_LANC_GER")
    public List<LancamentoCtbGerencial> getLancsGerencial() {
        return lancsGerencial;
    }

    public void setLancsGerencial(List<LancamentoCtbGerencial> lancsGerencial) {
        this.lancsGerencial = lancsGerencial;
    }

    /**
     * Takes the JPA default eager fetch for many-to-one, unlike the lazy Empresa links; the query
     * finder searches this relation through the cost centre's nome field.
     */
    @ManyToOne
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    @DinamycReportMethods(name = "Centro Custo")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "nome", name = "Centro Custo")})
    @ForeignKey(name = "FK_PROVISAO_DEC_CENT_CUST")
    public CentroCusto getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }

    @Column(name = "filtrar_centro_custo")
    @DinamycReportMethods(name = "Filtrar Centro Custo")
    public Short getFiltrarCentroCusto() {
        return filtrarCentroCusto;
    }

    public void setFiltrarCentroCusto(Short filtrarCentroCusto) {
        this.filtrarCentroCusto = filtrarCentroCusto;
    }

    @Column(name = "FILTRAR_EMPRESA", nullable = true)
    @DinamycReportMethods(name = "Filtrar Empresa")
    public Short getFiltrarEmpresa() {
        return filtrarEmpresa;
    }

    public void setFiltrarEmpresa(Short filtrarEmpresa) {
        this.filtrarEmpresa = filtrarEmpresa;
    }

    /**
     * A second Empresa link, separate from empresa and stored in ID_EMPRESA_FILTRADA; being lazy,
     * it must be initialised inside an open session before it is read outside one.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "ID_EMPRESA_FILTRADA")
    @DinamycReportMethods(name = "Empresa Filtrada")
    @ForeignKey(name = "FK_PROVISAO_DEC_EMP_FILTR")
    public Empresa getEmpresaFiltrada() {
        return empresaFiltrada;
    }

    public void setEmpresaFiltrada(Empresa empresaFiltrada) {
        this.empresaFiltrada = empresaFiltrada;
    }
}
