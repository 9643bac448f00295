/*
 * Persists one record of table APURACAO_QUANTIDADE_BD_HORAS through JPA and Hibernate, with the
 * mapping on the getters. Each record links lazily to an Empresa, a Colaborador and a
 * TipoCalculoEvento, and holds a day-precision periodo, a numeric referencia and free-text
 * observacao. A Timestamp version column protects concurrent updates. There are no child
 * collections, and instances are equal when their generated identifiers are equal.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APURACAO_QUANTIDADE_BD_HORAS")
@QueryClassFinder(name = "Apuracao Quantidade Banco Horas")
@DinamycReportClass(name = "Apuracao Quantidade Banco Horas")
public class ApuracaoQuantidadeBancoHoras implements Serializable {

    private TipoCalculoEvento tpCalculo;
    private Date periodo;
    private Long identificador;
    /**
     * Defaults to 0.0, so a new record stores zero rather than null unless a caller sets another
     * value.
     */
    private Double referencia = 0.0;
    private String observacao;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Colaborador colaborador;

    @Id
    @Column(name = "ID_APURACAO_BANCO_HORAS", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_BANCO_HORAS")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        // Null until Hibernate assigns it from sequence GEN_APURACAO_BANCO_HORAS on persist.
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    @Temporal(TemporalType.DATE)
    public Date getDataCadastro() {
        // TemporalType.DATE drops the time of day on a save and reload.
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualização")
    public Timestamp getDataAtualizacao() {
        // Hibernate stamps this on every update and compares it in the update, so saving a copy
        // with an older value fails with an optimistic lock exception instead of overwriting newer
        // data.
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_EMPRESA_APURACAO_HORAS")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
    @JoinColumn(name = "id_colaborador")
    @DinamycReportMethods(name = "Colaborador")
    @ForeignKey(name = "FK_colaborador_apuracao_horas")
    public Colaborador getColaborador() {
        // Lazy proxy; reading its fields needs an open session. The foreign key column is
        // id_colaborador.
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tp_calculo")
    @DinamycReportMethods(name = "Evento Hora Extra")
    @ForeignKey(name = "FK_EVENTO_APURACAO_HORAS")
    public TipoCalculoEvento getTpCalculo() {
        // Lazily loaded through id_tp_calculo; the report label on this getter differs from the
        // property name.
        return tpCalculo;
    }

    public void setTpCalculo(TipoCalculoEvento tpCalculo) {
        this.tpCalculo = tpCalculo;
    }

    @Column(name = "periodo")
    @DinamycReportMethods(name = "periodo")
    @Temporal(TemporalType.DATE)
    public Date getPeriodo() {
        // Holds only a calendar day; any time part is discarded on a save and reload.
        return periodo;
    }

    public void setPeriodo(Date periodo) {
        this.periodo = periodo;
    }

    @Column(name = "referencia", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Referencia")
    public Double getReferencia() {
        // Kept as a Double, so values are binary floating point and can carry rounding error in
        // sums.
        return referencia;
    }

    public void setReferencia(Double referencia) {
        this.referencia = referencia;
    }

    @Column(name = "observacao")
    @DinamycReportMethods(name = "Observações")
    public String getObservacao() {
        // No length is given, so the JPA default column length applies when the schema is
        // generated from this mapping.
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ApuracaoQuantidadeBancoHoras)) {
            return false;
        }
        ApuracaoQuantidadeBancoHoras castOther = (ApuracaoQuantidadeBancoHoras) other;
        // Uses the identifier alone, so two unsaved records with null ids are equal, and a
        // Hibernate proxy of the same row matches through instanceof and the getter.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Derived from the identifier, so the hash changes when a new record is saved; don't hold
        // unsaved instances in hash-based collections across persist.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
