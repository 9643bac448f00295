/*
 * Links one Rps to the MotoCalcPremioProdTransp calculation model used for it, with one row of
 * rps_CALC_PREMIO_PROD_TRANS per link. Both associations use the JPA defaults for their kinds,
 * which fetch eagerly, so loading a link also loads its Rps and its model. Only the id is exposed
 * to the query finder, while the report tooling sees the id and both references. Equality works by
 * id once both sides are saved and by identity before that.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "rps_CALC_PREMIO_PROD_TRANS")
@DinamycReportClass(name = "Modelo de Calculo Premio Producao Transportes")
public class RpsCalcPremioProdTransp implements Serializable {

    private Long identificador;
    private MotoCalcPremioProdTransp motoCalcPremio;
    private Rps rps;

    @Id
    @Column(name = "ID_rps_calc_premioprod_trans", unique = true, nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_rps_calc_premioprod_trans")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Many links can point at the same MotoCalcPremioProdTransp, and id_moto_calc_premio is the
     * foreign key written from this side.
     */
    @ManyToOne
    @JoinColumn(name = "id_moto_calc_premio")
    @DinamycReportMethods(name = "Motorista")
    @ForeignKey(name = "FK_RPS_CALC_PREMIO_TRANS_MOTO")
    public MotoCalcPremioProdTransp getMotoCalcPremio() {
        return motoCalcPremio;
    }

    public void setMotoCalcPremio(MotoCalcPremioProdTransp motoCalcPremio) {
        this.motoCalcPremio = motoCalcPremio;
    }

    /**
     * This side owns the link through id_rps, so Rps does not need to reference this entity for
     * the key to be written.
     */
    @OneToOne
    @JoinColumn(name = "id_rps")
    @DinamycReportMethods(name = "RPS")
    @ForeignKey(name = "FK_RPS_CALC_PREMIO_TRANS_RPS")
    public Rps getRps() {
        return rps;
    }

    public void setRps(Rps rps) {
        this.rps = rps;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RpsCalcPremioProdTransp)) {
            return false;
        } else if ((this.getIdentificador() != null) && (((RpsCalcPremioProdTransp) other).getIdentificador() != null)) {
            RpsCalcPremioProdTransp castOther = (RpsCalcPremioProdTransp) other;
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // A null id hashes to HashCodeBuilder's fixed seed value, so every unsaved link shares
        // that hash.
        return new HashCodeBuilder()
                .append(getIdentificador())
                .toHashCode();
    }
}
