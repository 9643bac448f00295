/*
 * Persists one DevolucaoNotaTerceiros row in table devolucao_nota_terceiros through JPA/Hibernate,
 * with the same fields, search paths and report labels as DevolucaoNotaPropria. The cascade sits
 * on the other side: here the NotaFiscalPropria reference cascades, through both the JPA and
 * Hibernate cascade settings, while the NotaFiscalTerceiros, MotivoDevolucao and Empresa
 * references must already be persisted. Mapping is read from the getters. Equality and hashing use
 * only the generated identificador, and dataAtualizacao serves as the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.CascadeType;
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "devolucao_nota_terceiros")
@QueryClassFinder(name = "Devolução de Nota de Terceiros")
@DinamycReportClass(name = "Devolução de Nota de Terceiros")
public class DevolucaoNotaTerceiros implements Serializable {

    private Long identificador;
    private MotivoDevolucao motivoDevolucao;
    private NotaFiscalTerceiros notaFiscalTerceiros;
    private NotaFiscalPropria notaFiscalPropria;
    /**
     * Version stamp, written by Hibernate on each update.
     */
    private Timestamp dataAtualizacao;
    private String observacao;
    private Date dataCadastro;
    private Empresa empresa;

    @Id
    @Column(name = "ID_devolucao_nota_terc")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_devolucao_nota_terc")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Many devoluções may point to one motivo. There is no cascade, so the motivo must be saved
     * first.
     */
    @ManyToOne
    @JoinColumn(name = "id_motivo_devolucao")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivoDevolucao.descricao", name = "Motivo de Devolução") })
    @DinamycReportMethods(name = "Motivo Devolução")
    @ForeignKey(name = "FK_dev_nota_ter_mot_dev")
    public MotivoDevolucao getMotivoDevolucao() {
        return motivoDevolucao;
    }

    public void setMotivoDevolucao(MotivoDevolucao motivoDevolucao) {
        this.motivoDevolucao = motivoDevolucao;
    }

    /**
     * No cascade on this side, so the NotaFiscalTerceiros must already be persisted. Its
     * identificador, serie, numeroNota, supplier name and dataEmissao are the paths offered for
     * search.
     */
    @ManyToOne()
    @JoinColumn(name = "id_nota_fiscal_terc")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "notaFiscalTerceiros.identificador", name = "Identificador Nota Terceiros"),
            @QueryFieldFinder(field = "notaFiscalTerceiros.serie", name = "Série Nota Terceiros"),
            @QueryFieldFinder(field = "notaFiscalTerceiros.numeroNota", name = "Nr. Nota Terceiros"),
            @QueryFieldFinder(field = "notaFiscalTerceiros.fornecedor.pessoa.nome", name = "Nome Fornecedor Nota Terceiros"),
            @QueryFieldFinder(field = "notaFiscalTerceiros.dataEmissao", name = "Data de Emissão Nota Terceiros") })
    @DinamycReportMethods(name = "Nota Fiscal Terceiros")
    @ForeignKey(name = "FK_dev_nota_ter_nf_terc")
    public NotaFiscalTerceiros getNotaFiscalTerceiros() {
        return notaFiscalTerceiros;
    }

    public void setNotaFiscalTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
        this.notaFiscalTerceiros = notaFiscalTerceiros;
    }

    @Override
    public String toString() {
        // Returns an empty string when the motivo is null, otherwise the motivo's descricao, which
        // may itself be null.
        return motivoDevolucao != null ? motivoDevolucao.getDescricao() : "";
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test rejects null and other types but lets Hibernate proxy subclasses
        // through.
        if (!(other instanceof DevolucaoNotaTerceiros))
            return false;
        DevolucaoNotaTerceiros castOther = (DevolucaoNotaTerceiros) other;
        // Equality depends on identificador alone, so two instances that are both unsaved (null
        // id) compare equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same single value as equals. A new instance's hash code changes once save
        // assigns its identificador.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Optimistic locking: Hibernate updates this timestamp on each write and rejects an update
     * whose loaded value no longer matches the row.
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
     * Mapped as a DATE, so only the day survives a round trip through the database.
     */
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
     * Must reference an existing Empresa, because nothing cascades through this link.
     */
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_dev_nota_ter_empresa")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * Both the JPA cascade and Hibernate's own cascade are set to ALL. Persist, merge, save-update
     * and delete on this devolução therefore reach the NotaFiscalPropria, and deleting the
     * devolução also tries to delete that nota.
     */
    @ManyToOne(cascade = CascadeType.ALL)
    @Cascade(org.hibernate.annotations.CascadeType.ALL)
    @JoinColumn(name = "id_nota_fiscal_propria")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "notaFiscalPropria.identificador", name = "Identificador Nota Própria"),
            @QueryFieldFinder(field = "notaFiscalPropria.serie", name = "Série Nota Própria"),
            @QueryFieldFinder(field = "notaFiscalPropria.numeroNota", name = "Nr. Nota Própria"),
            @QueryFieldFinder(field = "notaFiscalPropria.fornecedor.pessoa.nome", name = "Nome Fornecedor Nota Própria"),
            @QueryFieldFinder(field = "notaFiscalPropria.dataEmissao", name = "Data de Emissão Nota Própria") })
    @DinamycReportMethods(name = "Nota Fiscal Própria")
    @ForeignKey(name = "FK_dev_nota_ter_nf_prop")
    public NotaFiscalPropria getNotaFiscalPropria() {
        return notaFiscalPropria;
    }

    public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
        this.notaFiscalPropria = notaFiscalPropria;
    }

    /**
     * Stored in a 300-character column and labelled "Obs." in reports.
     */
    @DinamycReportMethods(name = "Obs.")
    @Column(name = "OBSERVACAO", length = 300)
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

}
