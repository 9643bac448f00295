/*
 * Persists one record of table ap_pts_rel_contato through JPA and Hibernate, with a calendar-day
 * date range and an owned list of SetorApuPontosRelContato rows whose apuracaoPontosRelContato
 * field holds the foreign key. Hibernate cascade settings propagate every operation to those rows
 * and delete any row removed from the list. Equality, hashing and the text form all derive from
 * the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "ap_pts_rel_contato")
@QueryClassFinder(name = "Apuracao Pontos Relacionamento")
@DinamycReportClass(name = "Apuracao Pontos Relacionamento")
public class ApuracaoPontosRelContato implements Serializable {

    private Long identificador;
    /**
     * Starts empty so children can be added to an unsaved record; after a load, Hibernate swaps in
     * its own collection through the setter.
     */
    private List<SetorApuPontosRelContato> setorApuPontosRelCont = new ArrayList<SetorApuPontosRelContato>();
    private Date dataInicial;
    private Date dataFinal;

    @Id
    @Column(name = "id_ap_pontos_rel_contato", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ap_pontos_rel_contato")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        // Null until persisting fills it from sequence GEN_ap_pontos_rel_contato.
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Override
    public String toString() {
        if (this.getIdentificador() != null) {
            // A saved record prints as its bare identifier, for example 42 gives "42".
            return this.getIdentificador().toString();
        }
        // Falls back to Object.toString, which calls the overridden hashCode; with a null id that
        // hash is constant, so every unsaved instance prints the same text.
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ApuracaoPontosRelContato)) {
            return false;
        }
        ApuracaoPontosRelContato castOther = (ApuracaoPontosRelContato) other;
        // Identifier-only comparison: two unsaved records with null ids count as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // The hash changes once the identifier is assigned, so keep unsaved instances out of
        // hash-based collections across a save.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @OneToMany(mappedBy = "apuracaoPontosRelContato")
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Setores")
    public List<SetorApuPontosRelContato> getSetorApuPontosRelCont() {
        // Only the Hibernate @Cascade is set, so cascading works through Hibernate session
        // operations; there is no JPA cascade on the mapping, and the default lazy fetch for
        // one-to-many applies.
        return setorApuPontosRelCont;
    }

    public void setSetorApuPontosRelCont(List<SetorApuPontosRelContato> setorApuPontosRelCont) {
        this.setorApuPontosRelCont = setorApuPontosRelCont;
    }

    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Inicial")
    @Column(name = "data_inicial")
    public Date getDataInicial() {
        // TemporalType.DATE keeps only the day, and nothing here relates it to dataFinal.
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Final")
    @Column(name = "data_final")
    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }
}
