/*
 * Maps the MOto_CALC_PREMIO_PROD_TRANS table, where each row links one Motorista to one
 * CalcPremioProdTransp and stores the premium value for that pair. It owns three child lists of
 * CteCalcPremioProdTransp, RpsCalcPremioProdTransp and PreRpsCalcPremioProdTransp, each mapped by
 * the child's motoCalcPremio property and receiving every cascaded operation plus orphan removal
 * from this row. Mappings are read from the getters, and equality uses the id when both sides have
 * one and identity otherwise.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MOto_CALC_PREMIO_PROD_TRANS")
@DinamycReportClass(name = "Modelo de Calculo Premio Producao Transportes")
public class MotoCalcPremioProdTransp implements Serializable {

    private Long            identificador;
    private CalcPremioProdTransp calcPremioProdTransp;
    /**
     * Starts at 0.0 so a new row satisfies the not-null valor_premio column even when no premium
     * has been set.
     */
    private Double          valorPremio = 0.0;
    private Motorista       motorista;
    /**
     * The three child lists start empty so entries can be added before the first save; when a row
     * is loaded, the provider replaces them through the setters with its own collections.
     */
    private List<CteCalcPremioProdTransp> cteCalcPremioProdTransp = new ArrayList<CteCalcPremioProdTransp>();
    private List<RpsCalcPremioProdTransp> rpsCalcPremioProdTransp = new ArrayList<RpsCalcPremioProdTransp>();
    private List<PreRpsCalcPremioProdTransp> preRpsCalcPremioProdTransp = new ArrayList<PreRpsCalcPremioProdTransp>();

    @Id
    @Column(name = "ID_MOto_CALC_PREMIO_PROD_TRANS", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MOto_CALC_PREMIO_PROD_TRANS")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
            return identificador;
    }

    public void setIdentificador(Long identificador) {
            this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_calc_premio_prod_transp")
    @DinamycReportMethods(name = "Calculo Premio Prod. Transportes")
    @ForeignKey(name = "FK_MOTO_CALC_PREMIO_TRANS_CALC")
    public CalcPremioProdTransp getCalcPremioProdTransp() {
        return calcPremioProdTransp;
    }

    public void setCalcPremioProdTransp(CalcPremioProdTransp calcPremioProdTransp) {
        this.calcPremioProdTransp = calcPremioProdTransp;
    }


    /**
     * The column is not nullable, so passing null to setValorPremio makes the next insert or
     * update of this row fail.
     */
    @Column(name = "valor_premio", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Premio")
    public Double getValorPremio() {
        return valorPremio;
    }

    public void setValorPremio(Double valorPremio) {
        this.valorPremio = valorPremio;
    }

    /**
     * The children own the link through motoCalcPremio, so each one added here must also reference
     * this instance for the foreign key to be written. ALL cascades persist, merge and delete to
     * them, and DELETE_ORPHAN deletes a child removed from this list when the session flushes.
     */
    @DinamycReportMethods(name = "Ctes")
    @OneToMany(mappedBy = "motoCalcPremio")
    @Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    public List<CteCalcPremioProdTransp> getCteCalcPremioProdTransp() {
        return cteCalcPremioProdTransp;
    }

    /**
     * Hibernate tracks orphan removal on the collection instance it loaded, so on a managed entity
     * this list should be modified in place rather than swapped for a new one here.
     */
    public void setCteCalcPremioProdTransp(List<CteCalcPremioProdTransp> cteCalcPremioProdTransp) {
        this.cteCalcPremioProdTransp = cteCalcPremioProdTransp;
    }

    /**
     * Follows the same ownership and cascade rules as getCteCalcPremioProdTransp: each child must
     * point back through motoCalcPremio, and deleting this row deletes its children.
     */
    @DinamycReportMethods(name = "Rps")
    @OneToMany(mappedBy = "motoCalcPremio")
    @Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    public List<RpsCalcPremioProdTransp> getRpsCalcPremioProdTransp() {
        return rpsCalcPremioProdTransp;
    }

    public void setRpsCalcPremioProdTransp(List<RpsCalcPremioProdTransp> rpsCalcPremioProdTransp) {
        this.rpsCalcPremioProdTransp = rpsCalcPremioProdTransp;
    }
    
    /**
     * Same rules as the other two child lists: the child's motoCalcPremio holds the link, and
     * removal from the list deletes the child on flush.
     */
    @DinamycReportMethods(name = "PreRps")
    @OneToMany(mappedBy = "motoCalcPremio")
    @Cascade(value = {org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    public List<PreRpsCalcPremioProdTransp> getPreRpsCalcPremioProdTransp() {
        return preRpsCalcPremioProdTransp;
    }

    /**
     * As with the other setters for cascaded lists, replacing the collection of a managed entity
     * bypasses the instance Hibernate is tracking for orphan removal.
     */
    public void setPreRpsCalcPremioProdTransp(List<PreRpsCalcPremioProdTransp> preRpsCalcPremioProdTransp) {
        this.preRpsCalcPremioProdTransp = preRpsCalcPremioProdTransp;
    }

    /**
     * Many rows may reference one Motorista through id_motorista, so one driver can appear in rows
     * of different calculations.
     */
    @ManyToOne
    @JoinColumn(name = "id_motorista")
    @DinamycReportMethods(name = "Motorista")
    @ForeignKey(name = "FK_MOTO_CALC_PREMIO_TRANS_MOTO")
    public Motorista getMotorista() {
        return motorista;
    }

    public void setMotorista(Motorista motorista) {
        this.motorista = motorista;
    }

    @Override
    public boolean equals(Object other) {
        if ((other instanceof MotoCalcPremioProdTransp) == false) {
            return false;
        }
        // Ids are compared only when both exist, for example 7 and 7 are equal; if either id is
        // null, Object.equals decides, so only the same instance matches.
        if (this.getIdentificador()!=null && ((MotoCalcPremioProdTransp) other).getIdentificador() != null) {
            MotoCalcPremioProdTransp castOther = (MotoCalcPremioProdTransp) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // All unsaved instances share the hash produced for a null id, and an instance's hash
        // changes once the sequence assigns its id.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
