/*
 * Maps a row of item_controle_exame_funcao that ties a job function to a periodic exam routine, so
 * each row states that one routine applies to that function. The convenience constructor fills
 * only the function. The routine is set later through its setter, and the id comes from the
 * GEN_ITEM_CONTROLE_EXAME sequence on persist. Both links are lazy many-to-one joins, and equality
 * rests on the id alone.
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
@Table(name = "item_controle_exame_funcao")
@QueryClassFinder(name = " Item Exame Periodico")
@DinamycReportClass(name = "Item Exame Periodico")
public class ItemControleExamesFuncao implements Serializable {

    private Long identificador;
    private Funcao funcao;
    private ExamePeriodo rotinaPeriodica;

    /**
     * No-argument constructor that JPA needs to create the entity when it loads rows.
     */
    public ItemControleExamesFuncao() {
    }

    /**
     * Presets the function for a new item; the routine stays null until setRotinaPeriodica is
     * called.
     */
    public ItemControleExamesFuncao(Funcao funcao) {
        this.funcao = funcao;
    }

    @Id
    @Column(name = "ID_ITEM_CONTROLE_EXAME", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONTROLE_EXAME")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Funcao.class)
    @JoinColumn(name = "id_funcao")
    @DinamycReportMethods(name = "Funcao")
    @ForeignKey(name = "FK_ITEM_CONTROLE_EXAME_FUNCAO")
    public Funcao getFuncao() {
        return funcao;
    }

    public void setFuncao(Funcao funcao) {
        this.funcao = funcao;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemControleExamesFuncao)) {
            return false;
        }
        ItemControleExamesFuncao castOther = (ItemControleExamesFuncao) other;
        // Compares ids through EqualsBuilder, which treats two null ids as equal. Two unsaved
        // items therefore count as equal even when their function or routine differ.
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // The hash comes from the id only, consistent with equals, and it changes when the id is
        // first assigned.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ExamePeriodo.class)
    @JoinColumn(name = "id_rotina_periodica")
    @DinamycReportMethods(name = "Rotina Periodica")
    @ForeignKey(name = "FK_ITEM_CONTROLE_EXAME_FUNCAO_R")
    public ExamePeriodo getRotinaPeriodica() {
        return rotinaPeriodica;
    }

    public void setRotinaPeriodica(ExamePeriodo rotinaPeriodica) {
        this.rotinaPeriodica = rotinaPeriodica;
    }
}
