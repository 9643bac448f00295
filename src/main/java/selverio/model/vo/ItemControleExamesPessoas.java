/*
 * Maps a row of item_controle_exame_pessoa that assigns a periodic exam routine to one person. It
 * has the same shape as the per-function exam item: a person link, a routine link, and an id drawn
 * from GEN_ITEM_CONTROLE_PESSOA. The single-argument constructor sets only the person and leaves
 * the routine to be assigned afterwards. equals and hashCode depend only on the id.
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
@Table(name = "item_controle_exame_pessoa")
@QueryClassFinder(name = " Item Exame Periodico Pessoa")
@DinamycReportClass(name = "Item Exame Periodico Pessoa")
public class ItemControleExamesPessoas implements Serializable {

    private Long identificador;
    private Pessoa pessoa;
    private ExamePeriodo rotinaPeriodica;

    /**
     * Required by JPA, which creates the instance empty and then fills it from the row.
     */
    public ItemControleExamesPessoas() {
    }

    /**
     * Builds an item already bound to a person; the id and the routine stay null until they are
     * set.
     */
    public ItemControleExamesPessoas(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    @Id
    @Column(name = "ID_ITEM_CONTROLE_PESSOA", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONTROLE_PESSOA")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy fetch: the Pessoa is read from the database only when this getter is first used inside
     * a session.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
    @JoinColumn(name = "id_pessoa")
    @DinamycReportMethods(name = "Pessoa")
    @ForeignKey(name = "FK_ITEM_CONTROLE_EXAME_PESS")
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ExamePeriodo.class)
    @JoinColumn(name = "id_rotina_periodica")
    @DinamycReportMethods(name = "Rotina Periodica")
    @ForeignKey(name = "FK_ITEM_CONTROLE_EXAME_PESS_ROT")
    public ExamePeriodo getRotinaPeriodica() {
        return rotinaPeriodica;
    }

    public void setRotinaPeriodica(ExamePeriodo rotinaPeriodica) {
        this.rotinaPeriodica = rotinaPeriodica;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemControleExamesPessoas)) {
            return false;
        }
        ItemControleExamesPessoas castOther = (ItemControleExamesPessoas) other;
        // EqualsBuilder counts two null ids as equal, so all unsaved items collapse into a single
        // entry of a hash set.
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same id-only basis as equals, so items that are equal always share a hash.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
