/*
 * Persists a description of the activities one collaborator performed over a date range, together
 * with the utilizaEPI code and a measured intensity, as a JPA entity mapped through its getters.
 * It links to a Colaborador through a many-to-one foreign key, uses a timestamp version column for
 * optimistic locking, and takes its identifier from its own database sequence. Equality compares
 * identifiers when both sides have one and falls back to object identity otherwise.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DESCRICAO_ATIV_COLABORADORES")
@QueryClassFinder(name = "Descricao Atividades Colaboradores")
@DinamycReportClass(name = "Descricao Atividades Colaboradores")
public class DescricaoAtividadesColaboradores implements Serializable {

    private Long identificador;

    private Date dataCadastro;

    private Timestamp dataAtualizacao;

    private Colaborador colaborador;

    private String descricaoAtividades;

    private Date periodoInicial;

    private Date periodoFinal;

    /**
     * Defaults to 0, the first of the three codes its label lists, so a new record stores that
     * code unless a caller sets another.
     */
    private Short utilizaEPI = (short) 0;

    private String medicaoIntensidade;

    /**
     * Null until persist assigns a value from GEN_DESC_ATIV_COLABORADORES. toString, equals and
     * hashCode all read it.
     */
    @Id
    @Column(name = "ID_DESC_ATIV_COLABORADORES", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DESC_ATIV_COLABORADORES")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Hibernate sets and checks this timestamp on each update, so an update from a stale copy
     * fails instead of overwriting newer data.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * No fetch type is given, so the JPA default for many-to-one, eager, loads the Colaborador
     * together with this record.
     */
    @ManyToOne
    @JoinColumn(name = "ID_COLABORADOR")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "colaborador", name = "Colaborador") })
    @DinamycReportMethods(name = "Colaborador")
    @ForeignKey(name = "FK_desc_ativ_colab_colab")
    public Colaborador getColaborador() {
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }

    @Column(name = "DESCRICAO_ATIVIDADES", length = 400)
    @DinamycReportMethods(name = "Descricao Atividades")
    public String getDescricaoAtividades() {
        return descricaoAtividades;
    }

    public void setDescricaoAtividades(String descricaoAtividades) {
        this.descricaoAtividades = descricaoAtividades;
    }

    /**
     * Stored as a date only. This class neither requires periodoInicial to precede periodoFinal
     * nor requires either one to be set.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "PERIODO_INICIAL")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoInicial", name = "Periodo Inicial") })
    @DinamycReportMethods(name = "Periodo Inicial")
    public Date getPeriodoInicial() {
        return periodoInicial;
    }

    public void setPeriodoInicial(Date periodoInicial) {
        this.periodoInicial = periodoInicial;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "PERIODO_FINAL")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodoFinal", name = "Periodo Final") })
    @DinamycReportMethods(name = "Periodo Final")
    public Date getPeriodoFinal() {
        return periodoFinal;
    }

    public void setPeriodoFinal(Date periodoFinal) {
        this.periodoFinal = periodoFinal;
    }

    @Column(name = "UTILIZA_EPI")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "utilizaEPI", name = "Utiliza EPI(0-não aplicado/1-não utilizado/2-utilizado)") })
    @DinamycReportMethods(name = "Utiliza EPI(0-não aplicado/1-não utilizado/2-utilizado)")
    public Short getUtilizaEPI() {
        return utilizaEPI;
    }

    public void setUtilizaEPI(Short utilizaEPI) {
        this.utilizaEPI = utilizaEPI;
    }

    @Column(name = "MEDICAO_INTENSIDADE", length = 40)
    @DinamycReportMethods(name = "Medicao Intencidade")
    public String getMedicaoIntensidade() {
        return medicaoIntensidade;
    }

    public void setMedicaoIntensidade(String medicaoIntensidade) {
        this.medicaoIntensidade = medicaoIntensidade;
    }

    /**
     * Shows the identifier once it is assigned, for example 42 after saving, and otherwise the
     * default Object text with class name and hash.
     */
    public String toString() {
        return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
    }

    /**
     * Compares identifiers only when both are non-null, so two saved rows with the same id match
     * even as different instances. If either id is null, it falls back to Object.equals, which
     * matches only the same instance.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DescricaoAtividadesColaboradores)) {
            return false;
        }
        DescricaoAtividadesColaboradores castOther = (DescricaoAtividadesColaboradores) other;
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
        return super.equals(other);
    }

    /**
     * Hashes only the identifier, so equal saved records share a hash. Every unsaved record gets
     * the hash of a null id, and the hash changes once persist assigns an id.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
