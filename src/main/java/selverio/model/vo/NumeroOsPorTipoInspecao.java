/*
 * Maps one row of NUMERO_OS_POR_TIPO_INSPECAO. The mapping annotations sit on the getters, so the
 * persistence provider reads and writes every column through these accessors. Each row pairs a
 * starting number with a TipoInspecao and an OpcoesInspecaoVeicular, and both links are lazy
 * many-to-one foreign keys. Both constructors set numeroInicial to zero, so a new instance starts
 * at 0 rather than null. Equality and hashing rest on the generated identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "NUMERO_OS_POR_TIPO_INSPECAO")
@QueryClassFinder(name = "Opcoes Inspecao Veicular")
@DinamycReportClass(name = "Opcoes Inspecao Veicular")
public class NumeroOsPorTipoInspecao implements Serializable {

    /**
     * Null until the entity is persisted; the value is then drawn from the GEN_NR_OR_POR_TIPO_INSP
     * sequence.
     */
    private Long identificador;
    private Long numeroInicial;
    private TipoInspecao tipoInspecao;


    private OpcoesInspecaoVeicular opcoesInspecao;

    public NumeroOsPorTipoInspecao() {
        numeroInicial = 0L;
    }

    /**
     * Sets only the inspection type; opcoesInspecao stays null until its setter is called.
     */
    public NumeroOsPorTipoInspecao(TipoInspecao tipoInspecao) {
		super();
		this.tipoInspecao = tipoInspecao;
		numeroInicial = 0L;
	}

	/**
	 * The QueryFieldsFinder entry exposes this property to searches under the label Identificador,
	 * and DinamycReportMethods does the same for reports.
	 */
	@Id
    @Column(name = "ID_NR_OR_POR_TIPO_INSP", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_NR_OR_POR_TIPO_INSP")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(final Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "numero_inicial")
    public Long getNumeroInicial() {
        return numeroInicial;
    }

    public void setNumeroInicial(Long numeroInicial) {
        this.numeroInicial = numeroInicial;
    }

    /**
     * Fetched lazily, so the returned object can be a Hibernate proxy whose fields load on first
     * access, which needs an open session.
     */
    @JoinColumn(name = "id_tipo_inspecao")
    @DinamycReportMethods(name = "Tipo de Inspeção")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoInspecao.class)
    @ForeignKey(name = "FK_NUMERO_OS_POR_TIPO_INS_TIP")
    public TipoInspecao getTipoInspecao() {
        return tipoInspecao;
    }

    public void setTipoInspecao(TipoInspecao tipoInspecao) {
        this.tipoInspecao = tipoInspecao;
    }


    /**
     * This link is also lazy and is named in reports as "Opções de Inspeção"; the foreign-key name
     * here belongs to this column, not to id_tipo_inspecao.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = OpcoesInspecaoVeicular.class)
    @JoinColumn(name="id_opcoes_inspecao")
    @DinamycReportMethods(name="Opções de Inspeção")
    @ForeignKey(name = "FK_NUMERO_OS_POR_TIPO_INSPECAO")
    public OpcoesInspecaoVeicular getOpcoesInspecao() {
        return opcoesInspecao;
    }

    public void setOpcoesInspecao(OpcoesInspecaoVeicular opcoesInspecao) {
        this.opcoesInspecao = opcoesInspecao;
    }


    @Override
    public boolean equals(Object other) {
        if (!(other instanceof NumeroOsPorTipoInspecao)) {
            return false;
        }
        NumeroOsPorTipoInspecao castOther = (NumeroOsPorTipoInspecao) other;
        // When both ids are set, only the ids are compared: ids 7 and 7 are equal even if
        // numeroInicial differs. When either id is null it falls back to Object identity, so two
        // unsaved instances are equal only if they are the same object.
        return (this.getIdentificador() != null && castOther.getIdentificador() != null) ? new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals() : super.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, so the hash changes when an id is assigned on save; keep unsaved
        // instances out of hash-based collections until then.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @Override
    public String toString() {
        // Returns "null" while the id is null, which it is for any instance not yet
        // saved.
        return String.valueOf(identificador);
    }

}
