/*
 * Maps a health-plan apportionment record to table rateio_valor_plano_saude, linking a
 * TipoCalculoEvento, a RateioValoresDirf and a list of ItemCadastroRateioValorPlanoSaude items,
 * plus a Short flag that starts at 0. Annotations sit on the getters, so Hibernate accesses state
 * through the accessors. The item list is owned by each item's rateioPlanoSaude property and
 * cascades every operation, including orphan deletion. Equality and hashing depend only on
 * identificador, so they shift when the key is assigned.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "rateio_valor_plano_saude")
@QueryClassFinder(name = "Rateio Valor Plano de Saude")
@DinamycReportClass(name = "Rateio Valor Plano de Saude")
public class CadastroRateioValorPlanoSaude implements Serializable {

    private Long identificador;
    private TipoCalculoEvento eventoPlanoSaude;
    /**
     * Empty from the start so items can be added to a new record without a null check; each item
     * must also refer back through rateioPlanoSaude to be linked when saved.
     */
    private List<ItemCadastroRateioValorPlanoSaude> itensRateio = new ArrayList<ItemCadastroRateioValorPlanoSaude>();
    private RateioValoresDirf rateioValoresDirf;
    /**
     * Defaults to 0 so a record saved without touching this flag writes 0 instead of null.
     */
    private Short personalizarPesquisar = (short) 0;

    /**
     * Key drawn from sequence GEN_RATEIO_PLANO_SAUDE; null until the record is persisted.
     */
    @Id
    @Column(name = "ID_RATEIO_PLANO_SAUDE", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_RATEIO_PLANO_SAUDE")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * The search path eventoPlanoSaude.evento.descricao is a plain string walked through
     * TipoCalculoEvento's own properties, so renaming either step breaks the lookup without any
     * compile error.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_evento_plano_saude")
    @DinamycReportMethods(name = "Evento Plano de Saude")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "eventoPlanoSaude.evento.descricao", name = "Evento Plano de Saude")})
    @ForeignKey(name = "FK_cad_rat_vr_ps_evt_ps")
    public TipoCalculoEvento getEventoPlanoSaude() {
        return eventoPlanoSaude;
    }

    public void setEventoPlanoSaude(TipoCalculoEvento eventoPlanoSaude) {
        this.eventoPlanoSaude = eventoPlanoSaude;
    }

    /**
     * cascade ALL plus DELETE_ORPHAN: saving or deleting this record does the same to its items,
     * and an item removed from the list is deleted on flush.
     */
    @OneToMany(mappedBy = "rateioPlanoSaude", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @org.hibernate.annotations.Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Rateio Entre Dependentes")
    public List<ItemCadastroRateioValorPlanoSaude> getItensRateio() {
        return itensRateio;
    }

    public void setItensRateio(List<ItemCadastroRateioValorPlanoSaude> itensRateio) {
        this.itensRateio = itensRateio;
    }

    /**
     * The getter is used on both sides because a Hibernate proxy's fields are left unset;
     * instanceof also lets a proxy subclass match. Two unsaved records, both with a null
     * identificador, compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CadastroRateioValorPlanoSaude))
            return false;
        CadastroRateioValorPlanoSaude castOther = (CadastroRateioValorPlanoSaude) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * With HashCodeBuilder's defaults, a null identificador gives 17 * 37 = 629; once the key is
     * set the hash changes, so an instance put in a HashSet before saving cannot be found there
     * afterwards.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Lazy link to the DIRF apportionment, stored in column id_rateio_valores_dirf.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = RateioValoresDirf.class)
    @JoinColumn(name = "id_rateio_valores_dirf")
    @DinamycReportMethods(name = "Rateio Valores Dirf")
    @ForeignKey(name = "FK_cad_rat_vr_ps_rat_vr_dirf")
    public RateioValoresDirf getRateioValoresDirf() {
        return rateioValoresDirf;
    }

    public void setRateioValoresDirf(RateioValoresDirf rateioValoresDirf) {
        this.rateioValoresDirf = rateioValoresDirf;
    }

    /**
     * Mapped to column personalizar_pesquisa; a null passed to the setter is stored as null,
     * replacing the 0 default.
     */
    @Column(name = "personalizar_pesquisa")
    @DinamycReportMethods(name = "Personalizar Pesquisa")
    public Short getPersonalizarPesquisar() {
        return personalizarPesquisar;
    }

    public void setPersonalizarPesquisar(Short personalizarPesquisar) {
        this.personalizarPesquisar = personalizarPesquisar;
    }

}
