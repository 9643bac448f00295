/*
 * Maps one row of OPCOES_INSPECAO_VEICULAR_VENCIM, which holds the anoInicial, anoFinal and
 * periodo numbers and a TipoInspecao for a parent set of vehicle-inspection options. Like the
 * escopo rows, it holds the foreign key to its parent. The parent reaches it through its
 * opcoesInspecaoVeicularVencimentos list, with cascading saves and orphan deletion. The class only
 * stores the values and checks none of them against each other.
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
@Table(name = "OPCOES_INSPECAO_VEICULAR_VENCIM")
@QueryClassFinder(name = "Opcoes Inspecao Veicular Escopo")
@DinamycReportClass(name = "Opcoes Inspecao Veicular Escopo")
public class OpcoesInspecaoVeicularVencimentos implements Serializable {

    /**
     * Assigned from GEN_OPCOES_INSPECAO_VEICULAR_VE on insert, and null before that.
     */
    private Long identificador;
    private OpcoesInspecaoVeicular opcoesInspecaoVeicular;
    /**
     * These are nullable wrappers and the constructor sets nothing, so anoInicial, anoFinal and
     * periodo all start as null on a new instance.
     */
    private Long anoInicial;
    private Long anoFinal;
    private Long periodo;
    private TipoInspecao tipoInspecao;

    public OpcoesInspecaoVeicularVencimentos() {
    }

    @Id
    @Column(name = "ID_OPCOES_INSPECAO_VEICULAR_VEN", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_INSPECAO_VEICULAR_VE")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Owning side of the parent link: the parent's list is mapped by this property's name, so
     * renaming it breaks that mapping. If it is left unset, the row is saved with no
     * ID_OPCOES_INSPECAO_VEICULAR value.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OPCOES_INSPECAO_VEICULAR")
    @DinamycReportMethods(name = "Opcoes Inspecao Veicular")
    @ForeignKey(name = "FK_OPCOES_INSPECAO_VEICULAR_E")
    public OpcoesInspecaoVeicular getOpcoesInspecaoVeicular() {
        return opcoesInspecaoVeicular;
    }

    public void setOpcoesInspecaoVeicular(OpcoesInspecaoVeicular opcoesInspecaoVeicular) {
        this.opcoesInspecaoVeicular = opcoesInspecaoVeicular;
    }

    @Column(name = "ANO_INICIAL")
    @DinamycReportMethods(name = "Ano Inicial")
    public Long getAnoInicial() {
        return anoInicial;
    }

    public void setAnoInicial(Long anoInicial) {
        this.anoInicial = anoInicial;
    }

    @Column(name = "ANO_FINAL")
    @DinamycReportMethods(name = "Ano Final")
    public Long getAnoFinal() {
        return anoFinal;
    }

    public void setAnoFinal(Long anoFinal) {
        this.anoFinal = anoFinal;
    }

    @Column(name = "PERIODO")
    @DinamycReportMethods(name = "Periodo")
    public Long getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Long periodo) {
        this.periodo = periodo;
    }

    /**
     * No fetch type is set, so the TipoInspecao loads eagerly with each row through
     * ID_TIPO_INSPECAO.
     */
    @ManyToOne
    @JoinColumn(name = "ID_TIPO_INSPECAO")
    @DinamycReportMethods(name = "Tipo de Inspecao")
    @ForeignKey(name = "FK_TIPO_INSPECAO")
    public TipoInspecao getTipoInspecao() {
        return tipoInspecao;
    }

    public void setTipoInspecao(TipoInspecao tipoInspecao) {
        this.tipoInspecao = tipoInspecao;
    }

    /**
     * Identifiers are compared only when both rows have one, so rows with ids 3 and 3 are equal
     * even if their years differ. An unsaved row is equal only to itself.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OpcoesInspecaoVeicularVencimentos))
            return false;
        OpcoesInspecaoVeicularVencimentos castOther = (OpcoesInspecaoVeicularVencimentos) other;
        if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    /**
     * Hash of the id alone: 629 while unsaved and a different value after insert. An unsaved row
     * placed in a hash-based set is therefore looked up under a new hash once it is saved.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
