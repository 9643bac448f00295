/*
 * Maps a record of vacation days (table DIAS_GOZO_FERIAS) for JPA, linked to an Empresa and
 * holding a list of ItemDiasGozoFerias rows, a workday length and the days of vacation
 * entitlement. Items are persisted and removed together with this record through the cascade on
 * the collection, but their foreign key lives on each item. Identity is the generated identifier,
 * with a timestamp version column checking concurrent updates.
 */
package selverio.model.vo;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DIAS_GOZO_FERIAS")
@DinamycReportClass(name = "Dias Gozo Férias")
public class DiasGozoFerias implements Serializable {

    private Long identificador;
    private List<ItemDiasGozoFerias> itensDiasGozoFerias;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Double jornadaTrabalho = 0.0;
    private Double diasDireitoFerias = 0.0;

    /**
     * Starts with an empty list, so code adding items to a new instance never meets a null
     * collection; setItensDiasGozoFerias can still replace it.
     */
    public DiasGozoFerias() {

        this.itensDiasGozoFerias = new ArrayList<ItemDiasGozoFerias>();

    }

    @Id
    @Column(name = "ID_DIA_GOZO_FERIAS", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DIAS_GOZO_FERIAS")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(final Long _identificador) {
        this.identificador = _identificador;
    }

    /**
     * Compares identifiers only, with no fallback: two unsaved instances, both with null
     * identifiers, are equal to each other, unlike DiariasCte, which falls back to object
     * identity.
     */
    @Override
    public boolean equals(Object _other) {

        if (!(_other instanceof DiasGozoFerias)) {

            return false;

        }
        DiasGozoFerias castOther = (DiasGozoFerias) _other;
        if (castOther == null) {

            return false;

        }
        return new EqualsBuilder().append(this.getIdentificador(),
                castOther.getIdentificador()).isEquals();

    }

    /**
     * Dereferences the field directly, so the identifier has to be set first.
     */
    public String toString() {

        return this.identificador.toString();

    }

    /**
     * Hash from the identifier only, so it changes when the identifier is first assigned.
     */
    @Override
    public int hashCode() {

        return new HashCodeBuilder().append(getIdentificador()).toHashCode();

    }

    /**
     * Non-null version column that the provider fills and advances on each write; a stale value
     * makes the update fail.
     */
    @Version
    @Column(name = "data_atualizacao", nullable = false)
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(final Timestamp _dataAtualizacao) {
        this.dataAtualizacao = _dataAtualizacao;
    }

    @Column(name = "data_cadastro", nullable = true)
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro")
    })
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(final Date _dataCadastro) {
        this.dataCadastro = _dataCadastro;
    }

    /**
     * Loaded lazily, so reading the Empresa on a detached instance may hit a proxy that cannot be
     * initialised outside its session.
     */
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_diarias_gozo_ferias_empresa")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(final Empresa _empresa) {
        this.empresa = _empresa;
    }

    /**
     * Inverse side: each ItemDiasGozoFerias needs its diasGozoFerias property set to this object,
     * or the link is not stored. CascadeType.ALL carries persist, merge and remove through to the
     * items, and FetchMode.SELECT loads them with a separate query.
     */
    @OneToMany(targetEntity = ItemDiasGozoFerias.class, cascade = CascadeType.ALL, mappedBy = "diasGozoFerias")
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Itens Gozo Férias")
    public List<ItemDiasGozoFerias> getItensDiasGozoFerias() {
        return itensDiasGozoFerias;
    }

    public void setItensDiasGozoFerias(List<ItemDiasGozoFerias> itensDiasGozoFerias) {
        this.itensDiasGozoFerias = itensDiasGozoFerias;
    }

    @Column(name = "jornada_trabalho", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Jornada de Trabalho")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "jornadaTrabalho", name = "Jornada de Trabalho")})
    public Double getJornadaTrabalho() {
        return jornadaTrabalho;
    }

    public void setJornadaTrabalho(Double jornadaTrabalho) {
        this.jornadaTrabalho = jornadaTrabalho;
    }

    /**
     * Non-null column; the 0.0 initializer gives new instances a value.
     */
    @Column(name = "dias_direito_ferias", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Dias Direito de Ferias ")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "diasDireitoFerias", name = "Dias de Direito de  Férias")})
    public Double getDiasDireitoFerias() {
        return diasDireitoFerias;
    }

    public void setDiasDireitoFerias(Double diasDireitoFerias) {
        this.diasDireitoFerias = diasDireitoFerias;
    }

}
