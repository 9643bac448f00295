/*
 * Persists an integration run over a date range together with the GrupoDeBaixa records it covers.
 * They are linked through join table INTEGRACAO_BAIXA_TIT_gr_baixa, which this entity owns, so
 * adding or removing list elements adds or removes join rows. Merge, persist and save-or-update
 * cascade to the groups; deletion does not. Equality and hashing use only the identifier, and
 * unlike the sibling entities, equals has no identity fallback when it is null.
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
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "INTEGRACAO_BAIXA_TITULOS")
@QueryClassFinder(name = "Integração Baixa de Títulos")
@DinamycReportClass(name = "Integracao Baixa de Títulos")
public class IntegracaoBaixaTitulos implements Serializable {

    private Long identificador;
    /**
     * Raw List and raw ArrayList: element type is unchecked at compile time, and targetEntity on
     * the getter is what tells the provider the elements are GrupoDeBaixa.
     */
    private List gruposDeBaixa = new ArrayList();
    private Date dataInicial;
    private Date dataFinal;

    @Id
    @Column(name = "ID_INTEGRACAO_BAIXA_TITULOS")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_BAIXA_TITULO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * ID_INTEGRACAO_BAIXA_TITULOS points back to this row and ID_gr_baixa to the group. The two
     * ForeignKey names label those constraints for schema generation.
     */
    @OneToMany(targetEntity = GrupoDeBaixa.class)
    @Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
    @JoinTable(name = "INTEGRACAO_BAIXA_TIT_gr_baixa", joinColumns = { @JoinColumn(name = "ID_INTEGRACAO_BAIXA_TITULOS") }, inverseJoinColumns = { @JoinColumn(name = "ID_gr_baixa") })
    @DinamycReportMethods(name = "Grupos de Baixa")
    @ForeignKey(name = "FK_INTEGR_BAIXA_TIT_GR_INTEG", inverseName = "FK_INTEGR_BAIXA_TIT_GR_BAIXA")
    public List getGruposDeBaixa() {
        return gruposDeBaixa;
    }

    /**
     * Whatever list is passed here becomes the new contents of the join table on the next flush.
     */
    public void setGruposDeBaixa(List gruposDeBaixa) {
        this.gruposDeBaixa = gruposDeBaixa;
    }

    /**
     * DATE column, so only the day is kept; the range bounds are not validated here.
     */
    @Column(name = "data_inicial")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Inicial")
    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    @Column(name = "data_final")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Final")
    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IntegracaoBaixaTitulos)) {
            return false;
        }
        IntegracaoBaixaTitulos castOther = (IntegracaoBaixaTitulos) other;
        // Identifiers are compared even when null. EqualsBuilder counts two nulls as equal, so two
        // unsaved runs are equal, while a null against id 7 is unequal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // The hash uses the identifier alone, so all unsaved runs share one hash, matching equals
        // above.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

}
