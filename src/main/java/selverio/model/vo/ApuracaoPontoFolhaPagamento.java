/*
 * Persists one record of table apuracao_ponto_folha_pagamento through JPA and Hibernate, with the
 * mapping annotations on the getters so the provider reads and writes state through these
 * accessors rather than the fields. A record holds a date range, lazy links to Empresa,
 * CentroCusto and AberturaPeriodo, and owns a list of ColaboradorApuracaoPontoFolha rows whose own
 * apuracaoPonto field carries the foreign key. Saving, merging or deleting a record cascades to
 * those rows. Two instances are equal exactly when their generated identifiers are equal.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.constants.ConstantsConfPlanExcelEventos;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "apuracao_ponto_folha_pagamento")
@QueryClassFinder(name = "Apuracao Ponto Folha Pagamento")
@DinamycReportClass(name = "Apuracao Ponto Folha Pagamento")
public class ApuracaoPontoFolhaPagamento implements Serializable {

    private Long identificador;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Date dataInicio;
    private Date dataFinal;
    /**
     * Inverse side of the child mapping: adding a child here alone writes no foreign key, so each
     * child's apuracaoPonto must also point back at this record before flush.
     */
    private List<ColaboradorApuracaoPontoFolha> apuracaoPontoColaborador;
    private CentroCusto centroCusto;
    /**
     * New records default to ConstantsConfPlanExcelEventos.IMPORT_EXCEL, and the column receives
     * that value unless a caller sets another value or null.
     */
    private Short tipoImportacao = ConstantsConfPlanExcelEventos.IMPORT_EXCEL;
    private AberturaPeriodo aberturaPeriodo;

    public ApuracaoPontoFolhaPagamento() {
        // Starts empty so callers can add children to a new record without a null check; when a
        // row is loaded, Hibernate replaces this list with its own collection through the setter.
        this.apuracaoPontoColaborador = new ArrayList<>();
    }

    @Id
    @Column(name = "ID_APURACAO_PTO_FOLHA", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_PTO_FOLHA")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        // Null until the record is persisted, when Hibernate fills it from sequence
        // GEN_APURACAO_PTO_FOLHA.
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_APU_PONTO_FOL_PAG_EMPRESA")
    public Empresa getEmpresa() {
        // Lazily fetched, so this may return an uninitialised proxy that can only be read while
        // its Hibernate session is still open.
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    public Date getDataCadastro() {
        // TemporalType.DATE stores only the calendar day, so any time of day set here is lost on a
        // save and reload.
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualizacao")
    public Timestamp getDataAtualizacao() {
        // Optimistic-lock version: Hibernate sets it on each update and checks the old value, so
        // saving a copy that holds a stale timestamp fails with an optimistic lock exception.
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "data_inicio")
    @DinamycReportMethods(name = "Data de Inicio")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataInicio", name = "Data Inicio")})
    public Date getDataInicio() {
        // Only the day is kept, and nothing here checks that it falls on or before dataFinal.
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    @Column(name = "data_final")
    @DinamycReportMethods(name = "Data Final")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataFinal", name = "Data Final")})
    @Temporal(TemporalType.DATE)
    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "apuracaoPonto", cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST,
            javax.persistence.CascadeType.REFRESH, javax.persistence.CascadeType.ALL})
    @Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
            org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Colaborador Apuracao Ponto")
    public List<ColaboradorApuracaoPontoFolha> getApuracaoPontoColaborador() {
        // Loaded by its own SELECT on first access. With orphan deletion Hibernate tracks this
        // collection instance, so on a loaded record change its contents rather than passing a new
        // list to the setter; removed children are deleted at flush.
        return apuracaoPontoColaborador;
    }

    public void setApuracaoPontoColaborador(List<ColaboradorApuracaoPontoFolha> itemList) {
        this.apuracaoPontoColaborador = itemList;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ApuracaoPontoFolhaPagamento)) {
            return false;
        }
        ApuracaoPontoFolhaPagamento castOther = (ApuracaoPontoFolhaPagamento) other;
        // Compares identifiers only, so two unsaved records with null ids are equal. instanceof
        // together with the getter call lets a Hibernate proxy of the same record compare equal to
        // the loaded instance.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // The hash follows the identifier and so changes when persisting assigns it; an unsaved
        // record put in a HashSet cannot be found there after it is saved.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    @DinamycReportMethods(name = "Centro de Custo")
    @ForeignKey(name = "FK_APU_PONTO_FOL_PAG_CENT_CUSTO")
    public CentroCusto getCentroCusto() {
        // Lazy like the other many-to-one links; the foreign key column is ID_CENTRO_CUSTO.
        return centroCusto;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
        this.centroCusto = centroCusto;
    }

    @Column(name = "TIPO_IMPORTACAO")
    @DinamycReportMethods(name = "Tipo de Importação")
    public Short getTipoImportacao() {
        return tipoImportacao;
    }

    public void setTipoImportacao(Short tipoImportacao) {
        this.tipoImportacao = tipoImportacao;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = AberturaPeriodo.class)
    @JoinColumn(name = "ID_ABERTURA_PERIODO")
    @DinamycReportMethods(name = "Abertura Periodo")
    @ForeignKey(name = "FK_APU_PONTO_FOL_PAG_ABERT_PERI")
    public AberturaPeriodo getAberturaPeriodo() {
        // Lazy reference whose foreign key lives in ID_ABERTURA_PERIODO; it may be null, since the
        // column is not marked non-nullable.
        return aberturaPeriodo;
    }

    public void setAberturaPeriodo(AberturaPeriodo aberturaPeriodo) {
        this.aberturaPeriodo = aberturaPeriodo;
    }
}
